/*
 * Starts the Pangle SDK for the mediation layer. It reads the app ID from server extras, builds a
 * PAGConfig with mediation user data, and reports the asynchronous result to the listener. The
 * AtomicBoolean records a success, so later calls return at once with onInitialized.
 */
package io.cloudx.adapter.pangle

import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean

@Keep
internal object Initializer : CloudXAdapterInitializer() {

    private val initialized = AtomicBoolean(false)

    override fun initialize(params: CloudXAdapterInitParams) {
        val adapterEventsListener = params.listener
        val logger = params.logger
        val context = params.context
        val serverExtras = params.serverExtras

        // Short-circuits only after an earlier success; a failed or still-running init leaves the
        // flag false, so a later call starts PAGSdk.init again.
        if (initialized.get()) {
            logger.d("Pangle SDK already initialized")
            adapterEventsListener.onInitialized()
            return
        }

        val appId = getPangleAppId(serverExtras)
        if (appId.isNullOrEmpty()) {
            logger.e("Pangle app ID is null or empty")
            adapterEventsListener.onInitializationFailed(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Pangle app ID is null or empty",
                )
            )
            return
        }

        logger.d("Initializing Pangle SDK with app id: $appId")

        // Debug logging follows params.testMode, and the exchange ID here matches the one
        // BidRequestExtrasProvider sets on each bidding request.
        val config = PAGConfig.Builder()
            .setUserData(pangleMediationUserData())
            .appId(appId)
            .debugLog(params.testMode)
            .setAdxId("312")
            .supportMultiProcess(false)
            .build()

        // Passing applicationContext rather than the caller's context keeps an Activity context
        // from being handed to the SDK.
        PAGSdk.init(context.applicationContext, config, object : PAGSdk.PAGInitCallback {
            override fun success() {
                initialized.set(true)
                logger.d("Pangle SDK v${PAGSdk.getSDKVersion()} initialized successfully")
                adapterEventsListener.onInitialized()
            }

            override fun fail(code: Int, msg: String) {
                // Clearing the flag on failure lets the next initialize call retry instead of
                // reporting success.
                initialized.set(false)
                logger.e("Pangle SDK failed to initialize: code=$code, message=$msg")
                adapterEventsListener.onInitializationFailed(
                    CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(
                        "Pangle init failed: code=$code, message=$msg",
                    )
                )
            }
        })
    }
}

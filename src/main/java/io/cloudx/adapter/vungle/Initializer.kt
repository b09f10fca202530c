/*
 * Starts the Vungle SDK using the app ID from server extras and reports the result to the CloudX
 * listener. An atomic flag short-circuits later calls once an init has succeeded. A failed init
 * leaves the flag false, so the next call tries again. A missing or empty app ID fails at once,
 * before Vungle is touched.
 */
package io.cloudx.adapter.vungle

import androidx.annotation.Keep

import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.toCloudXError

import java.util.concurrent.atomic.AtomicBoolean

@Keep
object Initializer : CloudXAdapterInitializer() {
    /**
     * Set to true only inside Vungle's success callback, so two calls made before that callback
     * fires will both start an init.
     */
    private val initialized = AtomicBoolean()

    override fun initialize(params: CloudXAdapterInitParams) {
        val listener = params.listener
        val logger = params.logger
        val context = params.context
        val serverExtras = params.serverExtras

        // After a success, repeat calls report initialized immediately instead of running init
        // again.
        if (initialized.get()) {
            logger.d("Vungle SDK already initialized")
            listener.onInitialized()
            return
        }

        val vungleAppId = serverExtras.getVungleAppId()
        if (vungleAppId.isNullOrEmpty()) {
            logger.e("Vungle app ID is null or empty")
            listener.onInitializationFailed(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Vungle app ID is null or empty")
            )
            return
        }

        logger.d("Initializing Vungle SDK with app id: $vungleAppId")
        // The integration name and adapter version are registered before init is called.
        VungleAds.setIntegrationName("cloudx", "7.7.7.0")
        // The application context is passed rather than the caller's context, so no Activity is
        // handed to the SDK.
        VungleAds.init(context.applicationContext, vungleAppId, object : InitializationListener {
            override fun onSuccess() {
                logger.d("Vungle SDK v${VungleAds.getSdkVersion()} initialized successfully")
                initialized.set(true)
                listener.onInitialized()
            }

            override fun onError(vungleError: VungleError) {
                // Reset to false so a later initialize call retries rather than treating the SDK
                // as ready.
                initialized.set(false)
                logger.e("Vungle SDK failed to initialize: ${vungleError.errorMessage}")
                listener.onInitializationFailed(
                    CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(vungleError.errorMessage)
                )
            }
        })
    }
}

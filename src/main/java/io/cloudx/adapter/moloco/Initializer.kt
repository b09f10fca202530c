/*
 * Starts the Moloco SDK and reports the outcome through the params listener. If Moloco is already
 * initialized, success is reported right away. A null or empty app key from server extras fails
 * with ADAPTER_INVALID_SERVER_EXTRAS without calling Moloco. Otherwise Moloco.initialize gets the
 * application context, app key and mediation info. Its status callback maps SUCCESS to
 * onInitialized and any other status to ADAPTER_INITIALIZATION_ERROR with the status description.
 * Each early exit calls the listener once before returning.
 */
package io.cloudx.adapter.moloco

import androidx.annotation.Keep
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.init.MolocoInitParams
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.toCloudXError

@Keep
object Initializer : CloudXAdapterInitializer() {

    override fun initialize(params: CloudXAdapterInitParams) {
        val listener = params.listener
        val logger = params.logger
        val context = params.context
        val serverExtras = params.serverExtras

        // Already initialized - skip.
        if (Moloco.isInitialized()) {
            logger.d("Moloco SDK already initialized")
            listener.onInitialized()
            return
        }

        // App key required.
        val appKey = serverExtras.getMolocoAppKey()
        // Passing this check smart-casts appKey to a non-null String, which MolocoInitParams
        // receives below.
        if (appKey.isNullOrEmpty()) {
            val message = "Moloco app key is null or empty"
            logger.e(message)
            listener.onInitializationFailed(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(message))
            return
        }

        logger.d("Initializing Moloco SDK")

        // Initialize Moloco.
        val applicationContext = context.applicationContext
        // This is the same mediation info helper that bid token requests use.
        val mediationInfo = getMolocoMediationInfo()

        Moloco.initialize(
            MolocoInitParams(applicationContext, appKey, mediationInfo),
            object : MolocoInitializationListener {

                override fun onMolocoInitializationStatus(initStatus: MolocoInitStatus) {
                    // Every status other than SUCCESS counts as failure, with no retry.
                    if (initStatus.initialization == Initialization.SUCCESS) {
                        logger.d("Moloco SDK initialized successfully")
                        listener.onInitialized()
                    } else {
                        val message = "Moloco SDK failed to initialize: ${initStatus.description}"
                        logger.e(message)
                        listener.onInitializationFailed(CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError(message))
                    }
                }
            }
        )
    }
}

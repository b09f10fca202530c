/*
 * Brings up the AppLovin MAX SDK for Orchestrator mode. The public entry reads the SDK key from
 * server extras and hands off to an overload that takes the SDK manager and lease coordinator,
 * both taken from AdDefaults. That overload first reserves the Orchestrator lease and fails if
 * none is granted. It then reports success to the listener and starts SDK activation, whose
 * asynchronous result either releases or promotes the lease.
 */
package io.cloudx.mediator.applovin

import adapter.applovin.AdDefaults
import adapter.applovin.AppLovinModeLeaseManager
import adapter.applovin.AppLovinSdkManager
import adapter.applovin.LeaseMode
import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.mediator.CloudXMediatorInitParams
import io.cloudx.sdk.mediator.CloudXMediatorInitializer
import io.cloudx.sdk.toCloudXError

@Keep
object Initializer : CloudXMediatorInitializer() {

    override fun initialize(params: CloudXMediatorInitParams) {
        val sdkKey = params.serverExtras.extractAppKey() ?: run {
            fail(params, CloudXErrorCode.MEDIATOR_INVALID_SERVER_EXTRAS, "AppLovin SDK key is missing")
            return
        }
        initialize(params, sdkKey, AdDefaults.config, AdDefaults.environment)
    }

    internal fun initialize(
        params: CloudXMediatorInitParams,
        sdkKey: String,
        sdkManager: AppLovinSdkManager,
        modeCoordinator: AppLovinModeLeaseManager
    ) {
        // A null reservation means the Orchestrator lease could not be taken, so initialization
        // stops without touching the SDK.
        val reservation = modeCoordinator.reserveLease(LeaseMode.Orchestrator) ?: run {
            fail(
                params = params,
                code = CloudXErrorCode.MEDIATOR_INVALID_SERVER_EXTRAS,
                message = "AppLovin Orchestrator cannot start while Auction mode is active"
            )
            return
        }
        params.logger.i("Starting AppLovin MAX initialization for Orchestrator")
        // The listener hears onInitialized before activation completes, so readiness is checked
        // separately, as in the interstitial mediator's isRuntimeReady gate.
        params.listener.onInitialized(Bundle())
        sdkManager.activate(params.context, sdkKey, "13.6.3.0", params.logger) { result ->
            result.onFailure { error ->
                if (reservation.ownsReservation) {
                    modeCoordinator.releaseLease(reservation.lease)
                }
                params.logger.e("AppLovin MAX initialization failed", error)
            }.onSuccess {
                // If promotion is refused, this completion is treated as stale and is only logged
                // at debug level.
                if (modeCoordinator.promoteLease(reservation.lease)) {
                    if (reservation.ownsReservation) {
                        params.logger.i("AppLovin MAX is ready for Orchestrator")
                    }
                } else {
                    params.logger.d("Ignoring stale AppLovin MAX initialization completion")
                }
            }
        }
    }

    private fun fail(
        params: CloudXMediatorInitParams,
        code: CloudXErrorCode,
        message: String,
        cause: Throwable? = null
    ) {
        params.logger.e(message)
        params.listener.onInitializationFailed(
            error = code.toCloudXError(message, cause),
            extras = Bundle()
        )
    }
}

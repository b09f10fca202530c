package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.connector.AdRevenueDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subscribes to [wrapper]'s event stream and routes each [NativeWrapperEvent] to the manager
 * and its listeners.
 *
 * Also launches a sibling collector that waits for the first error on
 * [NativeWrapper.lastErrorEvent]; if the wrapper is still the current ad, the ad is destroyed
 * and `onNativeAdLoadFailed` is emitted.
 */
internal fun CoroutineScope.observeEvents(
    manager: NativeManager,
    wrapper: NativeWrapper,
    loadedAd: LoadedAd<NativeWrapper>,
    bidderWireName: String,
    operationJob: Job?,
) {
    launch {
        wrapper.event.collect { event ->
            when (event) {
                is NativeWrapperEvent.NativeAdLoaded -> {
                    // Nothing to do.
                }

                is NativeWrapperEvent.Impression -> {
                    manager.logger.i("Native ad impression")
                    // Marking expiry delivered stops a later Expired event or timer from reporting
                    // an ad that was already shown.
                    manager.currentImpressionFired = true
                    // The impression ends the pending expiration countdown.
                    manager.expiryDelivered = true
                    manager.expirationJob?.cancel()
                    manager.expirationJob = null
                    manager.expirationDeadline = null
                    manager.coordinator.onImpression(
                        event.ad.networkName,
                        manager.liveSettingsReader().preloadConfig,
                    )
                    AdQualityGateHolder.notifyDisplayed(wrapper)
                }

                is NativeWrapperEvent.RevenuePaid -> {
                    // Auction fills go through dispatch; external-mediator fills go through
                    // dispatchToAdListener.
                    when (loadedAd.origin) {
                        AdOrigin.CLOUDX_AUCTION -> AdRevenueDispatcher.dispatch(
                            event.ad,
                            manager.revenueListener,
                        )
                        AdOrigin.EXTERNAL_MEDIATOR -> AdRevenueDispatcher.dispatchToAdListener(
                            event.ad,
                            manager.revenueListener,
                        )
                    }
                }

                is NativeWrapperEvent.Click -> {
                    manager.logger.i("Native ad clicked")
                    manager.nativeAdListener?.onNativeAdClicked(event.ad)
                    AdQualityGateHolder.notifyClicked(wrapper)
                }

                is NativeWrapperEvent.Closed -> {
                    // `closeDelivered` is a first-call latch: the close is delivered only once.
                    if (!manager.closeDelivered) {
                        // Closing also sets expiryDelivered so a closed ad never reports expiry
                        // afterwards.
                        manager.closeDelivered = true
                        manager.expiryDelivered = true
                        manager.logger.i("Native ad closed via AdChoices opt-out")
                        manager.nativeAdListener?.onNativeAdClosed(event.ad)
                        AdQualityGateHolder.notifyClosed(wrapper)
                    }
                }

                is NativeWrapperEvent.Expired -> {
                    manager.fireExpired(loadedAd)
                }

                is NativeWrapperEvent.Error -> {
                    // Logged only; the `lastErrorEvent` collector below handles render failures.
                    manager.logger.w("Native ad error: ${event.error.formattedMessage}")
                }
            }
        }
    }

    // Render-failure watchdog: waits for the first non-null `lastErrorEvent`.
    launch {
        // Suspends until the first non-null error; later errors are ignored because this collector
        // completes after one.
        val error = wrapper.lastErrorEvent.first { it != null }
        // Bidder render-failure feedback is recorded whether or not the wrapper is still current.
        if (error != null && wrapper.loadedAtUptimeMs > 0L) {
            val ageMs = manager.timeProvider.uptimeMillis() - wrapper.loadedAtUptimeMs
            manager.adLoader.recordBidderRenderFailure(bidderWireName, error, ageMs)
        }
        // Identity check: an error from a wrapper that was already replaced must not destroy the
        // newer ad.
        if (error != null && manager.currentAd?.wrapper === wrapper) {
            manager.logger.e("Post-load adapter error: ${error.formattedMessage} — destroying native ad")
            // Dedup is cleared before detaching, while currentAd still refers to the failed fill.
            manager.clearDedupForFill(manager.currentAd)
            val oldNative = manager.detachCurrent()
            oldNative?.destroy()
            // Only clear the slot if it still holds this operation's job.
            if (operationJob != null && manager.loadJob === operationJob) manager.loadJob = null
            manager.nativeAdListener?.onNativeAdLoadFailed(manager.adUnitId, error)
        }
    }
}

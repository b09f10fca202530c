/*
 * Wires up the handlers for one loaded banner's events, each as a child coroutine of a single
 * parent launched in the given scope. Each child reads one stream of the banner's wrapper:
 * excessive-refresh, impression, click, leave-application and collapse events, plus the first
 * post-load error. The handlers share manager state: the render gate, the current banner, the
 * inline-video flag, the listener and emptiedWhileStopped. In the impression handler, the gate is
 * shut and the pending impression fire is cancelled before any telemetry or callbacks run.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.ads.LoadedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * impressedBeforeAttach chooses how an impression is recorded, and bidderWireName is used only by
 * the post-load error handler.
 */
internal fun AdViewManager.observeBannerEvents(
    scope: CoroutineScope,
    banner: LoadedAd<AdViewWrapper>,
    impressedBeforeAttach: Boolean,
    bidderWireName: String
) {
    // One parent coroutine holds this banner's event handlers; cancelling it cancels them all.
    scope.launch {
        launch {
            // An excessive-refresh event empties the surface without restarting the refresh loop:
            // it shuts the gate, cancels the pending fire, destroys the current banner and sets
            // emptiedWhileStopped.
            banner.wrapper.event.filterIsInstance<AdViewWrapperEvent.Excessive>()
                .collectLatest {
                    renderGate.suppress()
                    logger.i("Excessive refresh detected, stopping")
                    cancelPendingImpFire(reason = "excessive")
                    destroyCurrentBanner()
                    emptiedWhileStopped = true
                }
        }
        launch {
            banner.wrapper.impression.collectLatest {
                // Shut the render gate before anything else.
                renderGate.suppress()
                // Cancel the pending impression fire.
                cancelPendingImpFire(reason = "impression_event")
                // Count the banner impression.
                onAdImpression(RtbAdKind.Banner)
                // Balance any still-open render stage.
                val currentStep = renderCurrentStep()
                // A render stage is reported as abandoned only when the current step is past load,
                // fill and imp; for example, if the step is STEP_IMP, nothing is reported.
                if (currentStep != AdTelemetryIds.STEP_LOAD &&
                    currentStep != AdTelemetryIds.STEP_FILL &&
                    currentStep != AdTelemetryIds.STEP_IMP
                ) {
                    coroutineAdTelemetry.trackRenderStageAbandoned(
                        placement = adUnitId,
                        data = AdTelemetry(
                            adType = AdTelemetryIds.AD_TYPE_BANNER,
                            adId = banner.adId,
                            rtbId = banner.rtbId,
                        ),
                        failedStep = currentStep,
                        reason = AdTelemetryIds.REASON_RELOADED_BEFORE_RENDER,
                    )
                }
                // The CPM and bid floor pair is derived once from the bid response and reused for
                // impression telemetry, revenue export and the attach-time stage event.
                val (cpmUsd, bidFloorUsd) = loadedAdPricing(banner.adData.bidResponse)
                coroutineAdTelemetry.trackImpression(
                    AdTelemetry(
                        adType = if (inlineVideoActive) {
                            AdTelemetryIds.AD_TYPE_INLINE_VIDEO
                        } else {
                            AdTelemetryIds.AD_TYPE_BANNER
                        },
                        adId = banner.adId,
                        placement = adUnitId,
                        rtbId = banner.rtbId,
                        cpm = cpmUsd,
                        bidFloor = bidFloorUsd,
                        isFilled = true,
                        ts = timeProvider.currentTimeMillis(),
                    )
                )
                listener?.onImpression(adUnitId)
                // Export impression revenue (USD CPM) to the host's revenue sink.
                exportAdRevenue(
                    cpmUsd = cpmUsd,
                    revenuePrecision = CloudXImpressionData.REVENUE_PRECISION_PUBLISHER_DEFINED,
                    impressionId = banner.rtbId,
                    bidFloorCpmUsd = bidFloorUsd,
                    isBidding = true,
                    bidResponse = banner.adData.bidResponse,
                )
                // When impressedBeforeAttach is false, markAdImpression does the recording;
                // otherwise the loader and stage calls below do it directly.
                if (!impressedBeforeAttach) {
                    markAdImpression(banner)
                } else {
                    // Attach-time impression path: record the impression with the loader and
                    // track the impression stage.
                    adLoader.recordImpressed(banner.adId)
                    // The key comes from the loader for this ad id and is passed with the bid
                    // response to doneImp.
                    val k = adLoader.adKey(banner.adId)
                    adLoader.doneImp(k, banner.adData.bidResponse)
                    coroutineAdTelemetry.trackStage(
                        AdTelemetryIds.STEP_IMPRESSION,
                        AdTelemetry(
                            adType = AdTelemetryIds.AD_TYPE_BANNER,
                            adId = banner.adId,
                            placement = adUnitId,
                            rtbId = banner.rtbId,
                            cpm = cpmUsd,
                            bidFloor = bidFloorUsd,
                            ts = timeProvider.currentTimeMillis(),
                        ),
                        uptimeMs = timeProvider.uptimeMillis(),
                    )
                    // rtbTracker is optional; when present, it is given its own impressionUrl.
                    rtbTracker?.let { it.onImpression(it.impressionUrl) }
                }
            }
        }
        launch {
            banner.wrapper.event.filterIsInstance<AdViewWrapperEvent.Clicked>()
                .collectLatest {
                    // Pricing is recomputed from the bid response on each click, so every click
                    // event carries the same CPM and floor.
                    val (cpmUsd, bidFloorUsd) = loadedAdPricing(banner.adData.bidResponse)
                    coroutineAdTelemetry.trackClick(AdTelemetry(
                        adType = if (inlineVideoActive) AdTelemetryIds.AD_TYPE_INLINE_VIDEO else AdTelemetryIds.AD_TYPE_BANNER,
                        adId = banner.adId,
                        placement = adUnitId,
                        rtbId = banner.rtbId,
                        cpm = cpmUsd,
                        bidFloor = bidFloorUsd,
                        isFilled = true,
                        ts = timeProvider.currentTimeMillis(),
                    ))
                    // markAdClick runs only after the click telemetry has been sent.
                    markAdClick()
                }
        }
        launch {
            banner.wrapper.event.filterIsInstance<AdViewWrapperEvent.WillLeaveApplication>()
                .collectLatest { listener?.onAdLeavingApplication() }
        }
        // This handler uses collect rather than collectLatest, so each collapse is handled in
        // order; if inlineVideoWrapper is null, nothing happens.
        launch {
            banner.wrapper.event.filterIsInstance<AdViewWrapperEvent.Collapsed>()
                .collect {
                    inlineVideoWrapper?.also {
                        inlineVideoListener.onInlineVideoCompleted(it)
                    }
                }
        }
        // Post-load render error: the first error tears the current banner down and
        // restarts the refresh loop.
        launch { handlePostLoadBannerError(banner, bidderWireName) }
    }
}

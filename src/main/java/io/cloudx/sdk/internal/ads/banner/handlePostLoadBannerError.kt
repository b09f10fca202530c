package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.ads.LoadedAd
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Suspends until the wrapper reports its first non-null error, handles only that one error, and
 * returns it.
 */
internal suspend fun AdViewManager.handlePostLoadBannerError(
    banner: LoadedAd<AdViewWrapper>,
    bidderWireName: String,
) = banner.wrapper.lastErrorEvent.filterNotNull().first().also { error ->
    logger.w("Post-load banner error detected: $error")
    // A zero load time means no load timestamp was set, so no render latency can be measured and
    // nothing is recorded.
    if (banner.wrapper.loadedAtUptimeMs > 0L) {
        adLoader.recordBidderRenderFailure(
            bidder = bidderWireName,
            error = error,
            latencyMs = timeProvider.uptimeMillis() - banner.wrapper.loadedAtUptimeMs,
        )
    }
    // Identity check: a replaced banner's late error must not tear down or reload the banner now
    // on screen.
    if (currentBanner?.wrapper !== banner.wrapper) {
        logger.d("Ignoring post-load error from a banner that is no longer current")
        return@also
    }
    // Decided before teardown, because destroying the banner may change inlineVideoActive.
    val killInlineVideo = banner.wrapper.suspendsRefreshWhileDisplayed && inlineVideoActive
    if (killInlineVideo) {
        deactivateInlineVideo()
    }
    destroyCurrentBanner()
    listener?.onAdLoadFailed(adUnitId, error)
    // The listener may have destroyed the manager; restarting the loop after that would reload
    // into a dead view.
    if (isDestroyed) {
        return@also
    }
    // The retry runs in the refresh loop, which is restarted only while auto-refresh is
    // enabled and the placement is not disabled by the server.
    if (bannerRefreshTimer.isAutoRefreshEnabled && !stopIfServerDisabled()) {
        // Load immediately, unless inline video was deactivated above.
        startRefreshLoop(loadImmediately = !killInlineVideo)
    } else {
        // Auto-refresh is stopped, so mark the surface as emptied for when it is re-enabled.
        logger.i("Auto-refresh is off; not reloading after the post-load error")
        // Records that the surface was emptied, so it can be refilled once auto-refresh is
        // re-enabled.
        emptiedWhileStopped = true
    }
}

package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.time.TimeSource

/**
 * Banner refresh loop: optionally waits for the refresh delay first, then loads a banner,
 * reports the refresh duration and schedules the next refresh until the server disables
 * the placement.
 */
internal suspend fun AdViewManager.runRefreshLoop(
    scope: CoroutineScope,
    loadImmediately: Boolean,
    recheckStopBeforeFirstLoad: Boolean
) {
    // A delayed start waits one full refresh interval, then checks whether the server disabled the
    // placement during the wait.
    if (!loadImmediately) {
        val delayMs = refreshDelayMillis()
        logger.d("Banner refresh scheduled in ${delayMs / 1000}s")
        bannerRefreshTimer.awaitTimeout(timeoutMillis = delayMs)
        if (stopIfServerDisabled()) return
    }
    // Covers a stop that happened between scheduling the loop and reaching the first load.
    if (recheckStopBeforeFirstLoad && autoRefreshStoppedAtStart()) {
        // Auto-refresh was stopped before the first load ran; start paused instead.
        logger.i("Auto-refresh stopped before the first load ran; starting paused")
        bannerRefreshTimer.pause()
        return
    }
    // Throws if the scope was cancelled during the wait, so no load runs in a cancelled scope.
    scope.ensureActive()
    var refreshStart = TimeSource.Monotonic.markNow()
    loadBanner()
    while (true) {
        // Measured from the start of the load, so the metric includes load time; there is no sleep
        // before this point.
        val elapsedMs = refreshStart.elapsedNow()
        metricsTelemetryTracker.track(
            TelemetryMetric.BannerRefresh(duration = elapsedMs.inWholeMilliseconds)
        )
        if (stopIfServerDisabled()) return
        val delayMs = refreshDelayMillis()
        logger.d("Banner refresh scheduled in ${delayMs / 1000}s")
        bannerRefreshTimer.awaitTimeout(timeoutMillis = delayMs)
        // Checked again after the wait, because the server may disable the placement while the
        // timer runs.
        if (stopIfServerDisabled()) return
        scope.ensureActive()
        refreshStart = TimeSource.Monotonic.markNow()
        loadBanner()
    }
}

package io.cloudx.sdk.internal.renderer.mraid

import io.cloudx.sdk.internal.renderer.RendererTelemetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Detection-only watchdog for the fullscreen renderer's stuck-state failure modes.
 *
 * The watchdog does not recover anything: when a deadline passes it only emits a
 * telemetry metric.
 *
 * 1. Bounded load / ready handshake. Distinct timeouts for the load and the ready step.
 *    Track `renderer_stuck_load` and `renderer_stuck_ready` respectively.
 * 2. Impression deadline. After visibility, fire a metric if the impression
 *    doesn't arrive within [STUCK_IMPRESSION_TIMEOUT]. A close timeout derived from
 *    the close-button delay is armed as well.
 *
 * Internal-only.
 */
internal class MraidFullscreenWatchdog(
    private val scope: CoroutineScope,
    private val closeButtonDelay: Duration,
    private val rendererTelemetry: RendererTelemetry,
) {

    private var stuckLoadJob: Job? = null
    private var stuckReadyJob: Job? = null
    private var loadFailed: Boolean = false

    private var stuckImpressionJob: Job? = null
    private var stuckCloseJob: Job? = null

    /**
     * Read by watchdog coroutines after their delay, so a coroutine whose delay already elapsed
     * still skips the metric once destroy has run.
     */
    @Volatile
    private var destroyed: Boolean = false

    /**
     * Each armed job tracks its metric once after the timeout unless cancelled first or the
     * watchdog is destroyed.
     */
    private fun armStuckWatchdog(timeout: Duration, metricName: String): Job =
        scope.launch {
            delay(timeout)
            if (destroyed) return@launch
            rendererTelemetry.track(metricName)
        }

    /**
     * Idempotent; after this, no pending deadline can emit a metric, even one that cancellation
     * did not reach in time.
     */
    fun destroy() {
        destroyed = true
        stuckLoadJob?.cancel()
        stuckReadyJob?.cancel()
        stuckImpressionJob?.cancel()
        stuckCloseJob?.cancel()
    }

    /**
     * The impression deadline is skipped when the impression already fired, but the close deadline
     * is always armed.
     */
    fun onAdVisible(impressionFired: Boolean) {
        if (!impressionFired) {
            stuckImpressionJob = armStuckWatchdog(STUCK_IMPRESSION_TIMEOUT, "renderer_stuck_impression")
        }
        // A negative close-button delay counts as zero, so with a 5s delay the deadline is 35s and
        // with -3s it is 30s.
        stuckCloseJob = armStuckWatchdog(
            timeout = closeButtonDelay.coerceAtLeast(Duration.ZERO) + STUCK_CLOSE_TIMEOUT,
            metricName = "renderer_stuck_close",
        )
    }

    fun onImpression() {
        stuckImpressionJob?.cancel()
    }

    /**
     * Remembered so a later ready signal does not arm the ready deadline for a load that already
     * failed.
     */
    fun onLoadFailed() {
        loadFailed = true
        stuckLoadJob?.cancel()
        stuckReadyJob?.cancel()
    }

    /**
     * Calling this again replaces the reference without cancelling the previous job, so the older
     * deadline can still fire.
     */
    fun onLoadStarted() {
        stuckLoadJob = armStuckWatchdog(STUCK_LOAD_TIMEOUT, "renderer_stuck_load")
    }

    fun onMraidReady(showCalled: Boolean) {
        // Ready ends the load phase, so the load deadline stops here even when the ready deadline
        // is not armed.
        stuckLoadJob?.cancel()
        // Arm the ready deadline only for passive loads: no show call yet and no load failure.
        if (!showCalled && !loadFailed) {
            stuckReadyJob = armStuckWatchdog(STUCK_READY_TIMEOUT, "renderer_stuck_ready")
        }
    }

    fun onPresentationEnded() {
        stuckImpressionJob?.cancel()
        stuckCloseJob?.cancel()
    }

    /**
     * Showing the ad is what the ready deadline waits for.
     */
    fun onShowCalled() {
        stuckReadyJob?.cancel()
    }

    private companion object {
        val STUCK_LOAD_TIMEOUT: Duration = 30.seconds
        val STUCK_READY_TIMEOUT: Duration = 60.seconds
        val STUCK_IMPRESSION_TIMEOUT: Duration = 12.seconds
        val STUCK_CLOSE_TIMEOUT: Duration = 30.seconds
    }

}

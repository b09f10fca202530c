/*
 * Waits up to stallMs for done; if it is not completed in time and no other path has claimed
 * terminalHandled, it claims the flag, logs a warning, tracks a stall-recovery metric and closes
 * the show through closeShow with reason "show_stall".
 */
package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun armStallGrace(
    stallMs: Long,
    terminalHandled: Ref.BooleanRef,
    manager: FullscreenAdManager<*, *>,
    loadedAd: LoadedAd<FullscreenAdWrapper<*>>,
    done: CompletableDeferred<Unit>,
    showAd: CloudXAd
) {
    val out = withTimeoutOrNull(stallMs) { done.await() }
    if (out == null && !terminalHandled.element) {
        terminalHandled.element = true
        manager.logger.w(
            "Ad activity left the foreground ${stallMs}ms ago with no hide from the network; closing the ad"
        )
        // Missing telemetry yields empty payloads, and the bid payload falls back to the wrapper's
        // own.
        TelemetryMetricsCollector.getInstance().track(
            TelemetryMetric.ShowStallRecovered(
                loadedAd.telemetry?.auction,
                loadedAd.telemetry?.auctionPayload.orEmpty(),
                loadedAd.telemetry?.bidPayload ?: loadedAd.wrapper.bidPayload,
                loadedAd.telemetry?.mediatorAttemptPayload.orEmpty(),
                stallMs
            )
        )
        closeShow(manager, loadedAd, done, "show_stall", {
            // Uses the wrapper's current ad snapshot for the close, or showAd if reading it
            // throws.
            runCatching { loadedAd.wrapper.currentAdSnapshot }.getOrDefault(showAd)
        })
    }
}

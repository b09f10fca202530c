/*
 * Fails a banner whose playback has not reached a terminal state within the timeout.
 */
package io.cloudx.sdk.internal.renderer.vast

import kotlinx.coroutines.delay

internal suspend fun VastBidBanner.watchPlayback(timeout: Long) {
    delay(timeout)
    // Destroyed or terminal playback means no stall, so nothing is reported.
    if (destroyed || playbackTerminal) return
    rendererTelemetry.track("renderer_render_failed", "post_load_failure", "io.cloudx.vast.media")
    fireDisplayErrorBeacon()
    failAfterLoad("Inline VAST playback stalled.")
    destroy()
}

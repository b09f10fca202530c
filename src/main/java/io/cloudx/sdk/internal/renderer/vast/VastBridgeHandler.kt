package io.cloudx.sdk.internal.renderer.vast

import kotlin.time.Duration

/** The harness video element's playback events, as [VastBridge] decodes them. */
internal interface VastBridgeHandler {
    fun onPlaying()
    fun onPause()
    fun onEnded()
    fun onTimeUpdate(position: Duration, duration: Duration)
    /**
     * Called only with a finite duration above zero.
     */
    fun onDurationKnown(duration: Duration)
    /**
     * code is null when the message carried none.
     */
    fun onVideoError(code: Int?, message: String)
    fun onVolumeChange(volume: Double, muted: Boolean)
    fun onBufferingStart()
    fun onBufferingFinish()
}

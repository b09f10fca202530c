package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import kotlin.time.Duration.Companion.seconds
import org.json.JSONObject

/**
 * Decodes the messages that the VAST video harness posts to `CloudXVASTBridge` (a JSON object
 * naming the video element's `event`, with its `currentTime`/`duration` in seconds, `volume`,
 * `muted`, or an error's `code` and `message`) and calls [handler]. Web message listeners run on
 * the main thread.
 */
internal class VastBridge(
    private val handler: VastBridgeHandler,
    private val rendererTelemetry: RendererTelemetry,
) {
    private val logger = CXLogger.forComponent("VastBridge")

    /**
     * Malformed input never throws out of here: it is logged, counted in telemetry and dropped
     * without calling the handler.
     */
    fun postMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            logger.w("Ignoring malformed VAST bridge message")
            rendererTelemetry.track("method_renderer_vast_bridge_malformed")
            return
        }
        // optString gives "" when "event" is absent, so such messages fall to the unhandled
        // branch. A non-finite timeupdate duration becomes zero, and durationchange or
        // loadedmetadata reach the handler only with a finite duration above zero. An error
        // without "code" passes null rather than 0.
        when (val event = json.optString("event")) {
            "playing" -> handler.onPlaying()
            "pause" -> handler.onPause()
            "ended" -> handler.onEnded()
            "timeupdate" -> handler.onTimeUpdate(
                json.optDouble("currentTime", 0.0).seconds,
                json.optDouble("duration", 0.0).takeIf { it.isFinite() }?.seconds ?: kotlin.time.Duration.ZERO,
            )
            "durationchange", "loadedmetadata" -> json.optDouble("duration", 0.0)
                .takeIf { it.isFinite() && it > 0.0 }?.let { handler.onDurationKnown(it.seconds) }
            "error" -> handler.onVideoError(
                if (json.has("code")) json.optInt("code") else null,
                json.optString("message", "video error"),
            )
            "volumechange" -> handler.onVolumeChange(json.optDouble("volume", 1.0), json.optBoolean("muted"))
            "waiting" -> handler.onBufferingStart()
            "canplay" -> handler.onBufferingFinish()
            else -> logger.d("Unhandled VAST bridge event: $event")
        }
    }
}

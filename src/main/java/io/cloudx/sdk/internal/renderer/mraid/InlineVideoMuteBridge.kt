package io.cloudx.sdk.internal.renderer.mraid

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import java.util.concurrent.atomic.AtomicInteger

/**
 * Minimal bridge between the page and native code for inline MRAID video mute policy telemetry.
 *
 * Native code does not control playback here; it just surfaces denied unmute
 * attempts into renderer telemetry.
 */
@Suppress("UNUSED")
internal class InlineVideoMuteBridge(
    rendererTelemetry: RendererTelemetry,
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
) {
    private val logger = CXLogger.forComponent(TAG)

    /**
     * Volatile because the JavaScript thread reads the field while detach runs elsewhere.
     */
    @Volatile
    private var telemetry: RendererTelemetry? = rendererTelemetry

    private val unmuteDeniedCount = AtomicInteger(0)

    fun detach() {
        telemetry = null
    }

    /**
     * Called from the page on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun onUnmuteDenied() {
        // Caps the number of reported denials per bridge instance
        unmuteDeniedCount.incrementAndGet().also { newValue ->
            if (newValue > MAX_UNMUTE_DENIED_PER_INSTANCE) return
        }

        // A local copy keeps the posted lambda using the value seen here even if detach runs
        // before it executes.
        val telemetry = telemetry ?: return

        // Telemetry is posted to the main handler because this method runs off the main thread.
        mainHandler.post {
            telemetry.track(
                "method_renderer_inline_video_unmute_denied",
                "inline_video_unmute_unauthorized"
            )
        }
    }

    companion object {
        /**
         * Name the page uses to reach this bridge object.
         */
        const val NAME = "clxInlineVideoMute"
        const val MAX_UNMUTE_DENIED_PER_INSTANCE = 8
        const val TAG = "InlineVideoMuteBridge"
    }
}

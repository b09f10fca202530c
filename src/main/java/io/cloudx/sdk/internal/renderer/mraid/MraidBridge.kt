package io.cloudx.sdk.internal.renderer.mraid

import android.os.Handler
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import org.json.JSONObject

/**
 * Decodes the messages that the injected mraid.js posts to `CloudXMRAIDBridge` (a JSON object
 * with the called `method` and its arguments) and calls [handler] on the main thread.
 */
internal class MraidBridge(
    private val handler: MraidBridgeHandler,
    private val webView: () -> MraidWebView?,
    private val mainHandler: Handler,
    private val rendererTelemetry: RendererTelemetry,
) {
    private val logger = CXLogger.forComponent("MraidBridge")

    fun postMessage(message: String) {
        // Malformed JSON is tracked and dropped, never dispatched.
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            logger.w("Ignoring malformed MRAID bridge message")
            rendererTelemetry.track("method_renderer_mraid_bridge_malformed")
            return
        }
        // Handlers always run on the main thread. A message is skipped if the web view is gone by
        // the time it runs.
        mainHandler.post {
            if (webView() == null) return@post
            dispatch(json)
        }
    }

    private fun dispatch(json: JSONObject) {
        // A missing method matches no branch and is only logged. Missing orientation arguments
        // default to allowing change and "none".
        when (val method = json.optString("method")) {
            "close" -> handler.onClose()
            "unload" -> handler.onUnload()
            "open" -> handler.onOpen(json.optString("url"))
            "setOrientationProperties" -> handler.onSetOrientationProperties(
                json.optBoolean("allowOrientationChange", true),
                json.optString("forceOrientation", "none"),
            )
            "contentError" -> handler.onContentError(
                json.optString("mediaType"),
                json.optString("src"),
                json.optString("error"),
            )
            "expand", "resize", "useCustomClose" -> handler.onUnsupportedFeature(method)
            else -> logger.d("Unhandled MRAID bridge method: $method")
        }
    }
}

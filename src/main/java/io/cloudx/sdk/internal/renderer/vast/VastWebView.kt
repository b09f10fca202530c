/*
 * Hosts a VAST video harness in a WebView. A VastWebViewClient built in init handles page-load
 * state, media requests and end-card navigation, and this view exposes that client's state flows.
 * loadVideoHtml loads the harness HTML on the main thread and suspends until the client reports
 * either a loaded page or an unrecoverable error. Playback controls then call a
 * window.__cloudxVast script object, and registerBridge forwards main-frame messages from the
 * app-assets origin to a VastBridge. After destroy, end-card loads and script calls do nothing.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.renderer.BaseWebView
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTouchTracker
import io.cloudx.sdk.internal.renderer.loadDataWithDefaultBaseUrl
import io.cloudx.sdk.internal.renderer.installRendererTouchTracking
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
internal class VastWebView(
    context: Context,
    rendererTelemetry: RendererTelemetry,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val isFullscreen: Boolean = true,
) : BaseWebView(context) {

    private val logger = CXLogger.forComponent(TAG)
    /**
     * Set by the first destroy call; later destroy calls, loadEndCardHtml and runJavaScript check
     * it and return early.
     */
    private var isDestroyed = false

    /**
     * OMID flush waits 3000 ms for fullscreen ads and 1000 ms otherwise.
     */
    override val omidFlushDelayMs: Long = if (isFullscreen) 3000L else 1000L

    /**
     * One tracker is shared by the client and the touch listener installed in init, so taps
     * recorded on this view are visible to end-card navigation handling.
     */
    private val touchTracker = RendererTouchTracker(timeProvider)

    private val webViewClientImpl: VastWebViewClient

    val isPageLoaded: StateFlow<Boolean>
    val lastLoadError: StateFlow<CloudXError?>
    val hasUnrecoverableError: StateFlow<Boolean>

    init {
        // The client can destroy this view through the callback once the WebView is unusable.
        // Media is served from a cloudx_vast folder under the app cache directory.
        webViewClientImpl = VastWebViewClient(
            logger = logger,
            mediaRequestHandler = VastMediaRequestHandler(File(context.cacheDir, "cloudx_vast")),
            destroyUnusableWebView = { destroy() },
            rendererTelemetry = rendererTelemetry,
            touchTracker = touchTracker,
            timeProvider = timeProvider,
        )
        // These are the client's own flows, so callers observe the same state that loadVideoHtml
        // waits on.
        isPageLoaded = webViewClientImpl.isPageLoaded
        hasUnrecoverableError = webViewClientImpl.hasUnrecoverableError
        lastLoadError = webViewClientImpl.lastLoadError

        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.apply {
            setSupportZoom(false)
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            // Lets the harness start playback from script through startVideo without a user tap.
            mediaPlaybackRequiresUserGesture = false
        }
        setBackgroundColor(Color.BLACK)
        installRendererTouchTracking(touchTracker)
        webViewClient = webViewClientImpl
        // The view starts hidden and is shown by its callers.
        isVisible = false
    }

    override fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        super.destroy()
    }

    fun loadEndCardHtml(html: String) {
        if (isDestroyed) return
        // Load timing is cleared rather than started here, and this call does not wait for the end
        // card to load.
        webViewClientImpl.clearPageLoadTiming()
        loadDataWithDefaultBaseUrl(html)
    }

    /**
     * A failure is returned when the load call throws, or when the client flags an unrecoverable
     * error before the page loads. Cancellation is rethrown so the coroutine still cancels
     * normally.
     */
    suspend fun loadVideoHtml(html: String): CXResult<Unit> = withContext(Dispatchers.Main) {
        try {
            webViewClientImpl.markPageLoadStarted()
            loadDataWithDefaultBaseUrl(html)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e("Failed to load VAST harness HTML: $e")
            return@withContext RendererError.LoadCallFailed("VastWebView", e)
                .toCloudXError()
                .toFailure()
        }

        // Wait until the page has either finished loading or failed irrecoverably.
        val loaded = combine(
            webViewClientImpl.isPageLoaded,
            webViewClientImpl.hasUnrecoverableError,
        ) { pageLoaded, hasError -> pageLoaded to hasError }
            .first { (pageLoaded, hasError) -> pageLoaded || hasError }
            .first
        // loaded is false only when the error flag ended the wait. For example, pageLoaded=false
        // with hasError=true returns the client's last load error, or a generic unrecoverable
        // error if none was recorded.
        if (!loaded) {
            return@withContext (
                webViewClientImpl.lastLoadError.value
                    ?: RendererError.UnrecoverableWebViewError("VastWebView").toCloudXError()
                ).toFailure()
        }
        Unit.toSuccess()
    }

    /**
     * The && guard makes each control a no-op when the harness object is absent.
     */
    fun startVideo() = runJavaScript("window.__cloudxVast && window.__cloudxVast.start()")

    fun pauseVideo() = runJavaScript("window.__cloudxVast && window.__cloudxVast.pause()")

    fun resumeVideo() = runJavaScript("window.__cloudxVast && window.__cloudxVast.resume()")

    /**
     * muted is inserted into the script as the literal true or false.
     */
    fun setVideoMuted(muted: Boolean) =
        runJavaScript("window.__cloudxVast && window.__cloudxVast.setMuted($muted)")

    fun isBridgeSupported(): Boolean = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)

    @SuppressLint("RequiresFeature")
    fun registerBridge(bridge: VastBridge): Boolean {
        // Without WEB_MESSAGE_LISTENER no listener is added, so the caller gets false and receives
        // no playback events.
        if (!isBridgeSupported()) {
            logger.e("WEB_MESSAGE_LISTENER unsupported; VAST playback events cannot reach the SDK")
            return false
        }
        // Messages are accepted only from the app-assets origin under the CloudXVASTBridge name.
        // Null payloads are skipped.
        WebViewCompat.addWebMessageListener(
            this,
            "CloudXVASTBridge",
            setOf("https://appassets.androidplatform.net"),
        ) { _, message, _, isMainFrame, _ ->
            if (!isMainFrame) {
                logger.w("Ignoring VAST bridge message from subframe")
                return@addWebMessageListener
            }
            message.data?.let(bridge::postMessage)
        }
        return true
    }

    fun setEndCardNavigationHandler(handler: ((String, Long) -> Boolean)?) {
        // A non-null handler resets the tracker, so only taps made after it is set are counted.
        // Passing null just clears the handler.
        if (handler != null) {
            touchTracker.reset()
        }
        webViewClientImpl.endCardNavigationHandler = handler
    }

    private fun runJavaScript(js: String) {
        if (isDestroyed) return
        evaluateJavascript(js, null)
    }

    companion object {
        const val TAG = "VastWebView"
        const val MEDIA_PATH_PREFIX = "/cloudx-vast/"

        /**
         * Only the file name is used, so ad.mp4 maps to the app-assets origin followed by
         * /cloudx-vast/ad.mp4.
         */
        fun mediaUrlFor(file: File): String = "https://appassets.androidplatform.net$MEDIA_PATH_PREFIX${file.name}"
    }
}

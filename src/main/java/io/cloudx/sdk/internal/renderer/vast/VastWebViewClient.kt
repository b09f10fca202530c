/*
 * Turns WebView callbacks for the VAST harness into observable load state, one-shot timing
 * telemetry and gated navigation. A caller calls markPageLoadStarted before loading, so that the
 * first onPageCommitVisible and the first onPageFinished each report one duration measured from
 * that start. Main-frame load failures and render-process death set hasUnrecoverableError and
 * lastLoadError, while subresource failures only emit telemetry. Every resource request goes
 * through mediaRequestHandler, and a top-frame click must pass the URL policy and a real touch
 * before it reaches endCardNavigationHandler.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.renderer.RendererClickUrlPolicy
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTouchTracker

import kotlin.math.max

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * destroyUnusableWebView is called only from onRenderProcessGone, after the error state has been
 * published.
 */
internal class VastWebViewClient(
    private val logger: CloudXLogger,
    private val mediaRequestHandler: VastMediaRequestHandler,
    private val destroyUnusableWebView: () -> Unit,
    private val rendererTelemetry: RendererTelemetry,
    private val touchTracker: RendererTouchTracker,
    private val timeProvider: TimeProviderService = TimeProviderService(),
) : WebViewClient() {

    /**
     * Null means no load is being timed, so reportHtmlLoad and reportHtmlPaint return without
     * tracking anything.
     */
    private var pageLoadStartMs: Long? = null
    /**
     * Each flag lets its metric be sent at most once per markPageLoadStarted, even if WebView
     * fires the callback again for the same load.
     */
    private var htmlLoadReported = false
    private var htmlPaintReported = false

    /**
     * Set to true in onPageFinished and never set back to false within this class.
     */
    private val _isPageLoaded = MutableStateFlow(false)
    val isPageLoaded: StateFlow<Boolean> = _isPageLoaded.asStateFlow()

    /**
     * Both this flag and lastLoadError are only ever set, never cleared, so one failure keeps the
     * renderer marked unusable.
     */
    private val _hasUnrecoverableError = MutableStateFlow(false)
    val hasUnrecoverableError: StateFlow<Boolean> = _hasUnrecoverableError.asStateFlow()

    private val _lastLoadError = MutableStateFlow<CloudXError?>(null)
    val lastLoadError: StateFlow<CloudXError?> = _lastLoadError.asStateFlow()

    /**
     * Opens a top-frame click as an external URL.
     * Return `true` if the URL was opened, `false` for any failure.
     * `null` = no end-card handler wired (top-frame navigation is rejected
     * without counting a blocked click).
     *
     * The second parameter is the time of the most recent real user touch
     * (per [RendererTouchTracker]). The handler is only invoked after a
     * real touch has been seen; otherwise the click is blocked
     * (`user_activation_required`).
     */
    var endCardNavigationHandler: ((url: String, lastTouchAtMs: Long) -> Boolean)? = null

    /**
     * Every denial logs and tracks a navigation-denied metric, but a blocked click is counted only
     * when clickBlocked is true.
     */
    private fun denyNavigation(reason: String, clickBlocked: Boolean) {
        logger.w("Blocking VAST navigation (reason=$reason)")
        rendererTelemetry.track("method_renderer_navigation_denied", reason = reason)
        if (clickBlocked) {
            rendererTelemetry.track("renderer_click_blocked", reason = reason)
        }
    }

    private fun handleLoadError(
        description: String,
        isMainFrame: Boolean,
        errorCode: Int? = null,
    ) {
        // A main-frame failure is fatal for the renderer, and the error carries the fixed text
        // "(vast harness)" rather than a real URL.
        if (isMainFrame) {
            _lastLoadError.value = RendererError.MainFrameLoadFailed(
                rendererName = "VastWebView",
                description = description,
                failingUrl = "(vast harness)",
                errorCode = errorCode,
            ).toCloudXError()
            _hasUnrecoverableError.value = true
            logger.e("Main-frame onReceivedError $description")
        } else {
            // A subresource failure leaves the renderer usable and is only logged and tracked.
            logger.e("VAST media subresource failed to load: $description")
            rendererTelemetry.track(
                metricName = "renderer_media_load_failure",
                errorDomain = "android.webkit",
                errorCode = errorCode,
            )
        }
    }

    /**
     * Stops any further duration reports until the next markPageLoadStarted, and leaves the
     * reported flags as they are.
     */
    fun clearPageLoadTiming() {
        pageLoadStartMs = null
    }

    /**
     * Resetting both flags here lets a new load report its load and paint times again.
     */
    fun markPageLoadStarted() {
        pageLoadStartMs = timeProvider.uptimeMillis()
        htmlLoadReported = false
        htmlPaintReported = false
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        reportHtmlPaint()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        _isPageLoaded.value = true
        reportHtmlLoad()
        logger.d("onPageFinished")
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        handleLoadError(
            description = error.description.toString(),
            isMainFrame = request.isForMainFrame,
            errorCode = error.errorCode,
        )
    }

    /**
     * WebView uses this legacy callback only for main-frame errors, so it is passed on as fatal,
     * without an error code.
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String,
    ) {
        handleLoadError(
            description = description,
            isMainFrame = true,
        )
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // HTTP errors on the main frame are skipped here: they set no error state and emit no
        // telemetry.
        if (request.isForMainFrame) return
        // 416 is the expected "Range Not Satisfiable" answer to a media
        // range probe; it is not reported as a failure.
        if (errorResponse.statusCode == HTTP_RANGE_NOT_SATISFIABLE) {
            logger.d("VAST media range probe answered 416 (ignored for telemetry)")
            return
        }
        logger.e("VAST media subresource HTTP ${errorResponse.statusCode}")
        rendererTelemetry.track(
            metricName = "renderer_media_load_failure",
            errorDomain = "android.webkit.http",
            errorCode = errorResponse.statusCode,
        )
    }

    /**
     * Fired when the WebView's render process dies.
     * Return `true` to tell the system NOT to terminate the host process. The
     * view is unusable after this callback, hence we destroy it and set the
     * unrecoverable-error flag.
     */
    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail,
    ): Boolean {
        // The error is published before the WebView is destroyed, so observers see why the view
        // went away.
        _lastLoadError.value = RendererError.RenderProcessGone(
            rendererName = "VastWebView",
        ).toCloudXError()
        _hasUnrecoverableError.value = true
        logger.e("onRenderProcessGone didCrash=${detail.didCrash()}")
        destroyUnusableWebView()
        // Returning true keeps the host process alive after the render process is gone.
        return true
    }

    fun reportHtmlLoad() {
        val start = pageLoadStartMs ?: return
        if (htmlLoadReported) return
        htmlLoadReported = true
        // For example, a start of 1000 and a clock of 1250 give 250 ms, and a clock that reads
        // below the start gives 0.
        val durationMs = max(timeProvider.uptimeMillis() - start, 0L)
        rendererTelemetry.track(metricName = "renderer_html_load_ms", value = durationMs)
    }

    fun reportHtmlPaint() {
        val start = pageLoadStartMs ?: return
        if (htmlPaintReported) return
        htmlPaintReported = true
        val durationMs = max(timeProvider.uptimeMillis() - start, 0L)
        rendererTelemetry.track(metricName = "renderer_html_paint_ms", value = durationMs)
    }

    /**
     * A null result from the handler lets WebView load the request normally.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? = mediaRequestHandler.handle(request)

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // Sub-frame navigations are left to the WebView.
        if (!request.isForMainFrame) return false
        // The handler is read once into a local, so the null check and the later call use the same
        // handler.
        val handler = endCardNavigationHandler
        if (handler == null) {
            // With no handler wired, the navigation is refused without being counted as a blocked
            // click.
            denyNavigation("disallowed_scheme", false)
            return true
        }
        val resolved = RendererClickUrlPolicy.toExternalUrl(request.url.toString())
        if (resolved == null) {
            denyNavigation("disallowed_scheme", true)
            return true
        }
        // A click without a real user touch is blocked.
        if (!touchTracker.wasTouched()) {
            denyNavigation("user_activation_required", true)
            return true
        }
        // The handler gets the resolved external URL, not the raw request URL, and a false result
        // counts as a blocked click.
        if (!handler(resolved, touchTracker.lastTouchAtMs())) {
            denyNavigation("external_open_failed", true)
        }
        // Every main-frame navigation returns true, so the harness page is never replaced,
        // whatever the handler's result.
        return true
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Every navigation through the legacy callback is refused, and none of them is counted as
        // a blocked click.
        logger.w("Blocking VAST harness navigation via legacy WebView callback")
        rendererTelemetry.track(
            metricName = "method_renderer_navigation_denied",
            reason = "legacy_callback",
        )
        return true
    }

    private companion object {
        /** HTTP 416 Range Not Satisfiable. */
        const val HTTP_RANGE_NOT_SATISFIABLE: Int = 416
    }
}

package io.cloudx.sdk.internal.renderer.mraid

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.RendererClickUrlPolicy
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererTouchTracker
import io.cloudx.sdk.internal.renderer.trackWebViewClick
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The MRAID WebView's client: page-load and unrecoverable-error state, and creative link
 * navigations, which open externally only after a real user touch (a clickthrough).
 */
internal class MraidWebViewClient(
    private val logger: CloudXLogger,
    private val externalLinkHandler: ExternalLinkHandler,
    private val touchTracker: RendererTouchTracker,
    private val destroyUnusableWebView: () -> Unit,
    private val rendererTelemetry: RendererTelemetry,
) : WebViewClient() {

    private val _isPageLoaded = MutableStateFlow(false)
    val isPageLoaded: StateFlow<Boolean> = _isPageLoaded.asStateFlow()

    private val _hasUnrecoverableError = MutableStateFlow(false)
    val hasUnrecoverableError: StateFlow<Boolean> = _hasUnrecoverableError.asStateFlow()

    private val _lastLoadError = MutableStateFlow<CloudXError?>(null)
    val lastLoadError: StateFlow<CloudXError?> = _lastLoadError.asStateFlow()

    /**
     * Holds one undelivered clickthrough. With no collector, a newer click replaces the older one,
     * so tryEmit never fails.
     */
    private val _clickthroughEvent =
        MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val clickthroughEvent: SharedFlow<Unit> = _clickthroughEvent.asSharedFlow()

    /**
     * Reset before each load, so isPageLoaded does not stay true from an earlier page.
     */
    fun markPageLoadStarted() {
        _isPageLoaded.value = false
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        _isPageLoaded.value = true
        logger.d("onPageFinished")
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Subresource failures only log. Just a main-frame failure makes the creative unusable.
        if (!request.isForMainFrame) {
            logger.w("MRAID subresource failed to load: ${error.description}")
            return
        }
        _lastLoadError.value = RendererError.MainFrameLoadFailed(
            rendererName = "MraidWebView",
            description = error.description.toString(),
            failingUrl = request.url.toString(),
            errorCode = error.errorCode,
        ).toCloudXError()
        _hasUnrecoverableError.value = true
        logger.e("Main-frame onReceivedError ${error.description}")
    }

    /**
     * The renderer is gone, so the web view is destroyed. Returning true tells WebView the app
     * handled it, so the app process is not killed.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        _lastLoadError.value = RendererError.RenderProcessGone(rendererName = "MraidWebView").toCloudXError()
        _hasUnrecoverableError.value = true
        logger.e("onRenderProcessGone didCrash=${detail.didCrash()}")
        destroyUnusableWebView()
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Subframe navigations load inside the creative as usual.
        if (!request.isForMainFrame) return false
        // Null means the URL may not be opened externally. The navigation is blocked, not loaded
        // in place.
        val url = RendererClickUrlPolicy.toExternalUrl(request.url.toString())
        if (url == null) {
            rendererTelemetry.track("method_renderer_navigation_denied", "disallowed_scheme")
            return true
        }
        // Without a recorded user touch the navigation is blocked, so a creative cannot redirect
        // on its own.
        if (!touchTracker.wasTouched()) {
            rendererTelemetry.track("method_renderer_navigation_denied", "user_activation_required")
            return true
        }
        // Only a successful open counts as a click and emits a clickthrough.
        externalLinkHandler(url).onSuccess {
            rendererTelemetry.trackWebViewClick(url, touchTracker.millisSinceLastTouch())
            _clickthroughEvent.tryEmit(Unit)
        }.onFailure {
            logger.e("Failed to open creative navigation", it)
            rendererTelemetry.track("method_renderer_navigation_denied", "external_open_failed")
        }
        // Main-frame navigations never load inside the ad web view, whatever the outcome.
        return true
    }
}

package io.cloudx.sdk.internal.ads.nativead

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import io.cloudx.sdk.CloudXLogger

/**
 * Handles the death of the Chromium renderer process behind a native media WebView (crash or
 * low-memory): logs it and notifies [onRendererGone] instead of letting the app be killed.
 */
internal class NativeMediaWebViewClient(
    private val logger: CloudXLogger,
    private val onRendererGone: () -> Unit,
) : WebViewClient() {

    /**
     * Android calls this only on API 26 and later; when it returns true the WebView passed in is
     * dead and must not be used again, only removed and destroyed.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        logger.e("onRenderProcessGone didCrash=${detail.didCrash()}")
        onRendererGone()
        // Returning false would let the system kill the whole app process along with the renderer.
        return true // handled: the app stays alive
    }
}

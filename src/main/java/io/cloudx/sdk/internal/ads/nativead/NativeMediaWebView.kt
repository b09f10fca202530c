package io.cloudx.sdk.internal.ads.nativead

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import io.cloudx.sdk.internal.CXLogger

/**
 * Small `WebView` that shows a single image inside the rect reserved for native media.
 * JavaScript, DOM storage, caching, file/content access and zoom are all disabled.
 *
 * The HTML is delivered as a single self-contained document via `loadDataWithBaseURL`; the
 * image URL is HTML-attribute-escaped before insertion. A `NativeMediaWebViewClient` is wired
 * in to report a lost renderer. Touches are not consumed (`onTouchEvent` returns false) so any
 * touch that reaches the WebView passes back up to its Android parent.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor", "ClickableViewAccessibility")
internal class NativeMediaWebView(
    context: Context,
    imageUrl: String,
    /** Fires on `WebView.onRenderProcessGone`. */
    onRendererGone: () -> Unit,
) : WebView(context.applicationContext) {

    init {
        // The client is set before any load so a renderer crash during the first load is still
        // reported.
        webViewClient = NativeMediaWebViewClient(
            logger = CXLogger.forComponent(TAG),
            onRendererGone = onRendererGone,
        )

        settings.apply {
            javaScriptEnabled = false // We build the HTML ourselves; no JS execution.
            domStorageEnabled = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = false
            allowContentAccess = false
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            // Together with useWideViewPort, lets the page's device-width viewport meta tag drive
            // layout so the image fits the rect.
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        // Matches the #ffffff page background so no other color shows before the HTML paints.
        setBackgroundColor(Color.WHITE)

        // With onTouchEvent returning false, these keep the view from taking focus or touch, so
        // the parent handles gestures.
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false

        // A null base URL gives the document no origin of its own; the image is fetched from its
        // absolute src.
        loadDataWithBaseURL(
            /* baseUrl = */ null,
            /* data    = */ buildHtml(imageUrl),
            /* mimeType = */ "text/html",
            /* encoding = */ "utf-8",
            /* historyUrl = */ null,
        )
    }

    /** Never consumes a touch. */
    override fun onTouchEvent(event: MotionEvent): Boolean = shouldConsumeTouch()

    companion object {
        const val TAG = "NativeMediaWebView"

        /** Returns false so unconsumed touches pass through to the Android view tree. */
        internal fun shouldConsumeTouch(): Boolean = false

        /**
         * Minimal HTML wrapper. Uses safe viewport + ratio-preserving sizing so the
         * image fits the reserved rect without distortion.
         */
        internal fun buildHtml(imageUrl: String): String {
            val safeUrl = escapeHtmlAttribute(imageUrl)
            return """
                <!DOCTYPE html>
                <html>
                <head>
                <meta charset="utf-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                  html, body { margin: 0; padding: 0; height: 100%; background: #ffffff; }
                  body { display: flex; align-items: center; justify-content: center; }
                  img { max-width: 100%; max-height: 100%; object-fit: contain; }
                </style>
                </head>
                <body>
                <img src="$safeUrl" alt="">
                </body>
                </html>
            """.trimIndent()
        }

        // Escapes the five characters that could end the double-quoted src attribute or open a
        // tag, so a URL cannot inject markup. Example: a"b<c becomes a&quot;b&lt;c.
        private fun escapeHtmlAttribute(value: String): String {
            // Sized to the input length; escaping only grows the string, so this is the minimum
            // capacity.
            val sb = StringBuilder(value.length)
            for (ch in value) {
                when (ch) {
                    '&' -> sb.append("&amp;")
                    '<' -> sb.append("&lt;")
                    '>' -> sb.append("&gt;")
                    '"' -> sb.append("&quot;")
                    '\'' -> sb.append("&#39;")
                    else -> sb.append(ch)
                }
            }
            return sb.toString()
        }
    }
}

package io.cloudx.sdk.internal.renderer

import android.webkit.WebView

/**
 * Default base URL used when loading HTML data into a [WebView].
 */
internal const val DEFAULT_BASE_URL = "https://appassets.androidplatform.net"

/**
 * Loads [data] as a `text/html` document on the default base URL.
 */
internal fun WebView.loadDataWithDefaultBaseUrl(data: String) {
    // A null history URL leaves no fallback entry for back navigation.
    loadDataWithBaseURL(DEFAULT_BASE_URL, data, "text/html", "utf-8", null)
}

/**
 * Wraps raw markup in a full HTML document when it doesn't already open with a document marker
 * (`<!doctype ...>` or `<html...>`).
 */
internal fun wrapMarkupAsHtmlDocument(markup: String): String {
    // Only the first 16 characters are checked, which is enough for both markers after trimming
    // and lowercasing.
    val normalized = markup.trim().take(HTML_DOCUMENT_PREFIX_MAX_LENGTH).lowercase()
    // Markup that is already a document comes back untouched, not the trimmed form.
    if (normalized.startsWith("<!doctype") || normalized.startsWith("<html")) return markup
    return """
        <!doctype html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width">
            <style>html,body{margin:0;padding:0;width:100%;height:100%;background:transparent;overflow:hidden !important;}</style>
        </head>
        <body>$markup</body>
        </html>
    """.trimIndent()
}

private const val HTML_DOCUMENT_PREFIX_MAX_LENGTH = 16

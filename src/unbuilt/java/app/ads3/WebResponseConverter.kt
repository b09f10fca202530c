/*
 * Turns a g01 into an Android WebResourceResponse, copying status a, headers c and the body bytes
 * of d, and deriving mime type and charset from a case-insensitive header lookup.
 */
package app.ads3

import ads_mobile_sdk.g01
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream

object WebResponseConverter {

    // Mime type and charset come from the Content-Type header; text/html and UTF-8 are the fallbacks.
    fun g01.toWebResourceResponse(): WebResourceResponse {
        val contentTypeValue = c.entries
            .find { it.key.equals("Content-Type", ignoreCase = true) }
            ?.value

        val mimeType: String
        val encoding: String

        if (contentTypeValue != null) {
            val parts = contentTypeValue.split(";")
            val extractedMime = parts.firstOrNull()?.trim()
            // The first segment counts only if it contains a slash, so a header of just "json"
            // falls back.
            mimeType = if (extractedMime != null && extractedMime.contains("/")) {
                extractedMime
            } else {
                "text/html"
            }

            // For "text/plain; Charset=utf-8" the encoding becomes "UTF-8", and an empty charset
            // value also falls back.
            val extractedCharset = parts.drop(1).find {
                it.trim().startsWith("charset=", ignoreCase = true)
            }?.substringAfter("=")?.trim()
            encoding = extractedCharset?.uppercase()?.takeIf { it.isNotEmpty() } ?: "UTF-8"
        } else {
            mimeType = "text/html"
            encoding = "UTF-8"
        }

        val statusCodeVal = a
        // A null or empty b becomes "OK".
        val reasonPhraseVal = b.takeIf { !it.isNullOrEmpty() } ?: "OK"
        val headersVal = c

        // A null body d gives a null data stream.
        return WebResourceResponse(
            mimeType,
            encoding,
            statusCodeVal,
            reasonPhraseVal,
            headersVal,
            d?.let { ByteArrayInputStream(it.a) }
        )
    }
}

package io.cloudx.sdk.internal.renderer.vast

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import io.cloudx.sdk.internal.CXLogger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Serves media files from [directory] over a sentinel HTTPS URL.
 * Supports byte-range requests for reliable video seeking.
 */
internal class VastMediaRequestHandler(
    private val directory: File,
) {

    companion object {
        private val logger = CXLogger.forComponent("VastMediaRequestHandler")

        /**
         * Used for extensions not in MIME_BY_EXTENSION and for every 404 body.
         */
        const val DEFAULT_MIME = "application/octet-stream"

        /**
         * Keys are lowercase because handle lowercases the extension before lookup, so "CLIP.MP4"
         * maps to video/mp4 while "clip.mov" falls back to DEFAULT_MIME.
         */
        val MIME_BY_EXTENSION: Map<String, String> = mapOf(
            "mp4" to "video/mp4",
            "webm" to "video/webm",
            "3gp" to "video/3gpp",
        )
    }

    /**
     * Returning a 404 answers the request here, unlike returning null, which passes it on to the
     * next handler.
     */
    private fun notFound(): WebResourceResponse =
        WebResourceResponse(
            DEFAULT_MIME, null, 404, "Not Found",
            emptyMap(), ByteArrayInputStream(ByteArray(0)),
        )

    /**
     * Returns a [WebResourceResponse] for media requests, or null to fall through to
     * the next handler.
     */
    fun handle(request: WebResourceRequest): WebResourceResponse? {
        val uri = request.url
        if (uri.scheme != "https" || uri.host != "appassets.androidplatform.net") return null
        val path = uri.path ?: return null
        if (!path.startsWith("/cloudx-vast/")) return null
        val relative = path.substringAfter("/cloudx-vast/")
        // Rejects empty names, subdirectories and any "..", so the file is always a direct child
        // of directory; for example "a/b.mp4" and "..x.mp4" both get a 404.
        if (relative.isBlank() || relative.contains('/') || relative.contains("..")) {
            return notFound()
        }
        val file = File(directory, relative)
        // isFile is false both for missing paths and for directories.
        if (!file.isFile) return notFound()

        val totalBytes = file.length()
        val mime = MIME_BY_EXTENSION[file.extension.lowercase()] ?: DEFAULT_MIME
        // The header name is matched without regard to case; if there are no headers or no Range
        // entry, the value is null, which parseByteRange treats as NotRanged.
        val rangeHeader = request.requestHeaders?.entries
            ?.firstOrNull { it.key.equals("Range", ignoreCase = true) }
            ?.value

        return when (val range = parseByteRange(rangeHeader, totalBytes)) {
            is ByteRange.NotRanged -> {
                val stream = openStream(file) ?: return notFound()
                WebResourceResponse(
                    mime, null, 200, "OK",
                    mapOf(
                        "Accept-Ranges" to "bytes",
                        "Content-Length" to totalBytes.toString(),
                        "Cache-Control" to "no-store",
                    ),
                    stream,
                )
            }

            is ByteRange.Slice -> {
                val stream = openStream(file) ?: return notFound()
                // Bounds are inclusive, so the range 0-99 gives a length of 100.
                val chunkLength = range.last - range.first + 1
                logger.d("206 bytes ${range.first}-${range.last}/$totalBytes for $relative")
                WebResourceResponse(
                    mime, null, 206, "Partial Content",
                    mapOf(
                        "Accept-Ranges" to "bytes",
                        "Content-Length" to chunkLength.toString(),
                        "Content-Range" to "bytes ${range.first}-${range.last}/$totalBytes",
                        "Cache-Control" to "no-store",
                    ),
                    stream,
                )
            }

            is ByteRange.Unsatisfiable -> WebResourceResponse(
                mime, null, 416, "Range Not Satisfiable",
                mapOf(
                    "Content-Range" to "bytes */$totalBytes",
                    "Cache-Control" to "no-store",
                ),
                ByteArrayInputStream(ByteArray(0)),
            )
        }
    }

    /**
     * Returns null instead of throwing, so handle can still answer with a 404 if the file cannot
     * be opened after the existence check.
     */
    internal fun openStream(file: File): FileInputStream? =
        try {
            FileInputStream(file)
        } catch (e: IOException) {
            logger.w("Media file unreadable after existence check: ${e.message}")
            null
        }
}

/*
 * Converts one HTTP Range header value into a ByteRange for handle. NotRanged means serve the
 * whole file, Slice gives inclusive bounds clamped to the file size, and Unsatisfiable produces a
 * 416.
 */
@file:JvmName("VastMediaRequestHandlerKt")

package io.cloudx.sdk.internal.renderer.vast

import kotlin.math.max
import kotlin.math.min

/** Parses an HTTP Range header; multi-range and malformed headers yield full-file fallback. */
fun parseByteRange(header: String?, totalBytes: Long): ByteRange {
    if (header == null || totalBytes <= 0) return ByteRange.NotRanged
    val spec = header.trim()
    if (!spec.startsWith("bytes=", ignoreCase = true)) return ByteRange.NotRanged
    val ranges = spec.substring("bytes=".length)
    if (',' in ranges) return ByteRange.NotRanged
    val parts = ranges.split('-', limit = 2)
    if (parts.size != 2) return ByteRange.NotRanged
    val startText = parts[0].trim()
    val endText = parts[1].trim()
    if (startText.isEmpty()) {
        val suffix = endText.toLongOrNull() ?: return ByteRange.NotRanged
        if (suffix < 0) return ByteRange.NotRanged
        if (suffix == 0L) return ByteRange.Unsatisfiable
        // Suffix form "bytes=-N" asks for the last N bytes; with 1000 bytes, "-200" gives 800-999
        // and "-5000" gives 0-999.
        return ByteRange.Slice(max(0L, totalBytes - suffix), totalBytes - 1)
    }
    val start = startText.toLongOrNull() ?: return ByteRange.NotRanged
    if (start < 0) return ByteRange.NotRanged
    // A start at or past the end, such as 1000 for a 1000-byte file, cannot be served.
    if (start >= totalBytes) return ByteRange.Unsatisfiable
    val end = if (endText.isEmpty()) {
        totalBytes - 1
    } else {
        val parsed = endText.toLongOrNull() ?: return ByteRange.NotRanged
        if (parsed < start) return ByteRange.NotRanged
        // An end past the file is clamped, so "bytes=900-5000" on 1000 bytes gives 900-999.
        min(parsed, totalBytes - 1)
    }
    return ByteRange.Slice(start, end)
}

package io.cloudx.adapter.mintegral

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** Downloads and decodes ad icons with memory-safe bounds. */
internal object NativeIconLoader {
    const val MAX_DOWNLOAD_BYTES = 5 * 1024 * 1024
    const val MAX_ICON_EDGE = 512

    @Throws(IOException::class)
    internal fun load(
        url: URL,
        timeoutMillis: Int
    ): Bitmap? {
        // The caller owns timeouts; both connect and read use the same value, so a slow server can
        // take up to about twice timeoutMillis before the read fails.
        val connection = url.openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            val bytes = connection.inputStream.use { input ->
                readBounded(input)
            }
            decode(bytes)
        } finally {
            // Disconnect runs even when reading or decoding throws, so the socket is released on
            // every path.
            connection.disconnect()
        }
    }

    internal fun decode(bytes: ByteArray): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Bounds-only pass allocates no pixels; outWidth/outHeight stay non-positive for
        // undecodable bytes, which sampleSize turns into null.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val sampleSize = sampleSize(bounds.outWidth, bounds.outHeight) ?: return null
        // An interrupt between the two passes skips the full-size pixel allocation.
        if (Thread.currentThread().isInterrupted) return null

        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
            inScaled = false // raw pixels at inSampleSize, no density scaling
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
        // Sampling can round up differently than the size estimate, so the decoded result is
        // checked again and freed at once if it still exceeds the edge limit.
        if (bitmap.width > MAX_ICON_EDGE || bitmap.height > MAX_ICON_EDGE) {
            bitmap.recycle()
            return null
        }
        return bitmap
    }

    /**
     * Reads at most [MAX_DOWNLOAD_BYTES]; a larger body fails with an [IOException]
     * instead of being buffered in full.
     */
    @Throws(IOException::class)
    internal fun readBounded(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        // Honor Thread.interrupt() during read so the load is not bounded
        // only by HttpURLConnection.readTimeout.
        while (!Thread.currentThread().isInterrupted) {
            // Asking for one byte past the cap lets an oversized body be detected without
            // buffering more than MAX_DOWNLOAD_BYTES + 1 bytes; an exactly 5 MiB body still
            // succeeds.
            val toRead = minOf(buffer.size, MAX_DOWNLOAD_BYTES + 1 - out.size())
            val n = input.read(buffer, 0, toRead)
            if (n == -1) return out.toByteArray()
            if (out.size() + n > MAX_DOWNLOAD_BYTES) {
                throw IOException("Icon download exceeds 5 MiB")
            }
            out.write(buffer, 0, n)
        }
        throw IOException("Icon load interrupted")
    }

    /**
     * Smallest power-of-two sample size that keeps the decoded edge <= [MAX_ICON_EDGE].
     * Uses [Long] so integer overflow on pathological [Int] dimensions cannot skip the
     * memory bound.
     */
    internal fun sampleSize(width: Int, height: Int): Int? {
        if (width <= 0 || height <= 0) return null
        val longEdge = maxOf(width, height).toLong()
        var sample = 1
        // Ceiling division mirrors decoder rounding; e.g. edge 1500 gives 1500, 750, 375, so
        // sample is 4.
        while ((longEdge + sample - 1) / sample > MAX_ICON_EDGE) sample *= 2
        return sample
    }
}

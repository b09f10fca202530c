package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * [FrameExtractor] backed by [MediaMetadataRetriever]. Every call does a blocking
 * seek + decode, so it always runs on [ioDispatcher]; the caller's coroutine is
 * suspended, never the thread it was launched from.
 *
 * @param ioDispatcher Where the seek/decode runs. Defaults to the SDK's
 *   [DispatcherProvider] IO dispatcher.
 */
internal class DefaultVideoFrameExtractor(
    private val ioDispatcher: CoroutineContext = DispatcherProvider().io,
) : FrameExtractor {

    override suspend fun extractFrame(path: String, positionMs: Long): Bitmap? =
        withContext(ioDispatcher) {
            // A fresh retriever per call, so concurrent extractions never share decoder state.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                // OPTION_CLOSEST (API 27+) can return a non-key frame at the exact time; older
                // devices fall back to the nearest sync frame, which may be earlier or later than
                // requested.
                val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    MediaMetadataRetriever.OPTION_CLOSEST
                } else {
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                }
                // getFrameAtTime takes microseconds.
                retriever.getFrameAtTime(positionMs * 1000L, option)
            } catch (e: Exception) {
                // Any failure in setDataSource or decoding becomes null, so callers handle one "no
                // frame" case instead of exceptions.
                MolocoLogger.warn(TAG, "Failed to extract freeze frame at ${positionMs}ms", e)
                null
            } finally {
                // A failing release must not replace the extraction result.
                runCatching { retriever.release() }
            }
        }

    private companion object {
        const val TAG = "VideoFrameExtractor"
    }
}

/*
 * Applies a native ad image to an ImageView, either by setting a bundled drawable at once or by
 * decoding a local file off the main thread. For a local file, bind stores the URI in the view's
 * tag before any work starts. The load waits for layout when the view has no size yet, then
 * decodes twice on the shared IO scope: once for bounds only and once with a power-of-two sample
 * size. The bitmap is set back on the main thread only if the tag still holds the same URI, so a
 * later bind or clear on the same view drops older results.
 */
package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXNativeAdImage
import io.cloudx.sdk.R
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.withMainContext
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.min

/**
 * Shared policy for applying native ad image assets to host [ImageView]s.
 *
 * Prefers a bundled [io.cloudx.sdk.CloudXNativeAdImage.getDrawable] when present (no disk read).
 * Otherwise loads local [io.cloudx.sdk.CloudXNativeAdImage.getUri] files with downscaling on a
 * dedicated IO worker to avoid blocking the main thread. Non-local URIs are ignored (no implicit fetch).
 */
object NativeImageAssetBinder {

    /**
     * One scope is shared by every load this object starts, for the life of the process.
     */
    private val scope = ThreadUtils.createIOScope("NativeImageAssetBinder")

    /**
     * Applies [image] to [imageView].
     *
     * @return `true` when an asset was applied synchronously ([io.cloudx.sdk.CloudXNativeAdImage.getDrawable])
     * or when a local URI will be loaded asynchronously; `false` when there is no usable image.
     */
    fun bind(imageView: ImageView?, image: CloudXNativeAdImage?): Boolean {
        if (imageView == null) {
            return false
        }
        if (image == null) {
            // Clearing the tag makes any decode still running for an earlier URI drop its result
            // instead of overwriting this view.
            clearPendingUri(imageView)
            return false
        }
        image.drawable?.let { drawable ->
            clearPendingUri(imageView)
            imageView.setImageDrawable(drawable)
            return true
        }
        val uri = image.uri
        if (uri == null) {
            clearPendingUri(imageView)
            return false
        }
        if (!isLocalUri(uri)) {
            clearPendingUri(imageView)
            return false
        }
        // The tag must be set before the load starts, because the completion check compares
        // against it; a later bind that changes the tag makes this load's result stale.
        imageView.setTag(R.id.cloudx_native_image_asset_uri, uri)
        imageView.setAndDownscaleImageUri(uri)
        return true
    }

    internal fun isLocalUri(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase(Locale.US)
        return when {
            // With no scheme, only an absolute path counts as local, so "/data/a.png" passes and
            // "a.png" does not.
            scheme.isNullOrEmpty() -> uri.path?.startsWith("/") == true
            scheme == "file" -> true
            else -> false
        }
    }

    private fun clearPendingUri(target: ImageView) {
        target.setTag(R.id.cloudx_native_image_asset_uri, null)
    }

    private fun ImageView.setAndDownscaleImageUri(uri: Uri) {
        if (height > 0 && width > 0) {
            setAndDownscaleBitmap(uri)
        } else {
            // Before layout the width or height is 0, so the decode waits one main-loop pass; if
            // the view is still unsized then, targetSizeFor falls back to screen size.
            post {
                setAndDownscaleBitmap(uri)
            }
        }
    }

    private fun ImageView.targetSizeFor(): Pair<Int, Int> {
        val targetWidth = width
        val targetHeight = height

        if (targetWidth > 0 && targetHeight > 0) {
            return (targetWidth to targetHeight)
        }

        // The fallback is a square of the smaller screen side, never below 1; a 1080x2340 screen
        // gives 1080x1080.
        val displayMetrics = resources.displayMetrics
        val fallbackSize = min(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels
        ).takeIf { it > 0 } ?: 1

        return (fallbackSize to fallbackSize)
    }

    private fun ImageView.setAndDownscaleBitmap(uri: Uri) {
        val imagePath = uri.path ?: return
        // The target size is read here on the calling thread, before the work moves to the IO
        // scope.
        val (targetWidth, targetHeight) = targetSizeFor()

        scope.launch {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; if the
            // file can't be decoded, the second pass returns null and the view is left unchanged.
            BitmapFactory.decodeFile(imagePath, options)

            options.inSampleSize = calculateInSampleSize(
                imageWidth = options.outWidth,
                imageHeight = options.outHeight,
                targetWidth = targetWidth,
                targetHeight = targetHeight
            )

            options.inJustDecodeBounds = false

            val bitmap = BitmapFactory.decodeFile(imagePath, options)
            withMainContext {
                // The bitmap is dropped when the tag no longer matches, for example after the view
                // was rebound to another image.
                if (bitmap != null && getTag(R.id.cloudx_native_image_asset_uri) == uri) {
                    setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun calculateInSampleSize(
        imageWidth: Int,
        imageHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): Int {
        var sampleSize = 1

        if (imageHeight > targetHeight || imageWidth > targetWidth) {
            // The size halves while either half still reaches its target; for 4000x3000 into
            // 500x500 it goes 2, 4, then 8, because 4000/8 = 500 still matches, and stops there,
            // decoding at 500x375.
            while (imageHeight / (sampleSize * 2) >= targetHeight || imageWidth / (sampleSize * 2) >= targetWidth) {
                sampleSize *= 2
            }
        }

        return sampleSize
    }
}

/*
 * Decides whether a MaxNativeAd has anything to show and converts its image to a
 * CloudXNativeAdImage. Blank text, unsupported URIs, and exceptions or linkage errors thrown by
 * the SDK are all treated as absent.
 */
package adapter.applovin

import android.graphics.drawable.Drawable
import android.net.Uri
import com.applovin.mediation.nativeAds.MaxNativeAd
import io.cloudx.sdk.CloudXNativeAdImage
import java.util.Locale

internal fun nonBlankTextOrNull(value: String?): String? = value.nonBlankOrNull()

/**
 * Returns true when any text field is non-blank, a media view exists, or the main image converts;
 * a thrown Exception or LinkageError gives false.
 */
internal fun hasRenderableContent(nativeAd: MaxNativeAd): Boolean {
    return try {
        nativeAd.title.nonBlankOrNull() != null ||
            nativeAd.body.nonBlankOrNull() != null ||
            nativeAd.callToAction.nonBlankOrNull() != null ||
            nativeAd.mediaView != null ||
            nativeAd.mainImage.toCloudXImage() != null
    } catch (exception: Exception) {
        false
    } catch (error: LinkageError) {
        false
    }
}

internal fun MaxNativeAd.MaxNativeAdImage?.toCloudXImage(): CloudXNativeAdImage? {
    if (this == null) return null
    val image: Drawable? = try { drawable } catch (_: Exception) { null } catch (_: LinkageError) { null }
    if (image != null) return CloudXNativeAdImage(drawable = image)
    val uri = try { this.uri } catch (_: Exception) { null } catch (_: LinkageError) { null } ?: return null
    return uri.takeIf(::isWebOrFileUri)?.let { CloudXNativeAdImage(uri = it) }
}

internal fun isWebOrFileUri(uri: Uri): Boolean = try {
    if (!uri.isAbsolute) false else when (uri.scheme?.lowercase(Locale.US)) {
        "http", "https" -> !uri.host.isNullOrBlank()
        "file" -> !uri.path.isNullOrBlank()
        else -> false
    }
} catch (_: Exception) {
    false
}

private fun String?.nonBlankOrNull(): String? = takeUnless { it.isNullOrBlank() }

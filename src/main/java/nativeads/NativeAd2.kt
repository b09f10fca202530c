/*
 * Describes a loaded native ad: optional text, icon and rating assets a screen may read, and a
 * settable event callback. It also holds the enums that requests use for ad formats, media shape
 * and AdChoices direction.
 */
package nativeads

import com.google.android.libraries.ads.mobile.sdk.common.a_2
import com.google.android.libraries.ads.mobile.sdk.common.NativeImage

interface NativeAd2 : a_2 {
    val headline: String?
    val body: String?
    val advertiser: String?
    val callToAction: String?
    val icon: NativeImage?
    val starRating: Double?

    var adEventCallback: NativeAdEventCallback?

    enum class AdFormat2 {
        NATIVE,
        CUSTOM_NATIVE,
        BANNER
    }

    enum class MediaAspectRatio {
        UNKNOWN,
        ANY,
        LANDSCAPE,
        PORTRAIT,
        SQUARE
    }

    enum class Direction(val value: Int) {
        RIGHT(1),
        LEFT(2),
        UP(4),
        DOWN(8)
    }
}

/*
 * Lists the native-specific options a request exposes on top of AdRequestInfo. NativeAdRequest
 * implements it, and the loader passes requests to the SDK builder as this type.
 */
package nativeads

import ads.banner.AdRequestInfo

import com.google.android.gms.common.annotation.KeepForSdk
import com.google.android.libraries.ads.mobile.sdk.common.c_2

import nativeads.NativeAd2.AdFormat2
import nativeads.NativeAd2.Direction
import nativeads.NativeAd2.MediaAspectRatio

@KeepForSdk
interface NativeAdRequestSpec : AdRequestInfo {
    val customFormatIds: List<String>
    val adChoicesDirection: Direction?
    val nativeAdTypes: List<AdFormat2>
    val adChoicesPlacement: c_2
    val isCustomClickHandler: Boolean
    val isRequestMultipleImages: Boolean
    val mediaAspectRatio: MediaAspectRatio
    val isReturnUrlsForImages: Boolean
}

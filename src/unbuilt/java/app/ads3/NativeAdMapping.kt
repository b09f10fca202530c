/*
 * Copies a NativeAdSource into a new oq1 marked mq1.NATIVE: the first image and the icon become
 * bd1 values, non-null text fields go into d under fixed keys, and rating, extras, override flags
 * and AdChoices placement are copied across.
 */
package app.ads3

import ads_mobile_sdk.bd1
import ads_mobile_sdk.cb3
import ads_mobile_sdk.mq1
import ads_mobile_sdk.oq1

import android.net.Uri

import com.google.android.libraries.ads.mobile.sdk.common.c_2

internal object NativeAdMapping {
  fun toNativeAd(nativeAdMapper: NativeAdSource, adChoicePlacement: c_2): oq1 =
    oq1().apply {
      b_5 = mq1.NATIVE
      a = 6
      // Only the first image is used; this is null when the list is null or empty, and a missing
      // URI becomes Uri.EMPTY.
      f = nativeAdMapper.images?.firstOrNull()?.let { image ->
        bd1(
          image.drawable,
          image.uri ?: Uri.EMPTY,
          image.scale,
          image.width,
          image.height,
        )
      }
      g = nativeAdMapper.icon?.let { icon ->
        bd1(icon.drawable, icon.uri ?: Uri.EMPTY, icon.scale, icon.width, icon.height)
      }
      // Text assets without a value are left out.
      for ((key, value) in mapOf(
        "headline" to nativeAdMapper.headline,
        "body" to nativeAdMapper.body,
        "advertiser" to nativeAdMapper.advertiser,
        "call_to_action" to nativeAdMapper.callToAction,
        "store" to nativeAdMapper.store,
        "price" to nativeAdMapper.price,
      )) {
        if (value != null) d[key] = value
      }
      k = nativeAdMapper.starRating
      // Only the presence of video is carried over, as a newly constructed cb3.
      m = if (nativeAdMapper.hasVideoContent) cb3() else null
      r = nativeAdMapper.extras
      s = nativeAdMapper.overrideClickHandling
      t = nativeAdMapper.overrideImpressionRecording
      u = adChoicePlacement
    }
}

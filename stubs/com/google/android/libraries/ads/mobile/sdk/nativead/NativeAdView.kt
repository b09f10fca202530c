// Stand-in for Google Mobile Ads Next-Gen's native ad view (the SDK is not served here): the
// frame a native ad is drawn in. The app registers its asset views on it, then the ad; with no
// SDK there is no click or impression tracking, the view only holds what it was given.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import nativeads.NativeAd2

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var starRatingView: View? = null

    /** The ad last registered on this view, and the view its media goes in. */
    var nativeAd: NativeAd2? = null
        private set
    var mediaView: MediaView? = null
        private set

    fun registerNativeAd(nativeAd: NativeAd2, mediaView: MediaView?) {
        this.nativeAd = nativeAd
        this.mediaView = mediaView
    }

    fun destroy() {
        nativeAd = null
        mediaView = null
    }
}

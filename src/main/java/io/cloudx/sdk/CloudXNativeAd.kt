package io.cloudx.sdk

import android.view.View
import android.view.ViewGroup

/** A loaded native ad's assets, and the hook that wires its views for clicks. */
interface CloudXNativeAd {
    /**
     * Every asset is nullable because a network need not supply all of them.
     */
    val title: String?
    val body: String?
    val advertiser: String?
    val callToAction: String?
    val starRating: Double?
    val icon: CloudXNativeAdImage?
    val mainImage: CloudXNativeAdImage?
    val mediaView: View?
    val optionsView: View?
    val isVideoContent: Boolean
    val mediaContentAspectRatio: Float
    /**
     * Read it at show time, since an ad loaded earlier may have expired since.
     */
    val isExpired: Boolean

    /** Video length in seconds; 0 when unknown. */
    val videoDuration: Double get() = 0.0

    /** Registers [clickableViews] inside [container]; false when the ad cannot be wired. */
    fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean
}

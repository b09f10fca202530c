package io.cloudx.adapter.moloco

import android.view.View
import android.view.ViewGroup

import com.moloco.sdk.publisher.NativeAd

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage

/**
 * CloudXNativeAd over a loaded Moloco native ad and the assets read at load. Clicks on the
 * registered views go to Moloco; with [onRecordImpression] the registration also records the
 * impression (otherwise the adapter does it on attach to the ad view container).
 */
internal class MolocoCloudXNativeAd(
    private val nativeAd: NativeAd,
    private val assets: NativeAd.Assets,
    private val logger: CloudXLogger,
    private val isNativeAdCurrent: () -> Boolean,
    private val onRecordImpression: Boolean,
) : CloudXNativeAd {

    override val title: String?
        get() = assets.title

    override val body: String?
        get() = assets.description

    override val advertiser: String?
        get() = assets.sponsorText

    override val callToAction: String?
        get() = assets.callToActionText

    /**
     * Null when Moloco gives no rating.
     */
    override val starRating: Double?
        get() = assets.rating?.toDouble()

    /**
     * The icon is handed over as a URI, not a drawable.
     */
    override val icon: CloudXNativeAdImage?
        get() = assets.iconUri?.let { CloudXNativeAdImage(uri = it) }

    override val mainImage: CloudXNativeAdImage? = null

    override val mediaView: View?
        get() = assets.mediaView

    override val optionsView: View? = null

    override val isVideoContent: Boolean = false

    override val mediaContentAspectRatio: Float = DEFAULT_MEDIA_CONTENT_ASPECT_RATIO

    override val isExpired: Boolean = false

    override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
        // A stale ad gets no click listeners and records no impression.
        if (!isNativeAdCurrent()) {
            logger.e("Moloco native: prepareForInteraction failed — native ad is no longer current")
            return false
        }
        // Replaces any click listener already set on these views.
        clickableViews.forEach { view ->
            view.setOnClickListener { nativeAd.handleGeneralAdClick() }
        }
        // The impression is recorded here only when asked, and again on every successful call.
        if (onRecordImpression) {
            nativeAd.handleImpression()
        }
        return true
    }

    private companion object {
        const val DEFAULT_MEDIA_CONTENT_ASPECT_RATIO = 1.91f
    }
}

/*
 * Text fields and views are read live from the InMobiNative on every access, while the icon
 * drawable and aspect ratio are fixed at construction. prepareForInteraction must succeed before
 * InMobi tracks the container. It refuses when isCurrentAd reports the ad as no longer current.
 */
package io.cloudx.adapter.inmobi

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.inmobi.ads.InMobiNative
import com.inmobi.media.ads.nativeAd.InMobiNativeViewData

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage
import io.cloudx.sdk.CloudXNativeAdView

/**
 * Implementation of CloudXNativeAd for InMobi native ads.
 * 
 * Provides native ad assets and handles impression/click tracking.
 * Acts as a Facade for InMobiNative, preventing direct exposure of InMobi SDK types.
 */
internal class InMobiCloudXNativeAd(
    private val inMobiNative: InMobiNative,
    private val iconDrawable: Drawable?,
    override val mediaContentAspectRatio: Float,
    private val logger: CloudXLogger,
    private val isCurrentAd: () -> Boolean = { true }
) : CloudXNativeAd {

    // MARK: - Facade Methods
    
    override val title: String?
        get() = inMobiNative.adTitle

    override val body: String?
        get() = inMobiNative.adDescription

    override val advertiser: String?
        get() = inMobiNative.advertiserName

    override val callToAction: String?
        get() = inMobiNative.ctaText
    
    // A rating of zero or below counts as no rating and gives null; 4.5 gives 4.5.
    override val starRating: Double?
        get() = inMobiNative.adRating.takeIf { it > 0 }?.toDouble()
    
    override val isVideoContent: Boolean
        get() = inMobiNative.isVideo

    override val icon: CloudXNativeAdImage?
        get() = iconDrawable?.let { CloudXNativeAdImage(drawable = it) }

    // No main image is ever supplied; media is shown only through mediaView.
    override val mainImage: CloudXNativeAdImage? = null

    override val optionsView: View?
        get() = inMobiNative.adChoiceIcon

    override val mediaView: View?
        get() = inMobiNative.mediaView
    
    // Always false; nothing in this class marks the ad expired.
    override val isExpired: Boolean = false

    // MARK: - Interaction

    override fun prepareForInteraction(
        clickableViews: List<View>,
        container: ViewGroup
    ): Boolean {
        // isCurrentAd defaults to always true, so this check only rejects when the creator passes
        // its own predicate.
        if (!isCurrentAd()) {
            logger.e("prepareForInteraction failed: InMobi native ad is no longer current")
            return false
        }

        // Any exception from building or registering the view data is logged and returned as
        // false, not thrown.
        return try {
            val viewData = InMobiNativeViewData.Builder(container).apply {
                // A CloudXNativeAdView maps each role view it has to the matching InMobi slot and
                // skips absent ones; any other container registers the clickable views as extra
                // views instead.
                if (container is CloudXNativeAdView) {
                    container.getTitleView()?.let { setTitleView(it) }
                    container.getBodyView()?.let { setDescriptionView(it) }
                    container.getIconView()?.let { setIconView(it) }
                    container.getCallToActionView()?.let { setCTAView(it) }
                    container.getStarRatingContentViewGroup()?.let { setRatingView(it) }
                    container.getAdvertiserView()?.let { setAdvertiserView(it) }
                } else {
                    setExtraViews(clickableViews)
                }
            }.build()

            inMobiNative.registerViewForTracking(viewData)

            true
        } catch (e: Exception) {
            logger.e("prepareForInteraction failed", e)
            false
        }
    }
}

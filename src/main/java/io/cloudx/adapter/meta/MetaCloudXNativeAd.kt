/*
 * Wraps a Meta NativeAd or NativeBannerAd so CloudX code can read its text, icon, media and expiry
 * through CloudXNativeAd. Most properties read the Meta object on each access.
 * prepareForInteraction is the only step with side effects: it checks the isCurrentAd callback,
 * picks an icon view, then unregisters and re-registers the Meta ad against the given container,
 * reporting failure through its Boolean result instead of an exception.
 */
package io.cloudx.adapter.meta

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdImage
import io.cloudx.sdk.CloudXNativeAdView

/**
 * Adapter wrapping Meta's NativeAdBase (NativeAd or NativeBannerAd) as a CloudXNativeAd.
 */
internal class MetaCloudXNativeAd(
    private val metaNativeAdBase: NativeAdBase,
    private val metaMediaView: MediaView?,
    private val metaAdOptionsView: AdOptionsView,
    private val logger: CloudXLogger,
    private val isCurrentAd: () -> Boolean = { true }
) : CloudXNativeAd {

    // Returns null when there is no icon view from a CloudXNativeAdView and no clickable view is
    // an ImageView; banner registration then refuses to proceed.
    private fun resolveIconImageView(container: ViewGroup, clickableViews: List<View>): ImageView? =
        // Prefer the native ad view's icon; otherwise use the first ImageView among the clickable views.
        (container as? CloudXNativeAdView)?.getIconView()
            ?: clickableViews.filterIsInstance<ImageView>().firstOrNull()

    override val advertiser: String? get() = metaNativeAdBase.advertiserName
    override val body: String? get() = metaNativeAdBase.adBodyText
    override val callToAction: String? get() = metaNativeAdBase.adCallToAction
    override val icon: CloudXNativeAdImage?
        get() = metaNativeAdBase.preloadedIconViewDrawable?.let { CloudXNativeAdImage(it) }

    override var starRating: Double? = null
        private set

    // Only a NativeAd with a VIDEO creative type counts; a NativeBannerAd always gives false
    // because the safe cast yields null.
    override val isVideoContent: Boolean get() = (metaNativeAdBase as? NativeAd)?.adCreativeType == NativeAd.AdCreativeType.VIDEO
    override val isExpired: Boolean get() = metaNativeAdBase.isAdInvalidated
    override var mainImage: CloudXNativeAdImage? = null
        private set
    override val mediaView: View? get() = metaMediaView

    // Zero is the unknown marker: for example 1.78f is returned as is, while -1f, Float.NaN or
    // positive infinity all return 0f.
    override val mediaContentAspectRatio: Float
        get() {
            val ratio = metaNativeAdBase.aspectRatio
            // Treat negative, zero, infinite or NaN ratios as "unknown".
            return if (!ratio.isFinite() || ratio <= 0f) 0f else ratio
        }

    override val optionsView: View get() = metaAdOptionsView
    override val title: String? get() = metaNativeAdBase.adHeadline

    /**
     * Registers this native ad's container and clickable views with Meta for click tracking.
     *
     * Returns false if the ad is no longer current, a required view is missing, the ad type is
     * unknown, or registration throws.
     */
    override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
        // Checked before any Meta call, so a wrapper that is no longer current never registers
        // views; the callback defaults to always true.
        if (!isCurrentAd()) {
            logger.e("prepareForInteraction failed: Meta native ad is no longer current")
            return false
        }
        return try {
            // Resolved once for both branches: required for a NativeBannerAd, passed through even
            // when null for a NativeAd.
            val iconImageView = resolveIconImageView(container, clickableViews)
            when (val ad = metaNativeAdBase) {
                is NativeBannerAd -> {
                    if (iconImageView == null) {
                        logger.e(
                            "NativeBannerAd requires an icon ImageView; got container " +
                                "${container::class.java.name}. Refusing to register against an " +
                                "unattached MediaView (tracking would silently no-op)."
                        )
                        return false
                    }
                    // Each registration is preceded by unregisterView, so a repeated call first
                    // detaches the ad from the views it was bound to before.
                    ad.unregisterView()
                    ad.registerViewForInteraction(container, iconImageView, clickableViews)
                }
                is NativeAd -> {
                    // The run block's return exits prepareForInteraction itself with false, not
                    // just the lambda.
                    val body = metaMediaView ?: run {
                        logger.e("NativeAd requires a body MediaView; metaMediaView was null. " +
                                "Refusing to register against an unattached MediaView.")
                        return false
                    }
                    ad.unregisterView()
                    ad.registerViewForInteraction(container, body, iconImageView, clickableViews)
                }
                else -> {
                    logger.e("Unknown NativeAdBase subtype: ${ad::class.java.name}")
                    return false
                }
            }
            true
        } catch (e: Exception) {
            // Any exception from resolving views or from the Meta calls is logged and turned into
            // false instead of propagating.
            logger.e("prepareForInteraction failed", e)
            false
        }
    }
}

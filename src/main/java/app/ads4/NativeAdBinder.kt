/*
 * Fills a NativeAdView from a NativeAd2. It looks up the asset child views by id and attaches them
 * to the ad view, then writes text, icon and rating into them and hides each view whose asset is
 * null. It registers the ad with its media view last, after every asset view has been attached and
 * filled.
 */
package app.ads4

import adlayout.NativeAdViewIds
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import nativeads.NativeAd2

object NativeAdBinder {
    fun bind(
        nativeAd: NativeAd2,
        adView: NativeAdView,
    ) {
        // These lookups must run before the reads below, which take each view back from adView's
        // properties. The as? casts turn a missing view, or one of another type, into null, so
        // that asset is skipped instead of throwing.
        adView.advertiserView = adView.findViewById(NativeAdViewIds.ADVERTISER)
        adView.bodyView = adView.findViewById(NativeAdViewIds.BODY)
        adView.callToActionView = adView.findViewById(NativeAdViewIds.CALL_TO_ACTION)
        adView.headlineView = adView.findViewById(NativeAdViewIds.HEADLINE)
        adView.iconView = adView.findViewById(NativeAdViewIds.ICON)
        adView.starRatingView = adView.findViewById(NativeAdViewIds.STAR_RATING)

        (adView.callToActionView as? TextView)?.text = nativeAd.callToAction

        // A null icon or a null drawable leaves the ImageView unchanged; the view is hidden below
        // only when the icon itself is null.
        nativeAd.icon?.getDrawable()?.let { icon ->
            (adView.iconView as? ImageView)?.setImageDrawable(icon)
        }

        // RatingBar takes a Float; a null rating leaves the bar's current value, and the bar is
        // hidden below.
        nativeAd.starRating?.toFloat()?.let { rating ->
            (adView.starRatingView as? RatingBar)?.rating = rating
        }

        (adView.advertiserView as? TextView)?.text = nativeAd.advertiser
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        (adView.bodyView as? TextView)?.text = nativeAd.body
        (adView.advertiserView as? TextView)?.visibility = visibilityOf(nativeAd.advertiser)
        (adView.bodyView as? TextView)?.visibility = visibilityOf(nativeAd.body)
        (adView.callToActionView as? TextView)?.visibility = visibilityOf(nativeAd.callToAction)
        (adView.headlineView as? TextView)?.visibility = visibilityOf(nativeAd.headline)
        (adView.iconView as? ImageView)?.visibility = visibilityOf(nativeAd.icon)
        (adView.starRatingView as? RatingBar)?.visibility = visibilityOf(nativeAd.starRating)

        // The media lookup is typed as nullable, so when the layout has no view with this id, the
        // ad is registered with null for the media view.
        adView.registerNativeAd(nativeAd, adView.findViewById<MediaView?>(NativeAdViewIds.MEDIA))
    }

    /**
     * Only null counts as missing: a non-null headline gives View.VISIBLE, and a null icon gives
     * View.GONE.
     */
    fun visibilityOf(asset: Any?): Int {
        return if (asset != null) View.VISIBLE else View.GONE
    }
}

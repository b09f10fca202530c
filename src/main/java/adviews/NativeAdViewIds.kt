package adviews

import com.raltavo.entertainment.freeringtone.R

/** The view ids of a native ad layout's assets, as the ad view binders look them up. */
object NativeAdViewIds {
    /**
     * Names differ from the ids: title is ad_headline, icon ad_app_icon, starRating ad_stars.
     */
    val title: Int get() = R.id.ad_headline
    val body: Int get() = R.id.ad_body
    val callToAction: Int get() = R.id.ad_call_to_action
    val icon: Int get() = R.id.ad_app_icon
    val media: Int get() = R.id.ad_media
    val starRating: Int get() = R.id.ad_stars
}

package adlayout

import com.raltavo.entertainment.freeringtone.R

/** The ids of a native ad layout's asset views. */
object NativeAdViewIds {
    val BODY = R.id.ad_body
    val CALL_TO_ACTION = R.id.ad_call_to_action
    val HEADLINE = R.id.ad_headline
    val ICON = R.id.ad_app_icon
    val STAR_RATING = R.id.ad_stars
    val MEDIA = R.id.ad_media
}

/*
 * Maps each native-ad view slot to its resource id under the names the binder reads; each getter
 * reads the id again at every access, the advertiser one from the app's own ids.
 */
package adlayout

/** adviews.NativeAdViewIds under the names app.ads4.NativeAdBinder uses. */
object NativeAdViewIds {
    val ADVERTISER get() = com.raltavo.entertainment.freeringtone.R.id.ad_advertiser
    val BODY get() = adviews.NativeAdViewIds.body
    val CALL_TO_ACTION get() = adviews.NativeAdViewIds.callToAction
    val HEADLINE get() = adviews.NativeAdViewIds.title
    val ICON get() = adviews.NativeAdViewIds.icon
    val STAR_RATING get() = adviews.NativeAdViewIds.starRating
    val MEDIA get() = adviews.NativeAdViewIds.media
}

package ads

import app.ads4.TrackingLog
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import config.AdConfig

/** The earlier app version's ad units and ad log of the collection grid. */
object AdsManager {

    /** The collection grid's native unit: the remote ad config's, else the earlier config's default. */
    val admobNativeId: String
        get() = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(AdsRemoteConfig.PLACE_NATIVE_BANNER_CATE_COLLECTION)
            ?.getAdId(AdConfig.remoteConfig.nativeIdDefault) ?: AdConfig.remoteConfig.nativeIdDefault

    /** Logs one ad outcome under [event] to the ad log. */
    fun logAdEvent(event: String, adType: String, status: String, error: String? = null, network: String) {
        TrackingLog.e("AdsEvent", "$event $adType $status network=$network error=$error")
    }

    fun loadMaxInterstitialAd() {
        MainApplication.getInstance().adManager.loadInterstitialAt(0)
    }
}

package ads

import app.ads4.TrackingLog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import config.AdConfig
import io.reactivex.Single

/** The earlier app version's ad units and ad log of the collection grid. */
object AdsManager {

    /** The collection grid's native unit: the remote ad config's, else the earlier config's default. */
    val admobNativeId: String
        get() = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(AdsRemoteConfig.PLACE_NATIVE_BANNER_CATE_COLLECTION)
            ?.getAdId(AdConfig.remoteConfig.nativeIdDefault) ?: AdConfig.remoteConfig.nativeIdDefault

    /** The collection grid's unit on the AppLovin MAX path: the same placement of the remote ad config. */
    val maxNativeId: String
        get() = admobNativeId

    /**
     * Loads a native ad of MAX unit [adUnit] on the AppLovin MAX SDK: the Single gives the loader,
     * the ad and the view MAX rendered it in, or fails with MAX's error.
     */
    fun loadMaxNativeAd(adUnit: String): Single<Triple<MaxNativeAdLoader, MaxAd, MaxNativeAdView>> = Single.create { emitter ->
        val loader = MaxNativeAdLoader(adUnit, MainApplication.getInstance())
        // The listener is set before loadAd() so that a result, even one arriving at once, reaches
        // the emitter.
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                // MAX can report a loaded ad with no view; that is turned into an error so the
                // Single always ends.
                if (view != null) emitter.onSuccess(Triple(loader, ad, view))
                else emitter.onError(IllegalStateException("no native view for $adUnit"))
            }

            // The message carries the unit id MAX reports, with MAX's error code and message.
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                emitter.onError(IllegalStateException("$adUnitId: ${error.code} ${error.message}"))
            }
        })
        loader.loadAd()
    }

    /** Logs one ad outcome under [event] to the ad log. */
    fun logAdEvent(event: String, adType: String, status: String, error: String? = null, network: String) {
        // Every outcome, success included, is written at error level under the tag "AdsEvent"; a
        // missing error prints as "null".
        TrackingLog.e("AdsEvent", "$event $adType $status network=$network error=$error")
    }

    /**
     * Despite the name, this is not a MAX load: it is AdManager's interstitial at index 0.
     */
    fun loadMaxInterstitialAd() {
        MainApplication.getInstance().adManager.loadInterstitialAt(0)
    }
}

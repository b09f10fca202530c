/*
 * Load callback for one unit in the welcome native ad chain. On success the ad is published to
 * adManager.nativeBannerSplashLive, an OK load is reported and NativeWelcomeAdCallback is attached
 * for later events. On failure the next unit is requested through loadNativeWelcome and a NOK load
 * is reported. Reporting uses showInterstitial for the event tracker and showOpenAd for
 * MonitoringEventLogger.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback

class NativeWelcomeAdLoader(
    private val adUnit: String,
    private val adManager: AdManager,
    private val adUnits: List<String>,
    private val index: Int
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        TrackingLog.e("AdManager", "3ID ----> ShowRate NativeAdsWelcome  adUnit = $adUnit load success")
        adManager.nativeBannerSplashLive.update(nativeAd)
        if (ConfigStore2.showInterstitial) {
            adManager.eventTracker.trackLoadAds(
                adUnit, ContentType.ADS, AdsType.NATIVE, StatusType.OK,
                adsPosition = UIType.WELCOME.value,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdLoad(
                adUnit, ContentType.ADS.value, "Admob", AdsType.NATIVE.value,
                StatusType.OK.value.toString(), UIType.WELCOME.value
            )
        }

        // Attached last, so click and impression events for this ad go to NativeWelcomeAdCallback
        // with the same adUnit.
        nativeAd.adEventCallback = NativeWelcomeAdCallback(adManager, adUnit)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e("AdManager", "3ID ----> ShowRate NativeAdsWelcome   $adUnit load fail: ${adError.message}")
        // The retry with index + 1 over the same adUnits is requested before this failure is
        // reported, so reporting never delays the next request.
        adManager.loadNativeWelcome(adUnits, index + 1)

        if (ConfigStore2.showInterstitial) {
            adManager.eventTracker.trackLoadAds(
                adUnit, ContentType.ADS, AdsType.NATIVE, StatusType.NOK,
                adsPosition = UIType.WELCOME.value,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdLoad(adUnit, ContentType.ADS.value, "Admob", AdsType.NATIVE.value, StatusType.NOK.value.toString(), UIType.WELCOME.value)
        }
    }
}

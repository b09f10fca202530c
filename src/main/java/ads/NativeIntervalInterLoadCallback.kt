/*
 * Handles the outcome of loading one unit, at position index in adUnits, whose result feeds
 * adManager.nativeIntervalInterLive. A success stores the ad there, reports the load as OK and
 * attaches NativeIntervalInterAdCallback. A failure requests the next index from adManager and
 * reports NOK. The eventTracker report depends on ConfigStore2.showInterstitial and the
 * MonitoringEventLogger report on showOpenAd, with requestAd derived from consentGiven.
 */
package ads

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback

class NativeIntervalInterLoadCallback(
    private val index: Int,
    private val adUnit: String,
    private val adManager: AdManager,
    private val placement: String,
    private val adUnits: List<String>
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        TrackingLog.e(
            "AdManager",
            "3ID ----> NativeIntervalInter index = $index ,  adUnit = $adUnit load success"
        )

        // The ad is stored before any report, so the stored value does not depend on the tracking
        // flags.
        adManager.nativeIntervalInterLive.value = nativeAd

        if (ConfigStore2.showInterstitial) {
            adManager.eventTracker.trackLoadAds(
                adUnit = adUnit,
                contentType = ContentType.ADS,
                adType = AdsType.NATIVE,
                status = StatusType.OK,
                requestAd = when {
                    ConfigStore2.consentGiven -> StatusType.OK
                    else -> StatusType.NOK
                },
                adsPosition = placement
            )
        }

        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdLoad(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.OK.value.toString(),
                placement
            )
        }

        // Passing placement as the event callback's uiValue keeps load, impression and click
        // reports on the same position.
        nativeAd.adEventCallback =
            NativeIntervalInterAdCallback(adManager, adUnit, placement)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e(
            "AdManager",
            "----> NativeIntervalInter index = $index, adUnit = $adUnit  onAdFailedToLoad"
        )

        // Moves on one unit: a failure at index 1 requests index 2 from the same adUnits list,
        // before the failure itself is tracked.
        adManager.loadNativeIntervalInter(adUnits, index + 1)

        if (ConfigStore2.showInterstitial) {
            adManager.eventTracker.trackLoadAds(
                adUnit = adUnit,
                contentType = ContentType.ADS,
                adType = AdsType.NATIVE,
                status = StatusType.NOK,
                requestAd = when {
                    ConfigStore2.consentGiven -> StatusType.OK
                    else -> StatusType.NOK
                },
                adsPosition = placement
            )
        }

        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdLoad(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.NOK.value.toString(),
                placement
            )
        }
    }
}

/*
 * Handles the load result for one entry of a list of native ad units, identified by its index into
 * adUnits. On success it publishes the ad to adManager.nativeAfterInterLive, reports a successful
 * load and attaches NativeAfterInterAdCallback for later events. On failure it asks adManager to
 * load the next index and reports a failed load. Load reports go to eventTracker when
 * ConfigStore2.showInterstitial is set and to MonitoringEventLogger when showOpenAd is set.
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

class NativeAfterInterLoadCallback(
    private val index: Int,
    private val adUnit: String,
    private val adManager: AdManager,
    private val placement: String,
    private val adUnits: List<String>
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        TrackingLog.e(
            "AdManager",
            "3ID ----> NativeAfterInter index = $index ,  adUnit = $adUnit load success"
        )

        // The ad is published before any tracking, so nativeAfterInterLive receives it whichever
        // report flags are set.
        adManager.nativeAfterInterLive.value = nativeAd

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

        // The same adUnit and placement are handed on, so impression and click reports name the
        // same unit and position as this load report.
        nativeAd.adEventCallback =
            NativeAfterInterAdCallback(adManager, adUnit, placement)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e(
            "AdManager",
            "3ID ----> NativeAfterInter index = $index, adUnit = $adUnit  onAdFailedToLoad"
        )

        // Falls through to the next unit: a failure at index 0 requests index 1 from the same
        // adUnits list. The retry is issued before the failure is tracked.
        adManager.loadNativeAfterInter(adUnits, index + 1)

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

/*
 * Reports clicks and impressions for a native ad whose position is fixed to
 * UIType.SETTING_SUCCESS.value. Impressions raise both shared ConfigStore2 counters
 * unconditionally. The eventTracker show report needs showRewarded and the MonitoringEventLogger
 * record needs showOpenAd, each checked on its own. Clicks reach both trackers only while
 * showNative is true.
 */
package ads

import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeSuccessAdCallback(
    private val adManager: AdManager,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdClicked() {
        // One flag controls both click reports, so they stay in step.
        if (ConfigStore2.showNative) {
            adManager.eventTracker.trackAdClick(
                adUnit,
                AdsType.NATIVE.value,
                UIType.SETTING_SUCCESS.value
            )
            MonitoringEventLogger.recordAdClick(
                adUnit,
                AdsType.NATIVE.value,
                UIType.SETTING_SUCCESS.value
            )
        }
    }

    override fun onAdImpression() {
        TrackingLog.e("AdManager", "3ID ----> NativeSuccess  onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++
        if (ConfigStore2.showRewarded) {
            adManager.eventTracker.trackAdShow(
                adType = AdsType.NATIVE,
                ad_unit_id = adUnit,
                isLoadAd = StatusType.OK,
                showStatusAds = StatusType.OK,
                adPosition = UIType.SETTING_SUCCESS.value,
                requestAd = when {
                    // consentGiven true yields requestAd OK and false yields NOK; the monitoring
                    // consentStatus below uses the same rule as a string.
                    ConfigStore2.consentGiven -> StatusType.OK
                    else -> StatusType.NOK
                }
            )
        }
        // Runs whether or not the showRewarded report was sent.
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.OK.value.toString(),
                StatusType.OK.value.toString(),
                UIType.SETTING_SUCCESS.value,
                consentStatus = when {
                    ConfigStore2.consentGiven -> StatusType.OK.value.toString()
                    else -> StatusType.NOK.value.toString()
                }
            )
        }
    }
    override fun onAdDismissed() {}
    override fun onAdShown() {}
}

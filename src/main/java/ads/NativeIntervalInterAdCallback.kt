/*
 * Reports clicks and impressions for a native ad at the position passed in as uiValue;
 * NativeIntervalInterLoadCallback attaches it with the loaded unit and placement. Every impression
 * first adds one to both shared ConfigStore2 counters. It then optionally reports a show to
 * adManager.eventTracker and to MonitoringEventLogger, each behind its own ConfigStore2 flag.
 */
package ads

import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeIntervalInterAdCallback(
    private val adManager: AdManager,
    private val adUnit: String,
    private val uiValue: String
) : NativeAdEventCallback {

    override fun onAdClicked() {
        // Both click reports share the showNative check, so they are sent together or not at all.
        if (ConfigStore2.showNative) {
            adManager.eventTracker.trackAdClick(
                adUnit,
                AdsType.NATIVE.value,
                uiValue
            )
            MonitoringEventLogger.recordAdClick(
                adUnit,
                AdsType.NATIVE.value,
                uiValue
            )
        }
    }

    override fun onAdImpression() {
        TrackingLog.e("AdManager", "----> NativeIntervalInter  onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++
        if (ConfigStore2.showRewarded) {
            adManager.eventTracker.trackAdShow(
                adType = AdsType.NATIVE,
                ad_unit_id = adUnit,
                isLoadAd = StatusType.OK,
                showStatusAds = StatusType.OK,
                adPosition = uiValue,
                requestAd = when {
                    // consentGiven maps requestAd to OK, otherwise to NOK; the monitoring record
                    // repeats this mapping as a string of the status value.
                    ConfigStore2.consentGiven -> StatusType.OK
                    else -> StatusType.NOK
                }
            )
        }
        // Independent of the showRewarded branch above.
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.OK.value.toString(),
                StatusType.OK.value.toString(),
                uiValue,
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

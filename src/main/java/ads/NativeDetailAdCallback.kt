/*
 * Reports clicks and impressions of a native ad whose position is fixed to UIType.DETAIL.value
 * rather than passed in. An impression always raises both shared ConfigStore2 counters. It then
 * sends a show event to adManager.eventTracker when showRewarded is set, and a record to
 * MonitoringEventLogger when showOpenAd is set. Clicks go to both trackers only when showNative is
 * set.
 */
package ads

import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeDetailAdCallback(
    private val adManager: AdManager,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdClicked() {
        // With showNative false, a click leaves no trace in either tracker.
        if (ConfigStore2.showNative) {
            adManager.eventTracker.trackAdClick(
                adUnit,
                AdsType.NATIVE.value,
                UIType.DETAIL.value
            )
            MonitoringEventLogger.recordAdClick(
                adUnit,
                AdsType.NATIVE.value,
                UIType.DETAIL.value
            )
        }
    }

    override fun onAdImpression() {
        TrackingLog.e("AdManager", "3ID ----> NativeDetail  onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++
        if (ConfigStore2.showRewarded) {
            adManager.eventTracker.trackAdShow(
                adType = AdsType.NATIVE,
                ad_unit_id = adUnit,
                isLoadAd = StatusType.OK,
                showStatusAds = StatusType.OK,
                adPosition = UIType.DETAIL.value,
                requestAd = when {
                    // requestAd follows consent: OK when consentGiven is true, NOK otherwise. The
                    // monitoring record below applies the same mapping as a string.
                    ConfigStore2.consentGiven -> StatusType.OK
                    else -> StatusType.NOK
                }
            )
        }
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.OK.value.toString(),
                StatusType.OK.value.toString(),
                UIType.DETAIL.value,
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

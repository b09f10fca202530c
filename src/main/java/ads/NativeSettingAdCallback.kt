/*
 * Event callback for a native ad on the SETTING_SUCCESS screen that reports clicks and impressions
 * to adManager.eventTracker and MonitoringEventLogger. Each report checks its ConfigStore2 flag
 * when the event arrives, while the two impression counters are always incremented.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import nativeads.NativeAdEventCallback

class NativeSettingAdCallback(
    private val adManager: AdManager,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdClicked() {
        // Clicks go to both sinks only while showNative is set.
        if (ConfigStore2.showNative) {
            adManager.eventTracker.trackAdClick(adUnit, AdsType.NATIVE.value, UIType.SETTING_SUCCESS.value)
            MonitoringEventLogger.recordAdClick(adUnit, AdsType.NATIVE.value, UIType.SETTING_SUCCESS.value)
        }
    }

    override fun onAdImpression() {
        TrackingLog.e("AdManager", "3ID ----> NativeThemeSuccess  onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++

        if (ConfigStore2.showRewarded) {
            // Sent only while showRewarded is set; requestAd is OK when consentGiven is true and
            // NOK otherwise.
            adManager.eventTracker.trackAdShow(
                AdsType.NATIVE,
                adUnit,
                StatusType.OK,
                StatusType.OK,
                adPosition = UIType.SETTING_SUCCESS.value,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }
        if (ConfigStore2.showOpenAd) {
            // Gated by showOpenAd. This logger takes strings, so the statuses are passed through
            // toString, with the source fixed as Admob.
            MonitoringEventLogger.recordAdShow(
                adUnit, ContentType.ADS.value, "Admob", AdsType.NATIVE.value,
                StatusType.OK.value.toString(), StatusType.OK.value.toString(),
                UIType.SETTING_SUCCESS.value, consentStatus = (if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK).value.toString()
            )
        }
    }

    override fun d() {}
    override fun b() {}
}

/*
 * Event callback that NativeWelcomeAdLoader attaches to a loaded welcome native ad. It reports
 * clicks and impressions under UIType.WELCOME, using the same ConfigStore2 gates as the
 * setting-screen callback.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import nativeads.NativeAdEventCallback

class NativeWelcomeAdCallback(
    private val adManager: AdManager,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdClicked() {
        // With showNative off, a click is not reported anywhere.
        if (ConfigStore2.showNative) {
            adManager.eventTracker.trackAdClick(adUnit, AdsType.NATIVE.value, UIType.WELCOME.value)
            MonitoringEventLogger.recordAdClick(adUnit, AdsType.NATIVE.value, UIType.WELCOME.value)
        }
    }

    override fun onAdImpression() {
        // Both counters rise on every impression, before any reporting flag is checked and
        // regardless of those flags.
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "3ID ----> NativeAdsWelcome  onAdImpression")
        ConfigStore2.adImpressionCount++

        if (ConfigStore2.showRewarded) {
            // The tracker show event is gated by showRewarded and tags consent as OK or NOK.
            adManager.eventTracker.trackAdShow(
                AdsType.NATIVE,
                adUnit,
                StatusType.OK,
                StatusType.OK,
                adPosition = UIType.WELCOME.value,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }
        if (ConfigStore2.showOpenAd) {
            // The monitoring copy is gated separately by showOpenAd, so either report can be sent
            // without the other.
            MonitoringEventLogger.recordAdShow(
                adUnit, ContentType.ADS.value, "Admob", AdsType.NATIVE.value,
                StatusType.OK.value.toString(), StatusType.OK.value.toString(),
                UIType.WELCOME.value, consentStatus = (if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK).value.toString()
            )
        }
    }

    override fun d() {}
    override fun b() {}
}

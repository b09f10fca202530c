package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

/**
 * Counts impressions for a category native ad; clicks, shows and dismissals are ignored.
 */
class NativeCategoryAdCallback(
    private val index: Int,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdImpression() {
        // Both shared counters rise once per impression, so each impression raises nativeImpressionCount
        // and adImpressionCount by one.
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "3ID ---->HIHI NativeCategory index = $index ,  adUnit = $adUnit impression")
        ConfigStore2.adImpressionCount++
    }

    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

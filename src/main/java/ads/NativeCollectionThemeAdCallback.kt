/*
 * Native ad event callback whose only action is on impression: it adds one to both shared
 * ConfigStore2 impression counters and logs the index and ad unit, while dismiss, show and click
 * are ignored.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeCollectionThemeAdCallback(
    private val index: Int,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdImpression() {
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "3ID ---->HIHI NativeCollectionTheme index = $index ,  adUnit = $adUnit impression")
        ConfigStore2.adImpressionCount++
    }

    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

/*
 * Native ad event callback that adds one to both shared ConfigStore2 impression counters on each
 * impression and logs the index and ad unit; dismiss, show and click do nothing.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeListThemeAdCallback(
    private val index: Int,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdImpression() {
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "3ID ---->HIHI NativeListTheme index = $index ,  adUnit = $adUnit impression")
        ConfigStore2.adImpressionCount++
    }

    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

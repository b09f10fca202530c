/*
 * Native ad event callback that acts only on impressions. Each impression adds one to both shared
 * impression counters in ConfigStore2 and logs label, index and ad unit.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class ConceptAdCallback(
    private val label: String,
    private val index: Int,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdImpression() {
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "$label index = $index ,  adUnit = $adUnit impression")
        ConfigStore2.adImpressionCount++
    }

    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

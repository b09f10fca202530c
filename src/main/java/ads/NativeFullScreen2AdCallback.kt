/*
 * Native ad event callback that counts each impression in both shared ConfigStore2 counters before
 * logging the ad unit and index; dismiss, show and click do nothing.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeFullScreen2AdCallback(
    private val adUnit: String,
    private val index: Int
) : NativeAdEventCallback {

    override fun onAdImpression() {
        ConfigStore2.nativeImpressionCount++
        ConfigStore2.adImpressionCount++
        TrackingLog.e("AdManager", " HIHA ConceptAds ---> native FullScreen2 adUnit =  $adUnit , index = $index  onAdImpression")
    }

    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

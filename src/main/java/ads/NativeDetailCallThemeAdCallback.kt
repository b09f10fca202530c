/*
 * Native ad event callback with no state: each impression logs and adds one to both shared
 * ConfigStore2 impression counters, and all other events are ignored.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeDetailCallThemeAdCallback(

) : NativeAdEventCallback {

    override fun onAdImpression() {
        TrackingLog.e("AdManager", "3ID ----> NativeDetailCallTheme  onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++

    }
    override fun onAdDismissed() {}
    override fun onAdShown() {}
    override fun onAdClicked() {}
}

/*
 * Native event callback that only counts impressions, adding one to both ConfigStore2 impression
 * counters; its click and other overrides are empty.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeBannerDetailCallback : NativeAdEventCallback {
    override fun onAdImpression() {
        TrackingLog.e("AdManager", "3ID ----> NativeBannerDetailCallTheme onAdImpression")
        ConfigStore2.adImpressionCount++
        ConfigStore2.nativeImpressionCount++
    }
    override fun onAdClicked() {}
    override fun d() {}
    override fun b() {}
}

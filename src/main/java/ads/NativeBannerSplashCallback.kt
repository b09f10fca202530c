/*
 * Event callback that NativeBannerSplashLoader attaches to each ad it loads. Impressions are
 * logged with the index and adUnit of the load that produced the ad, and the remaining overrides
 * are empty.
 */
package ads

import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import nativeads.NativeAdEventCallback

class NativeBannerSplashCallback(
    private val index: Int,
    private val adUnit: String
) : NativeAdEventCallback {

    override fun onAdImpression() {
        // Every impression adds one to both nativeImpressionCount and adImpressionCount.
        ConfigStore2.nativeImpressionCount++
        TrackingLog.e("AdManager", "3ID HIHA ---> HIHI NativeBannerSplash index = ${index} ,  adUnit = ${adUnit} impression")
        ConfigStore2.adImpressionCount++
    }

    override fun onAdClicked() {}
    override fun d() {}
    override fun b() {}
}

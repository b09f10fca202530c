/*
 * Handles one load attempt for the entry at index in a list of home collapse native ad units.
 */
package ads

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import app.ads4.TrackingLog
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback

class NativeHomeCollapseLoadCallback(
    private val index: Int,
    private val adUnit: String,
    private val callback: (NativeAd2?, String) -> Unit,
    private val adManager: AdManager,
    private val adUnits: List<String>
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        TrackingLog.e(
            "AdManager",
            "3ID ----> HAHA NativeHomeCollapse index = $index ,  adUnit = $adUnit load success"
        )
        // The caller receives the loaded ad and its unit before NativeHomeCollapseAdCallback is
        // attached; the callback's nullable ad parameter is never passed null here.
        callback(nativeAd, adUnit)
        nativeAd.adEventCallback = NativeHomeCollapseAdCallback(index, adUnit)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e(
            "AdManager",
            "3ID ---->HAHA NativeHomeCollapse adUnit = $adUnit  onAdFailedToLoad " +
                "indexId = $index : ${adError.message}"
        )
        // On failure the callback is not invoked; the next unit is requested instead, so if index
        // 2 fails, index 3 is loaded with the same callback.
        adManager.loadNativeHomeCollapse(adUnits, index + 1, callback)
    }
}

/*
 * Handles one load attempt over a list of home banner native ad units. A success hands the ad and
 * its unit to the caller's callback and attaches NativeHomeBannerAdCallback. A failure logs the
 * error message and asks adManager to try index + 1 with the same callback, so the caller is only
 * called back with a loaded ad.
 */
package ads

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import app.ads4.TrackingLog
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback

class NativeHomeBannerLoadCallback(
    private val callback: (NativeAd2?, String) -> Unit,
    private val adUnit: String,
    private val index: Int,
    private val adManager: AdManager,
    private val adUnits: List<String>
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        callback(nativeAd, adUnit)
        TrackingLog.e(
            "AdManager",
            "3ID ----> HAHA NativeHomeBanner index = $index ,  adUnit = $adUnit load success"
        )
        nativeAd.adEventCallback = NativeHomeBannerAdCallback(index, adUnit)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e(
            "AdManager",
            "3ID ---->HAHA NativeHomeBanner adUnit = $adUnit  onAdFailedToLoad " +
                "indexId = $index : ${adError.message}"
        )
        adManager.loadNativeHomeBanner(adUnits, index + 1, callback)
    }
}

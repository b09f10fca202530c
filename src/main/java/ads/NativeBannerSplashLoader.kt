/*
 * Load callback for one step of a walk through a list of native ad units. On success it hands the
 * ad to the caller, publishes it to nativeListThemeLive and attaches NativeBannerSplashCallback.
 * On failure it asks AdManager to load index + 1 with the same list and onLoaded.
 */
package ads

import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback

class NativeBannerSplashLoader(
    private val onLoaded: (NativeAd2) -> Unit,
    private val adManager: AdManager,
    private val index: Int,
    private val adUnit: String,
    private val adUnits: List<String>
) : NativeAdLoadCallback {

    override fun onNativeAdLoaded(nativeAd: NativeAd2) {
        onLoaded(nativeAd)
        adManager.nativeListThemeLive.update(nativeAd)
        TrackingLog.e("AdManager", "3ID HIHA ---> HIHI NativeBannerSplash index = $index ,  adUnit = $adUnit load success")

        nativeAd.adEventCallback = NativeBannerSplashCallback(index, adUnit)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackingLog.e("AdManager", "3ID HIHA ---> HIHI NativeBannerSplash adUnit = $adUnit  onAdFailedToLoad indexId = ${index} : ${adError.message}")
        adManager.loadNativeBannerSplash(adUnits, index + 1, onLoaded)
    }
}

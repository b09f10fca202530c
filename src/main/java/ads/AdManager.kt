package ads

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.tracking.EventTracker
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback
import nativeads.NativeAdLoaders
import nativeads.NativeAdRequest

/**
 * The app's ads: loads native ads down a list of ad units, the first unit first, and hands each
 * result to the screen that asked. A VIP user gets no ads.
 */
class AdManager(context: Context, val eventTracker: EventTracker, val mobileId: String) {

    val appContext: Context = context.applicationContext

    var isPurchased = false

    val nativeListThemeLive = AdLiveData<NativeAd2?>()
    val nativeBannerSplashLive = AdLiveData<NativeAd2?>()

    fun setVip(isVip: Boolean) {
        isPurchased = isVip
    }

    /** App-open ads are off while a screen such as the incoming-call screen is in front. */
    var openAdsEnabled = true
        private set

    fun setOpenAdsEnabled(isEnabled: Boolean) {
        openAdsEnabled = isEnabled
    }

    fun loadNativeHomeBanner(adUnits: List<String>, index: Int, callback: (NativeAd2?, String) -> Unit) {
        val adUnit = nextUnit(adUnits, index) ?: return callback(null, "")
        loadNative(adUnit, NativeHomeBannerLoadCallback(callback, adUnit, index, this, adUnits))
    }

    fun loadNativeHomeCollapse(adUnits: List<String>, index: Int, callback: (NativeAd2?, String) -> Unit) {
        val adUnit = nextUnit(adUnits, index) ?: return callback(null, "")
        loadNative(adUnit, NativeHomeCollapseLoadCallback(index, adUnit, callback, this, adUnits))
    }

    fun loadNativeBannerSplash(adUnits: List<String>, index: Int, onLoaded: (NativeAd2) -> Unit) {
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, NativeBannerSplashLoader(onLoaded, this, index, adUnit, adUnits))
    }

    // The unit at index, or null once the list is used up or the user is VIP.
    private fun nextUnit(adUnits: List<String>, index: Int): String? =
        if (isPurchased) null else adUnits.getOrNull(index)

    private fun loadNative(adUnit: String, callback: NativeAdLoadCallback) {
        val request = NativeAdRequest.Builder(adUnit, listOf(NativeAd2.AdFormat2.NATIVE)).build()
        NativeAdLoaders.LOADER.loadNativeAd(request, callback)
    }

    /** A loaded ad that screens observe; loaders publish it with [update] from any thread. */
    class AdLiveData<T> : MutableLiveData<T>() {
        fun update(ad: T) = postValue(ad)
    }
}

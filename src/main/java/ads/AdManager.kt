package ads

import android.content.Context
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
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

    // The onboarding's ads: the welcome-back ad (into nativeBannerSplashLive) and the second
    // full-screen ad; the units they were loaded from are reported with their impressions.
    val nativeFullScreen2Live = AdLiveData<NativeAd2?>()
    var nativeFullScreen2Unit = ""
    var nativeWelcomeUnitLoaded = ""

    fun loadNativeWelcome(adUnits: List<String>, index: Int) {
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, NativeWelcomeAdLoader(adUnit, this, adUnits, index))
    }

    /**
     * Puts [nativeAd] into [adView] and [adView] alone into [adContainer]; [adUnit] and
     * [placement] name it in the logs. A VIP user gets no ad: the container is hidden.
     */
    fun showNativeAd(
        adView: NativeAdView,
        adContainer: ViewGroup,
        nativeAd: NativeAd2,
        adUnit: String = "",
        placement: String = "",
        isNativeAd: Boolean = false
    ) {
        if (isPurchased) {
            adContainer.visibility = android.view.View.GONE
            return
        }
        (adView.parent as? ViewGroup)?.removeView(adView)
        adContainer.removeAllViews()
        adContainer.addView(adView)
        adView.registerNativeAd(nativeAd, null)
        app.ads4.TrackingLog.e("AdManager", "showNativeAd placement=$placement adUnit=$adUnit native=$isNativeAd")
    }

    fun populateNativeAd(adView: NativeAdView, adContainer: ViewGroup, nativeAd: NativeAd2, adUnit: String, placement: String) =
        showNativeAd(adView, adContainer, nativeAd, adUnit, placement)

    val nativeAfterInterLive = AdLiveData<NativeAd2?>()

    /** Loads the ad shown after an interstitial, down [adUnits] from [index]. */
    fun loadNativeAfterInter(adUnits: List<String>, index: Int) {
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, object : NativeAdLoadCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                nativeAfterInterLive.update(nativeAd)
            }

            override fun onAdFailedToLoad(adError: com.google.android.libraries.ads.mobile.sdk.common.LoadAdError) {
                loadNativeAfterInter(adUnits, index + 1)
            }
        })
    }

    /** A loaded ad that screens observe; loaders publish it with [update] from any thread. */
    class AdLiveData<T> : MutableLiveData<T>() {
        fun update(ad: T) = postValue(ad)
    }
}

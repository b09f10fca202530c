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

    // Set at the start from the remote config (SplashViewModel).
    var activeServerOn = false
        private set
    /** The wait before an interstitial, in milliseconds. */
    var waitingShowInterMillis = 0L
        private set
    /** Whether the user's country records ad load, show, click, reward and TpMorning events. */
    var recordCountrySupport = BooleanArray(5)
        private set
    /** The ad unit id of each placement, by placement name. */
    val adUnitIds = LinkedHashMap<String, String>()

    fun setActiveServer(isActive: Boolean) {
        activeServerOn = isActive
    }

    fun setWaitingShowInter(millis: Int) {
        waitingShowInterMillis = millis.toLong()
    }

    fun setRecordCountrySupport(loadAd: Boolean, showAd: Boolean, clickAd: Boolean, rewardAd: Boolean, tpMorning: Boolean) {
        recordCountrySupport = booleanArrayOf(loadAd, showAd, clickAd, rewardAd, tpMorning)
    }

    fun setAdUnitIds(
        interAll: String, altInter: String, interIntro: String, interSplash: String, reward: String,
        rewardHome: String, rewardDetail: String, rewardInter: String, open: String, interDetail: String,
        nativeAge1: String, nativeAge2: String, nativeIntro: String, interFullScreen: String
    ) {
        adUnitIds.putAll(linkedMapOf("inter_all" to interAll, "alt_inter" to altInter, "inter_intro" to interIntro,
            "inter_splash" to interSplash, "reward" to reward, "reward_home" to rewardHome, "reward_detail" to rewardDetail,
            "reward_inter" to rewardInter, "open" to open, "inter_detail" to interDetail, "native_age1" to nativeAge1,
            "native_age2" to nativeAge2, "native_intro" to nativeIntro, "inter_full_screen" to interFullScreen))
    }
}

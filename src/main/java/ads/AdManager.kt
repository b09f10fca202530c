/*
 * Loads, holds and shows the app's ads: native ads go down a list of units through nextUnit and
 * loadNative, and each result is handed to a callback or posted into an AdLiveData that a screen
 * observes, with its unit kept in a matching field. The interstitial and rewarded ads keep their
 * state in AdCacheStore slots that load callbacks fill and show paths empty. isPurchased, set by
 * setVip, is checked before loads and shows, so a VIP user gets hidden containers and "not shown"
 * reports. startAds runs the SDK start once, and setAdUnitIds must fill adUnitIds before the paths
 * that read it.
 */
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
import kotlinx.coroutines.launch
import ads.handleLoadAds as handleLoadAdsJob

/**
 * The app's ads: loads native ads down a list of ad units, the first unit first, and hands each
 * result to the screen that asked. A VIP user gets no ads.
 */
class AdManager(context: Context, val eventTracker: EventTracker, val mobileId: String) {

    /**
     * The application context, so the loaders and arbiters built from it hold it rather than the
     * Context passed in, which may be a screen.
     */
    val appContext: Context = context.applicationContext

    /**
     * Read by nextUnit, showNativeAd, loadBannerOfWidth and the interstitial and rewarded paths;
     * writing it directly instead of through setVip leaves ConfigStore2 unchanged.
     */
    var isPurchased = false

    /**
     * Filled by loadNativeListTheme with each ad that list gets.
     */
    val nativeListThemeLive = AdLiveData<NativeAd2?>()
    val nativeBannerSplashLive = AdLiveData<NativeAd2?>()

    fun setVip(isVip: Boolean) {
        // Both the local flag and ConfigStore2 are set on every call, whether true or false.
        isPurchased = isVip
        app.ads4.ConfigStore2.setVip(isVip)
    }

    /** App-open ads are off while a screen such as the incoming-call screen is in front. */
    var openAdsEnabled = true
        private set

    fun setOpenAdsEnabled(isEnabled: Boolean) {
        openAdsEnabled = isEnabled
    }

    fun loadNativeHomeBanner(adUnits: List<String>, index: Int, callback: (NativeAd2?, String) -> Unit) {
        // An empty list, an index past its end (or a negative one, since getOrNull gives null for
        // it) or a VIP user calls back at once, on the caller's thread, with (null, ""); otherwise
        // NativeHomeBannerLoadCallback gets the result, along with the list, the index and this
        // manager.
        val adUnit = nextUnit(adUnits, index) ?: return callback(null, "")
        loadNative(adUnit, NativeHomeBannerLoadCallback(callback, adUnit, index, this, adUnits))
    }

    fun loadNativeHomeCollapse(adUnits: List<String>, index: Int, callback: (NativeAd2?, String) -> Unit) {
        // Same shape as loadNativeHomeBanner, but the collapse callback takes the index first and
        // the caller's callback second.
        val adUnit = nextUnit(adUnits, index) ?: return callback(null, "")
        loadNative(adUnit, NativeHomeCollapseLoadCallback(index, adUnit, callback, this, adUnits))
    }

    fun loadNativeBannerSplash(adUnits: List<String>, index: Int, onLoaded: (NativeAd2) -> Unit) {
        // Unlike the home loaders, an exhausted list or a VIP user ends here silently: onLoaded is
        // not called, so a caller must not wait on it.
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, NativeBannerSplashLoader(onLoaded, this, index, adUnit, adUnits))
    }

    // The unit at index, or null once the list is used up or the user is VIP.
    private fun nextUnit(adUnits: List<String>, index: Int): String? =
        if (isPurchased) null else adUnits.getOrNull(index)

    private fun loadNative(adUnit: String, callback: NativeAdLoadCallback) {
        // The request names only the unit and the single NATIVE format; every native path here
        // goes through this builder and the shared NativeAdLoaders.LOADER.
        val request = NativeAdRequest.Builder(adUnit, listOf(NativeAd2.AdFormat2.NATIVE)).build()
        NativeAdLoaders.LOADER.loadNativeAd(request, callback)
    }

    // The onboarding's ads: the welcome-back ad (into nativeBannerSplashLive) and the second
    // full-screen ad; the units they were loaded from are reported with their impressions.
    val nativeFullScreen2Live = AdLiveData<NativeAd2?>()
    var nativeFullScreen2Unit = ""
    var nativeWelcomeUnitLoaded = ""

    fun loadNativeWelcome(adUnits: List<String>, index: Int) {
        // Returns silently when the list is used up or the user is VIP; otherwise
        // NativeWelcomeAdLoader gets the result.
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
        // Checked before the views are touched, so for a VIP user the ad is neither placed nor
        // registered.
        if (isPurchased) {
            adContainer.visibility = android.view.View.GONE
            return
        }
        (adView.parent as? ViewGroup)?.removeView(adView)
        // The old parent is detached first because Android throws IllegalStateException when a
        // view that still has a parent is added elsewhere; the container is then emptied, so only
        // this ad view remains in it.
        adContainer.removeAllViews()
        adContainer.addView(adView)
        // Registration comes last, once the view sits in the container that shows it.
        adView.registerNativeAd(nativeAd, null)
        app.ads4.TrackingLog.e("AdManager", "showNativeAd placement=$placement adUnit=$adUnit native=$isNativeAd")
    }

    /**
     * Same as showNativeAd, with isNativeAd left false.
     */
    fun populateNativeAd(adView: NativeAdView, adContainer: ViewGroup, nativeAd: NativeAd2, adUnit: String, placement: String) =
        showNativeAd(adView, adContainer, nativeAd, adUnit, placement)

    val nativeAfterInterLive = AdLiveData<NativeAd2?>()

    /** Loads the ad shown after an interstitial, down [adUnits] from [index]. */
    fun loadNativeAfterInter(adUnits: List<String>, index: Int) {
        // A VIP user or an exhausted list returns silently; otherwise the load reports under the
        // placement name "native_after_inter".
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, NativeAfterInterLoadCallback(index, adUnit, this, "native_after_inter", adUnits))
    }

    /** A loaded ad that screens observe; loaders publish it with [update] from any thread. */
    class AdLiveData<T> : MutableLiveData<T>() {
        /**
         * postValue may be called off the main thread and delivers on it. If several values are
         * posted before delivery, observers see only the last one, and value keeps reading the old
         * one until then.
         */
        fun update(ad: T) = postValue(ad)
    }

    // Set at the start from the remote config (SplashViewModel).
    var activeServerOn = false
        private set
    /** The wait before an interstitial, in milliseconds. */
    var waitingShowInterMillis = 0L
        /**
         * Set only through setWaitingShowInter. At 0, the wait never holds an interstitial back.
         */
        private set
    /** Whether the user's country records ad load, show, click, reward and TpMorning events. */
    var recordCountrySupport = BooleanArray(5)
        /**
         * Five flags in a fixed order: index 0 load, 1 show, 2 click, 3 reward, 4 TpMorning. All
         * are false until setRecordCountrySupport runs.
         */
        private set
    /** The ad unit id of each placement, by placement name. */
    val adUnitIds = LinkedHashMap<String, String>()

    fun setActiveServer(isActive: Boolean) {
        activeServerOn = isActive
    }

    fun setWaitingShowInter(millis: Int) {
        // Widened to Long for the comparison in isInterCacheReady; for example, 30000 means 30
        // seconds after the last interstitial closed.
        waitingShowInterMillis = millis.toLong()
    }

    fun setRecordCountrySupport(loadAd: Boolean, showAd: Boolean, clickAd: Boolean, rewardAd: Boolean, tpMorning: Boolean) {
        // A new array is made on each call, so anyone holding the previous array keeps the old
        // flags.
        recordCountrySupport = booleanArrayOf(loadAd, showAd, clickAd, rewardAd, tpMorning)
        // The loaders read these flags from ConfigStore2: load events under showInterstitial, show
        // events under showRewarded, clicks under showNative, rewards under showBanner and the
        // monitoring records under showOpenAd.
        app.ads4.ConfigStore2.showInterstitial = loadAd
        app.ads4.ConfigStore2.showRewarded = showAd
        app.ads4.ConfigStore2.showNative = clickAd
        app.ads4.ConfigStore2.showBanner = rewardAd
        app.ads4.ConfigStore2.showOpenAd = tpMorning
    }

    fun setAdUnitIds(
        interAll: String, altInter: String, interIntro: String, interSplash: String, reward: String,
        rewardHome: String, rewardDetail: String, rewardInter: String, open: String, interDetail: String,
        nativeAge1: String, nativeAge2: String, nativeIntro: String, interFullScreen: String
    ) {
        // putAll overwrites the same fourteen keys on each call and keeps any others. Blank ids
        // are stored as they come: interUnits and loadAds drop blank ones, while
        // registerRewardInterListener reads "reward_inter" as it is.
        adUnitIds.putAll(linkedMapOf("inter_all" to interAll, "alt_inter" to altInter, "inter_intro" to interIntro,
            "inter_splash" to interSplash, "reward" to reward, "reward_home" to rewardHome, "reward_detail" to rewardDetail,
            "reward_inter" to rewardInter, "open" to open, "inter_detail" to interDetail, "native_age1" to nativeAge1,
            "native_age2" to nativeAge2, "native_intro" to nativeIntro, "inter_full_screen" to interFullScreen))
    }

    // ---- part ads: the members the screens call ----

    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * Runs on the main thread under a SupervisorJob, so one failing coroutine (the retry, the SDK
     * start, the load job) does not cancel the others.
     */
    private val adScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)

    // Native ads that screens observe: each loader below posts the ad it got into its LiveData,
    // and records the unit it came from for the impression reports.
    val nativeHomeCollapseLive = AdLiveData<NativeAd2?>()
    val nativeHomeBannerLive = AdLiveData<NativeAd2?>()
    val nativeBannerLive = AdLiveData<NativeAd2?>()
    val nativeBannerCollapseLive = AdLiveData<NativeAd2?>()
    val nativeAdLiveData = AdLiveData<NativeAd2?>()
    /**
     * nativeAgeAd and nativeAgeSecondAd are written by loadAds and emptied through clearNativeAge.
     */
    val nativeAgeAd = AdLiveData<NativeAd2?>()
    val nativeAgeSecondAd = AdLiveData<NativeAd2?>()
    val nativeLanguageAd = AdLiveData<NativeAd2?>()
    /**
     * Filled by loadNativeSetSuccessAd and also exposed as nativeAd; clearNativeSuccessAd empties
     * it.
     */
    val nativeSuccessLive = AdLiveData<NativeAd2?>()
    val nativeThemeSuccessLive = AdLiveData<NativeAd2?>()
    /**
     * Filled by cacheNativeDetailCallTheme and emptied by clearNativeDetailCallAd.
     */
    val nativeDetailCallLive = AdLiveData<NativeAd2?>()
    val nativeIntervalInterLive = AdLiveData<NativeAd2?>()
    /**
     * Private, so only loadNativeDetailAd and clearNativeDetailAd change it; screens get the
     * read-only view from getNativeDetailLive.
     */
    private val nativeDetailLive = AdLiveData<NativeAd2?>()

    fun getNativeDetailLive(): androidx.lifecycle.LiveData<NativeAd2?> = nativeDetailLive

    var nativeBannerUnit = ""
    var nativeDetailCallUnit = ""
    /**
     * loadAds writes the first age ad's unit here, and the second age ad's unit into
     * rewardThemeUnit.
     */
    var nativeDetailUnit = ""
    var rewardThemeUnit = ""
    /**
     * Written by loadSearchResultAdvanced when an ad fills.
     */
    var nativeSearchResultUnit = ""
    var nativeCategoryUnit = ""
    /**
     * Written by loadNativeSetSuccessAd and logged by trackNativeSuccessShown.
     */
    var nativeSuccessUnit = ""
    /**
     * Written by loadNativeDetailAd when an ad fills.
     */
    var nativeDetailActiveUnit = ""
    var nativeCategoryActiveUnit = ""

    /**
     * Loads a native ad down [adUnits] from [index]: the first unit that fills wins, a failure
     * moves to the next unit; [onResult] hears the ad and its unit, or (null, "") once the list is
     * used up or the user is VIP.
     */
    private fun loadNativeDown(adUnits: List<String>, index: Int, placement: String, onResult: (NativeAd2?, String) -> Unit) {
        // nextUnit is asked again at each step, so a user who turns VIP between attempts ends the
        // chain with (null, "").
        val adUnit = nextUnit(adUnits, index) ?: return onResult(null, "")
        // Each attempt builds a fresh callback that captures its own index and unit for the log
        // lines.
        loadNative(adUnit, object : NativeAdLoadCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                app.ads4.TrackingLog.e("AdManager", "3ID ----> $placement index = $index ,  adUnit = $adUnit load success")
                // The first fill ends the chain; the units after it are never requested.
                onResult(nativeAd, adUnit)
            }

            override fun onAdFailedToLoad(adError: com.google.android.libraries.ads.mobile.sdk.common.LoadAdError) {
                app.ads4.TrackingLog.e("AdManager", "3ID ----> $placement index = $index ,  adUnit = $adUnit onAdFailedToLoad: ${adError.message}")
                // Moves one unit on by recursion. With units [a, b] from 0, a failing and then b
                // failing leads to index 2, where nextUnit gives null and onResult hears (null,
                // ""). Each step starts from the previous callback, so there is one request at a
                // time.
                loadNativeDown(adUnits, index + 1, placement, onResult)
            }
        })
    }

    fun loadNativeDetailAd(adUnits: List<String>, index: Int) =
        loadNativeDown(adUnits, index, "NativeDetail") { ad, unit ->
            if (ad != null) {
                // The unit is recorded before the post, so an observer woken by the ad can read
                // it.
                nativeDetailActiveUnit = unit
                nativeDetailLive.update(ad)
            }
        }

    fun loadNativeSetSuccessAd(adUnits: List<String>, index: Int) =
        loadNativeDown(adUnits, index, "NativeSetSuccess") { ad, unit ->
            if (ad != null) {
                nativeSuccessUnit = unit
                nativeSuccessLive.update(ad)
            }
        }

    /**
     * No unit is kept; an exhausted list or a VIP user posts nothing.
     */
    fun loadNativeSetThemeSuccess(adUnits: List<String>, index: Int) =
        loadNativeDown(adUnits, index, "NativeSetThemeSuccess") { ad, _ ->
            if (ad != null) nativeThemeSuccessLive.update(ad)
        }

    private var nativeDetailCallLoading = false

    fun isNativeDetailCallLoading(): Boolean = nativeDetailCallLoading

    /** Loads the call-theme detail list's native ad into [nativeDetailCallLive]. */
    fun cacheNativeDetailCallTheme(adUnits: List<String>, index: Int) {
        // Set before the chain starts and cleared in the result lambda whatever the outcome. With
        // an empty list or a VIP user, the lambda runs before loadNativeDown returns, so the flag
        // drops back at once.
        nativeDetailCallLoading = true
        loadNativeDown(adUnits, index, "NativeDetailCallTheme") { ad, _ ->
            nativeDetailCallLoading = false
            if (ad != null) {
                // The event callback is replaced before the post, so observers receive an ad that
                // already carries it.
                ad.adEventCallback = NativeDetailCallThemeAdCallback()
                nativeDetailCallLive.update(ad)
            }
        }
    }

    /**
     * The callback also hears null once the list is used up or the user is VIP; only a filled ad
     * gets NativeBannerDetailCallback.
     */
    fun loadNativeBannerDetail(adUnits: List<String>, index: Int, callback: (NativeAd2?) -> Unit) =
        loadNativeDown(adUnits, index, "NativeBannerDetail") { ad, _ ->
            ad?.adEventCallback = NativeBannerDetailCallback()
            callback(ad)
        }

    /**
     * adId is the unit list, walked from index like the others; NativeCollectionThemeAdCallback
     * gets the starting index and the filled unit.
     */
    fun loadNativeCollectionTheme(adId: List<String>, index: Int, callback: (NativeAd2?) -> Unit) =
        loadNativeDown(adId, index, "NativeCollectionTheme") { ad, unit ->
            ad?.adEventCallback = NativeCollectionThemeAdCallback(index, unit)
            callback(ad)
        }

    /**
     * loadTime serves as the starting index into adUnits.
     */
    fun loadNativeListTheme(adUnits: List<String>, loadTime: Int, callback: (NativeAd2?) -> Unit) =
        loadNativeDown(adUnits, loadTime, "NativeListTheme") { ad, unit ->
            if (ad != null) {
                ad.adEventCallback = NativeListThemeAdCallback(loadTime, unit)
                nativeListThemeLive.update(ad)
            }
            // Called for every outcome, after the LiveData post when an ad filled, so a caller
            // also hears null.
            callback(ad)
        }

    /** The search result's native ad: [onLoaded] hears only a filled ad. */
    fun loadSearchResultAdvanced(adUnits: List<String>, index: Int, onLoaded: (NativeAd2) -> Unit) =
        loadNativeDown(adUnits, index, "NativeSearchResult") { ad, unit ->
            if (ad != null) {
                nativeSearchResultUnit = unit
                // NativeCategoryAdCallback gets the starting index and the unit that filled.
                ad.adEventCallback = NativeCategoryAdCallback(index, unit)
                onLoaded(ad)
            }
        }

    /**
     * The splash's native ads: the age screens' two ads (units set by setAdUnitIds) into
     * [nativeAgeAd] and [nativeAgeSecondAd]. [isReload] loads again over ads already held.
     */
    fun loadAds(isReload: Boolean) {
        // value is read here, so a held ad keeps its slot unless isReload is set. The two slots
        // are checked separately, so one may load while the other stays.
        if (isReload || nativeAgeAd.value == null) {
            // The list has at most one entry. A missing or blank "native_age1" id makes it empty,
            // and loadNativeDown then reports (null, "") at once, which the lambda ignores.
            loadNativeDown(listOfNotNull(adUnitIds["native_age1"]).filter { it.isNotBlank() }, 0, "NativeAge1") { ad, unit ->
                if (ad != null) {
                    nativeDetailUnit = unit
                    nativeAgeAd.update(ad)
                }
            }
        }
        if (isReload || nativeAgeSecondAd.value == null) {
            loadNativeDown(listOfNotNull(adUnitIds["native_age2"]).filter { it.isNotBlank() }, 0, "NativeAge2") { ad, unit ->
                if (ad != null) {
                    // The second age ad's unit is stored in rewardThemeUnit.
                    rewardThemeUnit = unit
                    nativeAgeSecondAd.update(ad)
                }
            }
        }
    }

    // Clearing a held ad releases it and empties its LiveData, so the next screen loads afresh.
    private fun clearNative(live: AdLiveData<NativeAd2?>) {
        // The ad is read before the post, because value only turns null once the posted null is
        // delivered; an empty LiveData just gets null posted again.
        val ad = live.value
        live.update(null)
        ad?.destroy()
    }

    fun clearNativeDetailAd() = clearNative(nativeDetailLive)
    fun clearNativeCollapseAd() = clearNative(nativeHomeCollapseLive)
    fun clearNativeSuccessAd() = clearNative(nativeSuccessLive)

    /** The set-success native ad under the earlier app version's name (its set-success screen). */
    val nativeAd: AdLiveData<NativeAd2?>
        get() = nativeSuccessLive

    /** The tracker, under the earlier app version's name. */
    val eventTrackingManager: EventTracker
        get() = eventTracker
    fun clearNativeThemeSuccessAd() = clearNative(nativeThemeSuccessLive)
    fun clearNativeDetailCallAd() = clearNative(nativeDetailCallLive)

    /** Clears the age ads; [all] clears the second one too. */
    fun clearNativeAge(all: Boolean) {
        // The first age ad is cleared on every call; only all = true reaches the second.
        clearNative(nativeAgeAd)
        if (all) clearNative(nativeAgeSecondAd)
    }

    /** The success ad was left unshown: it is kept for the next success screen and logged. */
    fun trackNativeSuccessShown() {
        // Only logs: the ad stays in nativeSuccessLive until clearNativeSuccessAd runs.
        app.ads4.TrackingLog.e("AdManager", "NativeSetSuccess kept unshown, adUnit = $nativeSuccessUnit")
    }

    /**
     * Same as showNativeAd, with isNativeAd false.
     */
    fun bindNativeAd(adView: NativeAdView, adContainer: ViewGroup, nativeAd: NativeAd2, adUnit: String, placement: String) =
        showNativeAd(adView, adContainer, nativeAd, adUnit, placement)

    /**
     * These overloads pass no unit or placement, so both fields are blank in the log line.
     */
    fun showNativeAd(adView: NativeAdView, adContainer: ViewGroup, nativeAd: NativeAd2, isNativeAd: Boolean) =
        showNativeAd(adView, adContainer, nativeAd, "", "", isNativeAd)

    fun populateNativeAd(adView: NativeAdView, adContainer: ViewGroup, nativeAd: NativeAd2, isNativeAd: Boolean) =
        showNativeAd(adView, adContainer, nativeAd, "", "", isNativeAd)

    /** The arbiters' AdMob winner: shown like any native ad, its unit and placement reported. */
    fun renderNativeAd(
        adView: NativeAdView,
        adContainer: ViewGroup,
        nativeAd: NativeAd2,
        adUnitId: String,
        impressionPosition: String,
        isTrackingEcpm: Boolean = false
    ) = showNativeAd(adView, adContainer, nativeAd, adUnitId, impressionPosition, isTrackingEcpm)

    /** The collapsible arbiter's AdMob winner; [onPaid] runs on each impression of it. */
    fun populateNativeAdView(
        nativeAdView: NativeAdView,
        container: ViewGroup,
        ad: NativeAd2,
        adUnitId: String,
        source: String,
        onPaid: () -> Unit
    ) {
        // Goes through showNativeAd first, so a VIP user's container is hidden, yet the impression
        // callback below is still attached.
        showNativeAd(nativeAdView, container, ad, adUnitId, source)
        // Assigning adEventCallback replaces any callback the ad already carried, so from here on
        // only onPaid hears its impressions.
        ad.adEventCallback = object : nativeads.NativeAdEventCallback {
            override fun onAdImpression() = onPaid()
        }
    }

    // The onboarding pages' native-ad arbiters (AdMob waterfall against CloudX); a page binds the
    // one it finds here or the one its LiveData brings later.
    var currentArbiter: ads.interstitial.NativeOnboardingArbiter? = null
        /**
         * All six have private setters; of them, only intro2Screen is filled in this class, by
         * getOrCreateIntro2Screen.
         */
        private set
    var intro2Screen: ads.interstitial.NativeOnboardingArbiter? = null
        private set
    var age1Screen: ads.interstitial.NativeOnboardingArbiter? = null
        private set
    var age2Screen: ads.interstitial.NativeOnboardingArbiter? = null
        private set
    var languageScreen: ads.interstitial.NativeOnboardingArbiter? = null
        private set
    var introFullScreen: ads.interstitial.NativeOnboardingArbiter? = null
        private set
    /**
     * These three are public AdLiveData, so they can be posted to from outside. intro2ScreenLive
     * is private and is reached read-only through intro2ScreenLiveData.
     */
    val arbiterLiveData = AdLiveData<ads.interstitial.NativeOnboardingArbiter?>()
    val languageScreenLive = AdLiveData<ads.interstitial.NativeOnboardingArbiter?>()
    val introFullScreenLive = AdLiveData<ads.interstitial.NativeOnboardingArbiter?>()
    private val intro2ScreenLive = AdLiveData<ads.interstitial.NativeOnboardingArbiter?>()

    fun intro2ScreenLiveData(): androidx.lifecycle.LiveData<ads.interstitial.NativeOnboardingArbiter?> = intro2ScreenLive

    /**
     * The second intro page's arbiter, made and started once: AdMob down [adUnitIds] with the
     * [layout] view, CloudX unit [native] with the [layoutSmall] view.
     */
    fun getOrCreateIntro2Screen(adUnitIds: List<String>, layout: Int, layoutSmall: Int, native: String): ads.interstitial.NativeOnboardingArbiter {
        // Later calls return the first arbiter and ignore their arguments, so the units, layouts
        // and CloudX unit of the first call stay in force.
        intro2Screen?.let { return it }
        val arbiter = ads.interstitial.NativeOnboardingArbiter(appContext, layout, layoutSmall, "intro2", this, tagSuffix = "intro2")
        // Stored before start, so a call made while it starts gets this same arbiter instead of
        // building a second.
        intro2Screen = arbiter
        arbiter.start(adUnitIds, native)
        // Published after start, so observers get an arbiter that is already loading.
        intro2ScreenLive.update(arbiter)
        return arbiter
    }

    /** Drops the onboarding arbiters' render callbacks ([listener] is the page that leaves, or all). */
    fun clearListeners(listener: Any?) {
        // The listener only appears in the log. Whatever is passed, both the age1 and intro2
        // arbiters detach their rendered views, and a null one is skipped.
        app.ads4.TrackingLog.e("AdManager", "clearListeners $listener")
        age1Screen?.detachRenderedView()
        intro2Screen?.detachRenderedView()
    }

    // Full-screen ads. Each cache slot knows whether a load is in flight and whether an ad is held.
    class AdCacheStore {
        /**
         * Changed only through setLoading.
         */
        var isLoading = false
            private set
        /**
         * Public setter: load callbacks set it true, and show paths set it false.
         */
        var isFilled = false

        fun setLoading(loading: Boolean) {
            isLoading = loading
        }

        /** An ad is held and no load is replacing it. */
        fun isReady(): Boolean = isFilled && !isLoading
    }

    /**
     * interStore has no getter; its state is read through isInterLoaded, isInterCacheFilled and
     * isInterLoading.
     */
    private val openAdStore = AdCacheStore()
    private val rewardCacheStore = AdCacheStore()
    private val rewardInterStore = AdCacheStore()
    private val interStore = AdCacheStore()

    fun getOpenAdStore(): AdCacheStore = openAdStore
    fun getRewardCacheStore(): AdCacheStore = rewardCacheStore

    fun getRewardInterStore(): AdCacheStore = rewardInterStore

    /** When the last interstitial closed; the next one waits [waitingShowInterMillis] after it. */
    var lastInterShowMillis = 0L
        /**
         * Written only when an interstitial closes, in showInterstitial's onAdHidden; it stays 0
         * until then.
         */
        private set

    /**
     * isInterLoaded and isInterCacheFilled both read the same flag.
     */
    fun isInterLoaded(): Boolean = interStore.isFilled
    fun isInterCacheFilled(): Boolean = interStore.isFilled
    /**
     * Example: with a 30000 ms wait and the last close at 100000 ms, a check at 120000 gives 20000
     * < 30000, so false; at 130000 it is true. Before any close the base is 0, so the first check
     * passes.
     */
    fun isInterCacheReady(): Boolean = System.currentTimeMillis() - lastInterShowMillis >= waitingShowInterMillis
    /**
     * Aliases: isAdEnabled is the wait check, and isShowingAds is the filled flag.
     */
    val isAdEnabled: Boolean get() = isInterCacheReady()
    val isShowingAds: Boolean get() = isInterCacheFilled()

    /** The interstitial units, first first (set by setAdUnitIds). */
    private fun interUnits(): List<String> = listOfNotNull(adUnitIds["inter_all"], adUnitIds["alt_inter"]).filter { it.isNotBlank() }

    /**
     * Lazy and shared: one CloudXLoader, built on the first load or show, with its unit set anew
     * before each load.
     */
    private val interLoader by lazy { app.cloudx.CloudXLoader(appContext) }

    /** Loads the interstitial at [index] of the units; a failure tries the next unit after the retry delay. */
    fun loadInterstitialAt(index: Int) {
        // Example: a blank inter_all and an alt_inter of "x" give the list ["x"], so index 0 is
        // "x" and index 1 ends the chain.
        val adUnit = nextUnit(interUnits(), index) ?: return
        // One load or one held ad at a time: a call made while either holds returns without a new
        // request.
        if (interStore.isFilled || interStore.isLoading) return
        // Marked as loading before load is called, since the guard above reads this flag.
        interStore.setLoading(true)
        app.ads4.TrackingLog.e("AdManager", "Inter load index=$index adUnit=$adUnit")
        interLoader.setAdUnitId(adUnit)
        interLoader.load(object : app.cloudx.CloudXLoader.CloudXLoadCallback {
            override fun onAdLoaded(ad: io.cloudx.sdk.CloudXAd) {
                interStore.setLoading(false)
                // Filled is set only after loading is cleared, so the slot never reads as both
                // filled and loading.
                interStore.isFilled = true
            }

            override fun onAdLoadFailed(error: io.cloudx.sdk.CloudXError) {
                interStore.setLoading(false)
                // Loading is cleared first, so a later loadInterstitialAt is not stopped by the
                // guard; interRetryDelay gets the failed index and runs in adScope.
                adScope.launch { interRetryDelay(index) }
            }
        })
    }

    /** The ad settings this manager reads: the wait before the next unit after a failed load. */
    class AdConfigStore {
        /**
         * In milliseconds, 3000 unless changed; the companion hands this store out through
         * getAdConfigStore.
         */
        var retryDelay = 3000L

        fun retryDelayMs(): Long = retryDelay
    }

    val adConfigStore = AdConfigStore()

    /** Loads the full-screen ads a screen may show (ads/HandleLoadAdsCoroutine), if none is held. */
    fun handleLoadAds() {
        // startAds comes first, and its flag makes repeat calls cheap: only the first one launches
        // the SDK start.
        startAds()
        // The job is ads.handleLoadAds under its import alias, launched in adScope.
        adScope.launch { handleLoadAdsJob() }
    }

    private fun loadInterIfNeeded() {
        // Starts from the first unit only when no interstitial is held; a load already running is
        // stopped by loadInterstitialAt's own guard.
        if (!isInterCacheFilled()) loadInterstitialAt(0)
    }

    companion object {
        /**
         * Internal, so code in the same module can reach the private loadInterIfNeeded.
         */
        internal fun triggerInterListener(adManager: AdManager) = adManager.loadInterIfNeeded()

        internal fun getAdConfigStore(adManager: AdManager): AdConfigStore = adManager.adConfigStore
    }

    /**
     * prepareAds and initAds are aliases of handleLoadAds.
     */
    fun prepareAds() = handleLoadAds()
    fun initAds() = handleLoadAds()

    // Rewarded ads. A show with no ad held tells the listener at once through onAdImpression (the
    // rewarded loaders' "not loaded" report), so the caller goes on with its own path.
    private var rewardedListener: (() -> Unit)? = null
    private var rewardThemeListener: RewardThemeListener? = null
    private var rewardedUnit = ""
    private var rewardedUnits: List<String> = emptyList()
    private var rewardCount = 0

    /** Preloads the rewarded interstitial (unit "reward_inter"); [rewardInterStore] follows the load. */
    fun registerRewardInterListener() {
        app.ads4.TrackingLog.e("AdManager", "registerRewardInterListener")
        // A VIP user returns before any state changes, so rewardInterStore keeps whatever it held.
        if (isPurchased) return
        // A missing "reward_inter" id becomes an empty string through orEmpty; blank ids are not
        // filtered here.
        rewardInterLoader.setAdUnitId(adUnitIds["reward_inter"].orEmpty())
        // Loading stays true until the loader's end report arrives.
        rewardInterStore.setLoading(true)
        rewardInterLoader.load(object : AdEventListener() {
            // The loader reports the end of each load attempt (filled or not) here.
            override fun onAdImpression() {
                rewardInterStore.setLoading(false)
                // Filled from the loader's own answer, so a failed attempt leaves the slot empty.
                rewardInterStore.isFilled = rewardInterLoader.isRewardedAdLoaded()
            }
        })
    }

    // The rewarded ad: AdMob (rewardedads.RewardedAdsManager) against CloudX, picked by the arbiter.
    private val rewardedAdsManager by lazy { rewardedads.RewardedAdsManager(appContext, eventTracker) }
    /**
     * Lazy; built with the shared rewardedAdsManager and a new CloudX RewardedLoader, so its AdMob
     * side is the one isRewardLoading reads.
     */
    val rewardedCoordinator by lazy {
        ads.interstitial.RewardedArbiterCoordinator(appContext, rewardedAdsManager, app.cloudx.RewardedLoader(appContext), eventTracker, "rewarded")
    }

    /** Preloads the rewarded ad; [onDone] runs once the load attempt has ended (filled or not). */
    private fun preloadRewarded(onDone: () -> Unit) {
        // Loading is set before the preload and cleared only by its end report.
        rewardCacheStore.setLoading(true)
        rewardedCoordinator.preload(object : AdEventListener() {
            override fun onAdImpression() {
                rewardCacheStore.setLoading(false)
                // Copies the coordinator's isRewardedReady at the moment the attempt ends.
                rewardCacheStore.isFilled = rewardedCoordinator.isRewardedReady
                // onDone runs after the store is updated, so it sees the new state.
                onDone()
            }
        }, false)
    }

    fun registerRewardedListener(listener: () -> Unit) {
        // The same listener is stored and also run once, when this preload ends.
        rewardedListener = listener
        preloadRewarded(listener)
    }

    fun registerRewardThemeListener(listener: RewardThemeListener) {
        // The theme listener is only stored; the preload gets an onDone that does nothing.
        rewardThemeListener = listener
        preloadRewarded {}
    }

    fun setRewardedAds(adUnit: String, adUnits: List<String>, count: Int) {
        rewardedUnit = adUnit
        rewardedUnits = adUnits
        rewardCount = count
        // The coordinator receives the unit and the list, with null as its third argument.
        rewardedCoordinator.setAdsRewardedId(adUnit, adUnits, null)
    }

    /** The rewarded side may be shown now: an ad is held, or no load is pending (the waiting screens poll it). */
    fun isArbiterReady(): Boolean = rewardedCoordinator.canShowRewarded
    /**
     * isRewardThemeCacheReady, isRewardLoaded, isRewardedCacheFilled and isRewardedCacheReady all
     * read isRewardedReady; none of them consults rewardCacheStore.
     */
    fun isRewardThemeCacheReady(): Boolean = rewardedCoordinator.isRewardedReady
    /**
     * The two loading checks read only the AdMob manager's flag.
     */
    fun isRewardLoading(): Boolean = rewardedAdsManager.loading
    fun isRewardLoaded(): Boolean = rewardedCoordinator.isRewardedReady
    fun isRewardedCacheFilled(): Boolean = rewardedCoordinator.isRewardedReady
    fun isRewardedCacheReady(): Boolean = rewardedCoordinator.isRewardedReady
    fun isRewardedCacheLoading(): Boolean = rewardedAdsManager.loading

    // The rewarded interstitial: a VIP user gets none (the listener hears onAdImpression at once,
    // the loaders' "not shown"); else the loader shows the ad it holds, or reports "not shown" and loads again.
    private fun showRewardedFrom(activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, rwdTime: Int?, listener: RewardedAdListener2) {
        // A VIP user is answered through onAdImpression before the store or the loader is touched.
        if (isPurchased) {
            app.ads4.TrackingLog.e("AdManager", "rewarded not shown for $uiType: vip")
            listener.onAdImpression()
            return
        }
        // The slot is marked empty before every non-VIP show, whatever the loader then does;
        // registerRewardInterListener is what fills it again.
        rewardInterStore.isFilled = false
        rewardInterLoader.showRewardedInter(activity, uiType, rwdTime, listener)
    }

    /**
     * Shows the rewarded interstitial with no rwdTime.
     */
    fun showRewardedInter(activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, listener: RewardedAdListener2) =
        showRewardedFrom(activity, uiType, null, listener)

    /**
     * Passes rwdTime on to showRewardedFrom.
     */
    fun showRewardedInter(
        activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, rwdTime: Int?,
        popUpReward: com.tp.tracking.event.PopUpReward, listener: RewardedAdListener2
    ) = showRewardedFrom(activity, uiType, rwdTime, listener)

    /**
     * Same path as showRewardedInter without rwdTime.
     */
    fun showRewardedInterViaManager(activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, listener: RewardedAdListener2) =
        showRewardedFrom(activity, uiType, null, listener)

    /**
     * Goes to the rewarded arbiter, not the rewarded interstitial. A null rwdTime becomes 0, and
     * the trailing lambda given to showRewarded calls listener.onAdImpression.
     */
    fun showRewardedAdsWithPopup(
        activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, rwdTime: Int?,
        popUpReward: com.tp.tracking.event.PopUpReward, listener: RewardedAdListener2
    ) = rewardedCoordinator.showRewarded(activity, uiType, rwdTime ?: 0, popUpReward, listener) { listener.onAdImpression() }

    // Revenue: today's total for the daily-revenue event, and the first eCPM, reported once.
    val revenueTracker = RevenueStore.daily
    /**
     * Kept in memory only, so the first eCPM is reported once per AdManager instance.
     */
    private var firstEcpmRecorded = false

    fun recordFirstEcpm(value: com.google.android.libraries.ads.mobile.sdk.common.AdValue, adsType: String) {
        if (firstEcpmRecorded) return
        // Set before the event is sent, so every later call returns at the check above; for
        // example, valueMicros 2500 sends 2.5.
        firstEcpmRecorded = true
        // eCPM is the revenue per thousand impressions: valueMicros / 1e6 * 1000.
        eventTracker.trackFirstEcpm(value.valueMicros / 1000.0, adsType)
    }

    /** The native ad shown between interstitials, down [adUnits] into [nativeIntervalInterLive]. */
    fun loadNativeIntervalInter(adUnits: List<String>, index: Int) {
        // A VIP user or an exhausted list returns silently; otherwise the load reports under
        // "interval_inter".
        val adUnit = nextUnit(adUnits, index) ?: return
        loadNative(adUnit, NativeIntervalInterLoadCallback(index, adUnit, this, "interval_inter", adUnits))
    }

    // The splash ad's CloudX side (ads/SplashCloudXCallback): once it has settled, either way,
    // the splash arbitration may run.
    var isCloudXSettled = false

    /**
     * Only logs the CloudX flag and whether an interstitial is held; it changes no state.
     */
    fun runSplashArbitration() {
        app.ads4.TrackingLog.e("AdManager", "runSplashArbitration cloudXSettled=$isCloudXSettled interLoaded=${isInterLoaded()}")
    }

    /**
     * The banner under a screen: unit [adUnit], down [listIdAds] from the first (Xb/BannerAdLoader2:
     * the first unit that fills is shown in [container], a failure tries the next). The screen keeps
     * the loader and destroys it with its view. A VIP user gets no banner: the container is hidden.
     */
    fun loadBanner(
        adUnit: String,
        container: ViewGroup,
        showCollapsible: Boolean,
        adPosition: com.tp.tracking.event.UIType,
        impressionPosition: String,
        isRefreshCollapsible: Boolean,
        listIdAds: List<String>,
        index: Int
    ): BannerAdBase? = loadBannerOfWidth(adUnit, container, showCollapsible, adPosition, impressionPosition, isRefreshCollapsible, 1f, listIdAds, index)

    /** The banner as wide as [widthBanner] of the screen (1 = full width); [onAdShown] runs on each of its impressions. */
    private fun loadBannerOfWidth(
        adUnit: String, container: ViewGroup, showCollapsible: Boolean, adPosition: com.tp.tracking.event.UIType,
        impressionPosition: String, isRefreshCollapsible: Boolean, widthBanner: Float, listIdAds: List<String>, index: Int,
        onAdShown: (() -> Unit)? = null
    ): BannerAdBase? {
        // Checked before startAds, so a VIP user's screen neither starts the SDK nor builds a
        // loader; the caller gets null.
        if (isPurchased) {
            container.visibility = android.view.View.GONE
            return null
        }
        // Starts the SDK on the first banner if nothing started it before.
        startAds()
        // The log shows the list size and the starting index; for example, "units=3 from=1" starts
        // at the second of three units.
        app.ads4.TrackingLog.e("AdManager", "loadBanner $impressionPosition/$adPosition adUnit=$adUnit units=${listIdAds.size} from=$index")
        // A new loader is made per call and returned to the caller; this manager keeps no
        // reference to it.
        return Xb.BannerAdLoader2(appContext, eventTracker).also {
            // The WatchAdDialog form passes its arguments by position: shouldUseAdjust as
            // showCollapsible, isRequiredRequest as isRefreshCollapsible, and retryCount as index.
            it.requestBanner(adUnit, container, showCollapsible, adPosition, impressionPosition, isRefreshCollapsible, widthBanner, onAdShown, listIdAds, index)
        }
    }

    // part dialogs: WatchAdDialog's banner call form; the same loader as loadBanner above, the
    // banner [screenRatio] of the screen wide; [onAdShown] runs on each impression.
    fun loadBanner(
        adUnitId: String,
        container: ViewGroup,
        shouldUseAdjust: Boolean,
        sourceUI: com.tp.tracking.event.UIType,
        placement: String,
        isRequiredRequest: Boolean,
        screenRatio: Float,
        adIds: List<String>,
        retryCount: Int,
        onAdShown: (() -> Unit)? = null
    ): BannerAdBase? = loadBannerOfWidth(adUnitId, container, shouldUseAdjust, sourceUI, placement, isRequiredRequest, screenRatio, adIds, retryCount, onAdShown)

    // The Google Mobile Ads SDK (and CloudX under its flags) starts once, when a screen first asks
    // for ads (ads/InitializeAdsCoroutine); the loads asked for after it run once it has started.
    private var adsStarted = false

    fun startAds() {
        // The flag is set before the launch, so a second call made while the start is still
        // running returns instead of starting again.
        if (adsStarted) return
        adsStarted = true
        // initializeAds gets null for both of its arguments.
        adScope.launch { initializeAds(null, null) }
    }

    // The rewarded interstitial's loader (ads/rewarded/RewardedInterAdsLoader).
    private val rewardInterLoader by lazy { ads.rewarded.RewardedInterAdsLoader(appContext, eventTracker) }

    // ---- G2 screens (com.raltavo.entertainment.freeringtone.ui): the members their ad calls use ----

    /** The rewarded ad's loader (rewardedads.RewardedAdsManager): its tracking record and report. */
    val rewardedLoader: rewardedads.RewardedAdsManager
        get() = rewardedAdsManager

    /** The rewarded interstitial's loader: its tracking record and report. */
    val rewardedInterstitialLoader: ads.rewarded.RewardedInterAdsLoader
        get() = rewardInterLoader

    /**
     * Reads the same interStore flag that loadInterstitialAt's guard checks.
     */
    fun isInterLoading(): Boolean = interStore.isLoading

    /**
     * Shows the loaded interstitial and tells [listener] how it went: onAdShown when it is on
     * screen, onAdClosed when it closes, onAdFailedToShow when it could not be shown, and
     * onAdImpression (the "not shown" report) when none is loaded, the interval since the last one
     * has not passed, or the user is VIP.
     */
    fun showInterstitial(activity: android.app.Activity, uiType: com.tp.tracking.event.UIType, listener: RewardedAdListener2) {
        // Any of three cases answers with onAdImpression and shows nothing: VIP, no ad held, or
        // the wait since the last close not over (for example, 10 s after a close with a 30 s
        // wait).
        if (isPurchased || !isInterCacheFilled() || !isInterCacheReady()) {
            listener.onAdImpression()
            return
        }
        // show returns whether the loader started the show; the callbacks below may arrive later.
        val shown = interLoader.show(activity, object : app.cloudx.CloudXLoader.CloudXShowCallback {
            override fun onAdClicked() {}
            override fun onAdDisplayed(ad: io.cloudx.sdk.CloudXAd) = listener.onAdShown()
            override fun onAdDisplayFailed(error: io.cloudx.sdk.CloudXError) {
                // The slot is emptied before the listener hears the failure; the CloudX message is
                // wrapped in a FullScreenContentError with MEDIATION_SHOW_ERROR.
                interStore.isFilled = false
                listener.onAdFailedToShow(com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError(
                    com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError.FullScreenErrorCode.MEDIATION_SHOW_ERROR, error.message, null))
            }

            override fun onAdHidden() {
                interStore.isFilled = false
                // The close time starts the next wait, and a new load from the first unit follows
                // after the listener has heard onAdClosed.
                lastInterShowMillis = System.currentTimeMillis()
                listener.onAdClosed()
                loadInterstitialAt(0)
            }
        })
        // A show that failed through onAdDisplayFailed has already told the listener.
        if (!shown && interStore.isFilled) {
            // Reached when show returned false and nothing has cleared the slot: it is cleared
            // here, and the listener gets the "not shown" report.
            interStore.isFilled = false
            listener.onAdImpression()
        }
        // Logged after either branch, with shown as the loader returned it.
        app.ads4.TrackingLog.e("AdManager", "showInterstitial $uiType shown=$shown")
    }

    // ---- the earlier version's ad events (DetailActivity) ----
    /** The earlier version's holder of the ad events: the manager itself. */
    val events: AdManager
        get() = this

    /** Whether an app-open ad shows; the detail screen forwards each change as an AdsOpenEvent. */
    val openShowListener = AdLiveData<Boolean>()
}

/*
 * Runs the splash screen's startup work: it loads the app's server config, reads A/B test and ad
 * unit settings from Firebase Remote Config, starts billing, and prefetches home, category, mood
 * and more-apps content. loadConfig is the main entry point. On an IO coroutine it passes three
 * callbacks to configManager.fetchConfig, then starts two separate Remote Config fetches whose
 * completion listeners write into billingManager, AdsRemoteConfig and adManager. Results leave
 * this class mainly through shared singletons, preferences and the injected appSessionMng, whose
 * LiveData the screens observe. The config callbacks read configManager.getConfig() many times, so
 * they rely on fetchConfig having filled the config before it calls them.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.SecurityToken
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.AbTestModel
import com.raltavo.entertainment.freeringtone.model.AdConfig
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentType
import com.raltavo.entertainment.freeringtone.R
import adunits.AdIdConstants
import ads.AdManager
import app.tracking.EventTracker as EventTrackingManager
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.prefs.RingtoneUrls as ConfigHolder
import app.prefs2.AppPreferencesHelper as PreferencesHelper
import adsupport.SupportAdsSettings
import config.CountryDefaults
import config.CountryHelper
import app.config2.ConfigManager
import adprefs.AdPrefsWriter
import app.config.AppLogger
import app.util.HomeViewModel as AppSessionManager
import utils.RemoteConfigReader
import billing.BillingManager
import app.network.Result as ResultWrapper
import billing.prefs.BillingPresenter as BillingPreferences
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Dependencies come from injection; app is kept as a Context field, with the static-field-leak
 * lint warning suppressed, and the context property below returns it for resource lookups.
 */
class SplashViewModel @Inject constructor(
    private val configManager: ConfigManager<CommonInfo>,
    private val appSessionMng: AppSessionManager,
    private val preferencesHelper: PreferencesHelper,
    private val adManager: AdManager,
    private val ringtoneRepository: RingtoneRepository,
    private val categoryRepository: CategoryRepository,
    private val eventTrackingManager: EventTrackingManager,
    private val billingManager: BillingManager,
    private val billingPreferences: BillingPreferences,
    @field:SuppressLint("StaticFieldLeak") private var app: Context,
) : BaseViewModel() {

    companion object {
        /**
         * Remote Config key whose JSON fetchAdsConfig parses into AdConfig.
         */
        private val ADS_CONFIG_KEY = "config_ads"
        /**
         * Remote Config key whose JSON loadAbTestConfig parses into AbTestModel.
         */
        private val AB_TEST_KEY = "config_ab_test"
    }

    private var configLoaded = MutableLiveData<Boolean>()

    /**
     * Runs in a fresh MainScope instead of viewModelScope, so clearing the view model does not
     * cancel it; only a non-empty success replaces appSessionMng.apps, so a failure or an empty
     * list keeps whatever list was there before.
     */
    fun getMoreApp() {
        MainScope().launch(Dispatchers.IO) {
            // check apps
            when (val appRes = ringtoneRepository.getMoreApps()) {
                is ResultWrapper.Success -> {
                    appRes.value?.let {
                        if (it.data.isNotEmpty()) {
                            appSessionMng.apps = it.data
                            AppLogger.debug("RT-1541 ---> moreAppList size: ${appSessionMng.apps.size}")
                        }
                    }
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    fun initBillManager() {
        AppLogger.info("DevCode Init BillingManager")
        // The billing key is read from a string resource through context and passed to initBilling
        // together with the value returned by SecurityToken.d().
        viewModelScope.launch(Dispatchers.Main) {
            val key = context.getString(R.string.key_billing)
            val f = SecurityToken.d()

            billingManager.initBilling(key, f)
        }
    }

    /**
     * Returns true, and stores the current time as lastOpenTime, when now falls on a later day of
     * the year than the stored time or in a later year; otherwise it returns false and stores
     * nothing, so a second call on the same day returns false.
     */
    fun isNewDay(): Boolean {
        val today = Calendar.getInstance()
        val newDay = today.get(Calendar.DAY_OF_YEAR)
        val oldTime = Calendar.getInstance()
        oldTime.timeInMillis = preferencesHelper.lastOpenTime
        val oldDay = oldTime.get(Calendar.DAY_OF_YEAR)
        // The year test covers the year boundary: last open on day 365 and now on day 1 of the
        // next year fails the day test (1 > 365 is false) but passes the year test, so the result
        // is true.
        return if (newDay > oldDay || today.get(Calendar.YEAR) > oldTime.get(Calendar.YEAR)) {
            preferencesHelper.lastOpenTime = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    fun loadConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            // The default config is read once and used twice: as the plain fallback and as the
            // value in a map keyed by the same config key.
            val keyDefault = getDefaultConfig()
            // The three lambdas are, in order, the handlers for config fetched, country loaded and
            // server set up; the two Remote Config loads below each call fetchAndActivate
            // themselves and read only their own key.
            configManager.fetchConfig(
                getConfigKey(),
                SecurityToken.a(),
                SecurityToken.d(),
                appSessionMng.getSupportTp(),
                MainApplication.getInstance().getAppToken(),
                MainApplication.getInstance().getCountryCode(),
                {
                    onConfigFetched(it)
                },
                keyDefault,
                mapOf(getConfigKey() to keyDefault),
                {
                    loadCountrySuccess()
                },
                {
                    serverSetupSuccess()
                }
            )

            loadAbTestConfig()
            fetchAdsConfig()
        }
    }

    /**
     * Copies the two stored ad preferences into AdPrefsWriter, which shows only what was last
     * saved in preferencesHelper.
     */
    fun applyAdPrefs() {
        AdPrefsWriter.setPrimary(preferencesHelper.getAdPrefPrimary())
        AdPrefsWriter.setSecondary(preferencesHelper.getAdPrefSecondary())
    }

    /**
     * Applies the fetched CommonInfo in one pass: active server on adManager and in preferences,
     * per-country record flags, the review ads switch, session flags, the interstitial wait,
     * content type, default country, the IAP domain and the per-placement ad toggles.
     */
    private fun onConfigFetched(it: String) {
        CountryHelper.setConfigLoaded(true)

        // setup active server
        adManager.setActiveServer(configManager.getConfig().getActiveServer())

        // record support by country
        applyConfigAdIds(
            configManager.getConfig().countrySupportRecordLoadAd,
            configManager.getConfig().countrySupportRecordShowAd,
            configManager.getConfig().countrySupportRecordClickAd,
            configManager.getConfig().countrySupportRecordRewardAd,
            configManager.getConfig().countrySupportRecordTpMorning,
            if (configManager.getConfig().countrySupportRecordLoadApi) configManager.getCountryCode() else "",
            if (configManager.getConfig().countrySupportRecordLoadConfig) configManager.getCountryCode() else "",
            if (configManager.getConfig().countrySupportRecordLoadCountry) configManager.getCountryCode() else "",
            configManager.getConfig().getCountrySupportRecordFailApi()
        )

        // Only a true offAdsReview calls into billing; a false value leaves the billing state as
        // it was.
        if (configManager.getConfig().offAdsReview) {
            billingManager.turnOffAdsForReview()
        }

        // The fetched flag is set before the event is posted, so observers that react to the event
        // see it already true; postValue works from any thread, so this does not depend on the
        // thread fetchConfig calls back on.
        appSessionMng.setConfigFetched(true)
        appSessionMng.getConfigLoadedEvent().postValue(true)
        appSessionMng.setPriorityCollection(configManager.getConfig().getPriorityCollection())
        appSessionMng.setPackageName(configManager.getConfig().getPackageName())
        appSessionMng.setRequireSwitchApp(configManager.getConfig().getRequireSwitchApp())

        appSessionMng.setRemoteConfigApplied(true)
        preferencesHelper.isActiveServer = configManager.getConfig().getActiveServer()
        // The config gives the interstitial wait in seconds and adManager takes milliseconds, so a
        // value of 5 becomes 5000.
        adManager.setWaitingShowInter(configManager.getConfig().getWaitingShowInter() * 1000)

        AppLogger.debug("RT-1544 ----> support LanguageScreen: ${appSessionMng.isSupportLanguageScreen()},country: ${CountryHelper.getCountry()},countryLessAds: ${configManager.getConfig().getCountryLessAds()}")
        // When the current country is not in countrySupportDataRingSite, tracking switches to
        // RING_GLOBAL; when it is listed, the content type is left unchanged.
        if (!configManager.getConfig().countrySupportDataRingSite
                .contains(CountryHelper.getCountry())
        ) {
            eventTrackingManager.setContentType(ContentType.RING_GLOBAL)
        }
        preferencesHelper.setDefaultCountry(CountryDefaults.getDefaultCountry())

        // update domain iap
        BillingManager.setDomainHaIap(preferencesHelper.getDomainHaIap(billingPreferences))
        // Runs after the IAP domain is set, so the ad toggles are the last values this callback
        // writes.
        updateSupportAds()
        AppLogger.info("RT-2026 domainHaIap: ${BillingManager.getDomainHaIap()}")
    }

    /**
     * Stores the resolved country code in preferences and in the URL holder; the lifetime
     * auto-home flag is 1 only for an exact "US" match and 0 for every other code, including "us".
     */
    private fun loadCountrySuccess() {
        preferencesHelper.country = configManager.getCountryCode()

        ConfigHolder.getInstance().withCountry(configManager.getCountryCode())
        billingManager.setApplyLifeTimeAutoHome(if (configManager.getCountryCode() == "US") 1 else 0)
        AppLogger.debug(
            "SplashActivity ---> Country: ${configManager.getCountryCode()}" +
                    " , applyLifeTimeAutoHome = ${billingManager.getApplyLifeTimeAutoHome()}"
        )
        AppLogger.debug("RT-587 ---> load country success:  ${configManager.getCountryCode()}")
    }

    /**
     * Called from fetchConfig once the server is known; it rebuilds the URL holder's server
     * settings, after which getRootUrl and getStorage return the new values.
     */
    private fun serverSetupSuccess() {
        ConfigHolder.getInstance().setupServer()
        AppLogger.debug(
            "SplashActivity ---> server: ${ConfigHolder.getInstance().getRootUrl()}," +
                    " storage: ${ConfigHolder.getInstance().getStorage()}"
        )
    }

    /**
     * The outer try covers only getting the instance and registering the listener; the listener
     * runs later, after this method has returned, so parse errors inside it are handled by the
     * inner try instead.
     */
    private fun loadAbTestConfig() {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                if (it.isSuccessful) {
                    val abTestJson = FirebaseRemoteConfig.getInstance().getString(AB_TEST_KEY)
                    if (abTestJson.isEmpty()) {
                        return@addOnCompleteListener
                    }
                    // JsonSyntaxException extends JsonParseException, so the inner catch handles
                    // malformed JSON too; on failure or an empty value the previous trial-CTA
                    // setting stays, and a null parse result sets it to 0.
                    val abTest = try {
                        Gson().fromJson(abTestJson, AbTestModel::class.java)
                    } catch (e: JsonParseException) {
                        AppLogger.error("RT-1728 ---->LoadAbTestConfig Error + ${e.message}")
                        return@addOnCompleteListener
                    }
                    // update abtest
                    billingManager.setAbTestCtaTrialWork(abTest?.abTestCTATrialWork ?: 0)
                    AppLogger.debug("RT-1728 ----> Load AbTest Success:$abTestJson")
                }
            }
        } catch (e: JsonSyntaxException) {
            AppLogger.error("RT-1728 ---->LoadAbTestConfig Error + ${e.message}")
        } catch (e: JsonParseException) {
            AppLogger.error("RT-1728 ---->LoadAbTestConfig Error + ${e.message}")
        } catch (e: IllegalStateException) {
            AppLogger.error("RT-1728 ---->LoadAbTestConfig Error + ${e.message}")
        } catch (e: Exception) {
            AppLogger.error("RT-1728 ---->LoadAbTestConfig Error + ${e.message}")
        }
    }

    /**
     * Runs the same way as loadAbTestConfig, but it stores the parsed AdConfig for the whole app
     * and then pushes the ad unit ids into adManager.
     */
    private fun fetchAdsConfig() {
        try {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
                if (it.isSuccessful) {
                    val adsConfigJson = FirebaseRemoteConfig.getInstance().getString(ADS_CONFIG_KEY)
                    if (adsConfigJson.isEmpty()) {
                        return@addOnCompleteListener
                    }
                    // Parse errors in this callback are thrown after the outer try block has
                    // already returned, so they are caught here.
                    val adsConfig = try {
                        Gson().fromJson(adsConfigJson, AdConfig::class.java)
                    } catch (e: JsonParseException) {
                        AppLogger.info("RT1649 ----> LoadAbTestConfig Error + ${e.message}")
                        return@addOnCompleteListener
                    }
                    // Must be stored before applyAdUnitIds runs, because that method reads
                    // AdsRemoteConfig.adsConfig rather than a local value.
                    AdsRemoteConfig.adsConfig = adsConfig
                    applyAdUnitIds()
                    AppLogger.debug("RT1649 ----> Load Ads Unit Config Success:$adsConfigJson")
                }
            }
        } catch (e: Exception) {
            AppLogger.info("RT1649 ----> LoadAbTestConfig Error + ${e.message}")
        }
    }

    /**
     * Only five slots take remote ids (inter_all, inter_splash, reward, reward_inter, open); the
     * rest always use the built-in ids. A placement that returns "" falls back through ifEmpty,
     * and a missing config or missing placement falls back through the elvis, so an inter_all
     * lookup with no AdConfig gives AdIdConstants.interAllId().
     */
    private fun applyAdUnitIds() {
        // remote placement ids, falling back to the built-in ids when missing or empty
        adManager.setAdUnitIds(
            AdsRemoteConfig.adsConfig?.getInterAdIdByPlacement("inter_all")?.ifEmpty { AdIdConstants.interAllId() }
                ?: AdIdConstants.interAllId(),
            AdIdConstants.altInterId(),
            AdIdConstants.interIntroId(),
            AdsRemoteConfig.adsConfig?.getInterAdIdByPlacement("inter_splash")?.ifEmpty { AdIdConstants.interSplashId() }
                ?: AdIdConstants.interSplashId(),
            AdsRemoteConfig.adsConfig?.getRewardAdIdByPlacement("reward")?.ifEmpty { AdIdConstants.rewardId() }
                ?: AdIdConstants.rewardId(),
            AdIdConstants.rewardHomeId(),
            AdIdConstants.rewardDetailId(),
            AdsRemoteConfig.adsConfig?.getRewardInterAdIdByPlacement("reward_inter")?.ifEmpty { AdIdConstants.rewardInterId() }
                ?: AdIdConstants.rewardInterId(),
            AdsRemoteConfig.adsConfig?.getOpenAdIdByPlacement("open")?.ifEmpty { AdIdConstants.openId() }
                ?: AdIdConstants.openId(),
            AdIdConstants.interDetailId(),
            AdIdConstants.nativeAge1Id(),
            AdIdConstants.nativeAge2Id(),
            AdIdConstants.nativeIntroId(),
            AdIdConstants.interFullScreenId()
        )
    }

    /**
     * Taken by position, the first five arguments are the country lists for load, show, click,
     * reward and tp-morning recording; the sixth to eighth are the country code itself when the
     * LoadApi, LoadConfig or LoadCountry switch is on; the ninth is the fail-api list. Each flag
     * is true when its string contains the current country code, so a list "US,VN" with code "VN"
     * gives true.
     */
    private fun applyConfigAdIds(
        interAdId: String,
        interSplashId: String,
        interIntroId: String,
        rewardHomeId: String,
        rewardDetailId: String,
        nativeAge1: String,
        nativeAge2: String,
        nativeIntroId: String,
        nativeSplashId: String
    ) {

        // The five booleans go in the same order as the first five arguments: load, show, click,
        // reward and tp-morning.
        adManager.setRecordCountrySupport(
            interAdId.contains(configManager.getCountryCode()),
            interSplashId.contains(configManager.getCountryCode()),
            interIntroId.contains(configManager.getCountryCode()),
            rewardHomeId.contains(configManager.getCountryCode()),
            rewardDetailId.contains(configManager.getCountryCode())
        )

        // When a switch is on, its argument is the country code itself, so contains is true and
        // the matching preference is set.
        preferencesHelper.setRecordLoadConfig(nativeAge2.contains(configManager.getCountryCode()))
        preferencesHelper.setRecordLoadApi(nativeAge1.contains(configManager.getCountryCode()))
        preferencesHelper.setRecordLoadCountry(nativeIntroId.contains(configManager.getCountryCode()))
        preferencesHelper.setRecordFailApi(nativeSplashId.contains(configManager.getCountryCode()))

        // The load-api and fail-api flags are also kept in the session, next to the copies in
        // preferences.
        appSessionMng.setRecordLoadApi(nativeAge1.contains(configManager.getCountryCode()))
        appSessionMng.setRecordFailApi(nativeSplashId.contains(configManager.getCountryCode()))
    }

    /**
     * Copies each per-placement support toggle from the current config into SupportAdsSettings; it
     * is called from onConfigFetched, so it needs a config that has already been fetched.
     */
    private fun updateSupportAds() {
        AppLogger.debug("RT-2166 ---> updateSupportAds from config")
        SupportAdsSettings.setSupportBannerSplash(configManager.getConfig().getSupportBannerSplash())
        SupportAdsSettings.setSupportBannerHome(configManager.getConfig().getSupportBannerHome())
        SupportAdsSettings.setSupportBannerDetail(configManager.getConfig().getSupportBannerDetail())
        SupportAdsSettings.setSupportBannerMyList(configManager.getConfig().getSupportBannerMyList())
        SupportAdsSettings.setSupportBannerDialogAds(configManager.getConfig().getSupportBannerDialogAds())
        SupportAdsSettings.setSupportNativeAge1(configManager.getConfig().getSupportNativeAge1())
        SupportAdsSettings.setSupportNativeAge2(configManager.getConfig().getSupportNativeAge2())
        SupportAdsSettings.setSupportNativeIntro(configManager.getConfig().getSupportNativeIntro())
        SupportAdsSettings.setSupportNativeWelcome(configManager.getConfig().getSupportNativeWelcome())
        SupportAdsSettings.setSupportNativeList(configManager.getConfig().getSupportNativeList())
        SupportAdsSettings.setSupportNativeIntroFullScreen(configManager.getConfig().getSupportNativeIntroFullScreen())
        SupportAdsSettings.setSupportNativeSetSuccess(configManager.getConfig().getSupportNativeSetSuccess())
        SupportAdsSettings.setSupportReward(configManager.getConfig().getSupportReward())
        SupportAdsSettings.setSupportRewardInter(configManager.getConfig().getSupportRewardInter())
        SupportAdsSettings.setSupportInterAll(configManager.getConfig().getSupportInterAll())
        SupportAdsSettings.setSupportInterSplash(configManager.getConfig().getSupportInterSplash())
        SupportAdsSettings.setSupportOpenAd(configManager.getConfig().getSupportOpenAd())
    }

    /**
     * Any failure while reading the bundled default falls back to an empty string, which is then
     * passed on as the fallback config.
     */
    private fun getDefaultConfig(): String {
        return try {
            RemoteConfigReader.read("config_default").toString()
        } catch (e: Exception) {
            ""
        }
    }

    private fun getConfigKey(): String {
        // Dots in the package name become underscores, so a package a.b.c gives the key
        // configs_a_b_c_v4.
        return "configs_${MainApplication.getInstance().packageName.replace(".", "_")}_v4"
    }

    val context: Context
        get() {
            return app
        }

    /**
     * Both callbacks are empty, so nothing here reacts to the result; the call is made only for
     * the repository's own work.
     */
    fun fetchCategoryList() {
        MainScope().launch(Dispatchers.IO) {
            categoryRepository.fetchCategory({
            }, {
            })
        }
    }

    /**
     * Waits 300 ms and then loads the home page. A home page with ringtones is posted as is; one
     * with a null or empty ringtone list leads to a second request for ringtone info, whose result
     * is posted instead.
     */
    fun fetchHomeRingtone() {
        MainScope().launch(Dispatchers.IO) {
            // delay time
            delay(300)
            ringtoneRepository.fetchHomePage({ homePage ->
                if (homePage.ringtones.isNullOrEmpty()) {
                    // The second request is started in a new coroutine launched from inside the
                    // callback rather than in the outer one.
                    MainScope().launch(Dispatchers.IO) { ringtoneRepository.fetchHomeRingtoneInfo({ res ->
                        if (res.isS3Ringtones) {
                            // A response marked as S3 turns the ringtone source off and S3
                            // ringtones on; without that mark both settings stay as they were, and
                            // only the has-ringtones flag and the posted info change.
                            appSessionMng.setRingtoneSourceEnabled(false)
                            appSessionMng.setUseS3Ringtones(true)
                        }
                        appSessionMng.setHasHomeRingtones(res.ringtones.isNotEmpty())
                        appSessionMng.ringtoneInfo.postValue(res)
                    }) }
                } else {
                    appSessionMng.setHasHomeRingtones(true)
                    appSessionMng.homePage.postValue(homePage)
                }

            })

        }
    }

    /**
     * One-shot guard for fetchMoodRingtones; nothing in this class clears it, so a mood whose
     * fetch fails stays unloaded for the view model's lifetime.
     */
    private var moodFetchStarted = false

    /**
     * The first ringtone of the mood [idMood] (a MoodRingtoneID.mood value) from the session's
     * per-mood lists; null while they are not loaded (the first call starts loading them).
     */
    fun getFirstRingtoneForMood(idMood: String): com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone? {
        // Only a missing entry starts a load; a mood already loaded with an empty list returns
        // null without fetching again.
        val ringtones = appSessionMng.ringtonesByCategory[idMood]
        if (ringtones == null) fetchMoodRingtones()
        return ringtones?.firstOrNull()
    }

    /** Loads each mood's ringtones into the session's per-mood lists, once. */
    fun fetchMoodRingtones() {
        // The flag is set before the coroutine starts, so calls made while the fetch is still
        // running return at once.
        if (moodFetchStarted) return
        moodFetchStarted = true
        val moods = appSessionMng.buildMoodList()
        viewModelScope.launch(Dispatchers.IO) {
            // Moods are requested in the order buildMoodList returns them, and each success stores
            // its list under that mood's idMood.
            moods.forEach { mood ->
                ringtoneRepository.fetchRingtonesByMood(mood.idMood, "mood", { ringtones ->
                    appSessionMng.ringtonesByCategory[mood.idMood] = ringtones
                }, { error -> AppLogger.debug("fetchMoodRingtones ${mood.idMood}: $error") })
            }
        }
    }
}

/*
 * Holds the app's remote configuration as a Gson-mapped object that extends BaseCommonInfo. Every
 * property has an initial value, so Gson can build the object through the no-arg constructor and
 * then overwrite only the fields whose keys are present. Each initial value below is therefore the
 * fallback for a missing key. Properties with @SerializedName read the key named there, and the
 * rest read a key equal to the property name. Settings are flags, numbers and comma-separated
 * country lists; only getSupportRingSiteGroup works on them. Being Serializable, an instance can
 * travel whole in an Intent or Bundle extra.
 */
package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName
import com.tp.config.model.BaseCommonInfo
import java.io.Serializable

class CommonInfo : BaseCommonInfo(), Serializable {
    /**
     * The private setter means only Gson's reflection and this class can change the flag, while
     * other code can only read it.
     */
    @SerializedName("offAdsReview")
    var offAdsReview: Boolean = false
        private set

    /**
     * Both notification strings are public vars, so code can overwrite them after parsing; each is
     * empty when its key is missing.
     */
    @SerializedName("serverNtf")
    var serverNtf: String = ""

    @SerializedName("serverNtfV2")
    var serverNtfV2: String = ""

    /** The monitoring endpoint; an empty value keeps the one saved before. */
    @SerializedName("endpointMnt")
    var endpointMnt: String = ""

    /** Inserted before "/ringstorage/" in the ring storage path of coordinator configs. */
    @SerializedName("ringStorageSuffix")
    var ringStorageSuffix: String = ""

    @SerializedName("isRingtoneCoordinator")
    var isRingtoneCoordinator: Boolean = true

    /**
     * Falls back to 7 when the key is absent, and as a var it may be changed after parsing.
     */
    @SerializedName("timeWaitLoadReward")
    var timeWaitLoadReward: Int = 7

    @SerializedName("timeIntervalNativeIntervalInter")
    var timeIntervalNativeIntervalInter: Int = 20

    /**
     * Declared val, so only deserialization sets it; it stays true unless the config says false.
     */
    @SerializedName("enableInAppUpdate")
    val enableInAppUpdate: Boolean = true

    @SerializedName("countrySupportRecordLoadAd")
    val countrySupportRecordLoadAd: String = ""

    val countrySupportRecordShowAd: String = ""

    val countrySupportRecordClickAd: String = ""

    val countrySupportRecordRewardAd: String = ""

    val countrySupportRecordTpMorning: String = ""

    /**
     * The three load-record flags default to true, unlike the load, show, click and reward lists
     * above, which default to empty.
     */
    val countrySupportRecordLoadApi: Boolean = true

    val countrySupportRecordLoadConfig: Boolean = true

    val countrySupportRecordLoadCountry: Boolean = true

    val countrySupportDataRingSite: String = ""

    /**
     * Defaults to the single code "TR" when the key is absent.
     */
    val countryMoreAdsOnboarding: String = "TR"

    val countryOptimizeOnboarding: String = ""

    val configSupportMoodRingtone: String = ""

    val waitTimeAfterShowInterSplash: Int = 30

    val urlFirebaseStore: String = "gs://demo-bucket.example"

    @SerializedName("enableVip")
    val enableVip: Boolean = true

    // "OT" and empty country codes never belong to the ring site group
    fun getSupportRingSiteGroup(country: String): Boolean {
        // An empty countrySupportDataRingSite makes every code return false, since a non-empty
        // string is never contained in an empty one.
        return if (country == "OT" || country.isEmpty()) false
        else {
            // The code is looked for anywhere in the list, ignoring case, so "US" matches "VN,US",
            // "US,VN" or "us".
            return countrySupportDataRingSite.contains(country, true)
        }
    }

    // Keys read at the start (SplashViewModel) through getX(); private fields so that the getters are the functions below.
    @SerializedName("activeServer") private val activeServer: Boolean = false
    /**
     * Each getter just returns its private field; a public property would declare its own getX()
     * and clash with these hand-written functions.
     */
    fun getActiveServer(): Boolean = activeServer
    @SerializedName("countryLessAds") private val countryLessAds: String = ""
    fun getCountryLessAds(): String = countryLessAds
    @SerializedName("priorityCollection") private val priorityCollection: String = ""
    fun getPriorityCollection(): String = priorityCollection
    @SerializedName("packageName") private val packageName: String = ""
    fun getPackageName(): String = packageName
    @SerializedName("requireSwitchApp") private val requireSwitchApp: Boolean = false
    fun getRequireSwitchApp(): Boolean = requireSwitchApp
    /**
     * Zero when absent, unlike the flags that follow.
     */
    @SerializedName("waitingShowInter") private val waitingShowInter: Int = 0
    fun getWaitingShowInter(): Int = waitingShowInter
    @SerializedName("countrySupportRecordFailApi") private val countrySupportRecordFailApi: String = ""
    fun getCountrySupportRecordFailApi(): String = countrySupportRecordFailApi
    /**
     * Every banner, native, reward, inter and open-ad flag from here down reads true when its key
     * is absent.
     */
    @SerializedName("supportBannerSplash") private val supportBannerSplash: Boolean = true
    fun getSupportBannerSplash(): Boolean = supportBannerSplash
    @SerializedName("supportBannerHome") private val supportBannerHome: Boolean = true
    fun getSupportBannerHome(): Boolean = supportBannerHome
    @SerializedName("supportBannerDetail") private val supportBannerDetail: Boolean = true
    fun getSupportBannerDetail(): Boolean = supportBannerDetail
    @SerializedName("supportBannerMyList") private val supportBannerMyList: Boolean = true
    fun getSupportBannerMyList(): Boolean = supportBannerMyList
    @SerializedName("supportBannerDialogAds") private val supportBannerDialogAds: Boolean = true
    fun getSupportBannerDialogAds(): Boolean = supportBannerDialogAds
    @SerializedName("supportNativeAge1") private val supportNativeAge1: Boolean = true
    fun getSupportNativeAge1(): Boolean = supportNativeAge1
    @SerializedName("supportNativeAge2") private val supportNativeAge2: Boolean = true
    fun getSupportNativeAge2(): Boolean = supportNativeAge2
    @SerializedName("supportNativeIntro") private val supportNativeIntro: Boolean = true
    fun getSupportNativeIntro(): Boolean = supportNativeIntro
    @SerializedName("supportNativeWelcome") private val supportNativeWelcome: Boolean = true
    fun getSupportNativeWelcome(): Boolean = supportNativeWelcome
    @SerializedName("supportNativeList") private val supportNativeList: Boolean = true
    fun getSupportNativeList(): Boolean = supportNativeList
    @SerializedName("supportNativeIntroFullScreen") private val supportNativeIntroFullScreen: Boolean = true
    fun getSupportNativeIntroFullScreen(): Boolean = supportNativeIntroFullScreen
    @SerializedName("supportNativeSetSuccess") private val supportNativeSetSuccess: Boolean = true
    fun getSupportNativeSetSuccess(): Boolean = supportNativeSetSuccess
    @SerializedName("supportReward") private val supportReward: Boolean = true
    fun getSupportReward(): Boolean = supportReward
    @SerializedName("supportRewardInter") private val supportRewardInter: Boolean = true
    fun getSupportRewardInter(): Boolean = supportRewardInter
    @SerializedName("supportInterAll") private val supportInterAll: Boolean = true
    fun getSupportInterAll(): Boolean = supportInterAll
    @SerializedName("supportInterSplash") private val supportInterSplash: Boolean = true
    fun getSupportInterSplash(): Boolean = supportInterSplash
    @SerializedName("supportOpenAd") private val supportOpenAd: Boolean = true
    fun getSupportOpenAd(): Boolean = supportOpenAd

    // Home (part home): the countries whose home shows the local collections, and those with VIP content
    // (comma-separated country lists).
    @SerializedName("countrySupportLocalCollection")
    val countrySupportLocalCollection: String = ""

    /**
     * Defaults to "US," with a trailing comma when the key is absent.
     */
    @SerializedName("countryHasContentVip")
    val countryHasContentVip: String = "US,"

    /** Seconds before a closed collapsible native ad of the category/collection lists is loaded again. */
    @SerializedName("timeRefreshNativeCollapsible")
    var timeRefreshNativeCollapsible: Int = 45
}

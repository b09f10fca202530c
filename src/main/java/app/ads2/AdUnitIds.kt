package app.ads2

import ads.AdManager
import app.res.StringIds
import app.util.AppConfig
import app.util.AppLog
import app.util.AppUtils
import android.content.Context
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig

/**
 * Holds the ad unit ids for every slot. All slots are fixed strings except adUnitIdSlot30, which
 * is resolved once, when the object is first accessed.
 */
object AdUnitIds {

    private val decryptor = AdKeyDecryptor()

    val adUnitIdSlot1 = "YOUR_AD_UNIT_ID_1"
    val adUnitIdSlot2 = "YOUR_AD_UNIT_ID_2"
    val adUnitIdSlot3 = "YOUR_AD_UNIT_ID_3"
    val adUnitIdSlot4 = "YOUR_AD_UNIT_ID_4"
    val adUnitIdSlot5 = "YOUR_AD_UNIT_ID_5"
    val adUnitIdSlot6 = "YOUR_AD_UNIT_ID_6"
    val adUnitIdSlot7 = "YOUR_AD_UNIT_ID_7"
    val adUnitIdSlot8 = "YOUR_AD_UNIT_ID_8"
    val adUnitIdSlot9 = "YOUR_AD_UNIT_ID_9"
    val adUnitIdSlot10 = "YOUR_AD_UNIT_ID_10"
    val adUnitIdSlot11 = "YOUR_AD_UNIT_ID_11"
    val adUnitIdSlot12 = "YOUR_AD_UNIT_ID_12"
    val adUnitIdSlot13 = "YOUR_AD_UNIT_ID_13"
    val adUnitIdSlot14 = "YOUR_AD_UNIT_ID_12"
    val adUnitIdSlot15 = "YOUR_AD_UNIT_ID_15"
    val adUnitIdSlot16 = "YOUR_AD_UNIT_ID_16"
    val adUnitIdSlot17 = "YOUR_AD_UNIT_ID_17"
    val adUnitIdSlot18 = "YOUR_AD_UNIT_ID_18"
    val adUnitIdSlot19 = "YOUR_AD_UNIT_ID_19"
    val adUnitIdSlot20 = "YOUR_AD_UNIT_ID_20"
    val adUnitIdSlot21 = "YOUR_AD_UNIT_ID_21"
    val adUnitIdSlot22 = "YOUR_AD_UNIT_ID_22"
    val adUnitIdSlot23 = "YOUR_AD_UNIT_ID_23"
    val adUnitIdSlot24 = "YOUR_AD_UNIT_ID_24"
    val adUnitIdSlot25 = "YOUR_AD_UNIT_ID_25"
    val adUnitIdSlot26 = "YOUR_AD_UNIT_ID_26"
    val adUnitIdSlot27 = "YOUR_AD_UNIT_ID_27"
    val adUnitIdSlot28 = "YOUR_AD_UNIT_ID_28"
    val adUnitIdSlot29 = "YOUR_AD_UNIT_ID_29"
    /**
     * Initialised during object construction, so MainApplication.application must already be set
     * before anything touches AdUnitIds. The resource string is decrypted, and if that yields
     * nothing, the bundled rewarded-interstitial default is used.
     */
    val adUnitIdSlot30: String = resolveAdUnitId(
        MainApplication.getInstance(),
        AppConfig.AdType2.REWARD_INTER,
        MainApplication.getInstance().getString(StringIds.rewardedInterAdsKey),
        "REWARDED_INTER_ADS_KEY"
    )
    val adUnitIdSlot31 = "YOUR_AD_UNIT_ID_31"
    val adUnitIdSlot32 = "YOUR_AD_UNIT_ID_32"
    val adUnitIdSlot33 = "YOUR_AD_UNIT_ID_33"
    val adUnitIdSlot34 = "YOUR_AD_UNIT_ID_34"
    val adUnitIdSlot35 = "YOUR_AD_UNIT_ID_35"
    val adUnitIdSlot36 = "YOUR_AD_UNIT_ID_36"
    val adUnitIdSlot37 = "YOUR_AD_UNIT_ID_37"
    val adUnitIdSlot38 = "YOUR_AD_UNIT_ID_38"
    val adUnitIdSlot39 = "YOUR_AD_UNIT_ID_39"
    val adUnitIdSlot40 = "YOUR_AD_UNIT_ID_40"
    val adUnitIdSlot41 = "YOUR_AD_UNIT_ID_41"
    val adUnitIdSlot42 = "YOUR_AD_UNIT_ID_42"
    val adUnitIdSlot43 = "YOUR_AD_UNIT_ID_43"
    val adUnitIdSlot44 = "YOUR_AD_UNIT_ID_44"
    val adUnitIdSlot45 = "YOUR_AD_UNIT_ID_45"
    val adUnitIdSlot46 = "YOUR_AD_UNIT_ID_46"
    val adUnitIdSlot47 = "YOUR_AD_UNIT_ID_47"
    val adUnitIdSlot48 = "YOUR_AD_UNIT_ID_48"
    val adUnitIdSlot49 = "YOUR_AD_UNIT_ID_49"
    val adUnitIdSlot50 = "YOUR_AD_UNIT_ID_50"
    val adUnitIdSlot51 = "YOUR_AD_UNIT_ID_51"
    val adUnitIdSlot52 = "YOUR_AD_UNIT_ID_52"
    val adUnitIdSlot53 = "YOUR_AD_UNIT_ID_53"
    val adUnitIdSlot54 = "YOUR_AD_UNIT_ID_54"
    val adUnitIdSlot55 = "YOUR_AD_UNIT_ID_55"
    val adUnitIdSlot56 = "YOUR_AD_UNIT_ID_56"
    val adUnitIdSlot57 = "YOUR_AD_UNIT_ID_57"
    val adUnitIdSlot58 = "YOUR_AD_UNIT_ID_58"
    val adUnitIdSlot59 = "YOUR_AD_UNIT_ID_59"
    val adUnitIdSlot60 = "YOUR_AD_UNIT_ID_60"
    val adUnitIdSlot61 = "YOUR_AD_UNIT_ID_61"
    val adUnitIdSlot62 = "YOUR_AD_UNIT_ID_62"
    val adUnitIdSlot63 = "YOUR_AD_UNIT_ID_63"
    val adUnitIdSlot64 = "YOUR_AD_UNIT_ID_64"
    val adUnitIdSlot65 = "YOUR_AD_UNIT_ID_65"
    val adUnitIdSlot66 = "YOUR_AD_UNIT_ID_66"
    val adUnitIdSlot67 = "YOUR_AD_UNIT_ID_67"
    val adUnitIdSlot68 = "YOUR_AD_UNIT_ID_68"
    val adUnitIdSlot69 = "YOUR_AD_UNIT_ID_69"
    val adUnitIdSlot70 = "YOUR_AD_UNIT_ID_70"
    val adUnitIdSlot71 = "YOUR_AD_UNIT_ID_69"
    val adUnitIdSlot72 = "YOUR_AD_UNIT_ID_72"
    val adUnitIdSlot73 = "YOUR_AD_UNIT_ID_73"
    val adUnitIdSlot74 = "YOUR_AD_UNIT_ID_74"
    val adUnitIdSlot75 = "YOUR_AD_UNIT_ID_75"
    val adUnitIdSlot76 = "YOUR_AD_UNIT_ID_76"
    val adUnitIdSlot77 = "YOUR_AD_UNIT_ID_77"
    val adUnitIdSlot78 = "YOUR_AD_UNIT_ID_78"
    val adUnitIdSlot79 = "YOUR_AD_UNIT_ID_79"
    val adUnitIdSlot80 = "YOUR_AD_UNIT_ID_80"
    val adUnitIdSlot81 = "YOUR_AD_UNIT_ID_81"
    val adUnitIdSlot82 = "YOUR_AD_UNIT_ID_82"
    val adUnitIdSlot83 = "YOUR_AD_UNIT_ID_83"
    val adUnitIdSlot84 = "YOUR_AD_UNIT_ID_84"
    val adUnitIdSlot85 = "YOUR_AD_UNIT_ID_85"
    val adUnitIdSlot86 = "YOUR_AD_UNIT_ID_86"
    val adUnitIdSlot87 = "YOUR_AD_UNIT_ID_87"
    val adUnitIdSlot88 = "YOUR_AD_UNIT_ID_88"
    val adUnitIdSlot89 = "YOUR_AD_UNIT_ID_89"
    val adUnitIdSlot90 = "YOUR_AD_UNIT_ID_90"
    val adUnitIdSlot91 = "YOUR_AD_UNIT_ID_91"
    val adUnitIdSlot92 = "YOUR_AD_UNIT_ID_92"
    val adUnitIdSlot93 = "YOUR_AD_UNIT_ID_93"
    val adUnitIdSlot94 = "YOUR_AD_UNIT_ID_94"
    val adUnitIdSlot95 = "YOUR_AD_UNIT_ID_95"
    val adUnitIdSlot96 = "YOUR_AD_UNIT_ID_96"
    val adUnitIdSlot97 = "YOUR_AD_UNIT_ID_97"
    val adUnitIdSlot98 = "YOUR_AD_UNIT_ID_98"
    val adUnitIdSlot99 = "YOUR_AD_UNIT_ID_99"
    val adUnitIdSlot100 = "YOUR_AD_UNIT_ID_100"
    val adUnitIdSlot101 = "YOUR_AD_UNIT_ID_101"
    val adUnitIdSlot102 = "YOUR_AD_UNIT_ID_102"
    val adUnitIdSlot103 = "YOUR_AD_UNIT_ID_103"
    val adUnitIdSlot562 = "YOUR_AD_UNIT_ID_562"
    val nativeWelcome = "YOUR_AD_UNIT_ID_NATIVE_WELCOME"
    val nativeWelcomeHigh1 = "YOUR_AD_UNIT_ID_NATIVE_WELCOME_HIGH_1"
    val nativeWelcomeHigh2 = "YOUR_AD_UNIT_ID_NATIVE_WELCOME_HIGH_2"

    // Uses the decrypted id when it is non-empty, otherwise the bundled default for the ad type.
    private fun resolveAdUnitId(
        context: Context,
        typeAds: AppConfig.AdType2,
        encryptedId: String,
        logTag: String
    ): String {
        // Both a null result (decryption threw) and an empty result (no token) fall through to the
        // default, so callers always get a non-null id.
        val decryptedId = decryptor.decrypt(encryptedId)?.takeIf { it.isNotEmpty() }
        val adsId = decryptedId ?: getDefaultAdUnitId(context, typeAds)
        // This logs the resolved id in plain text, tagged so each slot can be told apart.
        AppLog.logInfo("adunit $logTag getKeyIdAdsLib: $adsId")
        return adsId
    }

    /**
     * The when is exhaustive over AdType2, so adding an enum value forces a new default resource
     * here.
     */
    private fun getDefaultAdUnitId(context: Context, typeAds: AppConfig.AdType2): String {
        return when (typeAds) {
            AppConfig.AdType2.NATIVE -> context.getString(StringIds.defaultNativeAdUnit)
            AppConfig.AdType2.BANNER -> context.getString(StringIds.defaultBannerAdUnit)
            AppConfig.AdType2.BANNER_COLLAPSIBLE -> context.getString(StringIds.defaultBannerCollapsibleAdUnit)
            AppConfig.AdType2.REWARD -> context.getString(StringIds.defaultRewardAdUnit)
            AppConfig.AdType2.REWARD_INTER -> context.getString(StringIds.defaultRewardInterAdUnit)
            AppConfig.AdType2.INTER -> context.getString(StringIds.defaultInterAdUnit)
            AppConfig.AdType2.INTER_SPLASH -> context.getString(StringIds.defaultInterSplashAdUnit)
            AppConfig.AdType2.OPEN_ADS -> context.getString(StringIds.defaultOpenAdsAdUnit)
        }
    }

    /**
     * Builds the id list for the "native_after_inter" placement from remote config and starts
     * loading it. Any missing config level falls back to the bundled slots.
     */
    fun loadNativeAfterInterAd(adManager: AdManager) {
        // The high-floor id uses adUnitIdSlot101 both as the value passed to getAdUnitHigh1 and as
        // the fallback when config or the placement is absent.
        val adUnitId: String = AdsRemoteConfig.adsConfig
            ?.getNativeAdItemByPlacement("native_after_inter")
            ?.getAdUnitHigh1(adUnitIdSlot101)
            ?: adUnitIdSlot101

        // The default id falls back to adUnitIdSlot100 in the same two ways.
        val adId: String = AdsRemoteConfig.adsConfig
            ?.getNativeAdItemByPlacement("native_after_inter")
            ?.getAdId(adUnitIdSlot100)
            ?: adUnitIdSlot100

        // When there is no config, the high-floor id counts as supported, so adUnitIdSlot101 still
        // goes into the list.
        val supportHighFloor1 = AdsRemoteConfig.adsConfig
            ?.getNativeAdItemByPlacement("native_after_inter")
            ?.getSupportHigh1() ?: true

        // Only one high-floor tier is used here. The second is passed as empty and marked
        // unsupported.
        val adUnitIds = AppUtils.buildIdList(
            adUnitHigh1 = adUnitId,
            adUnitHigh2 = "",
            adUnit = adId,
            isHighFloorsEnable1 = supportHighFloor1,
            isHighFloorsEnable2 = false
        )

        // The second argument is passed as 0 here.
        adManager.loadNativeAfterInter(adUnitIds, 0)
    }

    // Call-theme placements (part theme): the detail pager's native, its bottom native banner,
    // the native of the set-theme-success dialog and the rewarded unlock, each with its high floor.
    val nativeDetail = "YOUR_AD_UNIT_ID_NATIVE_DETAIL_CALLTHEME"
    val nativeDetailHigh = "YOUR_AD_UNIT_ID_NATIVE_DETAIL_CALLTHEME_HIGH"
    val nativeBannerDetail = "YOUR_AD_UNIT_ID_NATIVE_BANNER_DETAIL_CALLTHEME"
    val nativeBannerDetailHigh = "YOUR_AD_UNIT_ID_NATIVE_BANNER_DETAIL_CALLTHEME_HIGH"
    val nativeSetThemeSuccess = "YOUR_AD_UNIT_ID_NATIVE_SET_THEME_SUCCESS"
    val nativeSetThemeSuccessHigh = "YOUR_AD_UNIT_ID_NATIVE_SET_THEME_SUCCESS_HIGH"
    val rewardTheme = "YOUR_AD_UNIT_ID_REWARD_THEME"
    val rewardThemeHigh = "YOUR_AD_UNIT_ID_REWARD_THEME_HIGH"
}

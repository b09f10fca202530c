package constants

import app.ads2.AdUnitIds
import app.ads4.TrackingLog
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import config.AdConfig

/**
 * The ad units of the earlier app version's screens, read when asked: each placement's unit from
 * the live remote ad config (AdsRemoteConfig), else the earlier version's config default
 * (config.AdConfig.remoteConfig); the onboarding's age ads are the units the splash set on the
 * AdManager.
 */
object AdConstants {
    /**
     * Falls back to [default] when no remote ad config is loaded or it has no banner for
     * [placement].
     */
    private fun banner(placement: String, default: String): String =
        AdsRemoteConfig.adsConfig?.getBannerItemByPlacement(placement)?.getAdId(default) ?: default

    /**
     * Falls back to [default] when no remote ad config is loaded or it has no native unit for
     * [placement].
     */
    private fun native(placement: String, default: String): String =
        AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement(placement)?.getAdId(default) ?: default

    val BANNER_HOME_ID: String
        get() = banner(AdsRemoteConfig.PLACE_BANNER_HOME, AdConfig.remoteConfig.bannerIdDefault)

    /** The home banner's collapsible unit. */
    val REMOTE_KEY_BANNER_PAGE_HOME: String
        get() = AdConfig.remoteConfig.bannerCollapsIdDefault

    val BANNER_DETAIL_AD_UNIT_NORMAL: String
        get() = banner(AdsRemoteConfig.PLACE_BANNER_DETAIL, AdConfig.remoteConfig.bannerIdDefault)

    /** The detail banner's collapsible unit. */
    val BANNER_DETAIL_AD_UNIT: String
        get() = AdConfig.remoteConfig.bannerCollapsIdDefault

    val NATIVE_DETAIL_AD_UNIT: String
        get() = native(AdsRemoteConfig.PLACE_NATIVE_DETAIL_BANNER, AdConfig.remoteConfig.nativeIdDefault)

    /**
     * Empty, not null, when the AdManager holds no unit for this placement.
     */
    val NATIVE_AGE_ID: String
        get() = MainApplication.getInstance().adManager.adUnitIds[AdsRemoteConfig.PLACE_NATIVE_AGE1].orEmpty()

    val NATIVE_AGE_2_ID: String
        get() = MainApplication.getInstance().adManager.adUnitIds[AdsRemoteConfig.PLACE_NATIVE_AGE2].orEmpty()

    val defaultNativeLanguage2Id: String
        get() = native(AdsRemoteConfig.PLACE_NATIVE_LANGUAGE, AdConfig.remoteConfig.nativeIdDefault)

    /** The banner of the watch-ad dialogs (the rewarded ringtones and the VIP offer). */
    val diag_rwd_ban: String
        get() = banner(AdsRemoteConfig.PLACE_BANNER_WATCH_ADS, AdUnitIds.adUnitIdSlot24)

    /**
     * The same unit as the watch-ad dialogs' banner, so changing one changes both.
     */
    val purchaseVipBannerId: String
        get() = diag_rwd_ban

    /** Logs one ad outcome ([adType], [status], the [error] if any, the [adNetwork]) to the ad log. */
    fun logAdsEvent(adType: String, status: String, error: String?, adNetwork: String) {
        // Written at error level whatever the status; a null [error] prints as the text null.
        TrackingLog.e("AdsEvent", "$adType $status network=$adNetwork error=$error")
    }
}

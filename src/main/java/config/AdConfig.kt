package config

import app.config2.RegionSettings
import com.raltavo.entertainment.commons.AppInfo
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.CommonInfo

/**
 * App-wide settings of the earlier app version, read from the live app's holders: the region
 * (RegionSettings), the app id (the session's key, as AppModule's "AppId"), the notification
 * channel, and the config it last loaded.
 */
object AdConfig {
    /** The detected region code ("OT" until one is known). */
    val countryCode: String
        get() = RegionSettings.regionCode

    /**
     * Same source as countryCode, so the two always match.
     */
    val currentCountry: String
        get() = RegionSettings.regionCode

    val defaultCountry: String
        get() = RegionSettings.fallbackRegionCode

    val supportedLocales: List<String>
        get() = RegionSettings.supportedLocales

    /**
     * Reads the application instance on every access.
     */
    val appId: String
        get() = MainApplication.getInstance().homeViewModel.secretKey

    /** The device's id, as the app sends it in its requests ("mobileID"). */
    val mobileId: String
        get() = app.config.DeviceId.getAndroidId(MainApplication.getInstance())

    /**
     * A compile-time copy of AppInfo's channel id.
     */
    const val channelId: String = AppInfo.NOTIFICATION_CHANNEL_ID

    /** The "KEY:value;KEY:value" pattern that WallpaperURLBuilder looks its hosts up in. */
    var urlPattern: String = ""

    /** The common config of the earlier version (defaults until one is loaded). */
    var remoteConfig: CommonInfo = CommonInfo()

    /** The client id WallpaperURLBuilder holds while none was set for it. */
    const val placeholderClientId: String = ""

    /** The client id used in its place: the app id. */
    val defaultClientId: String
        get() = appId
    /** The earlier version's names for the common config: its settings and its ad settings. */
    val config: CommonInfo
        get() = remoteConfig

    /**
     * config and adSettings return remoteConfig itself, so replacing remoteConfig changes both.
     */
    val adSettings: CommonInfo
        get() = remoteConfig
}

package config

import com.raltavo.entertainment.freeringtone.data.model.CommonInfo

/** The earlier app version's remote config: the common config AdConfig last loaded, and the region. */
object RemoteConfigManager {
    /**
     * config and adsRemote both return AdConfig.remoteConfig, read at each access.
     */
    val config: CommonInfo
        get() = AdConfig.remoteConfig

    /** The ad settings, carried in the same common config. */
    val adsRemote: CommonInfo
        get() = AdConfig.remoteConfig

    val countryCode: String
        get() = AdConfig.countryCode

    /** Whether the region is one the config routes to AppLovin MAX mediation. */
    fun isMaxMediation(): Boolean = adconfig.ApplovinManager.isEnabled()
}

package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName
import com.tp.config.model.BaseCommonInfo
import java.io.Serializable

class CommonInfo : BaseCommonInfo(), Serializable {
    @SerializedName("offAdsReview")
    var offAdsReview: Boolean = false
        /**
         * Gson sets this through reflection when parsing, so the private setter only blocks writes
         * from other Kotlin code.
         */
        private set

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

    @SerializedName("timeWaitLoadReward")
    var timeWaitLoadReward: Int = 7

    @SerializedName("timeIntervalNativeIntervalInter")
    var timeIntervalNativeIntervalInter: Int = 20

    @SerializedName("enableInAppUpdate")
    val enableInAppUpdate: Boolean = true

    @SerializedName("countrySupportRecordLoadAd")
    val countrySupportRecordLoadAd: String = ""

    /**
     * Fields with no SerializedName are matched by their Kotlin property name, so renaming one
     * changes the JSON key it reads.
     */
    val countrySupportRecordShowAd: String = ""

    val countrySupportRecordClickAd: String = ""

    val countrySupportRecordRewardAd: String = ""

    val countrySupportRecordTpMorning: String = ""

    val countrySupportRecordLoadApi: Boolean = true

    val countrySupportRecordLoadConfig: Boolean = true

    val countrySupportRecordLoadCountry: Boolean = true

    val countrySupportDataRingSite: String = ""

    /**
     * Used only when the config has no value for this key; a parsed value replaces it.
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
        // "OT" and empty country codes never belong to the ring site group, whatever the config
        // holds.
        return if (country == "OT" || country.isEmpty()) false
        else {
            // Only a suffix is tested, ignoring case, so "US" matches "VN,US" or "us" but not
            // "US,VN".
            return countrySupportDataRingSite.endsWith(country, true)
        }
    }
}

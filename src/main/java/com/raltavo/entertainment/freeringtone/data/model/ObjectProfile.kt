/*
 * Holds a profile record keyed by an item id, whose properties carry device, account, location,
 * acquisition and usage-count fields, converted to and from JSON by Moshi's generated adapters.
 * Every field has a default, so a JSON object missing any key still decodes, and the nested
 * properties are mutable so callers can fill or update them after construction.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * For absent keys the generated adapter falls back to the constructor defaults, so a missing
 * itemId becomes an empty string and a missing properties object becomes a Properties with every
 * field null.
 */
@JsonClass(generateAdapter = true)
data class ObjectProfile (
    @Json(name = "properties") val properties: Properties = ObjectProfile.Properties(),
    @Json(name = "itemId") val itemId: String = ""
){
    /**
     * Each field is nullable and defaults to null, so partial JSON decodes without error, and with
     * Moshi's default settings null fields are left out when encoding. The nb counters are Int, so
     * a fractional or out-of-range JSON number fails to decode.
     */
    @JsonClass(generateAdapter = true)
    data class Properties(
        @Json(name = "packageName") var packageName: String? = null,
        @Json(name = "purchasingStatus") var purchasingStatus: String? = null,
        @Json(name = "mobileId") var mobileId: String? = null,
        @Json(name = "deviceModel") var deviceModel: String? = null,
        @Json(name = "appVersion") var appVersion: String? = null,
        @Json(name = "email") var email: String? = null,
        @Json(name = "displayName") var displayName: String? = null,
        @Json(name = "accessToken") var accessToken: String? = null,
        @Json(name = "fcmToken") var fcmToken: String? = null,
        @Json(name = "photoUrl") var photoUrl: String? = null,
        @Json(name = "country") var country: String? = null,
        @Json(name = "language") var language: String? = null,
        @Json(name = "city") var city: String? = null,
        @Json(name = "gender") var gender: String? = null,
        @Json(name = "ageRange") var ageRange: String? = null,
        @Json(name = "timezone") var timezone: String? = null,
        @Json(name = "deviceId") var deviceId: String? = null,
        @Json(name = "network") var network: String? = null,
        @Json(name = "campaign") var campaign: String? = null,
        @Json(name = "firstSeen") var firstSeen: String? = null,
        @Json(name = "lastSeen") var lastSeen: String? = null,
        @Json(name = "lastPlay") var lastPlay: String? = null,
        @Json(name = "nbPlay") var nbPlay: Int? = null,
        @Json(name = "lastPlayedId") var lastPlayedId: String? = null,
        @Json(name = "lastDownload") var lastDownload: String? = null,
        @Json(name = "nbDownload") var nbDownload: Int? = null,
        @Json(name = "hashtagsDownloaded") var hashtagsDownloaded: List<String>? = null,
        @Json(name = "contentIdsDownloaded") var contentIdsDownloaded: List<String>? = null,
        @Json(name = "lastSetting") var lastSetting: String? = null,
        @Json(name = "nbSetting") var nbSetting: Int? = null,
        @Json(name = "lastSettingId") var lastSettingId: String? = null,
        @Json(name = "lastFavorite") var lastFavorite: String? = null,
        @Json(name = "nbFavorite") var nbFavorite: Int? = null,
        @Json(name = "hashtagsFavorite") var hashtagsFavorite: List<String>? = null,
        @Json(name = "lastFavoriteId") var lastFavoriteId: String? = null,
    )
}

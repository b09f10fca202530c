/*
 * Models JSON whose ServerInfo array groups database Ringtone entities by country, read by
 * Moshi-generated adapters.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

@JsonClass(generateAdapter = true)
data class S3RingGlobalObject(
    @field:Json(name = "ServerInfo") val ServerInfo: List<S3RingGlobalModel> = emptyList()
) {
    /**
     * Absent country or ringtones keys parse to empty defaults.
     */
    @JsonClass(generateAdapter = true)
    data class S3RingGlobalModel(
        @Json(name = "country") val country: String = "",
        @Json(name = "ringtones") val ringtones: List<Ringtone> = emptyList()
    )
}

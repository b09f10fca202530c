/*
 * Pairs each country in a ServerInfo JSON array with a HomeDataModel, parsed by Moshi-generated
 * adapters.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ServerInfo has no default, so JSON without it fails to parse.
 */
@JsonClass(generateAdapter = true)
data class S3RingSiteObject(
    @field:Json(name = "ServerInfo") val ServerInfo: List<S3RingSiteModel>
) {
    @JsonClass(generateAdapter = true)
    data class S3RingSiteModel(
        @Json(name = "country") val country: String = "",
        @Json(name = "ringtones") val ringtones: HomeDataModel = HomeDataModel()
    )
}

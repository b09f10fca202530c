/*
 * Describes one ringtone entry that a Moshi-generated adapter reads from JSON with four required
 * string keys.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RingtoneS3(
    @field:Json(name = "id") val id: String,
    @field:Json(name = "name") val name: String,
    @field:Json(name = "path") val path: String,
    @field:Json(name = "hometype") val hometype: String
)

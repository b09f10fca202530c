/*
 * Holds a search suggestion read from JSON, where every key is optional and defaults to null or an
 * empty string.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * name, searchkey and type stay mutable after parsing.
 */
@JsonClass(generateAdapter = true)
data class Suggestion(
    @field:Json(name = "index") val index: Int? = null,
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "name") var name: String = "",
    @field:Json(name = "searchkey") var searchkey: String = "",
    @field:Json(name = "type") var type: String = "",
    @field:Json(name = "time") val time: Long? = null,
    @field:Json(name = "ringtoneCount") val ringtoneCount: Int? = null,
)

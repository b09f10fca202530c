/*
 * Maps a hashtag record to JSON, each property bound to the key of the same name.
 */
package com.raltavo.entertainment.freeringtone.data.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates a dedicated adapter for this class instead of reading it by reflection.
 */
@JsonClass(generateAdapter = true)
data class Hashtag(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "hashtag") val hashtag: String,
    @field:Json(name = "name") val name: String,
    @field:Json(name = "score") val score: Int,
    @field:Json(name = "type") val type: String
)

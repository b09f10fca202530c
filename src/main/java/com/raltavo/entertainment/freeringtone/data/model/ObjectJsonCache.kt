/*
 * Holds a response envelope that Moshi parses, reading the data array as Ringtone entities beside
 * string message and status.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObjectJsonCache(
    @field:Json(name = "data")
    val `data`: List<Ringtone>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val status: String
)

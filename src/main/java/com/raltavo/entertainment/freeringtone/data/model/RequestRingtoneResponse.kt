/*
 * Moshi reads the JSON keys data, message and statusCode into this response.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter keeps the Kotlin defaults whenever a key is absent.
 */
@JsonClass(generateAdapter = true)
data class RequestRingtoneResponse(

    @Json(name = "data")
    val data: List<ProcessRingStatus> ? = emptyList(),

    @Json(name = "message")
    val message: String = "",

    @Json(name = "statusCode")
    val statusCode: String = ""
)

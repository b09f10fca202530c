/*
 * Wraps a registration reply: an ObjectProfile payload plus numeric status and message, each null
 * when absent.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterResponse( @field:Json(name = "data") var data: ObjectProfile? = null,
                             @field:Json(name = "status")var status: Int? = null,
                             @field:Json(name = "message") var message: String? = null,
                             )

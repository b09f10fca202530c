/*
 * A Moshi-parsed wrapper holding a Ringtone list under "data" plus message, pageId and status
 * strings, each falling back to empty when its key is absent.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeRingtone(
    @Json(name = "data")
    val data: List<Ringtone> = listOf(),
    @Json(name = "message")
    val message: String = "",
    @Json(name = "pageId")
    val pageId: String = "",
    @Json(name = "status")
    val status: String = ""
)

/*
 * Holds per-country settings read from JSON, where country is required.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Settings(
    @field:Json(name = "country")
    val country: String
) {
    /**
     * These body properties stay outside equals, hashCode and toString, and start empty.
     */
    @field:Json(name = "pageId")
    var pageId: String = ""
    @field:Json(name = "ringtones")
    var ringtones: MutableList<RingtoneS3> = mutableListOf()
}

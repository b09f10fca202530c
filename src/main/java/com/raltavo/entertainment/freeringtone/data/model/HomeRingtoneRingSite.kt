/*
 * Same envelope as HomeRingtone, but "data" holds a HomeDataModel of six lists; absent keys take
 * their defaults.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeRingtoneRingSite(

    @Json(name = "data")
    val `data`: HomeDataModel = HomeDataModel(),
    @Json(name = "message")
    val message: String = "",
    @Json(name = "pageId")
    val pageId: String = "",
    @Json(name = "status")
    val status: String = ""
)

/*
 * Moshi-mapped response holding a page of Ringtone entries plus message and status; hasnext has no
 * @Json, so its key stays hasnext.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

@JsonClass(generateAdapter = true)
data class CategoryJson(
    @Json(name = "data")
    val data: List<Ringtone>,
    @Json(name = "message")
    val message: String,
    @Json(name = "status")
    val statusCode: String,
    val hasnext: Boolean,

    )

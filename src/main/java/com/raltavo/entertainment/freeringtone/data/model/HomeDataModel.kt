/*
 * Holds six Ringtone lists, one per JSON key, read by a Moshi-generated adapter as the "data"
 * object of HomeRingtoneRingSite.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each list defaults to empty, so a missing key yields an empty list, not null.
 */
@JsonClass(generateAdapter = true)
data class HomeDataModel(

    @Json(name = "global")
    val global: List<Ringtone> = listOf(),
    @Json(name = "campaign")
    val campaign: List<Ringtone> = listOf(),
    @Json(name = "hashtag")
    val hashtag: List<Ringtone> = listOf(),
    @Json(name = "topdown")
    val topdown: List<Ringtone> = listOf(),
    @Json(name = "trending")
    val trending: List<Ringtone> = listOf(),
    @Json(name = "new")
    val new: List<Ringtone> = listOf()
)

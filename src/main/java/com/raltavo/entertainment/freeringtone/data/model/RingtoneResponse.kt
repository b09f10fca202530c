/*
 * Holds one page of ringtones plus artist hashtags; Gson maps nextoffset and artistHashtags by
 * name.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

/**
 * Gson can build this without the constructor, so defaults like 271 or 40 may be skipped.
 */
data class  RingtoneResponse
    (
    val message: String?="",
    val status: Int = 271,
    val type: String?="",
    val hasNext: Boolean?=false,
    @SerializedName("nextoffset") val nextOffset: Int?=40,
    val data : MutableList<Ringtone>,
    @SerializedName("artistHashtags")val artistHashtag: List<ArtistModel>?

)

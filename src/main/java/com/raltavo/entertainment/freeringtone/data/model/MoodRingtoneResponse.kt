/*
 * Gson envelope for a mood ringtone page, with status fields, paging fields read from "hasnext"
 * and "nextoffset", and the payload read from "data".
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class MoodRingtoneResponse(
    val message: String? = "",
    val stat: Int = 271,
    val type: String? = "",
    @SerializedName("hasnext")
    val hasNext: Boolean? = false,
    @SerializedName("nextoffset")
    val nextOffset: Int? = 40,
    @SerializedName("data")
    val dataMood: DataMoodRingtone
)

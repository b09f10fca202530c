/*
 * Gson model of an artist. Because every parameter has a default, a key missing from the JSON
 * keeps its default, while an explicit JSON null sets the field to null.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class ArtistModel(
        @SerializedName("id")
        val id: Int? = 0,
        @SerializedName("hashtag")
        val hashtag: String? = "",
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("score")
        val score: Int? = 0,
        @SerializedName("ringtoneCount")
        val ringtoneCount: Int? = 0,
        @SerializedName("url")
        val url: String? = "",
        @SerializedName("extract")
        val extract: Boolean? = true
)

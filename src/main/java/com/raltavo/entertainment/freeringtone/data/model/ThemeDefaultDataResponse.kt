/*
 * Holds a Gson-parsed response with a status code, a message, hashtag collection groups and theme
 * items; both lists default to empty.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class ThemeDefaultDataResponse(
    @SerializedName("statusCode") val statusCode: Int? = 0,
    val message: String? = "",
    @SerializedName("hashtagCollections")
    val hashtagCollections: List<ThemeCollectionGroup> = arrayListOf(),
    @SerializedName("data")
    val data: List<ThemeItem> = arrayListOf()
)

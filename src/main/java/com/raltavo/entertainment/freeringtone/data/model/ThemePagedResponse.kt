/*
 * Gson-mapped page of theme items, read by the theme endpoints, carrying status, message and the
 * hasnext and nextoffset paging fields.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class ThemePagedResponse(
    val message: String? = "",
    val status: Int? = 0,
    @SerializedName("hasnext") val hasNext: Boolean? = false,
    @SerializedName("nextoffset") val nextOffset: Int? = 0,
    val data: List<ThemeItem> = ArrayList()
)

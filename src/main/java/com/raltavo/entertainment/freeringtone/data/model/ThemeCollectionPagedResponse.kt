/*
 * Holds one page of theme groups, with hasNext and nextOffset mapped from the lowercase JSON keys
 * hasnext and nextoffset.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

/**
 * Missing paging fields default to false and 0, but the types stay nullable.
 */
data class ThemeCollectionPagedResponse(
    val message: String? = "",
    val status: Int? = 0,
    @SerializedName("hasnext")
    val hasNext: Boolean? = false,
    @SerializedName("nextoffset")
    val nextOffset: Int? = 0,
    val data: List<ThemeCollectionGroup> = ArrayList()
)

/*
 * Describes one theme button entry decoded from JSON with Gson; the wire key btnkey maps to
 * buttonKey, and every field is nullable and defaults to null.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class ThemeButtonCatalogItem(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("btnkey")
    val buttonKey: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("createdDate")
    val createdDate: Long? = null,
    @SerializedName("isVip")
    val isVip: Int? = null,
    @SerializedName("isShow")
    val isShow: Int? = null
)

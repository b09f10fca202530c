/*
 * Holds storage settings that Gson reads as strings; folderSupport and storageNCVN are vals, so
 * only Gson's reflection sets them, while the rest can be reassigned.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

class OriginStorage {

    @SerializedName("folderSupport")
    val folderSupport: String? = null

    @SerializedName("lang")
    var lang: String? = null

    @SerializedName("storageNCVN")
    val storageNCVN: String? = null

    @SerializedName("fullStorage")
    var fullStorage: String? = null

    @SerializedName("storageOrigin")
    var storageOrigin: String? = null
}

/*
 * Wraps a paged server reply for Gson: a status and message, paging markers (hasNext, nextOffset,
 * pageId) and a list of T items.
 */
package com.raltavo.entertainment.freeringtone.data.api

import com.google.gson.annotations.SerializedName

class ResponseModel<T>(data: List<T> = arrayListOf()) {

    @SerializedName("message")
    var message: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("hasnext")
    var hasNext: Boolean = false

    @SerializedName("nextoffset")
    var nextOffset: Int? = null

    @SerializedName("pageId")
    var pageId: String? = null

    @SerializedName("data")
    var data: MutableList<T> = data.toMutableList()
}

/*
 * Response envelope for one load-more page of ringtones. Moshi fills data, message, pageId and
 * status, and the nested model holds the Ringtone list.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoadMoreHomeRingSite(@Json(name = "data") val data: LoadMoreModel = LoadMoreModel(),
                                @Json(name = "message") val message: String = "",
                                @Json(name = "pageId") val pageId: String = "",
                                @Json(name = "status") val status: String = "") {

    /**
     * When the loadmore key is absent, the list defaults to empty rather than null.
     */
    @JsonClass(generateAdapter = true)
    data class LoadMoreModel(@Json(name = "loadmore") val loadmore: List<Ringtone> = emptyList())
}

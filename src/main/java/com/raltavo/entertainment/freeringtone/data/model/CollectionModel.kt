/*
 * Collection record mapped from JSON, where id and name may be null and url and hashtag default to
 * empty.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName as JsonKey

data class CollectionModel(
    @field:JsonKey("id") var id: String? = null,
    @field:JsonKey("name") var name: String? = null,
    @field:JsonKey("url") var url: String = "",
    @field:JsonKey("hashtag") var hashtag: String = ""
)

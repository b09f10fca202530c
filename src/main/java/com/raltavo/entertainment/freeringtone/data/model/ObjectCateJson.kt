/*
 * Moshi model for a category list response, in which a status and message wrap a list of Category
 * items, each parsed by generated adapters.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ObjectCateJson(
    @field:Json(name = "data")
    val data: List<Category>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val statusCode: String
) {

    /**
     * Implements java.io.Serializable, so instances can go through Java serialization; url may be
     * null, and namRecord falls back to null when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class Category(
        @field:Json(name = "id")
        val id: String,
        @field:Json(name = "name")
        val name: String,
        @field:Json(name = "url")
        val url: String?,
        @field:Json(name = "namRecord")
        val namRecord: String? = null
    ) : Serializable

}

/*
 * Models a keyword response envelope for Moshi's generated adapter, and its companion also builds
 * Gson TypeToken types for reflective parsing.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ObjectKeywords(
    @field:Json(name = "data")
    val `data`:MutableList<JsonKeyword>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val status: String
) {

    companion object {
        fun getType(): Type = object: TypeToken<ObjectKeywords>() {}.type
        /**
         * This type reads a JSON array of whole envelopes, not of keywords.
         */
        fun getListType(): Type = object: TypeToken<List<ObjectKeywords>>() {}.type
    }
}

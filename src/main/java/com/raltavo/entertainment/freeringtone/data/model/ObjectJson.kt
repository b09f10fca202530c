/*
 * Moshi model for a ringtone list response whose data entries are Ringtone database entities, plus
 * Gson types for one response and for a list of responses.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ObjectJson(
    @field:Json(name = "data")
    val data: List<Ringtone>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val status: String
) {
    companion object {
        /**
         * Each access builds a new TypeToken instead of caching the Type.
         */
        val type: Type
            get() = object : TypeToken<ObjectJson>() {}.type
        val listType: Type
            get() = object : TypeToken<List<ObjectJson>>() {}.type
    }
}

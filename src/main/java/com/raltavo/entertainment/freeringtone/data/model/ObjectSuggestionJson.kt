/*
 * Models a suggestion response envelope parsed by Moshi, and its companion exposes Gson TypeToken
 * types for the single and list forms.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ObjectSuggestionJson(
    @field:Json(name = "data")
    val `data`: List<Suggestion>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val status: String
) {

    companion object {
        fun getType(): Type = object: TypeToken<ObjectSuggestionJson>() {}.type
        /**
         * This reads an array of complete envelopes, each with its own status.
         */
        fun getListType(): Type = object: TypeToken<List<ObjectSuggestionJson>>() {}.type
    }
}

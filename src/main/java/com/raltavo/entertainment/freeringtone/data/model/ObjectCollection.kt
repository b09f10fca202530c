/*
 * Moshi model for a collection list response, with Gson TypeTokens for one Collection, a list of
 * them or the whole response. Collection bases equality on id and hashtag only, and its text form
 * is Gson JSON.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class ObjectCollection(
    @field:Json(name = "data")
    val data: List<Collection>,
    @field:Json(name = "message")
    val message: String,
    @field:Json(name = "status")
    val status: String
) {
    @JsonClass(generateAdapter = true)
    data class Collection(
        @field:Json(name = "id")
        val id: String,
        @field:Json(name = "name")
        val name: String,
        @field:Json(name = "ntfTitle")
        val ntfTitle: String?,
        @field:Json(name = "hashtag")
        val hashtag: String,
        @field:Json(name = "url")
        val url: String?,
        @field:Json(name = "collType")
        val collType: Int?
    ) {
        /**
         * Equal only when id and hashtag match; name, ntfTitle, url and collType are ignored, and
         * subclasses never match because the exact class is compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Collection::class.java) return false

            other as Collection

            if (id != other.id) return false
            if (hashtag != other.hashtag) return false

            return true
        }

        /**
         * Hashing hashtag alone stays consistent with equals, since equal collections share a
         * hashtag; different ids with one hashtag share a bucket.
         */
        override fun hashCode(): Int {
            return hashtag.hashCode()
        }

        /**
         * Builds a new Gson on each call to render this collection as JSON.
         */
        override fun toString(): String {
            return Gson().toJson(this, Collection.getType())
        }

        companion object {
            /**
             * Anonymous TypeToken subclasses keep the generic argument, so Gson sees
             * List<Collection> despite erasure.
             */
            fun getListType(): Type = object : TypeToken<List<Collection>>() {}.type
            fun getType(): Type = object : TypeToken<Collection>() {}.type
        }

    }

    companion object {
        fun getType(): Type = object : TypeToken<ObjectCollection>() {}.type
    }
}

/*
 * Search keyword with a required id and an optional name. It is Parcelable so it can pass between
 * Android components, and Moshi parses it.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.lang.reflect.Type

@Parcelize
@JsonClass(generateAdapter = true)
data class Keyword(@Json(name = "id") var id: String, @Json(name = "name") var name: String?) : Parcelable {

    companion object {
        val type: Type
            get() = object : TypeToken<Keyword>() {}.type

        /**
         * The TypeToken keeps the generic List<Keyword>, which a plain class reference would
         * erase.
         */
        val listType: Type
            get() = object : TypeToken<List<Keyword>>() {}.type
    }
}

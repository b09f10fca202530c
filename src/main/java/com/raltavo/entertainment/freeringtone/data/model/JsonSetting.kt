/*
 * Settings payload pairing one CommonInfo with a list of Settings, read by Moshi's generated
 * adapter; the list comes from the capitalised "ServerInfo" key.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class JsonSetting(
    @Json(name = "commonInfo") var commonInfo: CommonInfo? = null,
    @Json(name = "ServerInfo") var ServerInfo: List<Settings>? = null
) {
    companion object {
        /**
         * Builds a new Gson TypeToken on each read.
         */
        val type: Type
            get() = object : TypeToken<JsonSetting>() {}.type

    }

}

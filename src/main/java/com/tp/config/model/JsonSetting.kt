/*
 * Wraps an optional BaseCommonInfo for Gson parsing, and type builds a fresh TypeToken Type on
 * every read.
 */
package com.tp.config.model

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class JsonSetting {

    var commonInfo: BaseCommonInfo? = null

    companion object {
        val type: Type
            get() = object : TypeToken<JsonSetting>() {}.type
    }
}

/*
 * Turns a JSON string into a config that may hold a commonInfo section.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.Gson as GsonParser
import com.google.gson.annotations.SerializedName as JsonKey

class ConfigModel {
    @field:JsonKey("commonInfo")
    var commonInfo: CommonInfo? = null

    companion object {
        /**
         * Every exception thrown while parsing is caught, so callers get null for unparseable
         * input. Valid JSON without commonInfo yields a model whose commonInfo is null.
         */
        fun newInstance(json: String): ConfigModel? {
            var configModel: ConfigModel? = null
            try {
                configModel = GsonParser().fromJson(json, ConfigModel::class.java) as ConfigModel
            } catch (e: Exception) {
            }
            return configModel
        }
    }
}

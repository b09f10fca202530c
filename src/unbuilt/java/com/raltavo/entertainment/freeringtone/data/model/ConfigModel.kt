package com.raltavo.entertainment.freeringtone.data.model

import parser.GsonParser
import serialization.JsonKey

class ConfigModel {
    @field:JsonKey("commonInfo")
    var commonInfo: CommonInfo? = null

    companion object {
        /**
         * Returns null when parsing throws, so callers must handle a missing config.
         */
        fun newInstance(json: String): ConfigModel? {
            var configModel: ConfigModel? = null
            try {
                configModel = GsonParser().fromJson(ConfigModel::class.java, json) as ConfigModel
            } catch (e: Exception) {
            }
            return configModel
        }
    }
}

package com.raltavo.entertainment.freeringtone.remote.model

import app.config2.ConfigBuilder

/**
 * The servers of the earlier app version, read from the live config (ConfigBuilder): the asset
 * host that category and collection pictures hang from, and the storage that a ringtone's url
 * picks.
 */
object ServerConfig {
    @get:JvmName("instanceRef")
    val instance: ServerConfig
        get() = this

    fun getInstance(): ServerConfig = this

    /** The asset host followed by [path]. */
    fun getBaseUrl(path: String): String = ConfigBuilder.assetUrl + path

    /** The storage base for [url]: the storage whose folders hold it. */
    fun getServerUrl(url: String): String = ConfigBuilder.getStorageUrlFor(url)

    /** The download server: the config's ringtone base. */
    val serverDownload: String
        get() = ConfigBuilder.baseUrl
}

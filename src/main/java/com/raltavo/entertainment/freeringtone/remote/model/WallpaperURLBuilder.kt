package com.raltavo.entertainment.freeringtone.remote.model

import app.prefs.RingtoneUrls
import config.AdConfig
import java.io.Serializable
import java.util.Locale

object WallpaperURLBuilder : Serializable {

    var tag: String = ""
        private set

    var selectedCountry: String = ""

    /** The detected country code (reported with a user's feedback). */
    val country: String
        get() = AdConfig.countryCode

    var query: String = ""

    var language: String = "en_US"

    /** The client id sent to the web pages (the FAQ); empty until one is set. */
    var clientID: String = ""

    val defaultUrl: String = ""

    val backupUrl: String = ""

    val mainUrl: String = ""

    val priorityUrl: String = ""

    val pattern: String
        get() = AdConfig.urlPattern

    /**
     * Find the value for [key] inside [pattern] (format "KEY:value;KEY:value").
     * An entry whose key is the current country code wins over [key].
     */
    fun findMatchingValue(key: String?, pattern: String): String? {
        var lastValue: String? = null
        for (entry in pattern.split(";")) {
            // limit = 2 keeps later colons in the value, so "K:a:b" gives "a:b"; entries without a
            // colon are skipped.
            val pair = entry.split(":", limit = 2)
            if (pair.size == 2) {
                // A country-code entry returns at once, even if a key entry comes first:
                // "K:a;US:b" with country US gives b.
                if (pair[0].equals(AdConfig.countryCode, ignoreCase = true)) return pair[1]
                // Among duplicate keys the last wins; no match yields null.
                if (key == pair[0]) lastValue = pair[1]
            }
        }
        return lastValue
    }

    // These setters accept a value and ignore it.
    fun setRegion(value: String) {}

    fun setCategory(value: String) {}

    fun setResolution(value: String) {}

    fun setOrientation(value: String) {}

    fun setSortOrder(value: String) {}

    fun setPage(value: String) {}

    fun setLimit(value: String) {}

    fun setToken(value: String) {}

    fun setVersion(value: String) {}

    fun setUrl(url: String) {}

    fun setStatus(status: String) {}

    fun setOffset(value: String) {}

    /** First non-empty of [priorityUrl] (only when [forDefault]), [mainUrl], then [defaultUrl]. */
    fun pickUrl(forDefault: Boolean): String {
        return when {
            forDefault && priorityUrl.isNotEmpty() -> priorityUrl
            mainUrl.isNotEmpty() -> mainUrl
            else -> defaultUrl
        }
    }

    object LocaleDetector {
        fun detectLanguage(): String {
            val lang = Locale.getDefault().language.lowercase(Locale.ENGLISH)
            for (code in AdConfig.supportedLocales) {
                // Strips the "lang_" prefix, so "en_US" with language en returns "US".
                if (code.startsWith(lang)) return code.replace("${lang}_", "")
            }
            // Used when no supported locale starts with the device language.
            return AdConfig.defaultCountry
        }
    }

    /** The request settings: the language the lists are asked in (the client's locale). */
    object settings {
        val locale: String
            get() = RingtoneUrls.instance.locale
    }

    fun getDefaultBaseUrl(): String = defaultUrl

    /** The country of the device's language. */
    fun defaultCountry(): String = LocaleDetector.detectLanguage()
}

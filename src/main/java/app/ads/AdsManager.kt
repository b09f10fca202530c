package app.ads

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app's chosen language to a context's resources before a screen or dialog lays out
 * its texts: the stored language code, or the device's default language when none is stored.
 */
class AdsManager private constructor() {

    /**
     * Falls back to the device's current language code, such as "en".
     */
    fun initialize(context: Context) {
        initialize(context, Locale.getDefault().language)
    }

    fun initialize(context: Context, language: String) {
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(Locale.forLanguageTag(language))
        // Changes this Resources object in place; views already laid out keep their texts.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = instance
    }
}

package app.ads

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** Applies the app language, chosen by the user or the device's own, to a screen's resources. */
class AdsManager private constructor() {
    fun applyDefaultLanguage(context: Context) {
        apply(context, Resources.getSystem().configuration.locales[0])
    }

    /** [languageCode] is a language tag such as "en" or "pt-BR". */
    fun applyLanguage(context: Context, languageCode: String) {
        apply(context, Locale.forLanguageTag(languageCode))
    }

    @Suppress("DEPRECATION")
    private fun apply(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager = instance
    }
}

package debug

import app.util.AppConfig
import timber.log.Timber

/**
 * Debug switches of the earlier app version, and the AI category id of each country (the same maps
 * the live tracking reads from AppConfig).
 */
object DebugTools {
    private var logcatEnabled = false

    fun isDebugMode(): Boolean = logcatEnabled

    /** Turns on debug logging for the rest of the process. */
    fun enableLogcat() {
        if (logcatEnabled) return
        logcatEnabled = true
        Timber.plant(Timber.DebugTree())
    }

    fun getCategoryIds(): Map<String, String> = AppConfig.countryAdZones

    fun getGlobalCategoryIds(): Map<String, String> = AppConfig.otherAdZones
}

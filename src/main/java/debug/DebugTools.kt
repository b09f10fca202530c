package debug

import app.util.AppConfig
import timber.log.Timber

/**
 * Debug switches of the earlier app version, and the AI category id of each country (the same maps
 * the live tracking reads from AppConfig).
 */
object DebugTools {
    /**
     * Off in every new process until enableLogcat runs.
     */
    private var logcatEnabled = false

    fun isDebugMode(): Boolean = logcatEnabled

    /** Turns on debug logging for the rest of the process. */
    fun enableLogcat() {
        // Returns early so repeat calls do not plant a second DebugTree, which would print each
        // line twice.
        if (logcatEnabled) return
        logcatEnabled = true
        Timber.plant(Timber.DebugTree())
    }

    fun getCategoryIds(): Map<String, String> = AppConfig.countryAdZones

    fun getGlobalCategoryIds(): Map<String, String> = AppConfig.otherAdZones

    /**
     * Whether the notification-permission prompt may show now: notifications are off, the app's
     * own prompt was shown fewer than [maxTimes] times, and the wait until [notBefore] (a time in
     * ms) is over.
     */
    fun isTimeToShow(context: android.content.Context, maxTimes: Int, notBefore: Long): Boolean =
        !androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            com.raltavo.entertainment.freeringtone.MainApplication.getInstance().localStorage.countShowDialog < maxTimes &&
            System.currentTimeMillis() >= notBefore
    /** The debug tools are on (the same switch as [isDebugMode]). */
    fun isEnabled(): Boolean = logcatEnabled

    /** The bundled local collections are listed on the home list (a debug switch). */
    fun isLocalCollection(): Boolean = logcatEnabled

    /** The device's time zone id, e.g. "Asia/Ho_Chi_Minh". */
    fun getTimeZone(): String = java.util.TimeZone.getDefault().id

    /** A debug line under [tag]; written once the debug tools are on. */
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}

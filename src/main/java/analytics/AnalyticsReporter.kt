package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.commons.events.EventTracker
import tracking.AnalyticsSession

/** The earlier app version's analytics (also its AnalyticsManager and EventLogger): events, screens and the home list's displays, written to the app's event log. */
object AnalyticsReporter {
    /** The reports of the running session (a ringtone's problem report). */
    val session = AnalyticsSession()

    fun logEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    /**
     * Screens go through the same logEvent call as plain events, so the log does not tell them
     * apart.
     */
    fun logScreen(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    /** A screen of the intro shown, logged by its name ("IntroScreen"). */
    fun registerScreenEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    /** An event about one ringtone, with its id and name as the detail. */
    fun logEvent(name: String, ringtoneId: String?, ringtoneName: String?) {
        // A null id or name is sent as an empty string; the count is always 1.
        EventTracker.getInstance().logEventDetailed(name, ringtoneId.orEmpty(), ringtoneName.orEmpty(), 1)
    }

    /** The detected region code the events are reported under. */
    val countryCode: String
        get() = config.AdConfig.countryCode

    /** A screen shown, with the category [id] or collection [hashtag] it shows when it has one. */
    fun trackScreen(screen: String?, id: String? = null, hashtag: String? = null) {
        EventTracker.getInstance().logEventDetailed(screen.orEmpty(), id.orEmpty(), hashtag.orEmpty(), 1)
    }

    /** How the home list was displayed ([display]: "first_display", "second_display") and from what [source]. */
    fun logDisplay(display: String, source: String, firstOpen: String, count: String) {
        // A count that is not a whole number is sent as 0: "12" gives 12, while "" or "3x" gives
        // 0.
        EventTracker.getInstance().logEventDetailed(display, source, firstOpen, count.toLongOrNull() ?: 0L)
    }
}

package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import config.AdConfig

/** The earlier app version's analytics: named events and screens, written to the app's event log. */
object AnalyticsManager {
    /** The detected region code the events are reported under. */
    val countryCode: String
        get() = AdConfig.countryCode

    fun logEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    /** A screen shown, logged by its name ("HomeScreen"). */
    fun logScreen(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    /** A screen of the intro shown, logged by its name ("IntroScreen"). */
    fun registerScreenEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }
}

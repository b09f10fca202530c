package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.commons.events.EventTracker

/** The earlier app version's event log for the detail screen: events, by a ringtone's id and name, and screens. */
object EventLogger {
    fun logEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }

    fun logEvent(name: String, ringtoneId: String?, ringtoneName: String?) {
        EventTracker.getInstance().logEventDetailed(name, ringtoneId.orEmpty(), ringtoneName.orEmpty(), 1)
    }

    fun logScreen(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }
}

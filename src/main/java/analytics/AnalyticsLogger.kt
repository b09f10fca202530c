package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.commons.events.EventTracker

/** Analytics of the earlier app version's reminders: a received reminder by its delay and message code. */
object AnalyticsLogger {
    /**
     * The earlier app version's list and search screens: the event [name]; each parameter is logged
     * as its detail (its key as the category, its value as the label).
     */
    fun logEvent(name: String, vararg params: Pair<String, String>) {
        if (params.isEmpty()) AnalyticsTracker.getInstance().logEvent(name)
        params.forEach { (key, value) -> EventTracker.getInstance().logEventDetailed(name, key, value, 0L) }
    }

    /** Logs "e3_noti_receive_<delay>", and with a [code] "e3_noti_receive_<delay>_<code>" too. */
    fun log(delay: String, code: String?) {
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_$delay")
        if (code != null) AnalyticsTracker.getInstance().logEvent("e3_noti_receive_${delay}_$code")
    }

    /** Logs one event by its name. */
    fun logEvent(name: String) {
        AnalyticsTracker.getInstance().logEvent(name)
    }
}

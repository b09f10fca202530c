package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker

/** Analytics of the earlier app version's reminders: a received reminder by its delay and message code. */
object AnalyticsLogger {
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

package tracking

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker

/** Analytics of the earlier app version's reminders. */
object Analytics {
    /** A received reminder of [kind] after [delay]; [slot] is its place in the reminder series. */
    fun trackNotification(delay: String, kind: String, slot: Int) {
        // Two events per reminder: for example, kind "x", delay "1h" and slot 2 give
        // e3_noti_receive_x_1h and e3_noti_receive_x_2.
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_${kind}_$delay")
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_${kind}_$slot")
    }
}

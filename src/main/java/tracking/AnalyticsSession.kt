package tracking

import com.raltavo.entertainment.commons.events.EventTracker

/** The analytics of the running session of the earlier app version's screens. */
class AnalyticsSession {
    /**
     * A user's report of what is wrong with ringtone [ringtoneId]: the five reasons ticked, and
     * the user's own words ([note], empty when none).
     */
    fun reportRingError(ringtoneId: String, reason1: Boolean, reason2: Boolean, reason3: Boolean, reason4: Boolean, reason5: Boolean, note: String) {
        // The flags keep the argument order: true, false, false, true, false gives "10010", which
        // is sent as "10010_" when the note is empty.
        val reasons = listOf(reason1, reason2, reason3, reason4, reason5).joinToString("") { if (it) "1" else "0" }
        EventTracker.getInstance().logEventDetailed("report_ring_error", ringtoneId, "${reasons}_$note", 1)
    }
}

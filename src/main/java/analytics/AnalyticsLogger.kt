package analytics

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.commons.events.EventTracker
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.tp.tracking.event.UIType

/** Analytics of the earlier app version's reminders: a received reminder by its delay and message code. */
object AnalyticsLogger {
    /**
     * The earlier app version's list and search screens: the event [name]; each parameter is logged
     * as its detail (its key as the category, its value as the label).
     */
    fun logEvent(name: String, vararg params: Pair<String, String>) {
        // Without params only the plain event is sent; with params, one detailed event per pair is
        // sent, and no plain one.
        if (params.isEmpty()) AnalyticsTracker.getInstance().logEvent(name)
        params.forEach { (key, value) -> EventTracker.getInstance().logEventDetailed(name, key, value, 0L) }
    }

    /** Logs "e3_noti_receive_<delay>", and with a [code] "e3_noti_receive_<delay>_<code>" too. */
    fun log(delay: String, code: String?) {
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_$delay")
        // For delay "1h" and code "7", both "e3_noti_receive_1h" and "e3_noti_receive_1h_7" are
        // logged; a null code logs only the first.
        if (code != null) AnalyticsTracker.getInstance().logEvent("e3_noti_receive_${delay}_$code")
    }

    // The earlier app version's detail screen ----------------------------------------------------
    /**
     * The tracking UI value of a screen: the lists of premium, trending, new and top-down ringtones
     * all report as collection, and screens not listed as home.
     */
    fun toUIType(screenType: ScreenType): String = when (screenType) {
        ScreenType.DETAIL -> UIType.DETAIL
        ScreenType.DOWNLOAD -> UIType.DOWNLOADED
        ScreenType.FAVORITE -> UIType.FAVORITE
        ScreenType.SEARCH -> UIType.SEARCH
        ScreenType.COLLECTION -> UIType.COLLECTION
        ScreenType.CATEGORY -> UIType.CATEGORY
        // These four list screens report as collection, the same as COLLECTION itself.
        ScreenType.PREMIUM, ScreenType.TRENDING, ScreenType.NEWRINGTONE, ScreenType.TOP_DOWN -> UIType.COLLECTION
        else -> UIType.HOME
    }.value

    /**
     * Same result as toUIType; kept as a second name for callers.
     */
    fun uiTypeOf(screenType: ScreenType): String = toUIType(screenType)

    /** An event about a ringtone on the detail screen, logged as its [action]. */
    fun newEvent(): RingEvent = RingEvent("ring_event")

    /** A ringtone download's end, logged with its [RingEvent.status] ("success", "down_fail"). */
    fun downRingEvent(): RingEvent = RingEvent("down_ring")

    /** A ringtone event: its name (or [action]), with the ringtone, the screen and the group as its detail. */
    class RingEvent(private val name: String) {
        var ringtone: RingtoneModel? = null
        var screenType: String = ""
        var screen: String = ""
        var action: String = ""
        var status: String = ""
        var groupId: String = ""
        var hashtag: String = ""
        private var time: String = ""

        /** The time the event took, in ms. */
        fun time(ms: String) {
            // Kept as a string and parsed only in log().
            time = ms
        }

        fun log() {
            // A non-empty action replaces the event's name, for example "down_ring".
            val eventName = action.ifEmpty { name }
            // screenType wins over screen; empty parts are dropped, so id "r5", screen "home" and
            // status "success" give "r5_home_success".
            val label = listOf(ringtone?.id.orEmpty(), screenType.ifEmpty { screen }, status, groupId, hashtag)
                .filter { it.isNotEmpty() }
                .joinToString("_")
            // An unset or non-numeric time is logged as 0.
            EventTracker.getInstance().logEventDetailed(eventName, ringtone?.name.orEmpty(), label, time.toLongOrNull() ?: 0L)
        }
    }
}

/** The tracking UI value of this screen (see [AnalyticsLogger.toUIType]). */
fun ScreenType.toUIType(): String = AnalyticsLogger.toUIType(this)

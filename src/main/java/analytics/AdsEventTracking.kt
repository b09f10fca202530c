package analytics

import com.raltavo.entertainment.commons.events.EventTracker
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

/** The earlier app version's detail-screen events about ads and setting ringtones, written to the app's event log. */
object AdsEventTracking {
    /** A ringtone set ([status] 1) or failed ([status] 0) as [ringType] ("ring", "alarm", "contact", "notify"). */
    class SetRingBuilder {
        var ringtone: RingtoneModel? = null
        var ringType: String = ""
        var status: Int = 0
        var extra: Int = 0

        fun log() {
            // For example, status 1 and extra 2 give the label "1_2" and the value 1; with no
            // ringtone the id is empty.
            EventTracker.getInstance().logEventDetailed("set_ring_$ringType", ringtone?.id.orEmpty(), "${status}_$extra", status.toLong())
        }
    }

    /** What happened to a ringtone's ad flow ([func]: "permission_deny", "reward_no_earn"), on the screen [adUnit]. */
    class AdsEventBuilder {
        var ringtone: RingtoneModel? = null
        var adUnit: String = ""
        var func: String = ""
        var ringGroup: String = ""
        var hashtagCollection: String = ""

        fun log() {
            // Empty parts are dropped: id "r5", group "" and hashtag "pop" give "r5_pop".
            val label = listOf(ringtone?.id.orEmpty(), ringGroup, hashtagCollection).filter { it.isNotEmpty() }.joinToString("_")
            // The value is always 1, whatever the func.
            EventTracker.getInstance().logEventDetailed(func, adUnit, label, 1)
        }
    }
}

fun adsEventBuilder(): AdsEventTracking.AdsEventBuilder = AdsEventTracking.AdsEventBuilder()

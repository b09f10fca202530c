package ads

import app.util.AppLog
import com.tp.tracking.model.TrackingRing

/**
 * The app's monitoring log: remembers how the current session was started (the notify source of
 * an FCM message) so that the events recorded afterwards carry it.
 */
object MonitoringEventLogger {
    var startByNotify: String = ""
        private set

    @JvmStatic
    fun setStartByNotify(source: String) {
        startByNotify = source
    }

    /**
     * Records one ringtone play in the monitoring log: the ringtone, how much of it was heard
     * (percent x 100, 10000 for a full play) and the hashtag it was played under.
     */
    @JvmStatic
    fun recordRingPlayback(ring: TrackingRing, percent: Int, hashTag: String) {
        AppLog.logInfo("Monitoring ring_play id=${ring.id} percent=$percent hashtag=$hashTag from=${ring.fromUI} notify=$startByNotify")
    }
}

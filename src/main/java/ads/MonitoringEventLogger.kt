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

    /** Records that a screen was opened (and the ad placement shown on it, if any). */
    @JvmStatic
    fun recordScreen(screenName: String, placement: String) {
        AppLog.logInfo("Monitoring screen=$screenName placement=$placement notify=$startByNotify")
    }

    /** Records one ad load result. */
    @JvmStatic
    fun recordAdLoad(adUnit: String, contentType: String, network: String, adType: String, status: String, position: String = "") {
        AppLog.logInfo("Monitoring ad_load unit=$adUnit content=$contentType network=$network type=$adType status=$status position=$position")
    }

    /** Records one ad shown. */
    @JvmStatic
    fun recordAdShow(adUnit: String, contentType: String, network: String, adType: String, status: String, requestStatus: String, position: String, consentStatus: String) {
        AppLog.logInfo("Monitoring ad_show unit=$adUnit content=$contentType network=$network type=$adType status=$status request=$requestStatus position=$position consent=$consentStatus")
    }

    /** Records one ad click. */
    @JvmStatic
    fun recordAdClick(adUnit: String, adType: String, position: String) {
        AppLog.logInfo("Monitoring ad_click unit=$adUnit type=$adType position=$position")
    }

    /** Records one paid ad impression: its revenue (currency units), precision, unit and source. */
    @JvmStatic
    fun recordAdImpression(adType: String, revenue: Double, precision: Double, adUnit: String, sourceName: String, sourceId: String, impressionCount: Int) {
        AppLog.logInfo("Monitoring ad_impression type=$adType revenue=$revenue precision=$precision unit=$adUnit source=$sourceName/$sourceId count=$impressionCount")
    }

    /** Records one rewarded ad's outcome: load, show, reward status, approval, unlock, position and consent. */
    @JvmStatic
    fun recordReward(adUnit: String, contentType: String, network: String, adType: String, popUp: String, load: String, show: String, status: String, approve: String, code: String, unlock: String, position: String, consentStatus: String) {
        AppLog.logInfo("Monitoring reward unit=$adUnit content=$contentType network=$network type=$adType popup=$popUp load=$load show=$show status=$status approve=$approve code=$code unlock=$unlock position=$position consent=$consentStatus")
    }
}

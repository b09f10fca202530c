package sa

import ads.MonitoringEventLogger

/** The ad monitoring events of the earlier app version's screens. */
object AdEventTracker {
    /**
     * One ad slot's outcome on [screenName]: [loadState] 1 when an ad was there, [reqType] 1 when it
     * was clicked; [last] and [adsRank] (the slot's place in a list) go with the status.
     */
    fun trackAdEvent(adUnitId: String, adType: String, loadState: Int, last: Int, screenName: String, adsRank: Int?, reqType: Int) {
        // The status is "loadState/last", e.g. "1/0". A rank appends "#rank" to the screen name,
        // e.g. "home#3"; with no rank the name is sent as is.
        MonitoringEventLogger.recordAdShow(adUnitId, "ads", "", adType, "$loadState/$last", reqType.toString(), screenName + (adsRank?.let { "#$it" } ?: ""), "")
    }
}

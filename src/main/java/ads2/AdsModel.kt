/*
 * Tracks one loaded native ad, how often it was shown, and whether its lifetime has run out.
 */
package ads2

import app.ads4.TrackingLog
import nativeads.NativeAd2

data class AdsModel(
    val ads: NativeAd2,
    var countDisplay: Int,
    private val timeLoadNative: Long,
    private val lifeTimeNative: Long) {
    fun isExpired(): Boolean {
        // Strict comparison: loaded at 1000 ms with lifetime 500, it is still valid at 1500 and
        // expired from 1501.
        return System.currentTimeMillis() - timeLoadNative > lifeTimeNative
    }

    fun incrementCountDisplay() {
        countDisplay++
        TrackingLog.e("AdManager", "---> Count display native: $countDisplay")
    }
}

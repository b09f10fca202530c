/*
 * Holds a native ad or MAX ad view with its id and load time, and counts changes of its list
 * position.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.applovin.mediation.nativeAds.MaxNativeAdView
import nativeads.NativeAd2

class AdsModel(var ads: NativeAd2? = null, var maxNative: MaxNativeAdView? = null, var id: Long = 0, var timeLoaded: Long = 0) {
    var count = 0
    var position = -1

    /**
     * Counts moves only: from the initial -1, update(3) makes count 1, a repeated update(3) leaves
     * it at 1, and update(5) makes it 2.
     */
    fun update(position: Int) {
        if (this.position != position) {
            count++
        }
        this.position = position
    }
}

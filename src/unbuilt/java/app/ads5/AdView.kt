/*
 * Holds an ad size that only this class can change, starting as null, and a counter that outside
 * code reads through getCounter.
 */
package app.ads5

import ads.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.i_2

class AdView protected constructor() :
    i_2(null, null, null, null, null, null, null, null, null, null, 0L, false),
    AdSizeProvider {

    private var counter: Int = 0

    fun getCounter(): Int {
        return counter
    }

    override var adSize: AdSize? = null
        private set
}

/*
 * When native list ads load, this resets the ad index to 0, marks ads ready and rebinds each
 * holder at its stored position; on failure it sets the index to -1.
 */
package app.collection

import ads.AdEventListener
import app.util.AppLog

internal class NativeAdLoadListener(private val adapter: RingtoneAdapter) : AdEventListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        AppLog.logInfo("ShowRate ---> Load native list ads success")
        adapter.setAdsIndex(0)
        adapter.setAdsReady(true)
        adapter.getNativeAdHolders().forEach { it.bindAd(it.getAdPosition()) }
    }

    override fun onAdFailedToLoad() {
        super.onAdFailedToLoad()
        AppLog.logInfo("ShowRate ---> Load native list ads failed")
        adapter.setAdsIndex(-1)
    }
}

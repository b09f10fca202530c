/*
 * Adapts a MaxInterstitialAd to InterstitialAdWrapper. It passes listeners, loading, readiness and
 * destruction straight through, and shows the ad on an activity the caller supplies.
 */
package adapter.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxInterstitialAd

internal class ApplovinInterstitialAd(adUnitId: String, context: Context) : InterstitialAdWrapper {
    private val interstitialAd = MaxInterstitialAd(adUnitId, context)

    override fun setRevenueListener(listener: MaxAdRevenueListener?) {
        interstitialAd.setRevenueListener(listener)
    }

    override fun setExpirationListener(listener: MaxAdExpirationListener?) {
        interstitialAd.setExpirationListener(listener)
    }

    /**
     * The activity goes through to showAd, so the caller decides where the ad appears.
     */
    override fun show(activity: Activity) {
        interstitialAd.showAd(activity)
    }

    override fun setAdListener(listener: MaxAdListener?) {
        interstitialAd.setListener(listener)
    }

    override fun destroy() {
        interstitialAd.destroy()
    }

    /**
     * Readiness is read from the SDK ad on each access and is not cached.
     */
    override val isReady: Boolean
        get() = interstitialAd.isReady

    override fun loadAd() {
        interstitialAd.loadAd()
    }
}

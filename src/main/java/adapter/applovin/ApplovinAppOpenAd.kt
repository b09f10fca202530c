/*
 * Adapts a MaxAppOpenAd to InterstitialAdapter by passing each listener, load, show, readiness and
 * destroy call straight to the wrapped ad.
 */
package adapter.applovin

import android.content.Context
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxAppOpenAd

internal class ApplovinAppOpenAd(adUnitId: String, context: Context) : InterstitialAdapter {
    /**
     * Created eagerly from the ad unit id and context; every member below delegates to this one
     * instance.
     */
    private val appOpenAd = MaxAppOpenAd(adUnitId, context)

    override fun setRevenueListener(listener: MaxAdRevenueListener?) {
        appOpenAd.setRevenueListener(listener)
    }

    override fun setExpirationListener(listener: MaxAdExpirationListener?) {
        appOpenAd.setExpirationListener(listener)
    }

    override fun showAd() {
        appOpenAd.showAd()
    }

    override fun setListener(listener: MaxAdListener?) {
        appOpenAd.setListener(listener)
    }

    override fun destroy() {
        appOpenAd.destroy()
    }

    override val isReady: Boolean
        get() = appOpenAd.isReady

    override fun loadAd() {
        appOpenAd.loadAd()
    }
}

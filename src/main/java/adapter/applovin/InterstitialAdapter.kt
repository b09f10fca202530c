package adapter.applovin

import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Abstraction over a MAX interstitial ad, so the helper can drive it without depending on
 * the concrete AppLovin type.
 */
internal interface InterstitialAdapter {
    val isReady: Boolean
    fun loadAd()
    /**
     * Callers should check isReady first.
     */
    fun showAd()
    fun setListener(listener: MaxAdListener?)
    fun setRevenueListener(listener: MaxAdRevenueListener?)
    fun setExpirationListener(listener: MaxAdExpirationListener?)
    fun destroy()
}

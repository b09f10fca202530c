/*
 * Wraps a MAX interstitial ad behind an interface covering loading, the isReady property, showing
 * on an Activity, setting ad, revenue and expiration listeners, and destruction.
 */
package adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener

internal interface InterstitialAdWrapper {
    fun loadAd()
    fun destroy()
    val isReady: Boolean
    fun show(activity: Activity)
    fun setAdListener(listener: MaxAdListener?)
    fun setRevenueListener(listener: MaxAdRevenueListener?)
    fun setExpirationListener(listener: MaxAdExpirationListener?)
}

/*
 * Wraps a MAX rewarded ad behind an interface for readiness, showing on an Activity, setting
 * rewarded, revenue and expiration listeners, loading and destruction. Readiness is a function
 * here.
 */
package adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxRewardedAdListener

internal interface RewardedAdWrapper {
    fun isReady(): Boolean
    fun setRevenueListener(listener: MaxAdRevenueListener?)
    fun setExpirationListener(listener: MaxAdExpirationListener?)
    fun show(activity: Activity)
    fun setRewardedListener(listener: MaxRewardedAdListener?)
    fun loadAd()
    fun destroy()
}

/*
 * Wraps a MaxRewardedAd behind RewardedAdWrapper so callers can load it, show it and attach
 * listeners without touching the AppLovin type; each method forwards directly to the single
 * wrapped instance.
 */
package adapter.applovin

import android.app.Activity
import android.content.Context

import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

internal class RewardedAdAdapter(adUnitId: String, context: Context) : RewardedAdWrapper {
    /**
     * The instance is obtained once at construction and used for the adapter's whole life,
     * including after destroy.
     */
    private val rewardedAd: MaxRewardedAd = MaxRewardedAd.getInstance(adUnitId, context)

    override fun loadAd() = rewardedAd.loadAd()
    override fun isReady(): Boolean = rewardedAd.isReady
    override fun setRewardedListener(listener: MaxRewardedAdListener?) {
        rewardedAd.setListener(listener)
    }

    override fun show(activity: Activity) = rewardedAd.showAd(activity)
    override fun setRevenueListener(listener: MaxAdRevenueListener?) {
        rewardedAd.setRevenueListener(listener)
    }

    override fun setExpirationListener(listener: MaxAdExpirationListener?) {
        rewardedAd.setExpirationListener(listener)
    }

    override fun destroy() = rewardedAd.destroy()
}

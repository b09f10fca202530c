package adapter.applovin

import android.view.View

import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener

/**
 * Abstraction over a MAX ad view, so the helper can drive it without depending on the
 * concrete AppLovin type.
 */
internal interface AdViewAdapter {
    /**
     * The view the helper attaches to its container; the same instance receives loadAd, listeners
     * and destroy.
     */
    val view: View
    fun isReady(): Boolean
    fun loadAd()
    fun startAutoRefresh()
    fun setExtraParameter(key: String, value: String)
    fun setAdListener(listener: MaxAdViewAdListener?)
    fun setRevenueListener(listener: MaxAdRevenueListener?)
    /**
     * Passing false stops the view from loading or refreshing on its own.
     */
    fun setPublisherEnabled(enabled: Boolean)
    fun destroy()
}

/*
 * Adapts a MaxAdView to AdViewAdapter. It sizes the view in pixels from dp dimensions and passes
 * listener, extra parameter, load and destroy calls through. Readiness comes from a local flag
 * rather than from the ad view.
 */
package adapter.applovin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

internal class ApplovinBannerView(
    context: Context,
    adUnitId: String,
    format: MaxAdFormat,
    widthDp: Int,
    heightDp: Int
) : AdViewAdapter {
    /**
     * isReady reports only what setPublisherEnabled last stored, starting at false; it never asks
     * the ad view.
     */
    private val readyFlag = AtomicBoolean(false)
    /**
     * Built with the application context rather than the context passed in.
     */
    private val adView = MaxAdView(adUnitId, format, context.applicationContext).apply {
        // Converts dp to pixels with rounding; for example, 320x50 dp at density 2.0 gives 640x100
        // px.
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams(
            (widthDp * density).roundToInt(),
            (heightDp * density).roundToInt()
        )
    }
    override val view: View get() = adView
    override fun isReady(): Boolean = readyFlag.get()
    override fun setRevenueListener(listener: MaxAdRevenueListener?) = adView.setRevenueListener(listener)
    override fun setExtraParameter(key: String, value: String) = adView.setExtraParameter(key, value)
    override fun setPublisherEnabled(enabled: Boolean) = readyFlag.set(enabled)
    override fun setAdListener(listener: MaxAdViewAdListener?) = adView.setListener(listener)
    override fun destroy() = adView.destroy()
    override fun startAutoRefresh() = adView.stopAutoRefresh()
    override fun loadAd() = adView.loadAd()
}

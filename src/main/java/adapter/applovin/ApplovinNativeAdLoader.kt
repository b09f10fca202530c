/*
 * Adapts a MaxNativeAdLoader to NativeAdAdapter by passing listeners and loads through. It offers
 * one path to destroy a single ad and another to destroy the loader.
 */
package adapter.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

internal class ApplovinNativeAdLoader(adUnitId: String, context: Context) : NativeAdAdapter {
    private val loader = MaxNativeAdLoader(adUnitId, context)

    override fun setRevenueListener(listener: MaxAdRevenueListener?) {
        loader.setRevenueListener(listener)
    }

    override fun setNativeAdListener(listener: MaxNativeAdListener?) {
        loader.setNativeAdListener(listener)
    }

    override fun loadAd() {
        loader.loadAd()
    }

    /**
     * Releases one loaded native ad through the loader, while destroy() tears down the loader
     * itself.
     */
    override fun destroyAd(ad: MaxAd) {
        loader.destroy(ad)
    }

    override fun destroy() {
        loader.destroy()
    }
}

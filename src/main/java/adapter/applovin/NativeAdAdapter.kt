package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.nativeAds.MaxNativeAdListener

/**
 * Abstraction over a MAX native ad loader, so the helper can drive its lifecycle without
 * depending on the concrete AppLovin type.
 */
internal interface NativeAdAdapter {
    fun loadAd()
    fun setRevenueListener(listener: MaxAdRevenueListener?)
    fun setNativeAdListener(listener: MaxNativeAdListener?)
    /**
     * Frees one loaded ad through the loader after the helper is done with it.
     */
    fun destroyAd(ad: MaxAd)
    /**
     * Releases the loader; it must not be used after this call.
     */
    fun destroy()
}

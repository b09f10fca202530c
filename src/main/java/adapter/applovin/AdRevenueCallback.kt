package adapter.applovin

import com.applovin.mediation.MaxAd

internal interface AdRevenueCallback {
    /**
     * requestId ties this event to its later revenue callback for the same loader.
     */
    fun onAdRequested(loader: NativeAdLoader, requestId: Long, ad: MaxAd)
    fun onRevenuePaid(loader: NativeAdLoader, requestId: Long, ad: MaxAd)
}

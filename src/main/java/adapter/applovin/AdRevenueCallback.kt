/*
 * Callbacks a NativeAdLoader raises when a request's cached ad expires or its load is rejected.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd

internal interface AdRevenueCallback {
    fun onCachedNativeAdExpired(loader: NativeAdLoader, requestId: Long, ad: MaxAd)
    fun onNativeLoadRejected(loader: NativeAdLoader, requestId: Long, ad: MaxAd)
}

/*
 * Extends the ad loader contract with a native ad lookup for a loaded MaxAd and an event listener
 * setter.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd

internal interface NativeAdLoader : AdLoader2 {
    fun getNativeAd(forAd: MaxAd): MaxNativeAd?

    fun setEventListener(eventListener: AdRevenueCallback?)
}

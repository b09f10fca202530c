/*
 * Adds onAdEvent, which takes an AdLoader2 handle and a MaxAd, to the AppLovinAdCallbacks
 * contract.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd

internal interface AdEventListener3 : AppLovinAdCallbacks {
    fun onAdEvent(adHandle: AdLoader2, ad: MaxAd)
}

package adapter.applovin

import com.applovin.mediation.MaxAd

/**
 * Serving listener with an extra general event hook taking the handle and ad.
 */
interface AdEventListener3 : AppLovinServingCallbackListener {
    fun onAdEvent(adHandle: AppLovinAdHandle, ad: MaxAd)
}

package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/** Load, load-failure and hide callbacks for an ad unit. */
internal interface AdEventListener2 : AppLovinAdCallbacks {
    /**
     * Each callback receives the ad unit alongside the ad, so one listener can serve several
     * units.
     */
    fun onAdLoaded2(adUnit: AdLoader2, ad: MaxAd)
    fun onAdLoadFailed(adUnit: AdLoader2, ad: MaxAd, error: MaxError)
    fun onAdHidden2(adUnit: AdLoader2, ad: MaxAd)
}

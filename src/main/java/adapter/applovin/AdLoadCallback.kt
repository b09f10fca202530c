package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * Load, failure, display and hide callbacks of an [AdLoader2].
 */
internal interface AdLoadCallback : AppLovinAdCallbacks {
    /**
     * Each callback passes the loader so one handler can serve several loaders.
     */
    fun onAdLoaded3(adLoader: AdLoader2, ad: MaxAd)
    fun onAdLoadFailed(adLoader: AdLoader2, ad: MaxAd, error: MaxError)
    fun onAdDisplayed2(adLoader: AdLoader2, ad: MaxAd)
    fun onAdHidden3(adLoader: AdLoader2, ad: MaxAd)
}

package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * loadTime lets receivers tell which load of a handle an event belongs to.
 */
interface AppLovinAdStateListener {
    fun onAdLoaded(adHandle: AppLovinAdHandle, loadTime: Long, ad: MaxAd)

    fun onLoadFailed(adHandle: AppLovinAdHandle, loadTime: Long, error: MaxError)

    fun onAdReplaced(adHandle: AppLovinAdHandle, loadTime: Long, replaced: MaxAd, currentAd: MaxAd)
}

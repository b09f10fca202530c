/*
 * Receives load-stage outcomes for an AdLoader2: a loaded ad, a failure, or an ad swapped for a
 * replacement, each tagged with its loadTime.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

internal interface AppLovinAdStateListener {
    fun onAdLoaded(adHandle: AdLoader2, loadTime: Long, ad: MaxAd)

    fun onLoadFailed(adHandle: AdLoader2, loadTime: Long, error: MaxError)

    fun onAdReplaced(adHandle: AdLoader2, loadTime: Long, replaced: MaxAd, currentAd: MaxAd)
}

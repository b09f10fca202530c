package adapter.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * Shared callback sink for one loader-managed MAX ad unit.
 */
internal interface AppLovinAdCallbacks {
    /**
     * Forwards a MAX load event from one loader-managed unit.
     *
     * @param adUnit MAX ad unit that delivered the event.
     * @param ad Loaded MAX ad.
     */
    fun onAdLoaded(adUnit: AdLoader2, ad: MaxAd) {}

    /**
     * Forwards a MAX display event from one loader-managed unit.
     *
     * @param adUnit MAX ad unit that delivered the event.
     * @param ad Displayed MAX ad.
     */
    fun onAdDisplayed(adUnit: AdLoader2, ad: MaxAd) {}

    /**
     * Forwards a MAX hide event from one loader-managed unit.
     *
     * @param adUnit MAX ad unit that delivered the event.
     * @param ad Hidden MAX ad.
     */
    fun onAdHidden(adUnit: AdLoader2, ad: MaxAd) {}

    // Show-time events of an acquired ad; each sink overrides the ones its format reports.
    fun onAdDisplayFailed(adUnit: AdLoader2, ad: MaxAd, error: MaxError) {}
    fun onAdClicked(adUnit: AdLoader2, ad: MaxAd) {}
    fun onAdRevenuePaid(adUnit: AdLoader2, ad: MaxAd) {}
    fun onAdExpired(adUnit: AdLoader2, ad: MaxAd) {}
    fun onUserRewarded(adUnit: AdLoader2, ad: MaxAd) {}
    fun onAdExpanded(adUnit: AdLoader2, ad: MaxAd) {}
    fun onAdCollapsed(adUnit: AdLoader2, ad: MaxAd) {}
}

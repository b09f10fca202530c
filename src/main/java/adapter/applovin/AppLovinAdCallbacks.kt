package adapter.applovin

import com.applovin.mediation.MaxAd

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
    fun onAdLoaded(adUnit: AppLovinAdUnit, ad: MaxAd)

    /**
     * Forwards a MAX display event from one loader-managed unit.
     *
     * @param adUnit MAX ad unit that delivered the event.
     * @param ad Displayed MAX ad.
     */
    fun onAdDisplayed(adUnit: AppLovinAdUnit, ad: MaxAd)

    /**
     * Forwards a MAX hide event from one loader-managed unit.
     *
     * @param adUnit MAX ad unit that delivered the event.
     * @param ad Hidden MAX ad.
     */
    fun onAdHidden(adUnit: AppLovinAdUnit, ad: MaxAd)
}

/*
 * Maps each ad format to the loader kind and refill policy used to serve it. Banner and Mrec share
 * the ad-view loader; only Rewarded defers refill until acquisition completes, while the other
 * formats refill immediately.
 */
package adapter.applovin

import io.cloudx.adapter.applovin.AdFormat2

/** Returns the explicit immutable loader family and refill policy for this format. */
internal fun AdFormat2.selectionFor(): AppLovinLoaderSelection = when (this) {
    AdFormat2.Banner,
    AdFormat2.Mrec -> AppLovinLoaderSelection(AppLovinAdKind.AD_VIEW, RefillPolicy.IMMEDIATE)

    AdFormat2.Interstitial -> AppLovinLoaderSelection(AppLovinAdKind.INTERSTITIAL, RefillPolicy.IMMEDIATE)
    AdFormat2.Rewarded -> AppLovinLoaderSelection(
        AppLovinAdKind.REWARDED,
        RefillPolicy.ON_ACQUISITION_COMPLETE,
    )
    AdFormat2.AppOpen -> AppLovinLoaderSelection(AppLovinAdKind.APP_OPEN, RefillPolicy.IMMEDIATE)
    AdFormat2.Native -> AppLovinLoaderSelection(AppLovinAdKind.NATIVE, RefillPolicy.IMMEDIATE)
}

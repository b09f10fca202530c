package adapter.applovin

/** Returns the explicit immutable loader family and refill policy for this format. */
internal fun AdFormat2.selectionFor(): AppLovinLoaderSelection = when (this) {
    // Banner and MREC share the ad view loader family.
    AdFormat2.Banner,
    AdFormat2.Mrec -> AppLovinLoaderSelection(AppLovinAdKind.AD_VIEW, AppLovinRefillPolicy.IMMEDIATE)

    AdFormat2.Interstitial -> AppLovinLoaderSelection(AppLovinAdKind.INTERSTITIAL, AppLovinRefillPolicy.IMMEDIATE)
    // Rewarded refills only after the acquisition completes; the other formats refill immediately.
    AdFormat2.Rewarded -> AppLovinLoaderSelection(
        AppLovinAdKind.REWARDED,
        AppLovinRefillPolicy.ON_ACQUISITION_COMPLETE,
    )
    AdFormat2.AppOpen -> AppLovinLoaderSelection(AppLovinAdKind.APP_OPEN, AppLovinRefillPolicy.IMMEDIATE)
    AdFormat2.Native -> AppLovinLoaderSelection(AppLovinAdKind.NATIVE, AppLovinRefillPolicy.IMMEDIATE)
}

package adapter.applovin

/**
 * Show checks and show notifications for an [AppLovinNativeAd].
 */
internal interface AdStateHandler {
    /**
     * Checked before showing; returning false blocks the show.
     */
    fun canShow(nativeAd: AppLovinNativeAd): Boolean
    fun onAdShown(nativeAd: AppLovinNativeAd)
}

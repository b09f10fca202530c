package io.cloudx.sdk

/**
 * Only the expired and closed callbacks have default bodies; implementers must supply the clicked,
 * load-failed and loaded callbacks.
 */
interface CloudXNativeAdListener {
    /**
     * Native ad clicked by the user.
     */
    fun onNativeAdClicked(ad: CloudXAd)

    /**
     * Called when native ad expired (no-op by default).
     */
    fun onNativeAdExpired(ad: CloudXAd) {}

    /**
     * Native ad failed to load.
     */
    fun onNativeAdLoadFailed(adUnitId: String, error: CloudXError)

    /**
     * Called when native ad closed by the user (no-op by default).
     */
    fun onNativeAdClosed(ad: CloudXAd) {}

    /**
     * Native ad successfully loaded.
     */
    fun onNativeAdLoaded(adView: CloudXNativeAdView?, ad: CloudXAd)
}

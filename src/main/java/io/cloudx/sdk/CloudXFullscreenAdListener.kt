package io.cloudx.sdk

/** Events of a fullscreen ad: loading (from [CloudXAdListener]), display and hiding. */
interface CloudXFullscreenAdListener : CloudXAdListener {
    fun onAdDisplayed(cloudXAd: CloudXAd)
    /**
     * Passes both the ad that failed to display and the reason.
     */
    fun onAdDisplayFailed(cloudXAd: CloudXAd, cloudXError: CloudXError)
    fun onAdHidden(cloudXAd: CloudXAd)
}

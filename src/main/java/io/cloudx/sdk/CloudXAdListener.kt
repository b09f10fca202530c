package io.cloudx.sdk

/**
 * Core ad lifecycle callbacks common to all CloudX formats.
 *
 * @see CloudXFullscreenAdListener
 * @see CloudXAdViewListener
 * @see CloudXAdRevenueListener
 */
interface CloudXAdListener {

    /**
     * Called when the ad has been successfully loaded and is ready to be shown.
     *
     * @param cloudXAd the loaded ad
     */
    fun onAdLoaded(cloudXAd: CloudXAd)

    /**
     * Called when the ad failed to load.
     *
     * @param adUnitId the ad unit that failed
     * @param cloudXError the error describing the failure
     */
    fun onAdLoadFailed(adUnitId: String, cloudXError: CloudXError)

    /**
     * Called when the ad registered a click.
     *
     * @param cloudXAd the ad that was clicked
     */
    fun onAdClicked(cloudXAd: CloudXAd)
}

package io.cloudx.sdk

/**
 * Callbacks for banner and MREC ad views.
 *
 * @see CloudXAdView
 */
interface CloudXAdViewListener : CloudXAdListener {

    /**
     * Called when the ad expanded.
     *
     * @param cloudXAd the expanded ad
     */
    fun onAdExpanded(cloudXAd: CloudXAd)

    /**
     * Called when the expanded ad was collapsed.
     *
     * @param cloudXAd the collapsed ad
     */
    fun onAdCollapsed(cloudXAd: CloudXAd)
}

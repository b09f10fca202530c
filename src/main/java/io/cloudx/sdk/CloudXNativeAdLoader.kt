package io.cloudx.sdk

import org.json.JSONException

interface CloudXNativeAdLoader : CloudXDestroyable {
    fun loadAd()
    fun loadAd(adView: CloudXNativeAdView)

    // Set Listener with an option show adRevenue states.
    var nativeAdListener: CloudXNativeAdListener?
    var revenueListener: CloudXAdRevenueListener?

    //region Video options

    /**
     * Starts video unmuted.
     */
    var isStartVideoUnmuted: Boolean

    /**
     * Allows hide media controls for full screen video.
     */
    var isVideoMediaControlsHidden: Boolean

    /**
     * Allows disabling full screen video mode.
     */
    var isVideoFullScreenDisabled: Boolean

    //endregion

    //region Custom data, placement and extra parameters

    /**
     * Optional. Additional data for Ad Unit, if any.
     */
    fun setCustomData(customData: String?)

    /**
     * Optional. Placement, if any.
     */
    fun setPlacement(placement: String?)

    /**
     * Optional. Server-to-server parameters.
     */
    @Throws(JSONException::class)
    fun setExtraParameter(key: String, value: Any?)

    /**
     * Optional. Contains parameters that are delivered to the destination ad network, if supported by the network.
     */
    fun setLocalExtraParameter(key: String, value: Any?)

    //endregion

    fun render(adView: CloudXNativeAdView, ad: CloudXAd)

    // Destroys the given ad without destroying the loader.
    fun destroy(ad: CloudXAd)
}

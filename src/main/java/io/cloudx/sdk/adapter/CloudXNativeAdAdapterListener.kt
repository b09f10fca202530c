package io.cloudx.sdk.adapter

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXNativeAd

interface CloudXNativeAdAdapterListener {
    fun onNativeAdLoaded(nativeAd: CloudXNativeAd, extraInfo: Bundle? = null)
    fun onAdError(error: CloudXError, extraInfo: Bundle? = null)
    fun onAdImpression(extraInfo: Bundle? = null)
    fun onAdClicked(extraInfo: Bundle? = null)
    /**
     * Native ads report onAdClosed and onAdExpired instead of display and hide events.
     */
    fun onAdClosed(extraInfo: Bundle? = null)
    fun onAdExpired(extraInfo: Bundle? = null)
}

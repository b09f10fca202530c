package io.cloudx.sdk.adapter

import android.os.Bundle
import io.cloudx.sdk.CloudXError

interface CloudXInterstitialAdapterListener {
    /**
     * Same events as the app-open listener, with no reward callback.
     */
    fun onAdLoaded(extraInfo: Bundle? = null)
    fun onAdError(error: CloudXError, extraInfo: Bundle? = null)
    fun onAdDisplayed(extraInfo: Bundle? = null)
    fun onAdImpression(extraInfo: Bundle? = null)
    fun onAdClicked(extraInfo: Bundle? = null)
    fun onAdHidden(extraInfo: Bundle? = null)
}

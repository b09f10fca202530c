/*
 * Adapts an app open adapter listener for code that expects an interstitial adapter listener. Each
 * callback of the returned object passes its arguments unchanged to the receiver, so the app open
 * listener sees every load, display, click, hide, impression and error.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.os.Bundle

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

/**
 * Each call builds a new wrapper object, so two calls on the same receiver give two distinct
 * listeners that both forward to the same target.
 */
internal fun CloudXAppOpenAdapterListener.asInterstitialAdapterListener(): CloudXInterstitialAdapterListener {
    return object : CloudXInterstitialAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdLoaded(extraInfo)
        override fun onAdDisplayed(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdDisplayed(extraInfo)
        override fun onAdClicked(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdClicked(extraInfo)
        override fun onAdHidden(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdHidden(extraInfo)
        override fun onAdImpression(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdImpression(extraInfo)
        override fun onAdError(error: CloudXError, extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdError(error, extraInfo)
    }
}

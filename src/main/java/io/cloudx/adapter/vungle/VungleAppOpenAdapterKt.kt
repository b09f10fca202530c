/*
 * Adapts a CloudX app-open listener to the interstitial listener interface so interstitial code
 * can report app-open events; JvmName fixes the Java-facing class name of these top-level
 * functions.
 */
@file:JvmName("VungleAppOpenAdapterKt")

package io.cloudx.adapter.vungle

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

/**
 * Each of the six callbacks forwards to the same-named app-open callback with its arguments
 * unchanged; the wrapper holds no state of its own.
 */
internal fun CloudXAppOpenAdapterListener.asInterstitialAdapterListener(): CloudXInterstitialAdapterListener =
  object : CloudXInterstitialAdapterListener {
    override fun onAdClicked(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdClicked(extraInfo)
    override fun onAdDisplayed(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdDisplayed(extraInfo)
    override fun onAdError(error: CloudXError, extraInfo: Bundle?) =
      this@asInterstitialAdapterListener.onAdError(error, extraInfo)

    override fun onAdHidden(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdHidden(extraInfo)
    override fun onAdImpression(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdImpression(extraInfo)
    override fun onAdLoaded(extraInfo: Bundle?) = this@asInterstitialAdapterListener.onAdLoaded(extraInfo)
  }

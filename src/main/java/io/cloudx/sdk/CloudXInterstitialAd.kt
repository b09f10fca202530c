package io.cloudx.sdk

/**
 * Fixes the listener type to interstitial events and adds nothing else.
 */
interface CloudXInterstitialAd : CloudXFullscreenAd<CloudXInterstitialListener>

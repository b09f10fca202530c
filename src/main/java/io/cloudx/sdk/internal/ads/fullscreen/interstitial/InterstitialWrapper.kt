package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdWrapper

/**
 * Responsible for managing interstitial ad.
 */
internal interface InterstitialWrapper : FullscreenAdWrapper<InterstitialWrapperEvent>

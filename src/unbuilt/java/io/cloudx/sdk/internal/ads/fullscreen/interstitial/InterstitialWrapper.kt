package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdWrapper

/**
 * Responsible for managing interstitial ad.
 */
interface InterstitialWrapper : FullscreenAdWrapper<InterstitialWrapperEvent>

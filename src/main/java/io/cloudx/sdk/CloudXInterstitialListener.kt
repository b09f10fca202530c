package io.cloudx.sdk

/**
 * Has no events beyond the fullscreen set; it exists as a separate type per format.
 */
interface CloudXInterstitialListener : CloudXFullscreenAdListener

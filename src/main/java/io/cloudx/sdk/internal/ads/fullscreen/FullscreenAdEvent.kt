package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

/**
 * Every event carries the ad it concerns, so listeners can tell instances apart.
 */
internal sealed interface FullscreenAdEvent {

    data class Impression(val ad: CloudXAd) : FullscreenAdEvent

    data class Click(val ad: CloudXAd) : FullscreenAdEvent

    data class RevenuePaid(val ad: CloudXAd) : FullscreenAdEvent

    /**
     * Whenever some kind of error occurs w/ Ad object
     */
    data class Error(val ad: CloudXAd, val error: CloudXError) : FullscreenAdEvent

    /**
     * Whenever full screen present Ad object
     */
    data class Show(val ad: CloudXAd) : FullscreenAdEvent

    /**
     * Whenever full screen hides Ad object
     */
    data class Hide(val ad: CloudXAd) : FullscreenAdEvent
}

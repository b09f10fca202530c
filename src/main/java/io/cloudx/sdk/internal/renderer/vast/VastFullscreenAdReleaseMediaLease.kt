package io.cloudx.sdk.internal.renderer.vast

/**
 * Safe-call makes this a no-op when no media lease was taken.
 */
internal fun VastFullscreenAd.releaseMediaLease() {
    // Releases the media lease on destroy().
    mediaLease?.close()
}

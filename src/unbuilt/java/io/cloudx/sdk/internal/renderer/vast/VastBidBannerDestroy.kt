/*
 * Closes the banner's media lease if one exists; does nothing when null.
 */
package io.cloudx.sdk.internal.renderer.vast

internal suspend fun VastBidBanner.closeMediaLease() {
    mediaLease?.close()
}

/*
 * Returns its input unchanged; the banner is not touched.
 */
package io.cloudx.sdk.internal.renderer.vast

internal suspend fun VastBidBanner.passThroughPostLoadError(value: Boolean): Boolean = value

package io.cloudx.sdk.internal.renderer.vast

/**
 * Result of resolving a VAST response: the resolved [VastAd] plus the wrapper depth.
 *
 * @param ad The resolved VAST ad.
 * @param wrapperDepth Number of wrapper responses that were followed.
 */
internal data class VastResolvedAd(
    val ad: VastAd,
    val wrapperDepth: Int,
)

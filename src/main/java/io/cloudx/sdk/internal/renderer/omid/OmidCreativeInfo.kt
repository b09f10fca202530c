package io.cloudx.sdk.internal.renderer.omid

/**
 * Bid-derived creative identity for an OMID session: the bid ID and the content URL.
 */
data class OmidCreativeInfo(
    val bidId: String?,
    val contentUrl: String?,
)

package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Result of reading a cached bid. [Missing] means no artifact; [Unreadable] means an artifact is present
 * but unusable.
 */
internal sealed interface CachedBidRead {
    /** No cached-bid artifact is present. */
    data object Missing : CachedBidRead

    /** A decoded record together with its [version]. */
    data class Found(val record: CachedBidRecord, val version: String) : CachedBidRead

    /** An artifact exists but cannot be used. */
    data object Unreadable : CachedBidRead
}

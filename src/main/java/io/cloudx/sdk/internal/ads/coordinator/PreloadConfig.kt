package io.cloudx.sdk.internal.ads.coordinator

import io.cloudx.sdk.internal.config.Config

/**
 * Bundles the preload switches for one ad unit; nothing here combines them, so callers decide how
 * the flags and the floor interact.
 */
internal data class PreloadConfig(
    /** Account-level preload switch (`adCacheConfig.preloadEnabled`). */
    val globalEnabled: Boolean,
    /** Per-ad-unit preload flag (`adUnit.preloadEnabled`). */
    val adUnitEnabled: Boolean,
    /** Account-level commit-rate floor (`adCacheConfig.preloadCommitRateFloorPct`). */
    val commitRateFloorPct: Int,
    /** Whether caching is enabled for this ad unit. */
    val cacheEnabled: Boolean,
    /** True when a publisher-supplied ad carries targeting preload cannot fetch on its behalf. */
    val hasPublisherTargeting: () -> Boolean = { false },
) {
    companion object {
        /**
         * hasPublisherTargeting re-reads the extras on every call, so extras set after
         * construction still count.
         */
        fun from(
            adCacheConfig: Config.AdCacheConfig,
            adUnit: Config.AdUnit,
            cacheEnabled: Boolean,
            publisherExtrasProvider: () -> Map<String, Any?> = { emptyMap() },
        ) =
            PreloadConfig(
                globalEnabled = adCacheConfig.preloadEnabled,
                adUnitEnabled = adUnit.preloadEnabled,
                commitRateFloorPct = adCacheConfig.preloadCommitRateFloorPct,
                cacheEnabled = cacheEnabled,
                hasPublisherTargeting = publisherTargetingCheck(publisherExtrasProvider),
            )
    }
}

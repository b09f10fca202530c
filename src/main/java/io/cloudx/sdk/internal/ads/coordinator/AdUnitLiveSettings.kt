package io.cloudx.sdk.internal.ads.coordinator

import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.config.resolveMaxConcurrentLoads
import io.cloudx.sdk.internal.config.toAdType
import java.util.concurrent.atomic.AtomicReference

/**
 * Snapshot of the per-ad-unit policies used by the coordinator and the
 * controllers. Snapshots are produced by a supplier: [reader] rebuilds them
 * from the current config on every invocation, [fixed] returns constant
 * values apart from the cache flag.
 */
internal data class AdUnitLiveSettings(
    val cacheEnabled : Boolean,
    val maxConcurrentLoads : Int,
    val preloadConfig : PreloadConfig,
    /**
     * Show-confirmation timer duration in ms, taken from the ad unit's
     * `showConfirmationTimeoutMillis`.
     */
    val showConfirmationTimeoutMs : Long,
    /**
     * Show-stall watchdog duration in ms, taken from the ad unit's
     * `showStallTimeoutMillis`. Defaults to `0L`.
     */
    val showStallTimeoutMs : Long = 0L,
    /**
     * Toggle for the expired-ad reload flow, mirrored from the per-format
     * `expiredAdReloadEnabled` config field.
     */
    val expiredAdReloadEnabled : Boolean = true,
    /**
     * Retry count for the expired-ad reload, mirrored from the per-format
     * `expiredAdReloadMaxRetries` config field.
     */
    val expiredAdReloadMaxRetries : Int = 0,
    /**
     * SDK-wide show-recovery toggle, mirrored from
     * [io.cloudx.sdk.internal.config.Config.showRecoveryEnabled].
     */
    val showRecoveryEnabled : Boolean = false,
    /**
     * Show-recovery timeout in milliseconds, mirrored from
     * [io.cloudx.sdk.internal.config.Config.showRecoveryTimeoutMs].
     */
    val showRecoveryTimeoutMs : Long = -1L,
) {
    companion object {

        /**
         * Returns a supplier that rebuilds the settings from the current config
         * of [configStore] on every invocation.
         *
         * [usePreloadConfig] — when `false`, preload is disabled and only the
         * commit-rate floor is taken from the config.
         *
         * [requireNoLoadPlan] — when `true`, caching is disabled for an ad unit
         * that has a `loadPlan`.
         */
        fun reader(
            configStore : ConfigStore,
            adUnit : Config.AdUnit,
            usePreloadConfig : Boolean,
            requireNoLoadPlan : Boolean = false,
            publisherExtrasProvider : () -> Map<String, Any?> = { emptyMap() },
        ) : () -> AdUnitLiveSettings {
            // If the live ad unit maps to a different ad type than the captured
            // one, keep using the last matching one. Starts pinned to the
            // captured ad unit.
            val cachedLiveShard = AtomicReference(adUnit)
            // Runs on every call, so each snapshot reflects the config current at that moment;
            // nothing here is cached except the last ad unit of matching type.
            return fun () : AdUnitLiveSettings {
                val cfg = configStore.current.config
                // A missing id or a changed ad type falls back to the last matching shard, so a
                // bad config update never swaps in settings meant for another format.
                val liveCandidate = cfg.adUnits[adUnit.id]
                val live : Config.AdUnit =
                    if (liveCandidate != null && liveCandidate.toAdType() == adUnit.toAdType()) {
                        cachedLiveShard.set(liveCandidate)
                        liveCandidate
                    } else cachedLiveShard.get()
                // All three conditions must hold: the global cache switch, the unit's own flag,
                // and, when requireNoLoadPlan is set, no loadPlan. For example, a unit with a
                // loadPlan and requireNoLoadPlan true is uncached even if both flags are on.
                val cacheEnabled =
                    cfg.adCacheConfig.enabled && live.adCacheEnabled && !(requireNoLoadPlan && live.loadPlan != null)
                val gated =
                    if (usePreloadConfig)
                        PreloadConfig.from(
                            cfg.adCacheConfig,
                            live,
                            cacheEnabled,
                            publisherExtrasProvider,
                        )
                    else
                        PreloadConfig(globalEnabled = false, adUnitEnabled = false,
                            commitRateFloorPct = cfg.adCacheConfig.preloadCommitRateFloorPct,
                            cacheEnabled = cacheEnabled)
                // The expired-reload and stall values fall back per format; for example a unit of
                // any format other than Interstitial, Rewarded or AppOpen gets reload off, 0
                // retries, 0 stall and a 30_000 ms confirmation timeout.
                return AdUnitLiveSettings(
                    cacheEnabled = cacheEnabled,
                    maxConcurrentLoads = cfg.resolveMaxConcurrentLoads(live),
                    preloadConfig = gated,
                    showConfirmationTimeoutMs = live.showConfirmationTimeoutMs(),
                    showStallTimeoutMs = live.showStallTimeoutMs(),
                    expiredAdReloadEnabled = live.expiredAdReloadEnabled(),
                    expiredAdReloadMaxRetries = live.expiredAdReloadMaxRetries(),
                    showRecoveryEnabled = cfg.showRecoveryEnabled,
                    showRecoveryTimeoutMs = cfg.showRecoveryTimeoutMs.toLong(),
                )
            }
        }

        /**
         * Supplier with constant settings; only the cache flag is read from
         * [cacheEnabledProvider] on every invocation.
         */
        fun fixed(
            cacheEnabledProvider : () -> Boolean,
            maxConcurrentLoads : Int,
            preloadConfig : PreloadConfig,
            showConfirmationTimeoutMs : Long,
            showStallTimeoutMs : Long = 0L,
        ) : () -> AdUnitLiveSettings = {
            AdUnitLiveSettings(
                cacheEnabled = cacheEnabledProvider(),
                maxConcurrentLoads = maxConcurrentLoads,
                preloadConfig = preloadConfig,
                showConfirmationTimeoutMs = showConfirmationTimeoutMs,
                showStallTimeoutMs = showStallTimeoutMs,
                expiredAdReloadEnabled = true,
                expiredAdReloadMaxRetries = 0,
            )
        }

        /**
         * Derives the `cacheEnabled` lambda from [reader], so the settings
         * snapshot is the single source of the flag.
         */
        fun cacheGate(
            reader : () -> AdUnitLiveSettings,
        ) : () -> Boolean = { reader().cacheEnabled }

        /**
         * Per-format `expiredAdReloadEnabled`; `false` for formats other than
         * Interstitial, Rewarded and AppOpen.
         */
        private fun Config.AdUnit.expiredAdReloadEnabled() : Boolean = when (this) {
            is Config.AdUnit.Interstitial -> expiredAdReloadEnabled
            is Config.AdUnit.Rewarded -> expiredAdReloadEnabled
            is Config.AdUnit.AppOpen -> expiredAdReloadEnabled
            else -> false
        }

        /**
         * Per-format `expiredAdReloadMaxRetries`; `0` for formats other than
         * Interstitial, Rewarded and AppOpen.
         */
        private fun Config.AdUnit.expiredAdReloadMaxRetries() : Int = when (this) {
            is Config.AdUnit.Interstitial -> expiredAdReloadMaxRetries
            is Config.AdUnit.Rewarded -> expiredAdReloadMaxRetries
            is Config.AdUnit.AppOpen -> expiredAdReloadMaxRetries
            else -> 0
        }

        /**
         * Per-format `showConfirmationTimeoutMillis`; 30_000ms for formats other
         * than Interstitial, Rewarded and AppOpen.
         */
        private fun Config.AdUnit.showConfirmationTimeoutMs() : Long = when (this) {
            is Config.AdUnit.Interstitial -> showConfirmationTimeoutMillis.toLong()
            is Config.AdUnit.Rewarded -> showConfirmationTimeoutMillis.toLong()
            is Config.AdUnit.AppOpen -> showConfirmationTimeoutMillis.toLong()
            else -> 30_000L
        }

        /**
         * Per-format `showStallTimeoutMillis`; `0L` for formats other than
         * Interstitial, Rewarded and AppOpen.
         */
        private fun Config.AdUnit.showStallTimeoutMs() : Long = when (this) {
            is Config.AdUnit.Interstitial -> showStallTimeoutMillis.toLong()
            is Config.AdUnit.Rewarded -> showStallTimeoutMillis.toLong()
            is Config.AdUnit.AppOpen -> showStallTimeoutMillis.toLong()
            else -> 0L
        }
    }
}

package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.initialization.isTerminalInitError
import io.cloudx.sdk.internal.util.CXResult

/**
 * Read-through cache for [Config], backed by [ConfigCacheStore].
 * A config is written only when it is cacheable (its `cached_init_enabled` flag is on and it has an
 * auction endpoint). Otherwise the cache may be [wiped][ConfigCacheStore.wipe], and certain failures
 * block any further writes.
 *
 * [readCachedConfig] is the only read path. All apply/write sections run under the cache store's
 * own lock, so the `isStale` check and the write are atomic against a concurrent wipe or another write.
 */
internal class CachedConfigRepository(
    private val cacheStore: ConfigCacheStore,
) {
    /** Once set, blocks all further cache writes. */
    private var writesBlocked: Boolean = false

    /** The store's own lock. */
    private val cacheLock: Any = cacheStore.lock

    /**
     * Caches [config] under [appKey] at [revision] when it is cacheable and carries its raw JSON;
     * otherwise wipes the cache when [wipeWhenDisabled].
     * [fetchedAtMs] is the epoch-millis of the fetch, or null when unknown.
     * No-op once writes are blocked. Caller holds [cacheLock]; returns [config].
     */
    private fun applyFreshConfig(
        appKey: String,
        config: Config,
        revision: ConfigRevision?,
        fetchedAtMs: Long?,
        wipeWhenDisabled: Boolean,
    ): Config {
        // Blocking outranks everything else. Once writes are blocked, a cacheable config neither
        // writes nor wipes.
        if (writesBlocked) return config

        val rawJson = config.rawJson
        // A config without raw JSON cannot be stored, even when it is cacheable. It falls through
        // to the wipe branch.
        if (config.isCacheable && rawJson != null) {
            cacheStore.write(appKey, rawJson, revision, fetchedAtMs)
            return config
        }
        // Live fetches pass false, so a non-cacheable first fetch leaves an older entry in place.
        // Refresh and persist pass true.
        if (wipeWhenDisabled) cacheStore.wipe()

        return config
    }

    /** Wipe the cache and block further writes. Caller holds [cacheLock]. */
    private fun blockWrites() {
        // The wipe happens before the flag is set, and both run under the lock, so no write can
        // land between them.
        cacheStore.wipe()
        writesBlocked = true
    }

    /** Cached init is enabled and the auction endpoint is not blank. */
    private val Config.isCacheable: Boolean
        get() = deviceConfig.cachedInitEnabled && !auctionEndpointUrl.isNullOrBlank()

    /**
     * Caches a freshly fetched [config] when it is cacheable, unless [isStale] reports the fetch as stale.
     * Never wipes the cache.
     */
    fun applyLiveFetch(
        appKey: String,
        config: Config,
        fetchedAtMs: Long? = null,
        isStale: () -> Boolean = { false },
    ) {
        synchronized(cacheLock) {
            // The staleness check runs inside the lock, so a newer apply cannot slip in between
            // the check and the write.
            if (isStale()) return
            applyFreshConfig(appKey, config, config.configRevision, fetchedAtMs, wipeWhenDisabled = false)
        }
    }

    /**
     * Applies a background refresh result to the cache. Freshness-gated by [isStale]; returns null
     * when stale or on failure.
     *
     * - Success with a blank auction endpoint → wipe the cache + block further writes; the config is returned.
     * - Other success → cache write via [applyFreshConfig], wiping when not cacheable.
     * - Failure + terminal init error → wipe the cache + block further writes.
     * - Other failure → cache left as is.
     */
    fun applyRefresh(
        appKey: String,
        fetched: CXResult<Config>,
        isStale: () -> Boolean = { false },
        fetchedAtMs: Long? = null,
    ): Config? = synchronized(cacheLock) {
        // A stale refresh returns null and leaves both the cache and the block flag untouched.
        if (isStale()) return null
        when (fetched) {
            is CXResult.Success -> {
                val config = fetched.value
                // A blank endpoint blocks the cache but still returns the config to the caller.
                // This is why the result stays non-null here.
                if (config.auctionEndpointUrl.isNullOrBlank()) {
                    blockWrites()
                    config
                } else
                  applyFreshConfig(appKey, config, config.configRevision, fetchedAtMs, wipeWhenDisabled = true)
            }
            is CXResult.Failure -> {
                // Only terminal init errors block writes. Transient failures keep the existing
                // cache usable.
                if (fetched.error.isTerminalInitError()) {
                    blockWrites()
                }
                null
            }
        }
    }

    /**
     * Persists a just-applied [snapshot] (e.g. an auction-delivered envelope config)
     * into the cache so it survives a restart. Freshness-gated by [isStale]. Skips when writes are
     * blocked and wipes when the config is not cacheable, same as every write; [CachePersistRewire]
     * forwards only [io.cloudx.sdk.internal.config.ApplySource.AuctionEnvelope] snapshots here.
     */
    fun persistApplied(appKey: String, snapshot: ConfigSnapshot, isStale: () -> Boolean = { false }) {
        synchronized(cacheLock) {
            if (isStale()) return
            // The snapshot's own revision and fetch time are stored rather than
            // config.configRevision, which can differ for envelope configs.
            applyFreshConfig(appKey, snapshot.config, snapshot.revision, snapshot.fetchedAtMs, wipeWhenDisabled = true)
        }
    }

    /**
     * Reads and parses the cached config for [appKey].
     *
     * - **Parse failure** — the cache is treated as absent and wiped.
     * - **Not cacheable** — the cached config is not served and the cache is wiped.
     *
     * Returns the usable cached [Config], or `null` when there is none.
     */
    suspend fun readCachedConfig(appKey: String): Config? {
        // The read and parse run outside the lock. Only the wipes take it, so a concurrent write
        // may land before a wipe and then be removed.
        val raw = cacheStore.read(appKey) ?: return null

        return when (val parsed = jsonToConfig(raw)) {
            is CXResult.Success ->
                parsed.value.takeIf { it.isCacheable }
                    ?: synchronized(cacheLock) { cacheStore.wipe() }.let { null }
            is CXResult.Failure -> {
                // Unparseable cache content is discarded so later reads do not keep failing on the
                // same bytes.
                synchronized(cacheLock) { cacheStore.wipe() }
                null
            }
        }
    }

    /** Deletes the cached config under the cache lock. See [ConfigCacheStore.wipe]. */
    fun wipe(): Any = synchronized(cacheLock) { cacheStore.wipe() }
}

package io.cloudx.sdk.internal.config

/**
 * Immutable view of the config state at a single generation.
 */
internal data class ConfigSnapshot(
    val generation: Int,
    val revision: ConfigRevision?,
    /**
     * Wall-clock time of the fetch.
     */
    val fetchedAtMs: Long,
    val config: Config,
    val source: ApplySource,
    /**
     * Elapsed-realtime anchor of the fetch; defaults to [fetchedAtMs] when not given.
     */
    val fetchedAtElapsedRealtimeMs: Long = fetchedAtMs,
)

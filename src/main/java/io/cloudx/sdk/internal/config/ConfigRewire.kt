package io.cloudx.sdk.internal.config

/**
 * Hook invoked after a new [ConfigSnapshot] has been applied, receiving the previous and the
 * current snapshot.
 */
internal fun interface ConfigRewire {
    /**
     * Called with both snapshots so implementations can react to what changed.
     */
    suspend fun onApplied(previous: ConfigSnapshot, current: ConfigSnapshot)
}

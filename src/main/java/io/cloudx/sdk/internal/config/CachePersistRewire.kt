package io.cloudx.sdk.internal.config

/**
 * A [ConfigRewire] that persists an auction-delivered config so it survives restarts.
 * Only [ApplySource.AuctionEnvelope] snapshots are persisted; other applies are ignored here.
 * [persist] is the SDK-side writer.
 */
internal class CachePersistRewire(
    private val persist: (ConfigSnapshot) -> Unit,
) : ConfigRewire {
    override suspend fun onApplied(previous: ConfigSnapshot, applied: ConfigSnapshot) {
        // Snapshots from other sources are left unpersisted here, so this rewire never writes the
        // cache for them.
        if (applied.source != ApplySource.AuctionEnvelope) return
        persist(applied)
    }
}

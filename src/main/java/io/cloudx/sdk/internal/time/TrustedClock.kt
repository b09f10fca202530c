package io.cloudx.sdk.internal.time

import io.cloudx.sdk.internal.common.service.TimeProviderService

/**
 * Monotonic clock derived from a server sync point.
 *
 * No fallback to [System.currentTimeMillis] — if the clock hasn't been synced yet,
 * [now] returns null.
 */
class TrustedClock(
    private val timeProvider: TimeProviderService = TimeProviderService(),
) {
    /**
     * The field is volatile, so a sync on one thread becomes visible to now() on another thread
     * without locking.
     */
    @Volatile
    private var syncData: TimeSyncData? = null

    /**
     * Returns server-derived time in epoch milliseconds, or null if the clock hasn't synced.
     */
    fun now(): Long? {
        // It reads the sync data once, so a sync that runs at the same moment cannot mix old and
        // new fields.
        val data = syncData ?: return null
        val elapsedNow = timeProvider.elapsedRealtime()
        // For example, a sync at server time 1,000,000 with elapsed 5,000, read again at elapsed
        // 8,000, gives 1,003,000.
        return data.serverTimestampMillis + (elapsedNow - data.elapsedRealtimeAtSyncMillis)
    }

    /**
     * Each call replaces the earlier sync point completely, and the last call wins.
     */
    fun sync(serverTimestampMillis: Long) {
        // The elapsed time is read here and not passed in, so it is always taken when the sync
        // happens.
        syncData = TimeSyncData(
            serverTimestampMillis = serverTimestampMillis,
            elapsedRealtimeAtSyncMillis = timeProvider.elapsedRealtime(),
        )
    }
}

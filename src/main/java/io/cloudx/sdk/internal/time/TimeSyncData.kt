/*
 * Holds one server sync point: the server epoch time and the elapsed-realtime reading when it was
 * taken.
 */
package io.cloudx.sdk.internal.time

internal data class TimeSyncData(
    val serverTimestampMillis: Long,
    val elapsedRealtimeAtSyncMillis: Long,
)

package io.cloudx.sdk.internal.common.service

import android.os.SystemClock

/** The SDK's clocks, behind an interface so tests can drive them. */
interface TimeProviderService {
    /** Wall-clock time, ms since the epoch. */
    fun currentTime(): Long

    /** Time since boot, not counting deep sleep. */
    fun uptimeMillis(): Long

    /** Time since boot, counting deep sleep. */
    fun elapsedRealtime(): Long
}

/**
 * Production clocks. currentTime follows the wall clock and can jump when it is changed; the two
 * SystemClock values never go backwards.
 */
internal class TimeProviderServiceImpl : TimeProviderService {
    override fun currentTime(): Long = System.currentTimeMillis()
    override fun uptimeMillis(): Long = SystemClock.uptimeMillis()
    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}

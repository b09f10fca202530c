package io.cloudx.sdk.internal.common.service

import android.os.SystemClock

/**
 * Fail-safe time since process start, read from [SystemClock] against the start times the system
 * records for the process ([android.os.Process.getStartUptimeMillis] and
 * [android.os.Process.getStartElapsedRealtime]). It doesn't go through [TimeProviderService].
 * Every read is at least 0 and falls back to 0 on failure.
 */
internal object AppUptime {

    /** `uptimeMillis` at process start, read once. 0 on a read failure. */
    private val baselineUptimeMs: Long by lazy {
        // Read lazily once, so every later millis call subtracts the same baseline.
        runCatching { android.os.Process.getStartUptimeMillis() }.getOrDefault(0L)
    }

    /** `elapsedRealtime` at process start, read once. 0 on a read failure. */
    private val baselineElapsedMs: Long by lazy {
        runCatching { android.os.Process.getStartElapsedRealtime() }.getOrDefault(0L)
    }

    /**
     * Milliseconds since process start on the [android.os.SystemClock.uptimeMillis] clock, which
     * pauses during deep sleep. Returns 0 on an unexpected clock-read failure.
     */
    fun millis(): Long = runCatching {
        (SystemClock.uptimeMillis() - baselineUptimeMs).coerceAtLeast(0L)
    }.getOrDefault(0L)

    /**
     * Milliseconds since process start on the `ELAPSED_REALTIME` clock, which — unlike [millis] —
     * keeps advancing through device suspension. Returns 0 on an unexpected clock-read failure.
     */
    fun wallMillis(): Long = runCatching {
        (SystemClock.elapsedRealtime() - baselineElapsedMs).coerceAtLeast(0L)
    }.getOrDefault(0L)
}

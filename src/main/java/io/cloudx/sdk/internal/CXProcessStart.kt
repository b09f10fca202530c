package io.cloudx.sdk.internal

import android.os.SystemClock

/**
 * Reference point for process-lifetime timings:
 *  - [elapsedRealtimeMs]: monotonic — uptime deltas, not affected by wall-clock jumps.
 *  - [wallClockMs]: epoch millis.
 * Both are captured roughly together (non-atomic) when this object initializes,
 * so call [touch] early in the SDK init path to anchor them close to process start.
 */
object CXProcessStart {
    /**
     * Captured before wallClockMs in the same initializer, so the two readings can differ by a few
     * milliseconds.
     */
    val elapsedRealtimeMs: Long = SystemClock.elapsedRealtime()
    val wallClockMs: Long = System.currentTimeMillis()

    /** No-op kick — call from SDK init to force the singleton's fields to initialize. */
    fun touch() { /* loads elapsedRealtimeMs and wallClockMs as a side effect */ }
}

package io.cloudx.sdk.internal.common

import android.os.SystemClock
import io.cloudx.sdk.CloudXDestroyable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A countdown that only runs while resumed. [awaitTimeout] returns once the time set by [reset]
 * has run down; after [destroy] it never returns.
 */
internal class SuspendableTimer(
    private val now: () -> Long = SystemClock::elapsedRealtime,
) : CloudXDestroyable {

    /**
     * Time left as of the last reset or pause. While running, the time since resumedAtMs is
     * subtracted on top. For example, reset(1000) at t=0 and pause() at t=300 leave 700.
     */
    private var remainingMs = 0L
    private var resumedAtMs: Long? = null
    private var destroyed = false

    // Bumped on every change, so a waiter re-reads the state.
    private val changes = MutableStateFlow(0L)

    @Synchronized
    fun reset(timeoutMillis: Long, startResumed: Boolean = true) {
        remainingMs = timeoutMillis
        // A destroyed timer can be reset but never starts running again.
        resumedAtMs = if (startResumed && !destroyed) now() else null
        changes.value++
    }

    @Synchronized
    fun resume() {
        if (destroyed || resumedAtMs != null) return
        resumedAtMs = now()
        changes.value++
    }

    @Synchronized
    fun pause() {
        val resumedAt = resumedAtMs ?: return
        // May go negative. awaitTimeout() treats any value at or below 0 as expired.
        remainingMs -= now() - resumedAt
        resumedAtMs = null
        changes.value++
    }

    // Time left while running; null while paused or destroyed.
    @Synchronized
    private fun runningRemainingMs(): Long? {
        if (destroyed) return null
        val resumedAt = resumedAtMs ?: return null
        return remainingMs - (now() - resumedAt)
    }

    suspend fun awaitTimeout() {
        while (true) {
            // Read before computing the time left, so a change in between ends the wait at once
            // and is not missed.
            val seen = changes.value
            val left = runningRemainingMs()
            if (left != null && left <= 0) return
            if (left == null) {
                // While paused or destroyed, only a state change can end this wait.
                changes.first { it != seen }
            } else {
                // Wakes when the time left runs out or on any change, then recomputes.
                withTimeoutOrNull(left) { changes.first { it != seen } }
            }
        }
    }

    @Synchronized
    override fun destroy() {
        destroyed = true
        resumedAtMs = null
        changes.value++
    }
}

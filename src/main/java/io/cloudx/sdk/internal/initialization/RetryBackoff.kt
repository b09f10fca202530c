package io.cloudx.sdk.internal.initialization

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

internal class RetryBackoff(
    private val triggers: RetryTriggers,
    private val delayForFailure: (Int) -> Long = InitRetrySchedule::delayMs,
) {
    /**
     * Conflated, so several triggers during one wait collapse into a single pending wake-up.
     */
    private val signal = Channel<Unit>(Channel.CONFLATED)
    private var failures = 0

    // Waits for a trigger or the backoff delay; when the delay runs out and timed retries
    // are not allowed, it keeps waiting for the next trigger.
    suspend fun awaitNextAttempt(timeoutMs: Long = 0) {
        triggers.start(::retryNow)
        // The wait is the larger of the backoff delay and the caller's timeout capped at 300000
        // ms, so a timeout of 600000 waits 300000 unless the backoff is longer.
        val delay = maxOf(delayForFailure(failures), timeoutMs.coerceAtMost(300_000L))
        var triggered = withTimeoutOrNull(delay) { signal.receive() } != null
        if (!triggered && !triggers.allowsTimedRetry()) {
            signal.receive()
            triggered = true
        }
        // A trigger resets the backoff to the first step; only a delay that ran out advances it.
        failures = if (triggered) 0 else (failures + 1)
    }

    fun retryNow() {
        signal.trySend(Unit)
    }

    fun stop() {
        triggers.stop()
        signal.cancel()
    }
}

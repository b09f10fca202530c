package io.cloudx.sdk.internal.initialization

import kotlin.math.roundToLong
import kotlin.random.Random

/**
 * Init retry backoff schedule: failures 1-3 after 2s, then 5s/10s/20s/40s; indexes past the end
 * back off to a 1-minute cap.
 */
internal object InitRetrySchedule {

    /**
     * Index is the count of consecutive failures, e.g. index 3 waits 5000 ms and index 7 and
     * beyond waits MAX_DELAY_MS.
     */
    private val delaysMs = longArrayOf(
        2000, 2000, 2000, 5000, 10000, 20000, 40000,
    )
    private const val MAX_DELAY_MS = 60_000L

    /** Relative jitter applied to each delay (±20%). */
    const val JITTER = 0.2

    /** Upper bound for a server-supplied retry-after backoff. */
    const val MAX_RETRY_AFTER_MS = 5 * 60_000L

    /** Nominal delay before the next attempt, after [failureIndex] consecutive failures (pure). */
    fun baseDelayMs(failureIndex: Int): Long =
        delaysMs.getOrElse(failureIndex) { MAX_DELAY_MS }

    /**
     * Nominal delay with `±20%` jitter: `interval * (0.8 + random * 0.4)`.
     */
    fun delayMs(failureIndex: Int, random: () -> Double = Random.Default::nextDouble): Long =
        (baseDelayMs(failureIndex) * (random() * 0.4 + 0.8)).roundToLong()
}

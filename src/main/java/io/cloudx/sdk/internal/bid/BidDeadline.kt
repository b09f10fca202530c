package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.common.service.TimeProviderService
import kotlin.time.Duration

/**
 * Tracks the remaining validity window of a single bid using the
 * [TimeProviderService.elapsedRealtime] clock, with a fixed deadline
 * computed at construction.
 *
 * @param receivedAtElapsedRealtime The [TimeProviderService.elapsedRealtime]
 *   at which the bid was received.
 * @param bidTtl Bid lifetime.
 * @param timeProvider Clock source.
 */
class BidDeadline(
    receivedAtElapsedRealtime: Long,
    bidTtl: Duration,
    private val timeProvider: TimeProviderService,
) {
    private val deadlineElapsedRealtime: Long =
        saturatingAdd(receivedAtElapsedRealtime, bidTtl.inWholeMilliseconds)

    /**
     * The bid counts as expired at exactly the deadline, not only after it.
     */
    fun isExpired(): Boolean = timeProvider.elapsedRealtime() >= deadlineElapsedRealtime

    /**
     * This is clamped to zero, so it is never negative once the bid has expired.
     */
    fun remainingMs(): Long =
        (deadlineElapsedRealtime - timeProvider.elapsedRealtime()).coerceAtLeast(0L)

    // Deadline overflow protection: an absurd bidTtl (e.g. Long.MAX_VALUE ms) would
    // wrap the sum negative and mark a fresh bid expired instantly. Saturate up instead.
    private fun saturatingAdd(a: Long, b: Long): Long {
        val r = a + b
        // Overflow happened only when both operands share a sign that the result lacks. For
        // example, Long.MAX_VALUE plus 1 wraps negative, so the deadline saturates to
        // Long.MAX_VALUE.
        val overflowed = (a xor r) and (b xor r) < 0
        return if (overflowed) Long.MAX_VALUE else r
    }
}

/** Builds a [BidDeadline]; the receive time defaults to now when unknown. */
fun bidDeadline(
    bidReceivedAtElapsedRealtime: Long?,
    ttl: Duration,
    timeProvider: TimeProviderService,
): BidDeadline {
    // A null receive time starts the full TTL from this call.
    val receivedAt = bidReceivedAtElapsedRealtime ?: timeProvider.elapsedRealtime()
    return BidDeadline(receivedAt, ttl, timeProvider)
}

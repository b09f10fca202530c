package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.telemetry.BidOutcomeCollector

/**
 * Outcome of one orchestration: the attempt tally, the post-bid flag and the collected bid
 * outcomes. The attempt counters are read and written under [lock].
 */
internal class OrchestrationOutcome {

    /**
     * One consistent snapshot of [attemptCount] + [attemptLoadCount] + [attemptLoadPriceSum],
     * captured under the same lock.
     */
    data class Summary(val attemptCount: Int, val attemptLoadCount: Int, val attemptLoadPriceSum: Double)

    private val lock = Any()
    private var attempts: Int = 0
    private var loads: Int = 0
    private var loadPriceSum: Double = 0.0

    @Volatile
    var postBidAttempted: Boolean? = null

    val bidOutcomes = BidOutcomeCollector()

    /**
     * Record one attempt under the outcome's lock. The load-price tally skips null / non-finite /
     * negative prices.
     */
    fun recordAttempt(loaded: Boolean, priceUsd: Double?) {
        synchronized(lock) {
            attempts += 1
            if (loaded) {
                loads += 1
                // For example, loaded prices of 0.5, null and NaN give loads = 3 and loadPriceSum
                // = 0.5, so the sum can cover fewer loads than loadCount.
                if (priceUsd != null && priceUsd.isFinite() && priceUsd >= 0) loadPriceSum += priceUsd
            }
        }
    }

    fun summary(): Summary =
        synchronized(lock) {
            Summary(attempts, loads, loadPriceSum)
        }
}

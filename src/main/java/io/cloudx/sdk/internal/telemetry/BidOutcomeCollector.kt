package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome.Outcome

/**
 * Collects bid outcomes per auction for a single load. The store is consumed by the first
 * successful [takeBidOutcomes] call; later writes and reads are ignored.
 *
 * Outcomes of the auction that supplied the impression are returned as stored. For every
 * other auction, served bids are reported as [Outcome.LOADED_NOT_SHOWN] and all bids carry
 * that auction's payload.
 */
internal class BidOutcomeCollector {

    private var consumed = false
    /**
     * Insertion order is kept, so outcomes come back in the order auctions were first stored.
     */
    private val auctions = LinkedHashMap<String, AuctionOutcomes>()

    private data class AuctionOutcomes(
        val payload: String,
        val bids: List<TelemetryBidOutcome>
    )

    @Synchronized
    fun setBidOutcomes(auctionId: String, auctionPayload: String, outcomes: List<TelemetryBidOutcome>) {
        if (consumed) {
            return
        }
        // A repeated auction id replaces the earlier outcomes but keeps the auction's first
        // position.
        auctions[auctionId] = AuctionOutcomes(auctionPayload, outcomes.toList())
    }

    @Synchronized
    fun takeBidOutcomes(impressionSourceAuctionId: String): List<TelemetryBidOutcome>? {
        if (consumed || auctions.isEmpty()) {
            return null
        }
        // Marked consumed before the list is built, so even an empty result ends all later writes
        // and reads.
        consumed = true
        val result = buildList {
            auctions.forEach { (auctionId, stored) ->
                if (auctionId == impressionSourceAuctionId) {
                    addAll(stored.bids)
                } else {
                    stored.bids.forEach { bid ->
                        add(
                            bid.copy(
                                outcome = when (bid.outcome) {
                                    // Only SERVED is rewritten; an auction that did not supply the
                                    // impression cannot report a served bid.
                                    Outcome.SERVED -> Outcome.LOADED_NOT_SHOWN
                                    else -> bid.outcome
                                },
                                auctionPayload = stored.payload
                            )
                        )
                    }
                }
            }
        }
        auctions.clear()
        // Null stands for "nothing to report", whether no auctions were stored or they held no
        // bids.
        return result.ifEmpty { null }
    }
}

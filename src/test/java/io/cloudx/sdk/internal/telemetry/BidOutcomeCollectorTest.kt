package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Bid outcomes reported with an impression: only the auction that served it keeps SERVED. */
class BidOutcomeCollectorTest {

    @Test
    fun servedBidsOfOtherAuctionsBecomeLoadedNotShownAndTheStoreIsReadOnce() {
        val collector = BidOutcomeCollector()
        // Two auctions, a1 and a2, with placements p1 and p2.
        collector.setBidOutcomes("a1", "p1", listOf(TelemetryBidOutcome("b1", Outcome.SERVED)))
        collector.setBidOutcomes("a2", "p2", listOf(TelemetryBidOutcome("b2", Outcome.SERVED), TelemetryBidOutcome("b3", Outcome.FAILED_LOAD)))

        val outcomes = collector.takeBidOutcomes("a2")!!

        // a1's SERVED turns into LOADED_NOT_SHOWN tagged with "p1". a2's bids keep their outcomes
        // and get no placement. a1's entries come first.
        assertEquals(
            listOf(
                TelemetryBidOutcome("b1", Outcome.LOADED_NOT_SHOWN, "p1"),
                TelemetryBidOutcome("b2", Outcome.SERVED),
                TelemetryBidOutcome("b3", Outcome.FAILED_LOAD),
            ),
            outcomes,
        )
        // takeBidOutcomes empties the store, so a second read returns null.
        assertNull(collector.takeBidOutcomes("a2"))
    }
}

package io.cloudx.sdk.internal.bid

/**
 * Holds one seat's bids.
 */
data class SeatBid(
    val bids: List<Bid>
)

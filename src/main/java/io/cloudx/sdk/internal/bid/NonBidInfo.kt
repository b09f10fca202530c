/*
 * Pairs an optional nbr value with a list of SeatNonBid entries.
 */
package io.cloudx.sdk.internal.bid

private data class NonBidInfo(
    val nbr: Int?,
    val seatNonBids: List<SeatNonBid>,
)

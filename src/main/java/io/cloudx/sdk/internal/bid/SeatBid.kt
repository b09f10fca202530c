/*
 * Wraps a non-null list of Bid values in a data class.
 */
package io.cloudx.sdk.internal.bid

internal data class SeatBid(
    val bids: List<Bid>
)

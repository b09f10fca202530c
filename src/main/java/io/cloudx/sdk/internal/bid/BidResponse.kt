package io.cloudx.sdk.internal.bid

/**
 * Response object for the bid request.
 */
internal data class BidResponse(

    // Response id.
    val auctionId: String,
    // Bids present for each seat.
    val seatBids: List<SeatBid>,

    val auctionPayload: String = "",

    // Arbiter SDK related info string.
    val arbiterAuctionPayload: String? = null,

    // No-bid reason, if any.
    val nbr: Int? = null,

    // Seats that did not bid.
    val seatNonBids: List<SeatNonBid> = emptyList(),

    // Monotonic ([android.os.SystemClock.elapsedRealtime]) instant the response was received,
    // or null when unknown.
    val receivedAtElapsedRealtime: Long? = null,
)

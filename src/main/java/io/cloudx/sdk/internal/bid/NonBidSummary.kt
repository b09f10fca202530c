package io.cloudx.sdk.internal.bid

/** Maps the root `nbr` code to its standard name for the [nonBidSummary] diagnostic. */
private fun nbrReasonName(code: Int): String = when (code) {
    0 -> "UnknownError"
    1 -> "TechnicalError"
    2 -> "InvalidRequest"
    3 -> "KnownWebSpider"
    4 -> "SuspectedNonHumanTraffic"
    5 -> "ProxyIP"
    6 -> "UnsupportedDevice"
    7 -> "BlockedPublisher"
    8 -> "UnmatchedUser"
    10 -> "DailyReaderCapMet"
    11 -> "DailyDomainCapMet"
    else -> "Unknown"
}

/** Maps a per-bidder `seatnonbid` status code to its standard name for the [nonBidSummary] diagnostic. */
private fun nonBidReasonName(code: Int): String = when (code) {
    0 -> "NoBid"
    100 -> "Error"
    300 -> "Rejected"
    301 -> "BelowFloor"
    303 -> "CategoryMappingInvalid"
    304 -> "BelowDealFloor"
    351 -> "CreativeSizeNotAllowed"
    352 -> "CreativeNotSecure"
    101 -> "Timeout"
    103 -> "BidderUnreachable"
    else -> "Unknown"
}

/**
 * Renders the `nbr` and/or per-bidder `seatnonbid` carried in [response] as a stable, human-readable
 * diagnostic reason, or null when neither is present. For log/exception context.
 */
internal fun nonBidSummary(response: BidResponse): String? = nonBidSummary(response.nbr, response.seatNonBids)

/**
 * Renders a root [nbr] and/or per-bidder [seatNonBids] as a stable, human-readable diagnostic reason,
 * or null when neither is present. For log/exception context only — not parsed.
 */
internal fun nonBidSummary(nbr: Int?, seatNonBids: List<SeatNonBid>): String? {
    val parts = mutableListOf<String>()
    // The root code comes first, so the summary reads e.g. "NBR: 2 (InvalidRequest). Seat
    // non-bids: …".
    nbr?.let { parts += "NBR: $it (${nbrReasonName(it)})" }
    if (seatNonBids.isNotEmpty()) {
        val seatParts = buildList {
            for (seatNonBid in seatNonBids) {
                // A missing seat or impId prints as "unknown" instead of dropping the entry, so
                // every non-bid stays visible.
                val seat = seatNonBid.seat ?: "unknown"
                for (nonBid in seatNonBid.nonBids) {
                    // Each non-bid becomes one entry, e.g. "a=BelowFloor (301) for imp1".
                    add("$seat=${nonBidReasonName(nonBid.statusCode)} (${nonBid.statusCode}) for ${nonBid.impId ?: "unknown"}")
                }
            }
        }
        // Seats whose nonBids lists are all empty add nothing, so no bare "Seat non-bids: " label
        // appears.
        if (seatParts.isNotEmpty()) {
            parts += "Seat non-bids: ${seatParts.joinToString(", ")}"
        }
    }
    // Returns null when there is neither an nbr nor a single non-bid entry.
    return parts.joinToString(". ").takeIf { it.isNotEmpty() }
}

/*
 * Shared string keys for auction, bid and price-source values, with arbiter variants of the two
 * payload keys.
 */
package io.cloudx.sdk.internal

internal object CXAdValueKey {

    const val AUCTION_PAYLOAD = "auction_payload"

    internal const val PRICE_SOURCE = "price_source"

    const val ARBITER_AUCTION_PAYLOAD = "arbiter_auction_payload"

    const val BID_PAYLOAD = "bid_payload"

    const val ARBITER_BID_PAYLOAD = "arbiter_bid_payload"
}

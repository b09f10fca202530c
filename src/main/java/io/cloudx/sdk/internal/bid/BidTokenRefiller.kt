package io.cloudx.sdk.internal.bid

/**
 * Refills token slots that ran dry during a bid request by launching background token collection
 * for them, so the next bid request carries tokens for those networks.
 */
internal fun interface BidTokenRefiller {

    /**
     * Launch refill collection for the emptied slots if prefetch is enabled; otherwise no-op.
     */
    fun onBidRequestSent(emptied: Set<BidTokenRefillTarget>)
}

/*
 * Exposes the bidder config reader's per-network extras timeout, in milliseconds, as a function
 * value.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

internal class ExtrasTimeoutMs(
    private val receiver: BidderConfigReader,
) : (AdNetwork) -> Long {
    override fun invoke(network: AdNetwork): Long =
        receiver.extrasTimeoutMs(network)
}

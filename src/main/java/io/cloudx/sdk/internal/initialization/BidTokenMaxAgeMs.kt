/*
 * Exposes the bidder config reader's per-network token max age, in milliseconds, as a function
 * value.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

internal class BidTokenMaxAgeMs(
    private val receiver: BidderConfigReader,
) : (AdNetwork) -> Long {
    override fun invoke(network: AdNetwork): Long =
        receiver.tokenMaxAgeMs(network)
}

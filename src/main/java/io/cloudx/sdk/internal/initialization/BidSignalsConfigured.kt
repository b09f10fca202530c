package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork

/**
 * Answers whether bidder config exists for a network by delegating to the config reader.
 */
internal class BidSignalsConfigured(
    private val receiver: BidderConfigReader,
) : (AdNetwork) -> Boolean {
    override fun invoke(network: AdNetwork): Boolean =
        receiver.isConfigured(network)
}

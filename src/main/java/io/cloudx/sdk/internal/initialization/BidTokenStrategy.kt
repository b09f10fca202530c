/*
 * Adapts BidderConfigReader.tokenStrategy into a function value so callers can look up the
 * TokenStrategy set for each network.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.config.TokenStrategy

internal class BidTokenStrategy(
    private val receiver: BidderConfigReader,
) : (AdNetwork) -> TokenStrategy {
    override fun invoke(network: AdNetwork): TokenStrategy =
        receiver.tokenStrategy(network)
}

/*
 * Holds the auction endpoint, timeout and retry limit for a bid call, which from builds out of one
 * config and one of its ad units.
 */
package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.config.Config

/**
 * Typed settings for a BidApi call, resolved from the live [Config].
 */
internal data class BidApiSettings(
    val endpointUrl: String,
    val timeoutMillis: Long,
    val maxRetries: Int
) {
    companion object {
        fun from(config: Config, adUnit: Config.AdUnit): BidApiSettings {
            // The endpoint is read from the config as a whole, while the timeout (widened to Long)
            // and the retry count come from the ad unit.
            return BidApiSettings(
                endpointUrl = config.auctionEndpointUrl,
                timeoutMillis = adUnit.bidResponseTimeoutMillis.toLong(),
                maxRetries = adUnit.bidRequestMaxRetries
            )
        }
    }
}

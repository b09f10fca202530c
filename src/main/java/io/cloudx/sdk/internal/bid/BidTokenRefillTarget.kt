package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.internal.AdNetwork

/**
 * A (network, placement, format) token slot the bid auction sent an empty token for.
 */
internal data class BidTokenRefillTarget(
    val network: AdNetwork,
    val adUnitId: String,
    val adFormat: CloudXAdFormat,
)

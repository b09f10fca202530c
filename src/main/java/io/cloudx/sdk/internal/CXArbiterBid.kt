/*
 * Holds a single bid's network, revenue and payload strings as a CloudXArbiterBid whose platform
 * is fixed to CLOUDX.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterPlatform

/**
 * The arbiter payloads and networkPlacement may be null; extras is not a property here and passes
 * straight to the superclass.
 */
internal class CXArbiterBid(
    val adUnitId: String,
    val networkName: String,
    val networkPlacement: String?,
    val revenue: Double,
    val auctionPayload: String,
    val bidPayload: String,
    val arbiterAuctionPayload: String?,
    val arbiterBidPayload: String?,
    extras: Map<String, String> = emptyMap(),
) : CloudXArbiterBid(
    platform = CloudXArbiterPlatform.CLOUDX,
    extras = extras,
)

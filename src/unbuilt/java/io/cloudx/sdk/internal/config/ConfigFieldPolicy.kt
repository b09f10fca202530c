package io.cloudx.sdk.internal.config

/** Projects the bidder settings that are read live into a [BidderHotView]. */
internal fun Config.Bidder.hotView(): BidderHotView = BidderHotView(
    softInitTimeoutMs,
    bidRequestExtrasTimeoutMs,
    tokenStrategy,
    tokenMaxAgeMs,
    connectorRevenueEnabled,
)

package io.cloudx.sdk.internal.config

/**
 * The config values a bidder reads through a derived view rather than holding them as
 * constructor constants.
 */
internal data class BidderHotView(
    val softInitTimeoutMs: Long,
    val bidRequestExtrasTimeoutMs: Long,
    val tokenStrategy: TokenStrategy,
    val tokenMaxAgeMs: Long,
    val connectorRevenueEnabled: Boolean,
)

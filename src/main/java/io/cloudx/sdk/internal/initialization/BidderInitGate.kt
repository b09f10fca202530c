package io.cloudx.sdk.internal.initialization

/**
 * Outcome of a bidder adapter-init gate wait.
 */
internal enum class BidderInitGate { WAITED, NOT_WAITED }

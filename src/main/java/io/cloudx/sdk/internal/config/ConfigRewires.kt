package io.cloudx.sdk.internal.config

import io.cloudx.sdk.internal.AdNetwork

/**
 * Bidders whose connector revenue is disabled.
 */
internal fun Config.connectorDisabledBidders(): Set<AdNetwork> = bidders
    .filterValues { !it.connectorRevenueEnabled }
    .keys

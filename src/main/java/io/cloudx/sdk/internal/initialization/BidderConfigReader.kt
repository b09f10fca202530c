package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.config.TokenStrategy

/**
 * Reads per-network bidder settings from the current config, a fresh read per call. Absent a configured
 * bidder the defaults apply: a 300 s token TTL, a 1 s extras timeout and the AFTER_INIT strategy.
 */
internal class BidderConfigReader(
    private val store: ConfigStore,
) {
    /**
     * Each call re-reads store.current, so two calls may see different configs if it changes in
     * between.
     */
    fun isConfigured(network: AdNetwork): Boolean =
        bidder(network) != null

    /**
     * Defaults to 300_000 ms, that is 5 minutes, when the network has no bidder entry.
     */
    fun tokenMaxAgeMs(network: AdNetwork): Long =
        bidder(network)?.tokenMaxAgeMs ?: 300_000L

    fun tokenStrategy(network: AdNetwork): TokenStrategy =
        bidder(network)?.tokenStrategy ?: TokenStrategy.AFTER_INIT

    /**
     * Defaults to 1_000 ms when the network has no bidder entry.
     */
    fun extrasTimeoutMs(network: AdNetwork): Long =
        bidder(network)?.bidRequestExtrasTimeoutMs ?: 1_000L

    private fun bidder(network: AdNetwork): Config.Bidder? =
        store.current.config.bidders[network]
}

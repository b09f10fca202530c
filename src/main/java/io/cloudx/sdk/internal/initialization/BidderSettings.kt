/*
 * Carries a per-network map of bidder hot views as a coroutine context element, readable as
 * coroutineContext[BidderSettings]. from builds it from a Config. The getters fall back to a 300 s
 * TTL, a 1 s timeout and AFTER_INIT when a network or its field is absent.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.config.BidderHotView
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.TokenStrategy
import io.cloudx.sdk.internal.config.hotView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Immutable snapshot of per-network bidder settings carried in the coroutine context.
 */
internal class BidderSettings(
    private val bidders: Map<AdNetwork, BidderHotView>,
) : AbstractCoroutineContextElement(Key) {

    fun isConfigured(network: AdNetwork): Boolean =
        network in bidders

    fun tokenMaxAgeMs(network: AdNetwork): Long =
        bidders[network]?.tokenMaxAgeMs ?: 300_000L

    fun tokenStrategy(network: AdNetwork): TokenStrategy =
        bidders[network]?.tokenStrategy ?: TokenStrategy.AFTER_INIT

    fun extrasTimeoutMs(network: AdNetwork): Long =
        bidders[network]?.bidRequestExtrasTimeoutMs ?: 1_000L

    /**
     * Equality is by map content, so snapshots built from identical configs compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is BidderSettings && other.bidders == bidders

    override fun hashCode(): Int =
        bidders.hashCode()

    /**
     * The companion is both the context key and the factory.
     */
    companion object Key : CoroutineContext.Key<BidderSettings> {
        fun from(config: Config): BidderSettings =
            BidderSettings(config.bidders.mapValues { (_, bidder) -> bidder.hotView() })
    }
}

package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.bid.AdapterBidRequestExtrasCollector

/**
 * Holds the per-network bid-request extras providers and the extras collector; the collector is null
 * until it is set.
 */
internal class BidTokenWiringSeam {
    /**
     * Volatile so each reader sees a whole replaced map; callers swap the map and never mutate it
     * in place.
     */
    @Volatile
    var providers: Map<AdNetwork, CloudXAdapterBidRequestExtrasProvider> = emptyMap()

    @Volatile
    var collector: AdapterBidRequestExtrasCollector? = null
}

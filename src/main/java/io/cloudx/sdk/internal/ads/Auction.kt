/*
 * Carries one auction's id and bids plus optional payloads, timing and origin data; every field
 * after auctionId and bids has a default, so callers pass only what they know.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuseMark
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.telemetry.BidOutcomeCollector

/**
 * copy() reuses the same bidOutcomes collector, so copies share it; a new collector is made only
 * when that argument is omitted at construction.
 */
internal data class Auction(
    val auctionId: String,
    val bids: List<Bid>,
    val auctionPayload: String = "",
    val arbiterAuctionPayload: String? = null,
    val orchestrationId: String? = null,
    val mediatorAttemptPayload: String = "",
    val bidReceivedAtElapsedRealtime: Long? = null,
    val adapterLoadTimeoutMillis: Long? = null,
    val origin: FillOrigin? = null,
    val postBidEnabled: Boolean? = null,
    val orchestrationOutcome: OrchestrationOutcome? = null,
    val adaptiveRequest: AdaptiveBannerRequest? = null,
    val bidOutcomes: BidOutcomeCollector = BidOutcomeCollector(),
    val cachedBidReuse: CachedBidReuseMark? = null,
    val adLoadFallbackTimeoutMillis: Long? = null,
) {
    /**
     * Read from origin on each access, so this and configPayload are null whenever origin is null.
     */
    val adUnitName: String? get() = origin?.adUnitName
    val configPayload: String? get() = origin?.configPayload
}

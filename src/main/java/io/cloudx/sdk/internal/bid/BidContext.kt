/*
 * Bundles one bid with the auction and ad-unit data it belongs to, plus optional origin,
 * orchestration, banner and cache-reuse state. Payload accessors read through to the wrapped bid
 * or origin.
 */
package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.FillOrigin
import io.cloudx.sdk.internal.ads.NetworkRequestStartGate
import io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuseMark
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.telemetry.BidOutcomeCollector

/**
 * If revenue is omitted, it copies bid.revenue, and later copies can override it. copy() reuses
 * the same BidOutcomeCollector instance unless a new one is passed.
 */
internal data class BidContext(
    val auctionId: String,
    val adUnitId: String,
    val adUnitName: String,
    val adType: AdType,
    val auctionPayload: String,
    val arbiterAuctionPayload: String?,
    val bid: Bid,
    val revenue: Double = bid.revenue,
    val orchestrationId: String? = null,
    val mediatorAttemptPayload: String = "",
    val bidReceivedAtElapsedRealtime: Long? = null,
    val origin: FillOrigin? = null,
    val networkRequestStartGate: NetworkRequestStartGate? = null,
    val orchestrationOutcome: OrchestrationOutcome? = null,
    val adaptiveRequest: AdaptiveBannerRequest? = null,
    val bidOutcomes: BidOutcomeCollector = BidOutcomeCollector(),
    val cachedBidReuse: CachedBidReuseMark? = null,
) {
    /**
     * These getters are body properties, so equals, hashCode and copy ignore them. Their values
     * always follow the current bid, and configPayload is null without an origin.
     */
    val arbiterBidPayload: String? get() = bid.arbiterBidPayload
    val bidPayload: String get() = bid.bidPayload
    val configPayload: String? get() = origin?.configPayload
}

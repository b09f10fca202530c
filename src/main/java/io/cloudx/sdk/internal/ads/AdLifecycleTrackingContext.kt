/*
 * Bundles the auction context and per-ad telemetry inputs that lifecycle tracking reports against;
 * the converter in the next file builds one from a bid context.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuseMark
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.telemetry.BidOutcomeCollector
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext

/**
 * Defaults leave payloads empty, optional fields null and the realized-price flag false, and a
 * default-built instance gets its own new BidOutcomeCollector, while copy() carries over the same
 * collector object.
 */
internal data class AdLifecycleTrackingContext(
    val auction: TelemetryAuctionContext,
    val adType: AdType,
    val auctionPayload: String = "",
    val bidPayload: String = "",
    val mediatorAttemptPayload: String = "",
    val creativeId: String? = null,
    val capturesGoogleRealizedPrice: Boolean = false,
    val orchestrationOutcome: OrchestrationOutcome? = null,
    val bidOutcomes: BidOutcomeCollector = BidOutcomeCollector(),
    val cachedBidReuse: CachedBidReuseMark? = null
)

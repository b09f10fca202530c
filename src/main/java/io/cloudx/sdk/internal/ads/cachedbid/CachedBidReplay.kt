package io.cloudx.sdk.internal.ads.cachedbid

import io.cloudx.sdk.internal.ads.Auction
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome

/** A cached bid prepared for replay. */
internal data class CachedBidReplay(
    val auction: Auction,
    val bidOutcomes: List<TelemetryBidOutcome>,
    val bidAgeMs: Long,
    val metricAuction: TelemetryAuctionContext,
    val takenAtElapsedMs: Long = 0L,
    // Elapsed-time deadline; Long.MAX_VALUE by default.
    val expiresAtElapsedMs: Long = Long.MAX_VALUE,
    // Record to save back to the cache, if any.
    val resave: CachedBidRecord? = null,
)

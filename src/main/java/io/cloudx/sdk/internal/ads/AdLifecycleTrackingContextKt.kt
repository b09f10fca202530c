/*
 * Turns a bid context into the lifecycle tracking context, preferring auction telemetry derived
 * from its origin and otherwise assembling it from the bid context's own fields.
 */
@file:JvmName("AdLifecycleTrackingContextKt")

package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.bid.BidContext
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext

internal fun BidContext.toAdLifecycleTrackingContext(): AdLifecycleTrackingContext {
    // When the origin-based conversion gives null, including when origin is null, a context is
    // built with mediator "cloudx" and the winning bid's network name as bidder.
    val auction = origin?.toTelemetryAuctionContext(adType, orchestrationId)
        ?: TelemetryAuctionContext(
            auctionId = auctionId,
            adUnitId = adUnitId,
            orchestrationId = orchestrationId,
            adUnitType = adType.name,
            adUnitName = adUnitName,
            mediatorName = "cloudx",
            winningBidderName = bid.adNetwork.networkName,
        )
    // Realized-price capture is flagged only for GoogleWaterfall and GoogleAdManager bids, while
    // the other fields pass straight through from the bid context.
    return AdLifecycleTrackingContext(
        auction = auction,
        adType = adType,
        auctionPayload = auctionPayload,
        bidPayload = bidPayload,
        mediatorAttemptPayload = mediatorAttemptPayload,
        creativeId = bid.creativeId,
        capturesGoogleRealizedPrice = bid.adNetwork == AdNetwork.GoogleWaterfall ||
            bid.adNetwork == AdNetwork.GoogleAdManager,
        orchestrationOutcome = orchestrationOutcome,
        bidOutcomes = bidOutcomes,
        cachedBidReuse = cachedBidReuse
    )
}

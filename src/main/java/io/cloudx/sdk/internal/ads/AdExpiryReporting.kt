/*
 * Reports a bid that was held and then expired as two telemetry records. One is a loss event sent
 * through the event tracker. The other is an AdExpired metric handed to a caller-supplied metric
 * sink. reportBidExpiry calls the two single-record functions in a fixed order, and callers that
 * need only one record can call either of them directly.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.BackgroundMark
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.LossReason
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.toCloudXError

/**
 * Records BOTH telemetry records for one held-then-expired bid: the loss event first,
 * then the [TelemetryMetric.AdExpired] data point.
 */
internal fun reportBidExpiry(
    eventTelemetryTracker: EventTelemetryTracker,
    trackMetric: (TelemetryMetric) -> Unit,
    auction: TelemetryAuctionContext,
    auctionPayload: String,
    bidPayload: String,
    source: TelemetryMetric.AdExpired.Source,
    heldSince: BackgroundMark,
    mediatorAttemptPayload: String = "",
) {
    reportBidExpiryLoss(eventTelemetryTracker, auction, auctionPayload, bidPayload, mediatorAttemptPayload)
    // Both calls get the same auction, payloads and mediator attempt payload, so the loss event
    // and the metric describe the same bid.
    reportBidExpiryMetric(trackMetric, auction, auctionPayload, bidPayload, source, heldSince, mediatorAttemptPayload)
}

/**
 * Loss event for one held-then-expired bid, reported with [LossReason.EXPIRED].
 */
internal fun reportBidExpiryLoss(
    eventTelemetryTracker: EventTelemetryTracker,
    auction: TelemetryAuctionContext,
    auctionPayload: String,
    bidPayload: String,
    mediatorAttemptPayload: String = "",
) {
    // Alongside the EXPIRED loss reason, the event carries the adapter-expired error code
    // converted to a CloudXError.
    eventTelemetryTracker.trackLoss(
        auction = auction,
        auctionPayload = auctionPayload,
        bidPayload = bidPayload,
        lossReason = LossReason.EXPIRED,
        error = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError(),
        mediatorAttemptPayload = mediatorAttemptPayload,
    )
}

/** [TelemetryMetric.AdExpired] leg of [reportBidExpiry]. */
internal fun reportBidExpiryMetric(
    trackMetric: (TelemetryMetric) -> Unit,
    auction: TelemetryAuctionContext,
    auctionPayload: String,
    bidPayload: String,
    source: TelemetryMetric.AdExpired.Source,
    heldSince: BackgroundMark,
    mediatorAttemptPayload: String = "",
) {
    // appForegrounded is computed when this runs, from the held-since mark. A report sent later
    // than the expiry itself can therefore carry a different value.
    trackMetric(
        TelemetryMetric.AdExpired(
            auction = auction,
            auctionPayload = auctionPayload,
            mediatorAttemptPayload = mediatorAttemptPayload,
            bidPayload = bidPayload,
            appForegrounded = AppBackgroundLatch.foregroundedSince(heldSince),
            source = source,
        ),
    )
}

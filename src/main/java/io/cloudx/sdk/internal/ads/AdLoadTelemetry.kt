package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.common.service.BackgroundMark
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext

/**
 * Load-side telemetry snapshot. origin stays null when the loader resolved no fill origin;
 * mediatorAttemptPayload alone defaults to empty.
 */
internal data class AdLoadTelemetry(
    /** Auction context that load telemetry is reported against. */
    val auction: TelemetryAuctionContext,
    val auctionPayload: String,
    val bidPayload: String,
    val mediatorAttemptPayload: String = "",
    /** Loader-side background-hold mark. */
    val heldSince: BackgroundMark,
    /** Loader-resolved fill origin, if any. */
    val origin: FillOrigin?,
)

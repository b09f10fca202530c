package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.config.ConfigRevision
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext

/**
 * Where a publisher-visible fill came from: the config payload and revision it was served under,
 * the ad unit and the auction.
 *
 * [winningBidder] is stamped afterwards via [withWinner].
 */
internal data class FillOrigin(
    val configPayload: String?,
    val revision: ConfigRevision?,
    val generation: Int,
    val adUnitId: String,
    val adUnitName: String,
    val auctionId: String,
    val winningBidder: AdNetwork? = null,
) {
    /**
     * Maps the fill onto the telemetry shape: the auction id becomes the session id, the ad unit
     * name the mediation id, and the ad type's enum name the mediation type.
     */
    fun toTelemetryAuctionContext(
        adType: AdType,
        orchestrationId: String? = null,
        mediatorName: String = "cloudx",
    ): TelemetryAuctionContext = TelemetryAuctionContext(
        auctionId = auctionId,
        adUnitId = adUnitId,
        orchestrationId = orchestrationId,
        adUnitType = adType.name,
        adUnitName = adUnitName,
        mediatorName = mediatorName,
        winningBidderName = winningBidder?.networkName,
        configPayload = configPayload,
    )

    /**
     * Returns a copy so an origin already handed out keeps its own bidder; calling again replaces
     * the earlier winner.
     */
    fun withWinner(bidder: AdNetwork): FillOrigin = copy(winningBidder = bidder)
}

package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAd

/**
 * Result of a successful load, pairing the adapter wrapper with the publisher-facing ad.
 */
internal data class LoadedAd<out T : AdWrapper>(
    val wrapper: T,
    val ad: CloudXAd,
    /** Load timings for the winner, if captured. */
    val telemetry: AdLoadTelemetry? = null,
    /** How the fill originated. */
    val origin: AdOrigin = AdOrigin.CLOUDX_AUCTION,
    /** Mediation orchestration id, if applicable. */
    val orchestrationId: String? = null,
    /** Wire name of the winning bidder for this fill, if any. */
    val winningBidderWireName: String? = null,
)

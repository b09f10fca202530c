package io.cloudx.sdk

/**
 * AdMob arbitration bid.
 *
 * Holds the AdMob ad unit id, network name and optional manual revenue estimate.
 */
internal class AdMobBid(
    val adUnitId: String,
    val networkName: String,
    val manualRevenuePerImpressionUSD: Double?,
    extras: Map<String, String>,
) : CloudXArbiterBid(
    platform = CloudXArbiterPlatform.ADMOB,
    extras = extras,
)

package io.cloudx.sdk

/** Google Ad Manager bid; ranked like [AdMobBid]. */
internal class GamBid(
    val adUnitId: String,
    val networkName: String,
    val manualRevenuePerImpressionUSD: Double?,
    extras: Map<String, String>,
) : CloudXArbiterBid(platform = CloudXArbiterPlatform.GAM, extras = extras)

/** Bid from any other source, priced by the caller. */
internal class CustomBid(
    platformName: String,
    val networkName: String,
    val revenuePerImpressionUSD: Double,
    val precision: CloudXArbiterPrecision,
    extras: Map<String, String>,
) : CloudXArbiterBid(platform = CloudXArbiterPlatform.CUSTOM, platformName = platformName, extras = extras)

/** LevelPlay impression-level revenue as a bid. */
internal class LevelPlayBid(
    val networkName: String,
    val revenue: Double,
    val precision: String,
    extras: Map<String, String>,
) : CloudXArbiterBid(platform = CloudXArbiterPlatform.LEVELPLAY, extras = extras)

/** PubMatic bid; [price] is a CPM. */
internal class PubMaticBid(
    val price: Double,
    val partnerName: String?,
    extras: Map<String, String>,
) : CloudXArbiterBid(platform = CloudXArbiterPlatform.PUBMATIC, extras = extras)

package io.cloudx.sdk

import io.cloudx.sdk.internal.CXArbiterBid
import io.cloudx.sdk.internal.CXLogger
import java.util.UUID

/**
 * One candidate demand-source bid. Build it with the factory functions
 * `adMob`, `gam`, `cloudX`, `levelPlay`, `pubmatic`, or `custom` for any
 * other source.
 */
abstract class CloudXArbiterBid(
    val id: String = UUID.randomUUID().toString(),
    val platform: CloudXArbiterPlatform,
    val platformName: String = platform.name,
    val extras: Map<String, String>
) {

    companion object {

        /**
         * Serves both as the default argument and as the fallback when a caller passes a blank
         * network name. Changing it changes both.
         */
        private const val DEFAULT_ADMOB_NETWORK_NAME = "admob"
        /**
         * Like the AdMob default, this is the default value and also the replacement for a blank
         * network name.
         */
        private const val DEFAULT_GAM_NETWORK_NAME = "gam"

        /**
         * Creates a bid for an AdMob ad unit. Without a manual revenue, the
         * bid is ranked by the realized price stored for its `adUnitId`, if
         * any; otherwise it ranks last.
         *
         * @param adUnitId AdMob ad unit id.
         */
        @JvmStatic
        fun adMob(adUnitId: String): CloudXArbiterBid =
            adMob(
                adUnitId = adUnitId,
                networkName = DEFAULT_ADMOB_NETWORK_NAME,
                manualRevenuePerImpressionUSD = null,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for an AdMob ad unit. Without a manual revenue, the
         * bid is ranked by the realized price stored for its `adUnitId`, if
         * any; otherwise it ranks last.
         *
         * @param adUnitId AdMob ad unit id.
         * @param networkName Network name; a blank value falls back to "admob".
         */
        @JvmStatic
        fun adMob(
            adUnitId: String,
            networkName: String,
        ): CloudXArbiterBid =
            adMob(
                adUnitId = adUnitId,
                networkName = networkName,
                manualRevenuePerImpressionUSD = null,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for an AdMob ad unit. Without a manual revenue, the
         * bid is ranked by the realized price stored for its `adUnitId`, if
         * any; otherwise it ranks last.
         *
         * @param adUnitId AdMob ad unit id.
         * @param networkName Network name; a blank value falls back to "admob".
         * @param manualRevenuePerImpressionUSD Optional revenue per impression
         * in USD. It is ignored unless it is finite and non-negative and
         * `adUnitId` is not blank.
         */
        @JvmStatic
        fun adMob(
            adUnitId: String,
            networkName: String,
            manualRevenuePerImpressionUSD: Double?,
        ): CloudXArbiterBid =
            adMob(
                adUnitId = adUnitId,
                networkName = networkName,
                manualRevenuePerImpressionUSD = manualRevenuePerImpressionUSD,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for an AdMob ad unit. Without a manual revenue, the
         * bid is ranked by the realized price stored for its `adUnitId`, if
         * any; otherwise it ranks last.
         *
         * @param adUnitId AdMob ad unit id.
         * @param networkName Network name; a blank value falls back to "admob".
         * @param manualRevenuePerImpressionUSD Optional revenue per impression
         * in USD. It is ignored unless it is finite and non-negative and
         * `adUnitId` is not blank.
         * @param extras Bid-scoped passthrough strings; entries with blank keys
         * are dropped.
         */
        @JvmStatic
        fun adMob(
            adUnitId: String,
            networkName: String = DEFAULT_ADMOB_NETWORK_NAME,
            manualRevenuePerImpressionUSD: Double? = null,
            extras: Map<String, String> = emptyMap(),
        ): CloudXArbiterBid =
            AdMobBid(
                adUnitId = adUnitId,
                networkName = networkName.ifBlank { DEFAULT_ADMOB_NETWORK_NAME },
                manualRevenuePerImpressionUSD = validatedManualPrice(
                    factory = "adMob",
                    adUnitId = adUnitId,
                    manualRevenuePerImpressionUSD = manualRevenuePerImpressionUSD,
                ),
                extras = sanitizeExtras(extras)
            )

        /**
         * Creates a bid for a GAM ad unit. Without a manual revenue, the bid
         * is ranked by the realized price stored for its `adUnitId`, if any;
         * otherwise it ranks last.
         *
         * @param adUnitId GAM ad unit path.
         */
        @JvmStatic
        fun gam(adUnitId: String): CloudXArbiterBid =
            gam(
                adUnitId = adUnitId,
                networkName = DEFAULT_GAM_NETWORK_NAME,
                manualRevenuePerImpressionUSD = null,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for a GAM ad unit. Without a manual revenue, the bid
         * is ranked by the realized price stored for its `adUnitId`, if any;
         * otherwise it ranks last.
         *
         * @param adUnitId GAM ad unit path.
         * @param networkName Network name; a blank value falls back to "gam".
         */
        @JvmStatic
        fun gam(
            adUnitId: String,
            networkName: String,
        ): CloudXArbiterBid =
            gam(
                adUnitId = adUnitId,
                networkName = networkName,
                manualRevenuePerImpressionUSD = null,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for a GAM ad unit. Without a manual revenue, the bid
         * is ranked by the realized price stored for its `adUnitId`, if any;
         * otherwise it ranks last.
         *
         * @param adUnitId GAM ad unit path.
         * @param networkName Network name; a blank value falls back to "gam".
         * @param manualRevenuePerImpressionUSD Optional revenue per impression
         * in USD. It is ignored unless it is finite and non-negative and
         * `adUnitId` is not blank.
         */
        @JvmStatic
        fun gam(
            adUnitId: String,
            networkName: String,
            manualRevenuePerImpressionUSD: Double?,
        ): CloudXArbiterBid =
            gam(
                adUnitId = adUnitId,
                networkName = networkName,
                manualRevenuePerImpressionUSD = manualRevenuePerImpressionUSD,
                extras = emptyMap(),
            )

        /**
         * Creates a bid for a GAM ad unit. Without a manual revenue, the bid
         * is ranked by the realized price stored for its `adUnitId`, if any;
         * otherwise it ranks last.
         *
         * @param adUnitId GAM ad unit path.
         * @param networkName Network name; a blank value falls back to "gam".
         * @param manualRevenuePerImpressionUSD Optional revenue per impression
         * in USD. It is ignored unless it is finite and non-negative and
         * `adUnitId` is not blank.
         * @param extras Bid-scoped passthrough strings; entries with blank keys
         * are dropped.
         */
        @JvmStatic
        fun gam(
            adUnitId: String,
            networkName: String = DEFAULT_GAM_NETWORK_NAME,
            manualRevenuePerImpressionUSD: Double? = null,
            extras: Map<String, String> = emptyMap(),
        ): CloudXArbiterBid =
            GamBid(
                adUnitId = adUnitId,
                networkName = networkName.ifBlank { DEFAULT_GAM_NETWORK_NAME },
                manualRevenuePerImpressionUSD = validatedManualPrice(
                    factory = "gam",
                    adUnitId = adUnitId,
                    manualRevenuePerImpressionUSD = manualRevenuePerImpressionUSD,
                ),
                extras = sanitizeExtras(extras)
            )

        /**
         * Wraps a loaded CloudX ad, carrying its revenue and its auction and
         * bid payloads.
         */
        @JvmStatic
        fun cloudX(ad: CloudXAd): CloudXArbiterBid =
            cloudX(
                ad, emptyMap(),
            )

        /**
         * Wraps a loaded CloudX ad, carrying its revenue and its auction and
         * bid payloads.
         */
        @JvmStatic
        fun cloudX(
            ad: CloudXAd,
            extras: Map<String, String>,
        ): CloudXArbiterBid =
            CXArbiterBid(
                adUnitId = ad.adUnitId,
                networkName = ad.networkName,
                networkPlacement = ad.networkPlacement,
                revenue = ad.revenue,
                auctionPayload = ad.adValues["auction_payload"] as String? ?: "",
                bidPayload = ad.adValues["bid_payload"] as String? ?: "",
                arbiterAuctionPayload = ad.adValues["arbiter_auction_payload"] as String?,
                arbiterBidPayload = ad.adValues["arbiter_bid_payload"] as String?,
                extras = sanitizeExtras(extras)
            )

        /**
         * Wraps a bid from any other source.
         *
         * @param platformName  The platform's name.
         * @param networkName  The network's name.
         * @param revenuePerImpressionUSD  The bid's revenue per impression in USD; non-finite values become 0.
         * @param precision   The precision of the revenue per impression.
         */
        @JvmStatic
        fun custom(
            platformName: String,
            networkName: String,
            revenuePerImpressionUSD: Double,
            precision: CloudXArbiterPrecision,
        ): CloudXArbiterBid =
            custom(
                platformName = platformName,
                networkName = networkName,
                revenuePerImpressionUSD = revenuePerImpressionUSD,
                precision = precision,
                extras = emptyMap()
            )

        /**
         * Wraps a bid from any other source.
         *
         * @param platformName  The platform's name.
         * @param networkName  The network's name.
         * @param revenuePerImpressionUSD  The bid's revenue per impression in USD; non-finite values become 0.
         * @param precision   The precision of the revenue per impression.
         * @param extras Bid-scoped passthrough strings; entries with blank keys
         * are dropped.
         */
        @JvmStatic
        fun custom(
            platformName: String,
            networkName: String,
            revenuePerImpressionUSD: Double,
            precision: CloudXArbiterPrecision,
            extras: Map<String, String> = emptyMap(),
        ): CloudXArbiterBid =
            CustomBid(
                platformName = platformName,
                networkName = networkName,
                revenuePerImpressionUSD = finiteOrZero(revenuePerImpressionUSD),
                precision = precision,
                extras = sanitizeExtras(extras)
            )

        /**
         * Wraps a LevelPlay bid.
         *
         * @param networkName  The network's name.
         * @param revenue  The bid's revenue per impression in USD; non-finite values become 0.
         * @param precision   The precision of the revenue.
         */
        @JvmStatic
        fun levelPlay(
            networkName: String,
            revenue: Double,
            precision: String,
        ): CloudXArbiterBid =
            levelPlay(
                networkName = networkName,
                revenue = revenue,
                precision = precision,
                extras = emptyMap()
            )

        /**
         * Wraps a LevelPlay bid.
         *
         * @param networkName  The network's name.
         * @param revenue  The bid's revenue per impression in USD; non-finite values become 0.
         * @param precision   The precision of the revenue.
         * @param extras Bid-scoped passthrough strings; entries with blank keys
         * are dropped.
         */
        @JvmStatic
        fun levelPlay(
            networkName: String,
            revenue: Double,
            precision: String,
            extras: Map<String, String> = emptyMap(),
        ): CloudXArbiterBid =
            LevelPlayBid(
                networkName = networkName,
                revenue = finiteOrZero(revenue),
                precision = precision,
                extras = sanitizeExtras(extras)
            )

        /**
         * Wraps a PubMatic bid.
         *
         * @param price  The bid's CPM price in USD; non-finite values become 0.
         */
        @JvmStatic
        fun pubmatic(price: Double): CloudXArbiterBid =
            pubmatic(
                price = price,
                partnerName = null,
            )

        /**
         * Wraps a PubMatic bid.
         *
         * @param price  The bid's CPM price in USD; non-finite values become 0.
         * @param partnerName  Optional partner name; a blank value is dropped.
         */
        @JvmStatic
        fun pubmatic(
            price: Double,
            partnerName: String?,
        ): CloudXArbiterBid =
            pubmatic(
                price = price,
                partnerName = partnerName,
                extras = emptyMap(),
            )

        /**
         * Wraps a PubMatic bid.
         *
         * @param price  The bid's CPM price in USD; non-finite values become 0.
         * @param partnerName  Optional partner name; a blank value is dropped.
         * @param extras Bid-scoped passthrough strings; entries with blank keys
         * are dropped.
         */
        @JvmStatic
        fun pubmatic(
            price: Double,
            partnerName: String? = null,
            extras: Map<String, String> = emptyMap(),
        ): CloudXArbiterBid =
            PubMaticBid(
                price = finiteOrZero(price),
                partnerName = partnerName?.takeIf { it.isNotBlank() },
                extras = sanitizeExtras(extras)
            )

        /**
         * Clamps NaN / +/-Inf to 0.0.
         */
        private fun finiteOrZero(value: Double): Double =
            if (value.isFinite()) value else 0.0

        /**
         * Drop entries with blank keys or null values, then re-assemble into a
         * fresh map. Pure function, no mutation.
         */
        private fun sanitizeExtras(extras: Map<String, String>): Map<String, String> =
            extras.entries
                .mapNotNull { (k, v) -> if (k != null && v != null && k.isNotBlank()) k to v else null }
                .toMap()

        /**
         * Returns the manual price only when it is finite and non-negative and
         * the ad unit id is not blank; logs a warning otherwise.
         */
        private fun validatedManualPrice(
            factory: String,
            adUnitId: String,
            manualRevenuePerImpressionUSD: Double?,
        ): Double? {
            // A blank ad unit id disqualifies any manual price, because the price could not be
            // tied to an ad unit.
            val unusableAdUnitId = adUnitId.isBlank()
            if (unusableAdUnitId) {
                // This warning fires for any blank id, even when no manual price was passed, so a
                // bid built with only a blank id still logs.
                CXLogger.w(
                    "CloudXArbiterBid",
                    "$factory adUnitId is blank, dropping any manual price; this bid cannot be priced locally or validated by the server"
                )
            }
            // The blank-id check is repeated here so a valid-looking price such as 1.5 is still
            // dropped when the id is blank. NaN, infinities and negative values become null.
            val usable = manualRevenuePerImpressionUSD?.takeIf {
                !unusableAdUnitId && it.isFinite() && it >= 0.0
            }
            // Logs only when a price was supplied, was rejected, and the id was not blank. A blank
            // id has already been warned about above, so each bad call logs once.
            if (manualRevenuePerImpressionUSD != null &&
                usable == null &&
                !unusableAdUnitId
            ) {
                // The rejected value is printed as passed, so NaN or -1.0 appears in the log.
                CXLogger.w(
                    "CloudXArbiterBid",
                    "$factory manualRevenuePerImpressionUSD must be finite and non-negative, ignoring $manualRevenuePerImpressionUSD"
                )
            }
            // A null result makes ranking fall back to the realized price store, or leaves the bid
            // unranked.
            return usable
        }
    }
}

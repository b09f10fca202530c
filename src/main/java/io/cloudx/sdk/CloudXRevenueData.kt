package io.cloudx.sdk

/**
 * Data Model class to get Revenue data information about show or clicked ad successfully.
 */
class CloudXRevenueData private constructor(
    val platform: CloudXRevenuePlatform,
    val revenue: Double,
    val currencyCode: String?,
    val adFormat: String,
    val precision: CloudXRevenuePrecision?,
    val networkName: String?,
    val adUnitId: String?,
    val thirdPartyAdPlacementId: String?,
    val creativeId: String?,
    val networkPlacement: String?,
    val countryCode: String?,
    val userSegment: String?,
) {
    companion object {
        /**
         * Shortcut method for Builder creation.
         */
        @JvmStatic
        fun builder(platform: CloudXRevenuePlatform, revenue: Double, adFormat: String) =
            Builder(platform, revenue, adFormat)
    }

    /**
     * platform, revenue and adFormat are required up front. Every other field defaults to null,
     * keeps the last value set, and can be cleared by passing null.
     */
    class Builder(
        private val platform: CloudXRevenuePlatform,
        private val revenue: Double,
        private val adFormat: String,
    ) {
        /**
         * No optional setter checks format. Country and currency codes are stored exactly as
         * given, even when they are not ISO codes.
         */
        private var currencyCode: String? = null
        private var precision: CloudXRevenuePrecision? = null
        private var networkName: String? = null
        private var adUnitId: String? = null
        private var thirdPartyAdPlacementId: String? = null
        private var creativeId: String? = null
        private var networkPlacement: String? = null
        private var countryCode: String? = null
        private var userSegment: String? = null

        /**
         * Optional. Country code (ISO 3166-1 alpha-2)
         */
        fun countryCode(countryCode: String?) = apply {
            this.countryCode = countryCode
        }

        /**
         * Optional. Creative ID.
         */
        fun creativeId(creativeId: String?) = apply {
            this.creativeId = creativeId
        }

        /**
         * Optional. Revenue currency code (ISO 4217 alpha-3).
         */
        fun currencyCode(currencyCode: String?) = apply {
            this.currencyCode = currencyCode
        }

        /**
         * Optional. Ad network name
         */
        fun networkName(networkName: String?) = apply {
            this.networkName = networkName
        }

        /**
         * Optional. Placement at the ad network
         */
        fun networkPlacement(networkPlacement: String?) = apply {
            this.networkPlacement = networkPlacement
        }

        /**
         * Optional. Revenue data precision
         */
        fun precision(precision: CloudXRevenuePrecision?) = apply {
            this.precision = precision
        }

        /**
         * Optional. The ad unit ID (ad placement ID).
         */
        fun adUnitId(adUnitId: String?) = apply {
            this.adUnitId = adUnitId
        }

        /**
         * Optional. The third-party ad placement ID.
         */
        fun thirdPartyAdPlacementId(thirdPartyAdPlacementId: String?) = apply {
            this.thirdPartyAdPlacementId = thirdPartyAdPlacementId
        }

        /**
         * Optional. A/B test identification
         */
        fun userSegment(userSegment: String?) = apply {
            this.userSegment = userSegment
        }

        /**
         * NaN and infinite revenue become 0.0 at build time; for example, Double.NaN or 1.0/0.0 is
         * reported as 0.0. Finite values, including negative ones, pass through unchanged.
         */
        private fun Double.finiteOrZero() = if (isFinite()) this else 0.0

        /**
         * Returns CloudXRevenueData object construct with all required values.
         */
        fun build() = CloudXRevenueData(
            platform,
            revenue.finiteOrZero(),
            currencyCode,
            adFormat,
            precision,
            networkName,
            adUnitId,
            thirdPartyAdPlacementId,
            creativeId,
            networkPlacement,
            countryCode,
            userSegment,
        )
    }
}

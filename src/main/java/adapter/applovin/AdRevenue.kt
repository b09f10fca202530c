/*
 * Converts a MAX ad's revenue into a Bundle payload: fromAd validates the dollar revenue and
 * scales it to micros, and toBundle writes the fields under fixed keys.
 */
package adapter.applovin

import android.os.Bundle

import com.applovin.mediation.MaxAd

/**
 * Revenue payload of an AppLovin ad, reported as a [Bundle].
 */
internal data class AdRevenue(
    private val valueMicros: Long,
    private val precisionType: Int,
    private val adUnitId: String,
    private val creativeId: String?,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putLong(KEY_VALUE_MICROS, valueMicros)
        // The currency is always written as USD, whatever the ad itself reports.
        putString(KEY_CURRENCY_CODE, "USD")
        putInt(KEY_PRECISION_TYPE, precisionType)
        putString(KEY_AD_UNIT_ID, adUnitId)
        // The creative id is written only when present, and fromAd has already turned blank ids
        // into null.
        creativeId?.let { putString(KEY_CREATIVE_ID, it) }
    }

    override fun toString(): String =
        "AppLovinAdViewRevenue(valueMicros=$valueMicros, precisionType=$precisionType, adUnitId=$adUnitId, creativeId=$creativeId)"

    companion object {
        private const val KEY_VALUE_MICROS = "valueMicros"
        private const val KEY_CURRENCY_CODE = "currencyCode"
        private const val KEY_PRECISION_TYPE = "precisionType"
        private const val KEY_AD_UNIT_ID = "adUnitId"
        private const val KEY_CREATIVE_ID = "creative_id"

        /**
         * Returns null when the revenue is NaN, infinite, negative or too large for a Long; for
         * example, revenue 0.0025 gives 2500.0 micros, stored as 2500.
         */
        fun fromAd(ad: MaxAd): AdRevenue? {
            val micros = ad.revenue * 1_000_000
            if (micros.isNaN() || micros.isInfinite()) return null
            if (ad.revenue < 0 || micros >= Long.MAX_VALUE.toDouble()) return null
            return AdRevenue(
                valueMicros = micros.toLong(),
                precisionType = precisionCode(ad.revenuePrecision),
                adUnitId = ad.adUnitId,
                creativeId = ad.creativeId?.takeIf { it.isNotBlank() },
            )
        }
    }
}

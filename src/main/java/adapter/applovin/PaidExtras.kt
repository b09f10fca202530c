/*
 * Converts a MAX ad's revenue, precision and creative id into a paid-event Bundle keyed by the
 * constants below, with the currency fixed to USD.
 */
package adapter.applovin

import android.os.Bundle
import com.applovin.mediation.MaxAd
import kotlin.math.absoluteValue

private val MAX_REVENUE: Double = 9.223372036854775E12 // Long.MAX_VALUE / 1_000_000

internal fun MaxAd.defaultPaidExtras(): Bundle {
    // Throws IllegalArgumentException for NaN, infinite, negative or overflowing revenue.
    require(revenue.absoluteValue <= Double.MAX_VALUE && revenue >= 0 && revenue <= MAX_REVENUE)

    return Bundle().apply {
        // Revenue becomes truncated micros, so 0.0125 becomes 12500.
        putLong(
            PAID_EVENT_VALUE_MICROS,
            (revenue * 1_000_000.0).toLong()
        )
        putString(PAID_EVENT_CURRENCY_CODE, PAID_EVENT_CURRENCY_CODE_USD)
        putInt(PAID_EVENT_PRECISION_TYPE, resolvePrecisionType(revenuePrecision))
        // A blank or null creative id leaves the key absent.
        creativeId?.takeIf { it.isNotBlank() }?.let { putString(PAID_EVENT_CREATIVE_ID, it) }
    }
}

/**
 * Unknown or null precision maps to 0.
 */
private fun resolvePrecisionType(revenuePrecision: String?): Int {
    return when (revenuePrecision) {
        "exact" -> 3
        "publisher_defined" -> 2
        "estimated" -> 1
        else -> 0
    }
}

private const val PAID_EVENT_VALUE_MICROS = "valueMicros"
private const val PAID_EVENT_CURRENCY_CODE = "currencyCode"
private const val PAID_EVENT_CURRENCY_CODE_USD = "USD"
private const val PAID_EVENT_PRECISION_TYPE = "precisionType"
private const val PAID_EVENT_CREATIVE_ID = "creative_id"

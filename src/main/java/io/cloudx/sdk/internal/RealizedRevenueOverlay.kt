package io.cloudx.sdk.internal

import android.os.Bundle
import io.cloudx.sdk.CloudXAd

private const val MICROS_PER_USD = 1_000_000.0

/**
 * Returns a copy of this ad carrying the [realized] revenue and precision, or the original
 * [CloudXAd] when [realized] is null.
 */
internal fun CloudXAd.withRealizedRevenue(realized: RealizedRevenue?): CloudXAd {
    // Returning the same instance avoids copying when no revenue was realized.
    if (realized == null) return this
    val ad = this
    // The argument order must match the CloudXAdDto constructor; only revenue and precision
    // differ.
    return CloudXAdDto(
        ad.adFormat,
        ad.adUnitId,
        ad.placement,
        ad.networkName,
        ad.networkPlacement,
        realized.revenueUsd,
        realized.precision,
        ad.mediatorName,
        ad.mediatorAdUnitId,
        ad.nativeAd,
        ad.adValues,
        ad.creativeId,
        ad.adSize
    )
}

/**
 * Extracts realized revenue from a [Bundle] holding "valueMicros", "currencyCode" and
 * "precisionType". Returns null when the Bundle is absent or carries no valid USD value.
 */
internal fun Bundle?.toRealizedRevenue(): RealizedRevenue? {
    // A null Bundle yields null, so callers keep the original ad.
    if (this == null) return null

    // Enforce currency guard: missing/blank currency is accepted; non-USD is rejected.
    val currencyCode = getString("currencyCode")
    // A blank or missing currency is treated as USD; only an explicit other code rejects.
    if (!currencyCode.isNullOrBlank() && !currencyCode.equals("USD", ignoreCase = true)) {
        return null
    }

    // Convert valueMicros to USD.
    val rawValue = get("valueMicros") as? Number ?: return null
    // Micros are millionths of a dollar, so 1_500_000 becomes 1.5.
    val revenueUsd = rawValue.toDouble() / MICROS_PER_USD

    // Only finite, non-negative values are accepted.
    if (!revenueUsd.isFinite() || revenueUsd < 0.0) return null

    // An absent precisionType reads as 0 and maps to "undefined".
    return RealizedRevenue(revenueUsd, precision = toPrecisionToken())
}

/**
 * Maps the Bundle's `precisionType` to its string token.
 */
internal fun Bundle.toPrecisionToken(): String =
    when (getInt("precisionType", 0)) {
        3 -> "exact"
        2 -> "publisher_defined"
        1 -> "estimated"
        else -> "undefined"
    }

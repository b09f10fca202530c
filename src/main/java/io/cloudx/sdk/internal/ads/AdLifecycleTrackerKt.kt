@file:JvmName("AdLifecycleTrackerKt")

package io.cloudx.sdk.internal.ads

import android.os.Bundle
import io.cloudx.sdk.CloudXLogger

/**
 * Tries to extract creative ID from Bundle.
 * Checks both "creative_id" and "creativeId" keys for compatibility.
 *
 * Used by tracking callbacks if the adapter get `creative id` from callback bundle.
 */
internal fun Bundle.tryExtractCreativeId(): String? =
    getString("creative_id")?.takeIf { it.isNotBlank() }
        ?: getString("creativeId")?.takeIf { it.isNotBlank() }

/**
 * Reads realized revenue (USD) from an ILRD impression [Bundle].
 * The bundle carries `valueMicros`; USD is `valueMicros / 1e6`. A non-USD
 * `currencyCode` logs a warning but is NOT converted. Returns null when
 * `valueMicros` is absent.
 */
internal fun Bundle.tryExtractIlrdRevenueUsd(logger: CloudXLogger): Double? {
    // Checked with containsKey first because getLong returns 0 for a missing key, which would read
    // as zero revenue.
    if (!containsKey("valueMicros")) return null
    val micros = getLong("valueMicros")
    val currency = getString("currencyCode")
    // The comparison is case-sensitive, so "usd" also logs the warning, though the value is used
    // unchanged either way.
    if (!currency.isNullOrBlank() && currency != "USD") {
        logger.w("ILRD currency $currency != USD; using raw micros without conversion")
    }
    // Example: 2_500 micros gives 0.0025 USD.
    return micros / 1_000_000.0
}

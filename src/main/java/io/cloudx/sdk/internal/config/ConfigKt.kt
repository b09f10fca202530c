/*
 * Holds default values and limits for config settings, plus helpers on Config that decide whether
 * the arbiter and post-bid paths apply to an ad unit and how many loads may run at once; each
 * helper combines an ad-unit setting with a config-level value.
 */
@file:JvmName("ConfigKt")

package io.cloudx.sdk.internal.config

internal const val DEFAULT_REWARD_ON_GRANT_ENABLED = false

/** Default bid-request extras timeout, in milliseconds. */
internal const val DEFAULT_BID_REQUEST_EXTRAS_TIMEOUT_MS = 1_000L

internal const val DEFAULT_BID_RESPONSE_TIMEOUT_MS = 10_000

internal const val DEFAULT_FULLSCREEN_SHOW_CONFIRMATION_TIMEOUT_MS = 30_000

internal const val DEFAULT_MAX_CONCURRENT_LOADS = 2

internal const val DEFAULT_SHOW_RECOVERY_ENABLED = false

internal const val DEFAULT_TOKEN_MAX_AGE_MS = 300_000L

internal const val DEFAULT_TOKEN_PREFETCH_ENABLED = false

internal const val DEFAULT_TOKEN_REFILL_ENABLED = false

internal const val MAX_EXPIRED_AD_RELOAD_RETRIES = 6

internal const val SHOW_RECOVERY_NO_TIME_LIMIT_MS = -1

internal val DEFAULT_TOKEN_STRATEGY: TokenStrategy = TokenStrategy.AFTER_INIT

/**
 * The arbiter applies only when the ad unit opts in and the config carries a non-null, non-blank
 * arbiter endpoint URL.
 */
internal fun Config.isArbiterEnabledFor(adUnit: Config.AdUnit): Boolean =
    adUnit.arbiterEnabled && !arbiterEndpointUrl.isNullOrBlank()

/**
 * Post-bid is gated on the ad-revenue endpoint URL being non-blank, alongside the ad unit's own
 * flag.
 */
internal fun Config.isPostBidEnabledFor(adUnit: Config.AdUnit): Boolean =
    adUnit.postBidEnabled && !sdkAdRevenueEndpointUrl.isNullOrBlank()

/** Ad-unit limit first, then the device-config per-ad-unit limit, then the default. */
internal fun Config.resolveMaxConcurrentLoads(adUnit: Config.AdUnit): Int = when {
    // A value counts only when above zero: ad unit 0 with device limit 3 gives 3, and both at 0 or
    // negative gives 2.
    adUnit.maxConcurrentLoads > 0 -> adUnit.maxConcurrentLoads
    deviceConfig.maxConcurrentLoadsPerAdUnit > 0 -> deviceConfig.maxConcurrentLoadsPerAdUnit
    else -> DEFAULT_MAX_CONCURRENT_LOADS
}

/*
 * Pairs an advertising ID string with its limit-ad-tracking flag as one immutable value.
 */
package io.cloudx.sdk.internal.advertisingid

internal data class AdvertisingIdData(
    val advertisingId: String,
    val isLimitAdTrackingEnabled: Boolean,
)

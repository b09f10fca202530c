/*
 * Converts AdType to and from the public CloudXAdFormat and to a format string. It also reads the
 * view size of AdView types.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.adapter.CloudXAdViewSize

/**
 * Throws IllegalStateException for every type outside AdView, so callers must check for AdView
 * first.
 */
internal fun AdType.size(): CloudXAdViewSize = when (this) {
    is AdType.AdView -> size
    else -> error("size() called on non-AdView AdType: $this")
}

/**
 * Matches on the format's name, and any format without a counterpart returns null.
 */
internal fun CloudXAdFormat.toAdTypeOrNull(): AdType? = when (name) {
    CloudXAdFormat.BANNER.name -> AdType.AdView.Banner
    CloudXAdFormat.MREC.name -> AdType.AdView.MREC
    CloudXAdFormat.INTERSTITIAL.name -> AdType.Interstitial
    CloudXAdFormat.REWARDED.name -> AdType.Rewarded
    CloudXAdFormat.NATIVE.name -> AdType.Native
    CloudXAdFormat.APP_OPEN.name -> AdType.AppOpen
    else -> null
}

internal fun AdType.toCloudXAdFormat(): CloudXAdFormat = when (this) {
    AdType.AdView.Banner -> CloudXAdFormat.BANNER
    AdType.AdView.MREC -> CloudXAdFormat.MREC
    AdType.Interstitial -> CloudXAdFormat.INTERSTITIAL
    AdType.Rewarded -> CloudXAdFormat.REWARDED
    AdType.Native -> CloudXAdFormat.NATIVE
    AdType.AppOpen -> CloudXAdFormat.APP_OPEN
}

/**
 * Converts [AdType] into its format name.
 */
internal fun AdType.toV2Format(): String = when (this) {
    // Each string equals that type's own name property; for example, AppOpen gives app_open.
    AdType.AdView.Banner -> "banner"
    AdType.AdView.MREC -> "mrec"
    AdType.Interstitial -> "interstitial"
    AdType.AppOpen -> "app_open"
    AdType.Rewarded -> "rewarded"
    AdType.Native -> "native"
}

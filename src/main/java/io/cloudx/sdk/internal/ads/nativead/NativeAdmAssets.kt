/*
 * Plain holder for the native ad text, rating and URLs; any field may be null.
 */
package io.cloudx.sdk.internal.ads.nativead

internal data class NativeAdmAssets(
    val title: String?,
    val body: String?,
    val advertiser: String?,
    val callToAction: String?,
    val starRating: Double?,
    val iconUrl: String?,
    val mainImageUrl: String?,
    val linkUrl: String?,
)

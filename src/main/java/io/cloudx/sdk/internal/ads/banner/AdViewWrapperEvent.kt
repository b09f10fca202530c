/*
 * Closed set of events a banner ad wrapper emits, each carrying the affected CloudXAd, with Error
 * also holding the CloudXError. Because the class is sealed, an exhaustive when must handle every
 * case.
 */
package io.cloudx.sdk.internal.ads.banner

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

internal sealed class AdViewWrapperEvent {
    data class Load(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Show(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Hide(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Click(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Expanded(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Collapsed(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Impression(val ad: CloudXAd) : AdViewWrapperEvent()
    data class RevenuePaid(val ad: CloudXAd) : AdViewWrapperEvent()
    data class Error(val ad: CloudXAd, val error: CloudXError) : AdViewWrapperEvent()
}

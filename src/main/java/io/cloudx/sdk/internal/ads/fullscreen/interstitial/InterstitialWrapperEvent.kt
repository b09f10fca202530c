/*
 * Defines the events an interstitial ad wrapper can emit. Each event carries the CloudXAd it
 * concerns, and Error also carries a CloudXError. Being sealed, the event set stays closed to this
 * module.
 */
package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

sealed class InterstitialWrapperEvent {
    data class Load(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class Show(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class Click(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class Hide(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class Impression(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class RevenuePaid(val ad: CloudXAd) : InterstitialWrapperEvent()
    data class Error(val ad: CloudXAd, val error: CloudXError) : InterstitialWrapperEvent()
}

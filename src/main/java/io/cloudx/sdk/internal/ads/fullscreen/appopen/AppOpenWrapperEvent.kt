/*
 * Lists the events an app open wrapper can emit, each carrying the ad it concerns; Error also
 * carries the error. AppOpenManager maps every one of these types except Load to a fullscreen
 * event.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError

/**
 * Events that app open wrapper implementations can emit.
 */
sealed class AppOpenWrapperEvent {
    data class Load(val ad: CloudXAd) : AppOpenWrapperEvent()
    data class Show(val ad: CloudXAd) : AppOpenWrapperEvent()
    data class Hide(val ad: CloudXAd) : AppOpenWrapperEvent()
    data class Click(val ad: CloudXAd) : AppOpenWrapperEvent()
    data class Impression(val ad: CloudXAd) : AppOpenWrapperEvent()
    data class Error(val ad: CloudXAd, val error: CloudXError) : AppOpenWrapperEvent()
    data class RevenuePaid(val ad: CloudXAd) : AppOpenWrapperEvent()
}

/*
 * Events a native ad adapter reports; every callback carries extras, and all except load failure
 * carry the ad info.
 */
package io.cloudx.sdk.mediator

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXNativeAd

interface CloudXNativeAdMediatorListener {
    /**
     * Load success also hands over the loaded CloudXNativeAd object itself.
     */
    fun onAdLoaded(
        nativeAd: CloudXNativeAd,
        adInfo: CloudXMediatorAdInfo,
        extras: Bundle,
    )

    fun onAdLoadFailed(error: CloudXError, extras: Bundle)
    fun onAdExpired(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle)
}

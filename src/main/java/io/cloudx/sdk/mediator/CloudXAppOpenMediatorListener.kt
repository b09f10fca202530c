package io.cloudx.sdk.mediator

import android.os.Bundle
import io.cloudx.sdk.CloudXError

/**
 * DO NOT USE EXTRAS IF NOT NECESSARY! (Navigation, etc.)
 */
interface CloudXAppOpenMediatorListener {

    fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdLoadFailed(error: CloudXError, extras: Bundle)

    /**
     * Displayed and Hidden bracket the full-screen presentation; Hidden follows only a successful
     * display.
     */
    fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdDisplayFailed(adInfo: CloudXMediatorAdInfo, error: CloudXError, extras: Bundle)

    fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle)

    fun onAdRevenuePaid(
        adInfo: CloudXMediatorAdInfo,
        extras: Bundle
    )

    // Called when adInfo changes; does nothing by default
    fun onAdInfoChanged(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
}

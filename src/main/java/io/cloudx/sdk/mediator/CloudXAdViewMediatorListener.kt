/*
 * Callbacks an ad view mediator's listener receives: onAdLoaded hands over the loaded View with
 * its ad info, and onAdLoadFailed carries only an error, since no ad info exists then. The other
 * methods report impression, expand, collapse, click, display failure and revenue for a given ad.
 * Every callback also carries an extras Bundle.
 */
package io.cloudx.sdk.mediator

import android.os.Bundle
import android.view.View
import io.cloudx.sdk.CloudXError

/**
 * DO NOT USE EXTRAS IF NOT NECESSARY! (Navigation, etc.)
 */
interface CloudXAdViewMediatorListener {
    fun onAdLoaded(view: View, adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdLoadFailed(error: CloudXError, extras: Bundle)

    fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdExpanded(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdCollapsed(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdDisplayFailed(
        adInfo: CloudXMediatorAdInfo,
        error: CloudXError,
        extras: Bundle
    )

    fun onAdRevenuePaid(
        adInfo: CloudXMediatorAdInfo,
        extras: Bundle
    )
}

/*
 * Events a rewarded ad adapter reports across load, display, interaction, reward and revenue; all
 * except load failure carry the ad info, and every callback carries extras.
 */
package io.cloudx.sdk.mediator

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward

interface CloudXRewardedMediatorListener {
    fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdLoadFailed(error: CloudXError, extras: Bundle)
    fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdDisplayFailed(adInfo: CloudXMediatorAdInfo, error: CloudXError, extras: Bundle)
    fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    /**
     * The only callback with a default empty body, so adapters need not override it.
     */
    fun onAdInfoChanged(adInfo: CloudXMediatorAdInfo, extras: Bundle) {}
    fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle)
    fun onUserRewarded(adInfo: CloudXMediatorAdInfo, reward: CloudXReward, extras: Bundle)
    fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle)
}

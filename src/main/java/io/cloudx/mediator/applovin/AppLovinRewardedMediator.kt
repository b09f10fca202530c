/*
 * Adapts an AppLovin MAX rewarded ad to the CloudX rewarded mediator contract. load validates the
 * ad unit ID and runtime readiness, claims the ad unit in the ownership registry, creates the MAX
 * ad through maxAdProvider and loads it with this object as both listeners. MAX callbacks are
 * turned into CloudX ad info and forwarded to listener. show plays the stored ad, and destroy
 * detaches and destroys it and releases the claim. rewardedAd and ownershipHandle hold one load's
 * state, so a second load is refused until destroy clears them.
 */
package io.cloudx.mediator.applovin

import adapter.applovin.AdDefaults
import adapter.applovin.LeaseMode

import android.os.Bundle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.mediator.CloudXMediatorLoadParams
import io.cloudx.sdk.mediator.CloudXMediatorShowParams
import io.cloudx.sdk.mediator.CloudXRewardedMediator
import io.cloudx.sdk.mediator.CloudXRewardedMediatorListener
import io.cloudx.sdk.toCloudXError

/**
 * isRuntimeReady defaults to checking that AdDefaults.environment has LeaseMode.Orchestrator
 * active; load, show and isAdReady all consult it.
 */
internal class AppLovinRewardedMediator(
    private val adUnitId: String?,
    private val maxAdProvider: (String) -> MaxRewardedAd,
    private val ownershipRegistry: AdUnitOwnershipRegistry,
    private val logger: CloudXLogger,
    private val isRuntimeReady: () -> Boolean = {
        AdDefaults.environment.hasActiveMode(LeaseMode.Orchestrator)
    },
) : CloudXRewardedMediator(), MaxRewardedAdListener, MaxAdRevenueListener {

    override var listener: CloudXRewardedMediatorListener? = null

    private var rewardedAd: MaxRewardedAd? = null
    private var ownershipHandle: AdUnitOwnershipRegistry.OwnershipHandle? = null

    // Snapshots the fields first and wraps each MAX call in runCatching so one throwing call does
    // not skip the rest. The ad unit claim is released only after the ad is torn down, which lets
    // a later load on this or another mediator claim it.
    override fun destroy() {
        listener = null
        val ad = rewardedAd
        val handle = ownershipHandle
        runCatching { ad?.setListener(null) }
        runCatching { ad?.setRevenueListener(null) }
        runCatching { ad?.destroy() }
        rewardedAd = null
        ownershipHandle = null
        handle?.release()
    }

    // False before any load, while the runtime is not ready, or until MAX reports the ad ready.
    override fun isAdReady(): Boolean = isRuntimeReady() && rewardedAd?.isReady == true

    // Checks run in order, and each failure reports through the listener and returns: missing ID,
    // runtime not ready, a load already begun here, then the ad unit claimed elsewhere.
    override fun load(params: CloudXMediatorLoadParams) {
        if (adUnitId == null) {
            notifyLoadFailed(
                errorCode = CloudXErrorCode.MEDIATOR_INVALID_SERVER_EXTRAS,
                message = "AppLovin MAX ad unit ID is null or empty",
                cause = null,
            )
            return
        }
        if (!isRuntimeReady()) {
            notifyLoadFailed(
                errorCode = CloudXErrorCode.MEDIATOR_INITIALIZATION_ERROR,
                message = "AppLovin MAX initialization is pending",
                cause = null,
            )
            return
        }
        // Either field being set means this instance already claimed or loaded, so a second load
        // is refused rather than overwriting them.
        if (rewardedAd != null || ownershipHandle != null) {
            notifyLoadFailed(
                errorCode = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR,
                message = "AppLovin MAX rewarded load already started for ad unit $adUnitId",
                cause = null,
            )
            return
        }

        val handle = ownershipRegistry.claim(adUnitId)
        if (handle == null) {
            notifyLoadFailed(
                errorCode = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR,
                message = "AppLovin MAX rewarded ad unit is already in use: $adUnitId",
                cause = null,
            )
            return
        }
        // Stored before the ad is created so destroy can release the claim even if creation or
        // loading fails.
        ownershipHandle = handle

        val adResult = kotlin.runCatching { maxAdProvider(adUnitId) }
        // For example, a floor of 0.5 USD per impression becomes "500.0"; a missing, zero,
        // negative, NaN or infinite floor leaves customFloor null.
        adResult.fold(
            onSuccess = { ad ->
                rewardedAd = ad
                // MAX takes the floor per thousand impressions.
                val customFloor = params.floor
                    ?.revenuePerImpressionUsd
                    ?.takeIf { it.isFinite() && it > 0.0 }
                    ?.times(1000.0)
                    ?.toString()
                val loadResult = runCatching {
                    // Listeners are attached before loadAd so no MAX callback for this load is
                    // missed.
                    ad.setListener(this)
                    ad.setRevenueListener(this)
                    ad.setExtraParameter("custom_floor", customFloor)
                    ad.loadAd()
                }
                loadResult.onFailure { error ->
                    notifyLoadFailed(
                        errorCode = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR,
                        message = "Failed to load AppLovin MAX rewarded ad",
                        cause = error,
                    )
                }
            },
            onFailure = { error ->
                notifyLoadFailed(
                    errorCode = CloudXErrorCode.MEDIATOR_INTERNAL_ERROR,
                    message = "Failed to create AppLovin MAX rewarded ad",
                    cause = error,
                )
            },
        )
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(ad.toAdInfo(CloudXAdFormat.REWARDED), Bundle())
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onAdDisplayFailed(
            ad.toAdInfo(CloudXAdFormat.REWARDED),
            error.toDisplayError(),
            error.toErrorBundle(),
        )
    }

    // Each display is also forwarded as an impression, sharing one ad info object.
    override fun onAdDisplayed(ad: MaxAd) {
        val info = ad.toAdInfo(CloudXAdFormat.REWARDED)
        listener?.onAdDisplayed(info, Bundle())
        listener?.onAdImpression(info, Bundle())
    }

    override fun onAdHidden(ad: MaxAd) {
        listener?.onAdHidden(ad.toAdInfo(CloudXAdFormat.REWARDED), Bundle())
    }

    // The MAX-supplied ad unit ID is ignored; the mapped error and the raw MAX error bundle go to
    // the listener.
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdLoadFailed(
            error.toLoadError(),
            error.toErrorBundle(),
        )
    }

    override fun onAdLoaded(ad: MaxAd) {
        listener?.onAdLoaded(
            ad.toAdInfo(CloudXAdFormat.REWARDED),
            Bundle(),
        )
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        listener?.onAdRevenuePaid(ad.toAdInfo(CloudXAdFormat.REWARDED), Bundle())
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener?.onUserRewarded(
            ad.toAdInfo(CloudXAdFormat.REWARDED),
            reward.toReward(),
            Bundle(),
        )
    }

    // Failures here are only logged, not reported to the listener, and MAX ad readiness is not
    // checked before showAd.
    override fun show(params: CloudXMediatorShowParams) {
        if (!isRuntimeReady()) {
            logger.w("Cannot show AppLovin MAX rewarded ad before initialization completes")
            return
        }
        val ad = rewardedAd
        if (ad == null) {
            logger.w("Cannot show AppLovin MAX rewarded ad because no ad instance exists")
            return
        }
        ad.showAd(
            params.placement,
            params.customData,
            params.activity,
        )
    }

    // Locally detected load failures carry an empty extras bundle, unlike MAX-reported ones.
    private fun notifyLoadFailed(
        errorCode: CloudXErrorCode,
        message: String?,
        cause: Throwable?,
    ) {
        listener?.onAdLoadFailed(
            errorCode.toCloudXError(message, cause),
            Bundle(),
        )
    }

    private companion object
}

/*
 * Wraps a Unity Ads rewarded ad behind the CloudX rewarded adapter contract. load checks that
 * Unity Ads is initialized and that the server extras carry a placement ID, then loads the ad
 * markup. On success the ad is stored in rewardedAd, which isAdReady, show and the expiry callback
 * all share. show plays that stored ad and turns Unity Ads show callbacks into listener events,
 * settling the reward when playback completes. destroy clears both the ad and the listener, so any
 * later listener call does nothing because every call goes through a safe call.
 */
package io.cloudx.adapter.unityads

import android.os.Bundle

import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.LoadListener
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.RewardedShowListener
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsError

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener

class UnityAdsRewardedAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String,
) : CloudXRewardedAdapter() {

    /**
     * Set only by a successful load and cleared by expiry or destroy, so a non-null value is what
     * marks the adapter as ready.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Built fresh for each load request and tags it with the mediator name and the sdkVersion
     * passed to the constructor.
     */
    private fun mediationInfo() = MediationInfo("cloudx", sdkVersion, "4.20.1.0")

    override fun destroy() {
        logger.d("Destroying rewarded ad")
        rewardedAd = null
        listener = null
    }

    /**
     * Readiness means a loaded ad is held that has not expired or been destroyed.
     */
    override fun isAdReady(): Boolean = rewardedAd != null

    override fun load(params: CloudXAdapterLoadParams) {
        // Check if Unity Ads is properly initialized
        if (!UnityAds.isInitialized()) {
            logger.e("Unity Ads SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Unity Ads SDK not initialized")
            )
            return
        }
        // Extract placement ID from server extras
        val placementId = serverExtras.getUnityAdsPlacementId()
        // Null and "" both fail here, and the error goes to the listener without Unity Ads ever
        // being asked to load.
        if (placementId.isNullOrEmpty()) {
            logger.e("Unity Ads placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Unity Ads placement ID is null or empty")
            )
            return
        }
        logger.d("Loading rewarded ad for Unity Ads placement: $placementId")
        // Create load configuration with ADM and mediation info
        val configuration = LoadConfiguration.Builder(placementId)
            .withAdMarkup(adm)
            .withMediationInfo(mediationInfo())
            .build()
        RewardedAd.load(configuration, object : LoadListener<RewardedAd> {
            override fun onAdLoaded(unityAd: RewardedAd?, error: UnityAdsError?) {
                // The callback carries both an ad and an error, so it counts as a success only
                // when the ad is present and the error is absent.
                if (unityAd != null && error == null) {
                    logger.d("Rewarded ad loaded for Unity Ads placement: $placementId")
                    rewardedAd = unityAd
                    // Clearing the field on expiry turns isAdReady false, so show reports
                    // not-ready instead of playing an expired ad.
                    unityAd.setOnAdExpired { ad ->
                        logger.d("Rewarded ad expired for Unity Ads placement: $placementId")
                        rewardedAd = null
                    }
                    listener?.onAdLoaded()
                } else {
                    logger.e("Rewarded ad failed to load for Unity Ads placement $placementId: ${error?.message}")
                    listener?.onAdError(
                        error?.toCloudXError() ?: CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                            "[Unity Ads] Unknown load error"
                        )
                    )
                }
            }
        })
    }

    override fun show(params: CloudXAdapterShowParams) {
        // Copied to a local so the null check and the show call use the same instance, even if
        // expiry clears the field in between.
        val ad = rewardedAd
        if (ad == null) {
            logger.w("Rewarded ad not ready to show")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Rewarded ad is not loaded or ready to play")
            )
            return
        }
        logger.d("Showing rewarded ad")
        // Create show configuration
        val showConfig = ShowConfiguration.Builder().build()
        ad.show(params.activity, showConfig, object : RewardedShowListener {
            // A new listener object is created for each show, so this flag starts false every time
            // and a reward from an earlier show cannot carry over.
            var hasGrantedReward = false

            override fun onRewarded(unityAd: RewardedAd) {
                logger.d("Rewarded ad user earned reward")
                hasGrantedReward = true
            }

            override fun onStarted(unityAd: RewardedAd) {
                logger.d("Rewarded ad shown")
                // The start of playback is reported both as the display and as the impression.
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onClicked(unityAd: RewardedAd) {
                logger.d("Rewarded ad clicked")
                listener?.onAdClicked()
            }

            override fun onCompleted(unityAd: RewardedAd, state: ShowFinishState) {
                logger.d("Rewarded ad completed, state: $state, hasGrantedReward: $hasGrantedReward")
                // Always grant reward if flag is set, or if user actually earned reward
                if (hasGrantedReward || serverExtras.shouldAlwaysRewardUser()) {
                    listener?.onUserRewarded(reward)
                }

                listener?.onAdHidden()
            }

            // A show failure reports only the error; onAdHidden is not sent on this path.
            override fun onFailed(unityAd: RewardedAd, error: UnityAdsError) {
                logger.e("Rewarded ad failed to show: ${error.message}")
                listener?.onAdError(
                    error.toCloudXError()
                )
            }
        })
    }
}

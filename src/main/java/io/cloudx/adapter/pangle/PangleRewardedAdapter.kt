/*
 * Connects a CloudX rewarded slot to Pangle's rewarded API. load reads the placement ID from the
 * server extras, sets Pangle's user data and requests an ad with adm as its ad string. The load
 * listener stores the ad that show later presents. A new interaction listener for each show passes
 * show and click events on, records whether Pangle reported an earned reward, and at dismissal
 * decides whether to grant the fixed reward given to the constructor. destroy clears the volatile
 * shared state and flags the adapter so that a late load success is dropped.
 */
package io.cloudx.adapter.pangle

import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener

class PangleRewardedAdapter(
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private @Volatile var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger
) : CloudXRewardedAdapter() {

    /**
     * Loading runs on a background thread and showing on the main thread, so the ad field is
     * shared across threads and is volatile.
     */
    override val loadThreadRequirement = CloudXAdapterThreadRequirement.BACKGROUND
    override val showThreadRequirement = CloudXAdapterThreadRequirement.MAIN

    private @Volatile var rewardedAd: PAGRewardedAd? = null
    private @Volatile var isDestroyed = false

    override fun load(params: CloudXAdapterLoadParams) {
        val placementId = getPanglePlacementId(serverExtras)
        // With no usable placement ID, load reports ADAPTER_INVALID_SERVER_EXTRAS and makes no
        // Pangle request.
        if (placementId.isNullOrEmpty()) {
            val errorMessage = "Pangle placement ID is null or empty for ad unit: $adUnitId"
            logger.e(errorMessage)
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS,
                    errorMessage
                )
            )
            return
        }

        logger.d("Loading rewarded ad for Pangle placement: $placementId (adUnit: $adUnitId)")

        PAGConfig.setUserData(pangleMediationUserData())

        val request = PAGRewardedRequest().apply {
            adString = adm
        }

        PAGRewardedAd.loadAd(placementId, request, createLoadListener(placementId))
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = getPanglePlacementId(serverExtras)
        logger.d("Attempting to show rewarded ad for Pangle placement: $placementId")
        // The field is read once into a local, so a concurrent destroy cannot null the ad between
        // the check and show.
        val ad = rewardedAd
        if (ad == null) {
            logger.w("Rewarded ad not ready to show for Pangle placement: $placementId")
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_AD_NOT_READY,
                    "Rewarded ad is not loaded or ready to play"
                )
            )
            return
        }

        // The listener is created for each show, so its reward flag starts false for every
        // presentation.
        ad.setAdInteractionListener(createInteractionListener(placementId))
        logger.d("Showing rewarded ad for Pangle placement: $placementId")
        ad.show(params.activity)
    }

    override fun isAdReady(): Boolean {
        return rewardedAd != null
    }

    override fun destroy() {
        logger.d("Destroying rewarded ad")
        // Setting the flag before clearing the fields makes any load success still in flight
        // return early instead of storing a new ad.
        isDestroyed = true
        rewardedAd?.setAdInteractionListener(null)
        rewardedAd = null
        listener = null
    }

    private fun createLoadListener(placementId: String?): PAGRewardedAdLoadListener {
        return object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd?) {
                // Without this check, a late success would store an ad on a destroyed adapter and
                // make isAdReady true again.
                if (isDestroyed) return

                if (ad == null) {
                    logger.e("Rewarded ad loaded but ad object is null for placement: $placementId")
                    listener?.onAdError(
                        toCloudXError(
                            CloudXErrorCode.ADAPTER_NO_FILL,
                            "Pangle returned null rewarded ad"
                        )
                    )
                    return
                }

                logger.d("Rewarded ad loaded for Pangle placement: $placementId")
                this@PangleRewardedAdapter.rewardedAd = ad
                listener?.onAdLoaded()
            }

            /**
             * After destroy the listener is null, so a late failure is only logged.
             */
            override fun onError(code: Int, message: String?) {
                logger.e("Rewarded ad failed to load for Pangle placement $placementId: code=$code, message=$message")
                listener?.onAdError(toPangleCloudXError(code, message))
            }
        }
    }

    private fun createInteractionListener(placementId: String?): PAGRewardedAdInteractionListener {
        return object : PAGRewardedAdInteractionListener {
            /**
             * Holds Pangle's reward verdict for this show until dismissal; the reward is granted
             * only in onAdDismissed.
             */
            private var hasGrantedReward = false

            override fun onAdShowed() {
                logger.d("Rewarded ad showed for Pangle placement: $placementId")
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onAdClicked() {
                logger.d("Rewarded ad clicked for Pangle placement: $placementId")
                listener?.onAdClicked()
            }

            override fun onAdDismissed() {
                logger.d("Rewarded ad hidden for Pangle placement: $placementId")
                // The reward is sent before onAdHidden, at most once per dismissal. For example,
                // earned and then failed leaves the flag false, so no reward is sent unless
                // shouldAlwaysRewardUser returns true for the server extras.
                if (hasGrantedReward || shouldAlwaysRewardUser(serverExtras)) {
                    listener?.onUserRewarded(reward)
                }
                listener?.onAdHidden()
            }

            /**
             * Only records the verdict; the CloudX reward object is used instead of rewardItem.
             */
            override fun onUserEarnedReward(rewardItem: PAGRewardItem) {
                logger.d("User earned reward for Pangle placement: $placementId")
                hasGrantedReward = true
            }

            /**
             * A failure after an earned callback clears the flag, so the later callback decides
             * the outcome.
             */
            override fun onUserEarnedRewardFail(code: Int, message: String?) {
                logger.e("Reward verification failed for Pangle placement $placementId: code=$code, message=$message")
                hasGrantedReward = false
            }
        }
    }
}

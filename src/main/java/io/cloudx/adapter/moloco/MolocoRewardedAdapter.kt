/*
 * Wraps a Moloco rewarded interstitial behind the CloudX rewarded adapter contract. `load` checks
 * that the Moloco SDK is initialized and that a placement is configured. It then asks Moloco to
 * create the ad asynchronously and loads it with the bid markup. One inner listener serves both
 * the load and show callbacks, so `show` only works after a successful load has stored the ad and
 * that listener. `destroy` drops the ad and both listeners, after which any late callback reaches
 * nobody. The reward goes to CloudX when the ad is hidden, not when Moloco first reports it.
 */
package io.cloudx.adapter.moloco

import android.content.Context
import android.os.Bundle
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.toCloudXError

/**
 * `listener` is a var so `destroy` can null it. Every callback then uses `listener?.` and becomes
 * a no-op.
 */
internal class MolocoRewardedAdapter(
    private val context: Context,
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXRewardedAdapter() {

    /**
     * Set only in the create callback, before loading finishes. A non-null value therefore does
     * not mean ready; readiness comes from `isLoaded`.
     */
    private var rewardedAd: RewardedInterstitialAd? = null
    /**
     * The same object handles this ad's load and show events, so its reward flag belongs to a
     * single created ad.
     */
    private var showListener: RewardedAdListener? = null

    override fun load(params: CloudXAdapterLoadParams) {
        // Fails fast with ADAPTER_NOT_INITIALIZED and makes no Moloco request.
        if (!Moloco.isInitialized()) {
            logger.e("Moloco SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(message = "Moloco SDK not initialized")
            )
            return
        }

        // Both a missing "placement_id" and an empty string are rejected here.
        val placementId = serverExtras.getMolocoPlacementId()
        if (placementId.isNullOrEmpty()) {
            logger.e("Moloco placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(message = "Moloco placement ID is null or empty")
            )
            return
        }

        logger.d("Loading rewarded ad for Moloco placement: $placementId")

        // The lambda runs asynchronously. Any error or success reaches CloudX only through the
        // listener.
        Moloco.createRewardedInterstitial(
            getMolocoMediationInfo(),
            placementId,
            null,
        ) { ad, error ->
            if (ad == null) {
                // If Moloco supplies no ad and no error object, this falls back to a generic
                // internal error.
                val err = error?.toCloudXError()
                    ?: CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(message = "Moloco failed to create rewarded")
                logger.e("Rewarded ad create failed for Moloco placement $placementId: ${err.message}")
                listener?.onAdError(err)
                return@createRewardedInterstitial
            }

            // Both fields are stored before `load` starts, which is what `show` and `isAdReady`
            // later read.
            rewardedAd = ad
            val adListener = RewardedAdListener(placementId)
            showListener = adListener

            // Load the ad
            ad.load(
                adm,
                adListener
            )
        }
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = serverExtras.getMolocoPlacementId()
        logger.d("Attempting to show rewarded ad for Moloco placement: $placementId")

        val ad = rewardedAd
        val listener = showListener

        // Both checks are needed. An ad that was created but failed or has not finished loading
        // has `isLoaded` false, and this falls through to AD_NOT_READY.
        if (ad?.isLoaded == true && listener != null) {
            logger.d("Showing rewarded ad for Moloco placement: $placementId")
            ad.show(listener)
        } else {
            logger.w("Rewarded ad not ready to show for Moloco placement: $placementId")
            // `this.` is required because the local `listener` above shadows the field.
            this.listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(message = "Rewarded ad is not loaded or ready to play")
            )
        }
    }

    override fun isAdReady(): Boolean {
        return rewardedAd?.isLoaded == true
    }

    /**
     * Moloco's ad is destroyed first, then the references are cleared. The placement ID is re-read
     * from the extras only for logging.
     */
    override fun destroy() {
        val placementId = serverExtras.getMolocoPlacementId()
        logger.d("Destroying rewarded ad for Moloco placement: $placementId")
        rewardedAd?.destroy()
        rewardedAd = null
        showListener = null
        listener = null
    }

    private inner class RewardedAdListener(
        private val placementId: String
    ) : RewardedInterstitialAdShowListener, AdLoad.Listener {

        /**
         * Written by `onUserRewarded` and read in `onAdHidden`. It starts false for each new
         * listener, which means each created ad.
         */
        private var hasGrantedReward = false

        override fun onAdLoadSuccess(molocoAd: MolocoAd) {
            logger.d("Rewarded ad loaded for Moloco placement: $placementId")
            listener?.onAdLoaded()
        }

        override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
            logger.e("Rewarded ad load failed for Moloco placement $placementId: ${molocoAdError.description}")
            listener?.onAdError(molocoAdError.toCloudXError())
        }

        /**
         * A successful show is reported to CloudX as both a display and an impression.
         */
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            logger.d("Rewarded ad displayed for Moloco placement: $placementId")
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            logger.e("Rewarded ad show failed for Moloco placement $placementId: ${molocoAdError.description}")
            // `isAdPresentError = true` maps a NOT_LOADED show failure to ADAPTER_AD_NOT_READY
            // rather than INVALID_LOAD_STATE.
            listener?.onAdError(molocoAdError.toCloudXError(isAdPresentError = true))
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            logger.d("Rewarded ad clicked for Moloco placement: $placementId")
            listener?.onAdClicked()
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            // Rewarded is now hidden
            if (hasGrantedReward || serverExtras.shouldAlwaysRewardUser()) {
                logger.d("Rewarded user with reward for Moloco placement: $placementId")
                listener?.onUserRewarded(reward = reward)
            }

            logger.d("Rewarded ad hidden for Moloco placement: $placementId")
            listener?.onAdHidden()
        }

        override fun onUserRewarded(molocoAd: MolocoAd) {
            logger.d("Rewarded video granted reward for Moloco placement: $placementId")
            // Only records the reward; CloudX is told later in `onAdHidden`.
            hasGrantedReward = true
        }

        /**
         * The video start and completion events are only logged and not forwarded.
         */
        override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            logger.d("Rewarded video started for Moloco placement: $placementId")
        }

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            logger.d("Rewarded video completed for Moloco placement: $placementId")
        }
    }
}

/*
 * Bridges one Vungle rewarded placement into the CloudX rewarded adapter contract. load checks
 * that the Vungle SDK is initialized and that serverExtras hold a non-empty placement ID, then
 * builds a RewardedAd with a callback object and loads it with adm. Vungle callbacks become
 * CloudXRewardedAdapterListener calls, and Vungle errors are mapped through convertToCloudXError.
 * show plays the ad only when canPlayAd reports true, so load must come first, and destroy
 * detaches the callback and drops the ad and listener references.
 */
package io.cloudx.adapter.vungle

import android.content.Context
import android.os.Bundle

import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.toCloudXError

/**
 * CloudX adapter for Vungle rewarded ads.
 * 
 * This adapter integrates Vungle's rewarded ad functionality with CloudX's adapter framework,
 * providing rewarded ad capabilities through Vungle's rewarded ads service.
 */
class VungleRewardedAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXRewardedAdapter() {

    /**
     * Null until load gets past its checks, replaced on each such load and cleared by destroy,
     * after which isAdReady and show report not ready.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Cleans up resources by clearing the ad listener and releasing references.
     */
    override fun destroy() {
        val vunglePlacementId = serverExtras.getVunglePlacementId()
        logger.d("Destroying rewarded ad for Vungle placement: $vunglePlacementId")
        
        // Detaches the callback before dropping the reference, so the Vungle ad no longer forwards
        // events to the callback object.
        rewardedAd?.adListener = null
        rewardedAd = null
        listener = null
    }

    /**
     * Checks if the Vungle rewarded ad is loaded and ready to display.
     */
    override fun isAdReady(): Boolean = rewardedAd?.canPlayAd() == true

    /**
     * Loads a Vungle rewarded ad with the specified parameters.
     * 
     * Validates Vungle SDK initialization and placement ID before attempting to load the ad.
     */
    override fun load(params: CloudXAdapterLoadParams) {
        // Check if Vungle SDK is initialized before attempting to load
        if (!VungleAds.isInitialized()) {
            logger.e("Vungle SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Vungle SDK not initialized",
                ),
            )
            // Returns before any ad is created, so rewardedAd keeps whatever value it had.
            return
        }

        val vunglePlacementId = serverExtras.getVunglePlacementId()
        // Rejects both an absent key (null) and an empty string, because RewardedAd is built with
        // a non-null placement string.
        if (vunglePlacementId.isNullOrEmpty()) {
            logger.e("Vungle placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Vungle placement ID is null or empty",
                ),
            )
            return
        }

        logger.d("Loading rewarded ad for Vungle placement: $vunglePlacementId")
        
        // Create new rewarded ad
        rewardedAd = RewardedAd(context, vunglePlacementId, AdConfig()).apply {
            // The callback object captures the listener held at this moment and gets a fresh
            // reward flag that starts false on every load.
            adListener = createAdListener(vunglePlacementId, listener)
            setAdapterAdFormat(AdapterAdFormat)
        }
        
        rewardedAd?.load(adm)
    }

    private fun createAdListener(
        vunglePlacementId: String,
        listener: CloudXRewardedAdapterListener?
    ) = object : RewardedAdListener {
        
        // Set by onAdRewarded and read by onAdEnd; it lives in one callback object, so a reward
        // for one ad does not carry over to the next load.
        var hasGrantedReward = false
        
        override fun onAdLoaded(baseAd: BaseAd) {
            logger.d("Rewarded ad loaded successfully for Vungle placement: $vunglePlacementId")
            // Hands over a bundle with creative_id when the ad's creative ID is non-blank,
            // otherwise null.
            listener?.onAdLoaded(baseAd.vungleCreativeIdExtras())
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            logger.e("Rewarded ad failed to load for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            listener?.onAdError(adError.convertToCloudXError())
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            logger.e("Rewarded ad failed to play for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            // Passing isAdPresentError = true makes code 210 map to ADAPTER_AD_NOT_READY instead
            // of ADAPTER_INVALID_LOAD_STATE.
            listener?.onAdError(adError.convertToCloudXError(isAdPresentError = true))
        }

        override fun onAdStart(baseAd: BaseAd) {
            logger.d("Rewarded ad started for Vungle placement: $vunglePlacementId")
        }

        override fun onAdImpression(baseAd: BaseAd) {
            logger.d("Rewarded ad impression logged for Vungle placement: $vunglePlacementId")
            // One Vungle impression callback yields both the displayed and the impression event,
            // in that order.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            logger.d("Rewarded ad clicked for Vungle placement: $vunglePlacementId")
            listener?.onAdClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            logger.d("Rewarded ad ended for Vungle placement: $vunglePlacementId")
            // A user who closes the ad before onAdRewarded fires is still rewarded only when the
            // shouldAlwaysRewardUser extra is true. Either way the reward is sent before
            // onAdHidden.
            if (hasGrantedReward || serverExtras.shouldAlwaysRewardUser()) {
                listener?.onUserRewarded(reward)
            }
            listener?.onAdHidden()
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            logger.d("User rewarded for Vungle placement: $vunglePlacementId")
            hasGrantedReward = true
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            logger.d("Rewarded ad left application for Vungle placement: $vunglePlacementId")
        }
    }

    /**
     * Displays the Vungle rewarded ad to the user.
     */
    override fun show(params: CloudXAdapterShowParams) {
        val vunglePlacementId = serverExtras.getVunglePlacementId()
        logger.d("Attempting to show rewarded ad for Vungle placement: $vunglePlacementId")
        
        // Same readiness test as isAdReady; when it fails, the listener gets ADAPTER_AD_NOT_READY
        // and play is never called.
        if (rewardedAd?.canPlayAd() == true) {
            logger.d("Showing rewarded ad for Vungle placement: $vunglePlacementId")
            rewardedAd?.play(params.activity)
        } else {
            logger.w("Rewarded ad not ready to show for Vungle placement: $vunglePlacementId")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "Rewarded ad is not loaded or ready to play",
                ),
            )
        }
    }

    private companion object {
        /**
         * Tag passed to setAdapterAdFormat on every ad this adapter creates.
         */
        const val AdapterAdFormat = "CloudXRewardedAdapter"
    }
}

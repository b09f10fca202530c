package io.cloudx.adapter.bigo

import android.os.Bundle

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterErrorListener
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

/**
 * CloudX adapter for Bigo Ads rewarded ads.
 *
 * Handles the lifecycle of Bigo Ads rewarded video placements within the CloudX SDK.
 * Uses Bigo SDK's [RewardVideoAdLoader] to fetch and display fullscreen rewarded ads.
 *
 * **Reward handling:**
 * - Lifecycle callbacks trigger final reward grant in [onAdClosed] for shouldAlwaysRewardUser
 *
 * **Dependency Injection:**
 * The [loadRewardVideoAd] parameter allows injecting a custom ad loader.
 */
internal class BigoRewardedAdapter(
    private val serverExtras: Bundle,
    // ADM is the bid payload from the auction response. Required for pre-bid loading.
    private val adm: String,
    private val reward: CloudXReward,
    // SDK version passed to the Bigo mediation ext.
    private val sdkVersion: String,
    @Volatile
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
    // Optional dependency injection hook for loading rewarded ads
    private val loadRewardVideoAd: (RewardVideoAdRequest, AdLoadListener<RewardVideoAd>, String) -> Unit = { request, loader, ext ->
        RewardVideoAdLoader.Builder()
            .withAdLoadListener(loader)
            .withExt(ext)
            .build()
            .loadAd(request)
    }
) : CloudXRewardedAdapter() {

    @Volatile private var rewardVideoAd: RewardVideoAd? = null
    @Volatile private var isDestroyed = false

    /**
     * Load the rewarded ad using Bigo Ads.
     *
     * Bigo Ads is pre-bid only -- the adapter uses the ADM from the auction response
     * and loads directly via `RewardVideoAdRequest.Builder().withSlotId(...).withBid(adm)`.
     *
     * Callbacks (via [CloudXRewardedAdapterListener]):
     * - Success: [CloudXRewardedAdapterListener.onAdLoaded]
     * - Failure: [CloudXRewardedAdapterListener.onAdError]
     */
    override fun load(params: CloudXAdapterLoadParams) {
        // Guards run in order: SDK initialized, then slot ID, then adm. Each failure reports one
        // error and returns without starting a load.
        if (!isBigoSdkInitialized(logger)) {
            logger.e("Bigo Ads SDK not initialized")
            listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Bigo Ads SDK not initialized"))
            return
        }

        val slotId = serverExtras.getBigoSlotId()
        if (slotId.isNullOrEmpty()) {
            logger.e("Bigo Ads slot ID (placement_id) is null or empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Bigo Ads slot ID (placement_id) is null or empty"))
            return
        }

        // Bigo is pre-bid only, so an empty adm cannot be loaded. It is reported as invalid server
        // extras, the same as a missing slot ID.
        if (adm.isEmpty()) {
            logger.e("Bigo Ads bid payload (adm) is empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Bigo Ads bid payload (adm) is empty"))
            return
        }

        logger.d("Loading rewarded ad for Bigo Ads slot: $slotId")

        val request = RewardVideoAdRequest.Builder()
            .withSlotId(slotId)
            .withBid(adm)
            .build()

        // The mediation ext carries sdkVersion. The loader is injectable so the Bigo SDK call can
        // be replaced.
        loadRewardVideoAd(request, createLoadListener(slotId), bigoMediationExt(sdkVersion))
    }

    private fun createLoadListener(slotId: String): AdLoadListener<RewardVideoAd> = object : AdLoadListener<RewardVideoAd> {
        override fun onAdLoaded(ad: RewardVideoAd) {
            // A load can finish after destroy(). The ad is destroyed at once and never stored, so
            // nothing outlives the adapter and no callback reaches a cleared listener.
            if (isDestroyed) {
                ad.destroy()
                return
            }

            val creativeId = ad.getCreativeId()
            logger.d("Rewarded ad loaded for Bigo Ads slot: $slotId, creativeId: $creativeId")
            rewardVideoAd = ad

            // The interaction listener is attached before onAdLoaded is reported, so a show() that
            // follows immediately already has callbacks wired.
            ad.setAdInteractionListener(createInteractionListener(slotId))
            listener?.onAdLoaded(bigoCreativeIdExtras(creativeId))
        }

        override fun onError(error: AdError) {
            // Late load failures after destroy() are dropped, so no error is reported for an
            // adapter that is already gone.
            if (isDestroyed) return

            val errorMessage = error.getMessage()
            val errorCode = error.getCode()
            logger.e("Rewarded ad failed to load for Bigo Ads slot $slotId: $errorCode $errorMessage")
            listener?.onAdError(error.toCloudXError())
        }
    }

    /**
     * Show the rewarded ad using Bigo Ads.
     */
    override fun show(params: CloudXAdapterShowParams) {
        val slotId = serverExtras.getBigoSlotId()
        logger.d("Attempting to show rewarded ad for Bigo Ads slot: $slotId")

        // Read once into a local so a concurrent destroy() cannot null the field between the
        // checks and show().
        val rewardedAd = rewardVideoAd
        if (rewardedAd == null) {
            logger.w("Rewarded ad is not loaded")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Rewarded ad is not loaded"))
            return
        }

        // An expired ad is reported as ADAPTER_AD_EXPIRED and is not shown. The ad stays stored,
        // and isAdReady keeps returning false for it.
        if (rewardedAd.isExpired()) {
            logger.w("Rewarded ad has expired")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError("Rewarded ad has expired"))
            return
        }

        logger.d("Showing rewarded ad for Bigo Ads slot: $slotId")
        rewardedAd.show(params.activity)
    }

    /**
     * Check if a rewarded ad is ready to show.
     *
     * Bigo SDK provides [isExpired] to check ad validity.
     */
    override fun isAdReady(): Boolean {
        val rewardedAd = rewardVideoAd
        if (rewardedAd == null) {
            return false
        }

        // The isDestroyed check is still needed even though destroy() nulls the ad. The read of
        // rewardVideoAd above can race with destroy() and see the old ad.
        return !isDestroyed && !rewardedAd.isExpired()
    }

    /**
     * Destroy the ad and cleanup resources.
     */
    override fun destroy() {
        val slotId = serverExtras.getBigoSlotId()
        logger.d("Destroying rewarded ad for Bigo Ads slot: $slotId")
        // Set before the ad is torn down so any Bigo callback racing with destroy() returns early
        // instead of using the cleared listener or ad.
        isDestroyed = true

        // The interaction listener is detached before destroy so the ad cannot call back into this
        // adapter afterwards.
        rewardVideoAd?.setAdInteractionListener(null)
        rewardVideoAd?.destroy()
        rewardVideoAd = null
        listener = null
    }

    private fun createInteractionListener(slotId: String): RewardAdInteractionListener = object : RewardAdInteractionListener {
        // Reward timing depends on the `shouldAlwaysRewardUser` flag:
        // - shouldAlwaysRewardUser = true: Grant reward on close (safest, ensures user gets reward even if onAdRewarded() not called)
        // - shouldAlwaysRewardUser = false: Grant reward via onAdRewarded() only (strict - only reward if ad actually rewarded)
        // The hasGrantedReward flag prevents duplicate reward callbacks.
        @Volatile private var hasGrantedReward = false

        // Shared by onAdRewarded and onAdClosed, so when shouldAlwaysRewardUser is set and both
        // fire, onUserRewarded is still delivered at most once per loaded ad, because each load
        // creates a fresh listener with its own flag.
        private fun grantReward() {
            if (!hasGrantedReward) {
                hasGrantedReward = true
                listener?.onUserRewarded(reward)
            }
        }

        override fun onAdImpression() {
            if (isDestroyed) return
            logger.d("Rewarded ad displayed for Bigo Ads slot: $slotId")
            // Bigo gives only an impression event, so it drives both onAdDisplayed and
            // onAdImpression, in that order.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdOpened() {
            if (isDestroyed) return
            logger.d("Rewarded ad opened for Bigo Ads slot: $slotId")
        }

        override fun onAdClosed() {
            if (isDestroyed) return
            logger.d("Rewarded ad closed for Bigo Ads slot: $slotId")
            // Reward is granted before onAdHidden so the listener sees the reward first. If
            // onAdRewarded already ran, grantReward does nothing here.
            if (serverExtras.shouldAlwaysRewardUser()) grantReward()
            listener?.onAdHidden()
        }

        override fun onAdClicked() {
            if (isDestroyed) return
            logger.d("Rewarded ad clicked for Bigo Ads slot: $slotId")
            listener?.onAdClicked()
        }

        override fun onAdRewarded() {
            if (isDestroyed) return
            logger.d("Rewarded ad earned reward for Bigo Ads slot: $slotId")
            grantReward()
        }

        override fun onAdError(error: AdError) {
            if (isDestroyed) return
            val errorCode = error.getCode()
            val errorMessage = error.getMessage()
            logger.e("Rewarded ad error for Bigo Ads slot $slotId: $errorCode $errorMessage")
            // Errors after a successful load are display errors, so they use toCloudXDisplayError
            // rather than the load mapping.
            listener?.onAdError(error.toCloudXDisplayError())
        }
    }
}

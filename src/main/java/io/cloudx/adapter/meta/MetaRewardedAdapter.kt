/*
 * Connects a Meta Audience Network rewarded video to the CloudX rewarded-adapter contract. load
 * reads the placement ID from the server extras and loads a RewardedVideoAd with the bid markup.
 * It attaches a listener that forwards Meta callbacks to the CloudX listener, and show plays the
 * loaded ad or reports why it cannot. The callbacks share two flags: a finished video marks the
 * reward as earned, and the first close or Activity-destroyed event claims the hidden notification
 * so that it fires once. destroy releases the Meta ad and drops the listener, after which
 * forwarded callbacks do nothing.
 */
package io.cloudx.adapter.meta

import android.content.Context
import android.os.Bundle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdExtendedListener
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXAdapterErrorListener
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean

internal class MetaRewardedAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXRewardedAdapter() {

    /**
     * Set by load and cleared by destroy; isAdReady and show read it, so before any load both
     * treat the ad as unavailable.
     */
    private var ad: RewardedVideoAd? = null

    // Flag to prevent duplicate onAdHidden calls
    private val onAdHiddenCalled = AtomicBoolean(false)

    /**
     * Set when Meta reports the video finished, and read only on close to decide whether to pay
     * out the reward.
     */
    private val hasGrantedReward = AtomicBoolean(false)

    /**
     * Each callback logs with the placement ID captured here and calls the current value of
     * listener, so once destroy clears it, the forwarding calls become no-ops.
     */
    private fun createRewardedAdListener(metaPlacementId: String) =
        object : RewardedVideoAdExtendedListener {
            override fun onRewardedVideoCompleted() {
                logger.d("Rewarded ad completed for Meta placement: $metaPlacementId")
                hasGrantedReward.set(true)
            }

            override fun onRewardedVideoActivityDestroyed() {
                logger.d("Rewarded ad Activity destroyed for Meta placement: $metaPlacementId")

                // Claiming the shared flag here makes a later onRewardedVideoClosed skip both the
                // reward and a second onAdHidden, so when this path runs first no reward is
                // granted.
                if (onAdHiddenCalled.compareAndSet(false, true)) {
                    listener?.onAdHidden()
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                logger.d("Rewarded ad loaded successfully for Meta placement: $metaPlacementId")
                listener?.onAdLoaded()
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                logger.e("Rewarded ad error for Meta placement $metaPlacementId with error: ${adError?.errorMessage} (${adError?.errorCode})")
                listener?.onAdError(adError.toCloudXError())
            }

            override fun onAdClicked(ad: Ad?) {
                logger.d("Rewarded ad clicked for Meta placement: $metaPlacementId")
                listener?.onAdClicked()
            }

            override fun onLoggingImpression(ad: Ad?) {
                logger.d("Rewarded ad impression logged for Meta placement: $metaPlacementId")
                // One Meta impression event yields two CloudX callbacks, displayed and then
                // impression, in that order.
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onRewardedVideoClosed() {
                logger.d("Rewarded ad closed for Meta placement: $metaPlacementId")

                // Atomic flag to prevent duplicate calls
                if (onAdHiddenCalled.compareAndSet(false, true)) {
                    // Reward the user if:
                    // 1. User completed the video (hasGrantedReward == true), OR
                    // 2. Server extras indicate to always reward
                    if (hasGrantedReward.get() || shouldAlwaysRewardUser(serverExtras)) {
                        logger.d("Rewarded user for Meta placement: $metaPlacementId")
                        listener?.onUserRewarded(reward = reward)
                    }

                    // Runs after any reward, so for a close the reward callback always comes
                    // before the hidden callback.
                    listener?.onAdHidden()
                }
            }
        }

    override fun destroy() {
        val metaPlacementId = getMetaPlacementId(serverExtras)
        logger.d("Destroying rewarded ad for Meta placement: $metaPlacementId")

        // Clearing listener as well as ad means Meta callbacks arriving after this are ignored,
        // and isAdReady then returns false.
        ad?.destroy()
        ad = null
        listener = null
    }

    /**
     * A null ad, an unloaded ad and an invalidated ad all give false.
     */
    override fun isAdReady(): Boolean {
        //true if the ad is available for the show
        return ad?.let { it.isAdLoaded && !it.isAdInvalidated } ?: false
    }

    override fun load(params: CloudXAdapterLoadParams) {
        val metaPlacementId = getMetaPlacementId(serverExtras)

        // An empty ID is rejected just like null: the error goes to the listener, and nothing is
        // created, so ad keeps its previous value.
        if (metaPlacementId.isNullOrEmpty()) {
            logger.e("Meta placement ID is null or empty")
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS,
                    "Meta placement ID is null or empty"
                )
            )
            return
        }

        logger.d("Loading rewarded ad for Meta placement: $metaPlacementId")

        // Create RewardedVideoAd
        val rewardedAd = RewardedVideoAd(context, metaPlacementId)
        // Stored before loading so that isAdReady and show see this instance.
        ad = rewardedAd
        rewardedAd.apply {
            if (isAdLoaded && !isAdInvalidated) {
                logger.d("Rewarded ad already loaded for Meta placement: $metaPlacementId")
                listener?.onAdLoaded()
                return
            }

            // The load carries the bid markup adm and the per-placement listener, and its outcome
            // arrives through onAdLoaded or onError.
            loadAd(
                buildLoadAdConfig()
                    .withAdListener(createRewardedAdListener(metaPlacementId))
                    .withBid(adm)
                    .build()
            )
        }
    }

    override fun show(params: CloudXAdapterShowParams) {
        val metaPlacementId = getMetaPlacementId(serverExtras)
        logger.d("Attempting to show rewarded ad for Meta placement: $metaPlacementId")

        // There are three outcomes: a loaded, valid ad is shown; a loaded but invalidated ad
        // reports ADAPTER_AD_EXPIRED; a missing or unloaded ad reports ADAPTER_AD_NOT_READY.
        ad?.let { ad ->
            if (ad.isAdLoaded) {
                if (!ad.isAdInvalidated) {
                    logger.d("Showing rewarded ad for Meta placement: $metaPlacementId")
                    ad.show()
                } else {
                    logger.w("Rewarded ad invalidated for Meta placement: $metaPlacementId")
                    listener?.onAdError(
                        toCloudXError(
                            CloudXErrorCode.ADAPTER_AD_EXPIRED,
                            "Rewarded ad is invalidated"
                        )
                    )
                }
            } else {
                logger.w("Rewarded ad not ready to show for Meta placement: $metaPlacementId")
                listener?.onAdError(
                    toCloudXError(
                        CloudXErrorCode.ADAPTER_AD_NOT_READY,
                        "Rewarded ad is not loaded"
                    )
                )
            }
        } ?: run {
            logger.w("Rewarded ad not ready to show for Meta placement: $metaPlacementId")
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_AD_NOT_READY,
                    "Rewarded ad is not loaded"
                )
            )
        }
    }

}

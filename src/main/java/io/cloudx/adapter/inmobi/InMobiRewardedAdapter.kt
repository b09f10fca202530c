/*
 * Connects a CloudX rewarded placement to an InMobi interstitial that is loaded from bid markup.
 * `load` first checks that the InMobi SDK is initialized and that the placement ID is valid. It
 * then builds the interstitial with a callback object from `createAdListener`, attaches the extras
 * and loads the markup. InMobi callbacks are passed on to the CloudX listener. The reward is held
 * back until dismissal: `onRewardsUnlocked` only sets a flag, and `onAdDismissed` reports the
 * reward before `onAdHidden`. `show` and `isAdReady` depend on the interstitial stored by `load`,
 * and `destroy` drops both references.
 */
package io.cloudx.adapter.inmobi

import android.content.Context
import android.os.Bundle

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener

/**
 * The `adm` markup is loaded as bytes in `load`. `listener` is a `var` only so that `destroy` can
 * clear it.
 */
internal class InMobiRewardedAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXRewardedAdapter() {

    /**
     * This is null until the first `load` and again after `destroy`. Each `load` replaces it with
     * a new interstitial.
     */
    private var interstitialAd: InMobiInterstitial? = null

    /**
     * The listener is passed in as a value, so clearing the `listener` field later in `destroy`
     * does not reach callbacks from an object that was already created.
     */
    private fun createAdListener(
        inMobiPlacementId: Long,
        rewardedListener: CloudXRewardedAdapterListener?
    ): InterstitialAdEventListener {
        return object : InterstitialAdEventListener() {
            /**
             * A new callback object is made on each `load`, so this flag starts false for every
             * loaded ad.
             */
            var hasGrantedReward = false

            override fun onAdFetchSuccessful(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                logger.d("Rewarded ad fetch successful for InMobi placement: $inMobiPlacementId")
            }

            /**
             * Fetch results are only logged. The CloudX listener learns the outcome from the
             * load-succeeded and load-failed callbacks.
             */
            override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: InMobiAdRequestStatus) {
                logger.e("Rewarded ad fetch failed for InMobi placement $inMobiPlacementId: ${adMetaInfo.message}")
            }

            override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                logger.d("Rewarded ad loaded successfully for InMobi placement: $inMobiPlacementId")
                rewardedListener?.onAdLoaded()
            }

            override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                logger.e("Rewarded ad failed to load for InMobi placement $inMobiPlacementId with error: ${inMobiAdRequestStatus.message} (${inMobiAdRequestStatus.statusCode})")
                rewardedListener?.onAdError(inMobiAdRequestStatus.convertToCloudXError())
            }

            override fun onAdWillDisplay(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Rewarded ad will display for InMobi placement: $inMobiPlacementId")
            }

            override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                logger.e("Rewarded ad failed to display for InMobi placement: $inMobiPlacementId")
                rewardedListener?.onAdError(
                    CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError(
                        "Rewarded ad failed to display"
                    )
                )
            }

            override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                logger.d("Rewarded ad displayed for InMobi placement: $inMobiPlacementId")
                rewardedListener?.onAdDisplayed()
            }

            override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Rewarded ad dismissed for InMobi placement: $inMobiPlacementId")
                // Grant reward when the rewarded ad is dismissed
                if (hasGrantedReward || serverExtras.shouldAlwaysRewardUser()) {
                    rewardedListener?.onUserRewarded(reward)
                }
                rewardedListener?.onAdHidden()
            }

            override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
                logger.d("Rewarded ad clicked for InMobi placement: $inMobiPlacementId")
                rewardedListener?.onAdClicked()
            }

            override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Rewarded ad impression logged for InMobi placement: $inMobiPlacementId")
                rewardedListener?.onAdImpression()
            }

            override fun onUserLeftApplication(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Rewarded ad left application for InMobi placement: $inMobiPlacementId")
            }

            /**
             * Only a flag is set here. Reporting happens at dismissal, so one dismissal reports at
             * most one reward however many unlocks arrive.
             */
            override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
                logger.d("Rewarded ad rewards unlocked for InMobi placement: $inMobiPlacementId, rewards: $map")
                hasGrantedReward = true
            }
        }
    }

    /**
     * The InMobi object is not called here. References are dropped, and the placement ID is read
     * only for the log line.
     */
    override fun destroy() {
        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        logger.d("Destroying rewarded ad for InMobi placement: $inMobiPlacementId")
        interstitialAd = null
        listener = null
    }

    override fun isAdReady(): Boolean {
        // A missing interstitial compares as not equal to true, so the result is false before
        // `load` and after `destroy`.
        return interstitialAd?.isReady == true
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // The SDK is checked before anything else. On failure the error is reported and no
        // interstitial is created.
        if (!InMobiSdk.isSDKInitialized()) {
            logger.e("InMobi SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "InMobi SDK not initialized"
                )
            )
            return
        }

        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        // `toLongOrNull` returns null for a missing or non-numeric value. So "abc" gives null, "0"
        // is rejected as not positive, and "12345" goes on to load.
        if (inMobiPlacementId == null || inMobiPlacementId <= 0) {
            logger.e("InMobi placement ID is null or invalid")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "InMobi placement ID is null or invalid"
                )
            )
            return
        }

        logger.d("Loading rewarded ad for InMobi placement: $inMobiPlacementId")

        // The callback object captures whatever `listener` holds at this moment.
        val inMobiAd = InMobiInterstitial(
            context,
            inMobiPlacementId,
            createAdListener(inMobiPlacementId, listener)
        )
        // The interstitial is stored before `load` is called, so `isAdReady` and `show` can query
        // it while the load is still in progress.
        interstitialAd = inMobiAd
        inMobiAd.setExtras(getInMobiExtras(sdkVersion))
        // `encodeToByteArray` encodes the markup string as UTF-8.
        val adMarkupByteArray = adm.encodeToByteArray()
        inMobiAd.load(adMarkupByteArray)
    }

    override fun show(params: CloudXAdapterShowParams) {
        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        logger.d("Attempting to show rewarded ad for InMobi placement: $inMobiPlacementId")

        val ad = interstitialAd
        // A null interstitial and one that is not ready both lead to the same
        // `ADAPTER_AD_NOT_READY` error, and nothing is shown.
        if (ad != null && ad.isReady) {
            logger.d("Showing rewarded ad for InMobi placement: $inMobiPlacementId")
            ad.show()
        } else {
            logger.w("Rewarded ad not ready to show for InMobi placement: $inMobiPlacementId")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "Rewarded ad is not loaded or ready to play"
                )
            )
        }
    }
}

/*
 * Adapts a Mintegral bid rewarded video to the CloudX rewarded-ad contract. load checks the SDK
 * state, server extras and bid token, then builds a handler through createAdHandler, attaches the
 * inner listener and loads from the bid. show plays the ad in the given activity only if a handler
 * exists and reports its bid ready. Mintegral callbacks pass through the inner listener to the
 * CloudX listener, and the close info decides whether a reward fires. adHandler and listener are
 * shared mutable state; destroy clears both, so later callbacks reach no one.
 */
package io.cloudx.adapter.mintegral

import android.content.Context
import android.os.Bundle

import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener

class MintegralRewardedAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val reward: CloudXReward,
    private var listener: CloudXRewardedAdapterListener?,
    private val logger: CloudXLogger,
    private val createAdHandler: (Context, String, String) -> MBBidRewardVideoHandler = { ctx, placementId, adUnitId ->
        MBBidRewardVideoHandler(ctx.applicationContext, placementId, adUnitId)
    }
) : CloudXRewardedAdapter() {
    // Null until a load passes every check, and null again after destroy; isAdReady, show and
    // onVideoLoadSuccess all read it.
    private var adHandler: MBBidRewardVideoHandler? = null

    override fun destroy() {
        val placementId = serverExtras.getMintegralPlacementId()
        logger.d("Destroying rewarded ad for Mintegral placement: $placementId")
        // Detaching before dropping the reference stops this handler's later callbacks from
        // reaching the inner listener.
        adHandler?.setRewardVideoListener(null)
        adHandler = null
        // Every listener call uses a safe call, so after this each callback is a silent no-op.
        listener = null
    }

    // False before any successful load, after destroy, or while the bid is still loading.
    override fun isAdReady(): Boolean = adHandler?.isBidReady() == true

    override fun load(params: CloudXAdapterLoadParams) {
        // Checks run in order (SDK, placement ID, ad unit ID, adm); the first failure reports one
        // error and returns before any handler is created.
        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Mintegral SDK not initialized"
                )
            )
            return
        }

        val placementId = serverExtras.getMintegralPlacementId()
        val adUnitId = serverExtras.getMintegralAdUnitId()

        // Null and the empty string are both rejected; a blank but non-empty ID passes.
        if (placementId.isNullOrEmpty()) {
            logger.e("Mintegral placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral placement ID is null or empty"
                )
            )
            return
        }
        if (adUnitId.isNullOrEmpty()) {
            logger.e("Mintegral ad unit ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral ad unit ID is null or empty"
                )
            )
            return
        }
        // adm is non-null, so only emptiness is checked; whitespace passes through to loadFromBid.
        if (adm.isEmpty()) {
            logger.e("Mintegral bid token (adm) is empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral bid token (adm) is empty"
                )
            )
            return
        }

        logger.d("Loading rewarded ad for Mintegral placement: $placementId, adUnit: $adUnitId")

        val handler = createAdHandler(context, placementId, adUnitId)
        // On a repeated load, the old handler is detached so its pending callbacks cannot report
        // into this adapter.
        adHandler?.setRewardVideoListener(null)
        adHandler = handler
        // Attached before loadFromBid so that load results, even ones reported at once, have a
        // receiver.
        handler.setRewardVideoListener(MintegralRewardedVideoListener(placementId))

        logger.d("Starting to load rewarded ad from bid for Mintegral placement: $placementId")
        handler.loadFromBid(adm)
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = serverExtras.getMintegralPlacementId()
        logger.d("Attempting to show rewarded ad for Mintegral placement: $placementId")
        // A local copy ensures that the null check and showFromBid use the same handler.
        val handler = adHandler
        if (handler == null) {
            logger.w("Rewarded ad handler is null")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "Rewarded ad handler is null"
                )
            )
            return
        }
        // A missing handler and an unready bid both report ADAPTER_AD_NOT_READY and return without
        // showing.
        if (!handler.isBidReady()) {
            logger.w("Rewarded ad is not ready to show (isBidReady=false)")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "Rewarded ad is not ready to show (isBidReady=false)"
                )
            )
            return
        }

        logger.d("Showing rewarded ad for Mintegral placement: $placementId")
        handler.showFromBid(params.activity)
    }

    // Each callback reads the outer listener at call time, so destroy takes effect at once;
    // placementId is fixed at load and used only in logs.
    private inner class MintegralRewardedVideoListener(
        private val placementId: String
    ) : RewardVideoListener {

        override fun onAdShow(ids: MBridgeIds?) {
            logger.d("Rewarded ad displayed for Mintegral placement: $placementId")
            listener?.onAdDisplayed()
            // A single show callback produces both events, displayed before impression.
            listener?.onAdImpression()
        }

        override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
            // A null RewardInfo counts as an incomplete view.
            val isComplete = info?.isCompleteView ?: false
            logger.d("Rewarded ad closed for Mintegral placement: $placementId, isCompleteView: $isComplete")
            // For example, a user closes early (false) with shouldAlwaysRewardUser true and gets
            // onUserRewarded then onAdHidden; with both false only onAdHidden fires. The reward
            // always comes before hidden.
            if (isComplete || serverExtras.shouldAlwaysRewardUser()) {
                listener?.onUserRewarded(reward)
            }
            listener?.onAdHidden()
        }

        override fun onShowFail(ids: MBridgeIds?, errorMsg: String?) {
            logger.e("Rewarded ad failed to show for Mintegral placement $placementId: $errorMsg")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError(
                    "[Mintegral] ${errorMsg ?: "Ad display failed"}"
                )
            )
        }

        override fun onVideoAdClicked(ids: MBridgeIds?) {
            logger.d("Rewarded ad clicked for Mintegral placement: $placementId")
            listener?.onAdClicked()
        }

        override fun onVideoLoadFail(ids: MBridgeIds?, errorMsg: String?) {
            logger.e("Rewarded video failed to load for Mintegral placement $placementId: $errorMsg")
            // Load failures are classified by message text, while show failures always map to
            // ADAPTER_DISPLAY_FAILED.
            listener?.onAdError(errorMsg.toMintegralError())
        }

        override fun onVideoLoadSuccess(ids: MBridgeIds?) {
            // Reads the current adHandler, which is null after destroy; a null or blank ID gives
            // null extras.
            val creativeId = adHandler?.getCreativeIdWithUnitId()
            logger.d("Rewarded video loaded for Mintegral placement: $placementId, creativeId: $creativeId")
            listener?.onAdLoaded(mintegralCreativeIdExtras(creativeId))
        }

        /**
         * The endcard, campaign-loaded and video-complete callbacks only log; the reward decision
         * waits for onAdClose.
         */
        override fun onEndcardShow(ids: MBridgeIds?) {
            logger.d("Rewarded endcard displayed for Mintegral placement: $placementId")
        }

        override fun onLoadSuccess(ids: MBridgeIds?) {
            logger.d("Rewarded campaign loaded for Mintegral placement: $placementId")
        }

        override fun onVideoComplete(ids: MBridgeIds?) {
            logger.d("Rewarded video complete for Mintegral placement: $placementId")
        }
    }
}

/*
 * Loads and shows a bid-based Mintegral interstitial and translates its callbacks into CloudX
 * adapter events. load checks SDK initialization, placement ID, ad unit ID and the adm bid token,
 * and reports only the first failure through onAdError. If all pass, it builds a handler through
 * the injectable factory, moves the listener to it and calls loadFromBid. The inner listener
 * reports resource load success as onAdLoaded, show as displayed plus impression, and close as
 * hidden. show and isAdReady use whichever handler the latest load created, and destroy drops both
 * the handler and the CloudX listener so later callbacks reach nothing.
 */
package io.cloudx.adapter.mintegral

import android.content.Context
import android.os.Bundle

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

internal class MintegralInterstitialAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
    private val createAdHandler: (Context, String, String) -> MBBidNewInterstitialHandler = { ctx, pid, adUnitId ->
        MBBidNewInterstitialHandler(ctx.applicationContext, pid, adUnitId)
    },
) : CloudXInterstitialAdapter() {

    // Set only by a load that passes every check and cleared by destroy; while it is null, show
    // reports not ready and isAdReady returns false.
    private var adHandler: MBBidNewInterstitialHandler? = null

    override fun load(params: CloudXAdapterLoadParams) {
        // Each failed check returns before a handler is created, so a handler from an earlier load
        // stays in place.
        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized")
            listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Mintegral SDK not initialized"))
            return
        }

        // Null and empty IDs are both rejected below; adm is non-nullable, so only emptiness is
        // checked for it.
        val placementId = serverExtras.getMintegralPlacementId()
        val adUnitId = serverExtras.getMintegralAdUnitId()
        if (placementId.isNullOrEmpty()) {
            logger.e("Mintegral placement ID is null or empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral placement ID is null or empty"))
            return
        }
        if (adUnitId.isNullOrEmpty()) {
            logger.e("Mintegral ad unit ID is null or empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral ad unit ID is null or empty"))
            return
        }
        if (adm.isEmpty()) {
            logger.e("Mintegral bid token (adm) is empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Mintegral bid token (adm) is empty"))
            return
        }

        logger.d("Loading interstitial ad for Mintegral placement: $placementId, adUnit: $adUnitId")

        // Arguments follow the factory's (Context, placement ID, ad unit ID) order.
        val newAdHandler = createAdHandler(context, placementId, adUnitId)

        // Detaching the previous handler's listener first keeps a stale load from later firing
        // onAdLoaded or onAdError for this request.
        adHandler?.setInterstitialVideoListener(null)
        adHandler = newAdHandler

        // A fresh listener per load captures this load's placement ID for its log lines.
        val adListener = MintegralInterstitialListener(placementId)
        newAdHandler.setInterstitialVideoListener(adListener)

        logger.d("Starting to load interstitial ad from bid for Mintegral placement: $placementId")
        // The outcome arrives later through MintegralInterstitialListener callbacks, not from this
        // call.
        newAdHandler.loadFromBid(adm)
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = serverExtras.getMintegralPlacementId()
        logger.d("Attempting to show interstitial ad for Mintegral placement: $placementId")

        // A missing handler and a handler whose bid is not ready both report ADAPTER_AD_NOT_READY,
        // with different messages.
        adHandler?.let { ad ->
            if (ad.isBidReady) {
                logger.d("Showing interstitial ad for Mintegral placement: $placementId")
                // Success or failure of the display comes back through onAdShow or onShowFail.
                ad.showFromBid(params.activity)
            } else {
                logger.w("Interstitial ad is not ready to show (isBidReady=false)")
                listener?.onAdError(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad is not ready to show (isBidReady=false)"))
            }
        } ?: run {
            logger.w("Interstitial ad handler is null")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad handler is null"))
        }
    }

    override fun destroy() {
        val placementId = serverExtras.getMintegralPlacementId()
        logger.d("Destroying interstitial ad for Mintegral placement: $placementId")
        // With listener set to null, any callback still delivered turns into a no-op because every
        // forward uses listener?.
        adHandler?.setInterstitialVideoListener(null)
        adHandler = null
        listener = null
    }

    override fun isAdReady(): Boolean {
        // Comparing with true makes a null handler count as not ready.
        return adHandler?.isBidReady == true
    }

    // Reads the outer adHandler and listener when each callback fires, so it always sees their
    // current values, including null after destroy.
    private inner class MintegralInterstitialListener(
        private val placementId: String
    ) : NewInterstitialListener {

        /**
         * Not forwarded; CloudX learns of the load only when the resources finish in
         * onResourceLoadSuccess.
         */
        override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
            logger.d("Interstitial campaign loaded for Mintegral placement: $placementId")
        }

        override fun onResourceLoadSuccess(ids: MBridgeIds?) {
            // If destroy has already run, adHandler is null and a null creative ID is passed on.
            val creativeId = adHandler?.creativeIdWithUnitId
            logger.d("Interstitial ad resources loaded for Mintegral placement: $placementId, creativeId: $creativeId")
            listener?.onAdLoaded(mintegralCreativeIdExtras(creativeId))
        }

        override fun onResourceLoadFail(ids: MBridgeIds?, error: String?) {
            logger.e("Interstitial ad failed to load for Mintegral placement $placementId: $error")
            listener?.onAdError(error.toMintegralError())
        }

        override fun onAdShow(ids: MBridgeIds?) {
            logger.d("Interstitial ad displayed for Mintegral placement: $placementId")
            // One Mintegral show event yields both CloudX events, displayed first, then
            // impression.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onShowFail(ids: MBridgeIds?, error: String?) {
            logger.e("Interstitial ad failed to show for Mintegral placement $placementId: $error")
            // A null error falls back to the generic text, giving "[Mintegral] Ad display failed".
            listener?.onAdError(CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError("[Mintegral] ${error ?: "Ad display failed"}"))
        }

        override fun onAdClicked(ids: MBridgeIds?) {
            logger.d("Interstitial ad clicked for Mintegral placement: $placementId")
            listener?.onAdClicked()
        }

        /**
         * rewardInfo is ignored; the close is reported only as hidden.
         */
        override fun onAdClose(ids: MBridgeIds?, rewardInfo: RewardInfo?) {
            logger.d("Interstitial ad closed for Mintegral placement: $placementId")
            listener?.onAdHidden()
        }

        override fun onVideoComplete(ids: MBridgeIds?) {
            logger.d("Interstitial video complete for Mintegral placement: $placementId")
        }

        override fun onEndcardShow(ids: MBridgeIds?) {
            logger.d("Interstitial endcard displayed for Mintegral placement: $placementId")
        }

        /**
         * Interstitials carry no reward here, so this is only logged and not forwarded.
         */
        override fun onAdCloseWithNIReward(ids: MBridgeIds?, rewardInfo: RewardInfo?) {
            logger.w("Unexpected reward on interstitial ad (not supported): $rewardInfo")
        }
    }
}

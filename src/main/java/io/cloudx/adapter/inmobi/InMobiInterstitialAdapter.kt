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
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

/**
 * Interstitial adapter backed by an InMobiInterstitial; the rewarded adapter's counterpart without
 * the reward.
 */
internal class InMobiInterstitialAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXInterstitialAdapter() {

    /**
     * Null until load builds an ad, and again after destroy; isAdReady and show read it.
     */
    private var interstitialAd: InMobiInterstitial? = null

    /**
     * The callbacks hold the listener passed in here, so setting [listener] to null later does not
     * stop them for an ad already built.
     */
    private fun createAdListener(
        inMobiPlacementId: Long,
        interstitialListener: CloudXInterstitialAdapterListener?
    ): InterstitialAdEventListener {
        return object : InterstitialAdEventListener() {
            override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                logger.d("Interstitial ad loaded successfully for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdLoaded()
            }

            override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
                logger.e("Interstitial ad failed to load for InMobi placement $inMobiPlacementId with error: ${inMobiAdRequestStatus.message} (${inMobiAdRequestStatus.statusCode})")
                interstitialListener?.onAdError(inMobiAdRequestStatus.convertToCloudXError())
            }

            override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                logger.e("Interstitial ad failed to display for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdError(
                    CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError("Interstitial ad failed to display")
                )
            }

            override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                logger.d("Interstitial ad displayed for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdDisplayed()
            }

            override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Interstitial ad dismissed for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdHidden()
            }

            override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>?) {
                logger.d("Interstitial ad clicked for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdClicked()
            }

            override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
                logger.d("Interstitial ad impression logged for InMobi placement: $inMobiPlacementId")
                interstitialListener?.onAdImpression()
            }
        }
    }

    /**
     * Drops the ad and listener references, so isAdReady is false afterwards.
     */
    override fun destroy() {
        logger.d("Destroying interstitial ad for InMobi placement: ${serverExtras.getInMobiPlacementId()}")
        interstitialAd = null
        listener = null
    }

    /**
     * False before any load, after destroy, and until InMobi reports the ad ready.
     */
    override fun isAdReady(): Boolean = interstitialAd?.isReady == true

    override fun load(params: CloudXAdapterLoadParams) {
        // Checked on every load, so a load before InMobi init ends fails at once with
        // ADAPTER_NOT_INITIALIZED.
        if (!InMobiSdk.isSDKInitialized()) {
            logger.e("InMobi SDK not initialized")
            listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("InMobi SDK not initialized"))
            return
        }

        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        // Zero and negative ids are rejected like a missing one, e.g. 0 or -5.
        if (inMobiPlacementId == null || inMobiPlacementId <= 0) {
            logger.e("InMobi placement ID is null or invalid")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("InMobi placement ID is null or invalid")
            )
            return
        }

        logger.d("Loading interstitial ad for InMobi placement: $inMobiPlacementId")
        // Each load builds a new ad and replaces the previous one.
        val inMobiAd = InMobiInterstitial(context, inMobiPlacementId, createAdListener(inMobiPlacementId, listener))
        interstitialAd = inMobiAd
        // Extras are set before load so the request carries them.
        inMobiAd.setExtras(getInMobiExtras(sdkVersion))
        // The bid markup goes to InMobi as its UTF-8 bytes.
        inMobiAd.load(adm.encodeToByteArray())
    }

    override fun show(params: CloudXAdapterShowParams) {
        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        val ad = interstitialAd
        // Showing needs both a loaded ad and InMobi's ready flag; otherwise the caller gets
        // ADAPTER_AD_NOT_READY and no show call is made.
        if (ad != null && ad.isReady) {
            logger.d("Showing interstitial ad for InMobi placement: $inMobiPlacementId")
            ad.show()
        } else {
            logger.w("Interstitial ad not ready to show for InMobi placement: $inMobiPlacementId")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad is not loaded or ready to play")
            )
        }
    }
}

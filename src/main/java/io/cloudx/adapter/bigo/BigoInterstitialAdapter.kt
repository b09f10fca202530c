/*
 * Wraps Bigo Ads interstitial loading and showing behind the CloudX interstitial adapter contract
 * and relays Bigo callbacks to a CloudX listener. load checks SDK state, slot ID and bid payload,
 * then passes a request to the loader function. The load listener stores the returned ad and
 * attaches an interaction listener, which forwards impressions, closes, clicks and display errors.
 * show plays the stored ad only if it exists and has not expired. destroy sets a shared volatile
 * flag that turns every later callback into a no-op, then releases the ad and the listener.
 */
package io.cloudx.adapter.bigo

import android.os.Bundle

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

/**
 * The default loadInterstitialAd builds a Bigo InterstitialAdLoader with the given load listener
 * and mediation ext, then starts the request. Passing another function replaces only this loading
 * step.
 */
class BigoInterstitialAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private val sdkVersion: String,
    @Volatile private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
    private val loadInterstitialAd: (
        request: InterstitialAdRequest,
        listener: AdLoadListener<InterstitialAd>,
        ext: String
    ) -> Unit = { request, adLoadListener, ext ->
        InterstitialAdLoader.Builder()
            .withAdLoadListener(adLoadListener)
            .withExt(ext)
            .build()
            .loadAd(request)
    }
) : CloudXInterstitialAdapter() {

    // This is set only by a successful load and cleared by destroy. show and isAdReady read it to
    // decide whether an ad can be played.
    @Volatile
    private var interstitialAd: InterstitialAd? = null

    @Volatile
    private var isDestroyed = false

    private fun createLoadListener(slotId: String): AdLoadListener<InterstitialAd> {
        return object : AdLoadListener<InterstitialAd> {
            override fun onAdLoaded(ad: InterstitialAd) {
                // An ad that arrives after destroy is destroyed at once and never stored, so it
                // cannot be held or reported after teardown.
                if (isDestroyed) {
                    ad.destroy()
                    return
                }

                val creativeId = ad.creativeId
                logger.d("Interstitial ad loaded for Bigo Ads slot: $slotId, creativeId: $creativeId")

                // The ad is stored before onAdLoaded fires, so a show call made from inside that
                // callback finds it.
                interstitialAd = ad
                ad.adInteractionListener = createInteractionListener(slotId)
                listener?.onAdLoaded(bigoCreativeIdExtras(creativeId))
            }

            override fun onError(error: AdError) {
                if (isDestroyed) return
                logger.e("Interstitial ad failed to load for Bigo Ads slot $slotId: ${error.code} ${error.message}")
                listener?.onAdError(error.toCloudXError())
            }
        }
    }

    private fun createInteractionListener(slotId: String): AdInteractionListener {
        return object : AdInteractionListener {
            /**
             * One Bigo impression produces two CloudX events, onAdDisplayed and then
             * onAdImpression.
             */
            override fun onAdImpression() {
                if (isDestroyed) return
                logger.d("Interstitial ad displayed for Bigo Ads slot: $slotId")
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onAdOpened() {
                if (isDestroyed) return
                logger.d("Interstitial ad opened for Bigo Ads slot: $slotId")
            }

            override fun onAdClosed() {
                if (isDestroyed) return
                logger.d("Interstitial ad closed for Bigo Ads slot: $slotId")
                listener?.onAdHidden()
            }

            override fun onAdClicked() {
                if (isDestroyed) return
                logger.d("Interstitial ad clicked for Bigo Ads slot: $slotId")
                listener?.onAdClicked()
            }

            /**
             * Errors raised while the ad is displayed are mapped with toCloudXDisplayError, while
             * load failures are mapped with toCloudXError.
             */
            override fun onAdError(error: AdError) {
                if (isDestroyed) return
                logger.e("Interstitial ad error for Bigo Ads slot $slotId: ${error.code} ${error.message}")
                listener?.onAdError(error.toCloudXDisplayError())
            }
        }
    }

    override fun destroy() {
        val slotId = serverExtras.getBigoSlotId()
        logger.d("Destroying interstitial ad for Bigo Ads slot: $slotId")
        // The flag is raised first, so callbacks that arrive while teardown runs return early. The
        // interaction listener is detached before the ad is destroyed, which leaves the ad holding
        // none of this adapter's callbacks.
        isDestroyed = true
        interstitialAd?.adInteractionListener = null
        interstitialAd?.destroy()
        interstitialAd = null
        listener = null
    }

    override fun isAdReady(): Boolean {
        // For example, no ad gives false, and a stored ad that is expired or already destroyed
        // also gives false. Only a live, unexpired ad gives true.
        return interstitialAd?.let { !isDestroyed && !it.isExpired } ?: false
    }

    // The checks run in order: SDK initialised, then a non-empty slot ID, then a non-empty adm.
    // The first check that fails reports one error and returns without sending any request.
    override fun load(params: CloudXAdapterLoadParams) {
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

        if (adm.isEmpty()) {
            logger.e("Bigo Ads bid payload (adm) is empty")
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Bigo Ads bid payload (adm) is empty"))
            return
        }
        logger.d("Loading interstitial ad for Bigo Ads slot: $slotId")

        val adRequest = InterstitialAdRequest.Builder()
            .withSlotId(slotId)
            .withBid(adm)
            .build()

        loadInterstitialAd(adRequest, createLoadListener(slotId), bigoMediationExt(sdkVersion))
    }

    override fun show(params: CloudXAdapterShowParams) {
        val slotId = serverExtras.getBigoSlotId()
        logger.d("Attempting to show interstitial ad for Bigo Ads slot: $slotId")

        // The field is copied to a local once, so a destroy running at the same time cannot null
        // it between the checks and the show call.
        val ad = interstitialAd
        if (ad == null) {
            logger.w("Interstitial ad is not loaded")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad is not loaded"))
            return
        }

        // An expired ad is reported as ADAPTER_AD_EXPIRED but stays stored, and isAdReady keeps
        // returning false for it.
        if (ad.isExpired) {
            logger.w("Interstitial ad has expired")
            listener?.onAdError(CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError("Interstitial ad has expired"))
            return
        }

        logger.d("Showing interstitial ad for Bigo Ads slot: $slotId")
        ad.show(params.activity)
    }
}

/*
 * Wraps a Moloco interstitial so the CloudX mediation layer can load, check, show and release it.
 * load first checks that the Moloco SDK is initialized and that serverExtras yields a placement
 * ID. It then asks Moloco to create an interstitial asynchronously and loads it with the adm
 * markup. The created ad and one inner listener object are kept in fields; that listener handles
 * both load and show callbacks and forwards each Moloco event to the CloudX listener. show works
 * only after load has filled both fields, and destroy clears them along with the CloudX listener.
 */
package io.cloudx.adapter.moloco

import android.content.Context
import android.os.Bundle

import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.toCloudXError

internal class MolocoInterstitialAdapter(
    private val context: Context,
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXInterstitialAdapter() {

    /**
     * Set only inside the createInterstitial callback, so it stays null until Moloco has created
     * the ad; isAdReady and show read it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * The same object handed to interstitial.load, reused by show so load and show events go
     * through one relay; null until creation succeeds and again after destroy.
     */
    private var showListener: InterstitialAdListener? = null
    
    override fun isAdReady(): Boolean {
        // A missing ad makes the safe call yield null, which compares unequal to true, so this
        // returns false.
        return interstitialAd?.isLoaded() == true
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // Failures are reported through the listener rather than thrown, and nothing is asked of
        // Moloco.
        if (!Moloco.isInitialized()) {
            logger.e("Moloco SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Moloco SDK not initialized")
            )
            return
        }

        val placementId = serverExtras.getMolocoPlacementId()
        // Both null and empty IDs are rejected, so the callbacks below can hold placementId as a
        // non-null String.
        if (placementId.isNullOrEmpty()) {
            logger.e("Moloco placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Moloco placement ID is null or empty")
            )
            return
        }

        logger.d("Loading interstitial ad for Moloco placement: $placementId")
        // The result arrives later in this lambda; a successful load is reported from
        // onAdLoadSuccess, not here.
        Moloco.createInterstitial(getMolocoMediationInfo(), placementId, null) { interstitial, createError ->
            if (interstitial == null) {
                // Moloco's own error is preferred; a null ad together with a null error falls back
                // to a generic internal error.
                val error = when {
                    createError != null -> createError.toCloudXError()
                    else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                        "Moloco failed to create interstitial"
                    )
                }
                logger.e("Interstitial ad create failed for Moloco placement $placementId: ${error.message}")
                listener?.onAdError(error)
                return@createInterstitial
            }

            // Stored before loading starts so isAdReady and show find the object once Moloco marks
            // it loaded.
            interstitialAd = interstitial

            val listenerHandler = InterstitialAdListener(placementId)
            showListener = listenerHandler
            interstitial.load(adm, listenerHandler)
        }
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = serverExtras.getMolocoPlacementId()
        logger.d("Attempting to show interstitial ad for Moloco placement: $placementId")
        
        val ad = interstitialAd
        val showListenerRef = showListener
        
        // All three must hold. For example, calling show after destroy or before the create
        // callback finds null fields and reports ADAPTER_AD_NOT_READY instead of showing.
        if (ad == null || !ad.isLoaded() || showListenerRef == null) {
            logger.w("Interstitial ad not ready to show for Moloco placement: $placementId")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad is not loaded or ready to play")
            )
            return
        }
        
        logger.d("Showing interstitial ad for Moloco placement: $placementId")
        ad.show(showListenerRef)
    }

    /**
     * With listener cleared, any Moloco callback arriving afterwards is dropped by the listener?.
     * calls.
     */
    override fun destroy() {
        val placementId = serverExtras.getMolocoPlacementId()
        logger.d("Destroying interstitial ad for Moloco placement: $placementId")
        interstitialAd?.destroy()
        interstitialAd = null
        showListener = null
        listener = null
    }

    /**
     * inner, so every callback reads the adapter's current listener and stops forwarding once
     * destroy has nulled it.
     */
    private inner class InterstitialAdListener(
        private val placementId: String,
    ) : AdLoad.Listener, InterstitialAdShowListener {
        override fun onAdLoadSuccess(ad: MolocoAd) {
            logger.d("Interstitial ad loaded for Moloco placement: $placementId")
            listener?.onAdLoaded()
        }

        override fun onAdLoadFailed(adError: MolocoAdError) {
            logger.e("Interstitial ad load failed for Moloco placement $placementId: ${adError.description}")
            // Load failures pass isAdPresentError = false, while show failures below pass true.
            listener?.onAdError(adError.toCloudXError(isAdPresentError = false))
        }

        override fun onAdShowSuccess(ad: MolocoAd) {
            logger.d("Interstitial ad displayed for Moloco placement: $placementId")
            // A successful show is reported as both displayed and impression, in that order.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdShowFailed(adError: MolocoAdError) {
            logger.e("Interstitial ad show failed for Moloco placement $placementId: ${adError.description}")
            listener?.onAdError(adError.toCloudXError(isAdPresentError = true))
        }

        override fun onAdHidden(ad: MolocoAd) {
            logger.d("Interstitial ad hidden for Moloco placement: $placementId")
            listener?.onAdHidden()
        }

        override fun onAdClicked(ad: MolocoAd) {
            logger.d("Interstitial ad clicked for Moloco placement: $placementId")
            listener?.onAdClicked()
        }
    }
}

/*
 * Wraps a Moloco native ad for the CloudX native adapter interface. load runs the same
 * initialization and placement checks as the interstitial adapter, then creates the native ad
 * asynchronously, stores it and loads it with adm. A single inner object acts as both load
 * listener and interaction listener. On load success the stored ad and its assets are wrapped in
 * MolocoCloudXNativeAd and handed to the CloudX listener. isNativeInAdView decides where
 * impression recording is triggered: attaching to the ad view container calls handleImpression
 * here when it is true, and otherwise the wrapper receives onRecordImpression = true.
 */
package io.cloudx.adapter.moloco

import android.os.Bundle

import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.toCloudXError

internal class MolocoNativeAdapter(
    private val serverExtras: Bundle,
    private val isNativeInAdView: Boolean,
    private val adm: String,
    private var listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXNativeAdAdapter() {

    @Volatile
    private var nativeAd: NativeAd? = null

    override fun load(params: CloudXAdapterLoadParams) {
        if (!Moloco.isInitialized()) {
            logger.e("Moloco SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Moloco SDK not initialized")
            )
            return
        }

        val placementId = serverExtras.getMolocoPlacementId()
        if (placementId.isNullOrEmpty()) {
            logger.e("Moloco placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Moloco placement ID is null or empty")
            )
            return
        }

        logger.d("Loading native ad for Moloco placement: $placementId")
        // A null native ad takes Moloco's error if present, else a generic internal error, and
        // stops before any field is set.
        Moloco.createNativeAd(getMolocoMediationInfo(), placementId, null) { native, createError ->
            if (native == null) {
                val error = when {
                    createError != null -> createError.toCloudXError()
                    else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                        "Moloco failed to create native ad"
                    )
                }
                logger.e("Native ad create failed for Moloco placement $placementId: ${error.message}")
                listener?.onAdError(error)
                return@createNativeAd
            }

            nativeAd = native

            val listenerHandler = NativeAdInteractionAndLoadListener(placementId)
            // Set before load so clicks and impressions go through the same handler that receives
            // the load result.
            native.interactionListener = listenerHandler
            native.load(adm, listenerHandler)
        }
    }

    override fun onAttachedToAdViewContainer() {
        // Only in the in-view mode; in the other mode the wrapper gets onRecordImpression = true
        // instead.
        if (isNativeInAdView) {
            nativeAd?.handleImpression()
        }
    }

    /**
     * After this nativeAd is null, so a wrapper's isNativeAdCurrent lambda returns false from then
     * on.
     */
    override fun destroy() {
        val placementId = serverExtras.getMolocoPlacementId()
        logger.d("Destroying native ad for Moloco placement: $placementId")
        nativeAd?.destroy()
        nativeAd = null
        listener = null
    }

    private inner class NativeAdInteractionAndLoadListener(
        private val placementId: String,
    ) : AdLoad.Listener, NativeAd.InteractionListener {
        override fun onAdLoadSuccess(ad: MolocoAd) {
            // Copied to a local so the null check and the wrapper use one snapshot even if destroy
            // clears the field meanwhile.
            val loadedNativeAd = nativeAd
            // Happens for example when destroy runs before Moloco finishes loading; reported as an
            // invalid load state.
            if (loadedNativeAd == null) {
                val errorMsg = "Moloco onAdLoadSuccess fired but nativeAd was null (placement: $placementId)"
                logger.e(errorMsg)
                listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE.toCloudXError(errorMsg))
                return
            }

            val assets = loadedNativeAd.assets
            // A loaded ad without assets is reported as an error instead of being passed on.
            if (assets == null) {
                val errorMsg = "Moloco native ad assets are null (placement: $placementId)"
                logger.e(errorMsg)
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS.toCloudXError(
                        errorMsg
                    )
                )
                return
            }

            logger.d("Native ad loaded for Moloco placement: $placementId")
            // isNativeAdCurrent compares the live field with the loaded ad by identity, so it
            // turns false once destroy clears the field or a later load replaces it.
            // onRecordImpression is the inverse of isNativeInAdView.
            listener?.onNativeAdLoaded(
                MolocoCloudXNativeAd(
                    nativeAd = loadedNativeAd,
                    assets = assets,
                    logger = logger,
                    isNativeAdCurrent = { nativeAd === loadedNativeAd },
                    onRecordImpression = !isNativeInAdView,
                )
            )
        }

        override fun onAdLoadFailed(adError: MolocoAdError) {
            logger.e("Native ad load failed for Moloco placement $placementId: ${adError.description}")
            listener?.onAdError(adError.toCloudXError(isAdPresentError = false))
        }

        override fun onGeneralClickHandled() {
            logger.d("Native ad clicked for Moloco placement: $placementId")
            listener?.onAdClicked()
        }

        /**
         * Moloco's handled impression is what becomes the CloudX impression event for this
         * adapter.
         */
        override fun onImpressionHandled() {
            logger.d("Native ad impression for Moloco placement: $placementId")
            listener?.onAdImpression()
        }
    }
}

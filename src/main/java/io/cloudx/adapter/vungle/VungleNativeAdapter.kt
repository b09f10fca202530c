package io.cloudx.adapter.vungle

import android.content.Context
import android.os.Bundle

import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.toCloudXError

/**
 * CloudX adapter for Vungle native ads; the loaded ad is handed over as a [VungleCloudXNativeAd]
 * with its own media view.
 */
internal class VungleNativeAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXNativeAdAdapter() {

    /**
     * The current ad; a loaded native ad counts as current only while this field still holds it.
     */
    private var nativeAd: NativeAd? = null

    override fun destroy() {
        logger.d("Destroying native ad for Vungle placement: ${serverExtras.getVunglePlacementId()}")
        // The listener is cleared and views unregistered before the ad is dropped.
        nativeAd?.apply {
            adListener = null
            unregisterView()
        }
        nativeAd = null
        listener = null
    }

    override fun load(params: CloudXAdapterLoadParams) {
        if (!VungleAds.isInitialized()) {
            logger.e("Vungle SDK not initialized")
            listener?.onAdError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError("Vungle SDK not initialized"))
            return
        }

        val vunglePlacementId = serverExtras.getVunglePlacementId()
        if (vunglePlacementId.isNullOrEmpty()) {
            logger.e("Vungle placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError("Vungle placement ID is null or empty")
            )
            return
        }

        logger.d("Loading native ad for Vungle placement: $vunglePlacementId")
        val ad = NativeAd(context, vunglePlacementId)
        // Set before loading so the callbacks can tell this ad from a replaced one.
        nativeAd = ad
        // The callbacks read the [listener] field, so after destroy they reach nobody.
        ad.adListener = createAdListener(vunglePlacementId, ad)
        // Fixed format string for native loads.
        ad.setAdapterAdFormat("CloudXNativeAdAdapter")
        ad.load(adm)
    }

    private fun createAdListener(vunglePlacementId: String, ad: NativeAd) = object : NativeAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            logger.d("Native ad loaded for Vungle placement: $vunglePlacementId")
            // A new MediaView per loaded ad; a later load or destroy replaces [nativeAd] and makes
            // this ad stale.
            listener?.onNativeAdLoaded(
                VungleCloudXNativeAd(ad, MediaView(context), logger) { nativeAd === ad },
                baseAd.vungleCreativeIdExtras()
            )
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            logger.e("Native ad failed to load for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            listener?.onAdError(adError.convertToCloudXError())
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            logger.e("Native ad failed to play for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            // Play failures are mapped as presentation errors, not load errors.
            listener?.onAdError(adError.convertToCloudXError(isAdPresentError = true))
        }

        override fun onAdStart(baseAd: BaseAd) {
            // Start, end and leaving the app are only logged.
            logger.d("Native ad started for Vungle placement: $vunglePlacementId")
        }

        override fun onAdImpression(baseAd: BaseAd) {
            logger.d("Native ad impression logged for Vungle placement: $vunglePlacementId")
            listener?.onAdImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            logger.d("Native ad clicked for Vungle placement: $vunglePlacementId")
            listener?.onAdClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            logger.d("Native ad ended for Vungle placement: $vunglePlacementId")
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            logger.d("Native ad left application for Vungle placement: $vunglePlacementId")
        }
    }
}

package io.cloudx.adapter.vungle

import android.content.Context
import android.os.Bundle

import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.toCloudXError

/**
 * CloudX adapter for Vungle interstitial ads; the app-open adapter drives it with its own ad
 * format string.
 */
class VungleInterstitialAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
    private val adapterAdFormat: String = "CloudXInterstitialAdapter",
) : CloudXInterstitialAdapter() {

    /**
     * Replaced by each load; null before load and after destroy.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun destroy() {
        logger.d("Destroying interstitial ad for Vungle placement: ${serverExtras.getVunglePlacementId()}")
        // Detaches the Vungle listener first, so a still-running ad calls back into nothing.
        interstitialAd?.adListener = null
        interstitialAd = null
        listener = null
    }

    /**
     * False before load, after destroy, or while Vungle says the ad cannot play.
     */
    override fun isAdReady(): Boolean = interstitialAd?.canPlayAd() == true

    override fun load(params: CloudXAdapterLoadParams) {
        // A load before Vungle init fails at once with ADAPTER_NOT_INITIALIZED.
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

        logger.d("Loading interstitial ad for Vungle placement: $vunglePlacementId")
        // Listener and format are set before load, so the first callbacks already see them.
        interstitialAd = InterstitialAd(context, vunglePlacementId, AdConfig()).apply {
            // The callbacks hold the listener passed here; destroy stops them by detaching this
            // Vungle listener.
            adListener = createAdListener(vunglePlacementId, listener)
            // The app-open adapter passes its own format string here.
            setAdapterAdFormat(adapterAdFormat)
        }
        interstitialAd?.load(adm)
    }

    private fun createAdListener(
        vunglePlacementId: String,
        listener: CloudXInterstitialAdapterListener?
    ) = object : InterstitialAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            logger.d("Interstitial ad loaded for Vungle placement: $vunglePlacementId")
            listener?.onAdLoaded(baseAd.vungleCreativeIdExtras())
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            logger.e("Interstitial ad failed to load for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            listener?.onAdError(adError.convertToCloudXError())
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            logger.e("Interstitial ad failed to play for Vungle placement $vunglePlacementId with error: ${adError.errorMessage} (${adError.code})")
            // Play failures are mapped as presentation errors, not load errors.
            listener?.onAdError(adError.convertToCloudXError(isAdPresentError = true))
        }

        // Start is only logged; display is reported from onAdImpression.
        override fun onAdStart(baseAd: BaseAd) {
            logger.d("Interstitial ad started for Vungle placement: $vunglePlacementId")
        }

        override fun onAdImpression(baseAd: BaseAd) {
            logger.d("Interstitial ad impression logged for Vungle placement: $vunglePlacementId")
            // Displayed is sent just before impression, both from Vungle's impression callback.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            logger.d("Interstitial ad clicked for Vungle placement: $vunglePlacementId")
            listener?.onAdClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            logger.d("Interstitial ad ended for Vungle placement: $vunglePlacementId")
            // The end of the ad is reported to CloudX as hidden.
            listener?.onAdHidden()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            logger.d("Interstitial ad left application for Vungle placement: $vunglePlacementId")
        }
    }

    override fun show(params: CloudXAdapterShowParams) {
        val vunglePlacementId = serverExtras.getVunglePlacementId()
        // Checks canPlayAd again at show time; if false, the caller gets ADAPTER_AD_NOT_READY.
        if (interstitialAd?.canPlayAd() == true) {
            logger.d("Showing interstitial ad for Vungle placement: $vunglePlacementId")
            interstitialAd?.play(params.activity)
        } else {
            logger.w("Interstitial ad not ready to show for Vungle placement: $vunglePlacementId")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Interstitial ad is not loaded or ready to play")
            )
        }
    }
}

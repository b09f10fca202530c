package io.cloudx.adapter.meta

import android.content.Context
import android.os.Bundle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

/**
 * Wraps one Meta interstitial for a single load/show cycle; the listener is dropped on destroy,
 * so callbacks after that reach nobody.
 */
internal class MetaInterstitialAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXInterstitialAdapter() {

    /**
     * Replaced by each load; destroyed and set to null by destroy.
     */
    private var ad: InterstitialAd? = null

    /**
     * Reads the [listener] field on each callback, so once destroy nulls it the callbacks reach
     * nobody.
     */
    private fun createInterstitialAdListener(metaPlacementId: String) = object : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad?) {
            logger.d("Interstitial ad loaded successfully for Meta placement: $metaPlacementId")
            listener?.onAdLoaded()
        }

        override fun onError(ad: Ad?, adError: AdError?) {
            logger.e("Interstitial ad error for Meta placement $metaPlacementId with error: ${adError?.errorMessage} (${adError?.errorCode})")
            // A null error from Meta still reaches the listener, as ADAPTER_INTERNAL_ERROR.
            listener?.onAdError(adError.toCloudXError())
        }

        override fun onAdClicked(ad: Ad?) {
            logger.d("Interstitial ad clicked for Meta placement: $metaPlacementId")
            listener?.onAdClicked()
        }

        override fun onLoggingImpression(ad: Ad?) {
            logger.d("Interstitial ad impression logged for Meta placement: $metaPlacementId")
            listener?.onAdImpression()
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
            logger.d("Interstitial ad displayed for Meta placement: $metaPlacementId")
            listener?.onAdDisplayed()
        }

        override fun onInterstitialDismissed(ad: Ad?) {
            logger.d("Interstitial ad dismissed for Meta placement: $metaPlacementId")
            listener?.onAdHidden()
        }
    }

    override fun destroy() {
        logger.d("Destroying interstitial ad for Meta placement: ${getMetaPlacementId(serverExtras)}")
        // The Meta ad is destroyed before its reference is dropped.
        ad?.destroy()
        ad = null
        listener = null
    }

    /**
     * Ready only when loaded and not invalidated; false before load and after destroy.
     */
    override fun isAdReady(): Boolean = ad?.let { it.isAdLoaded && !it.isAdInvalidated } ?: false

    override fun load(params: CloudXAdapterLoadParams) {
        val metaPlacementId = getMetaPlacementId(serverExtras)
        // An empty id is rejected like a missing one.
        if (metaPlacementId.isNullOrEmpty()) {
            logger.e("Meta placement ID is null or empty")
            listener?.onAdError(toCloudXError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, "Meta placement ID is null or empty"))
            return
        }

        logger.d("Loading interstitial ad for Meta placement: $metaPlacementId")
        val interstitialAd = InterstitialAd(context, metaPlacementId)
        ad = interstitialAd
        // The bid markup [adm] and the listener both go in through the load config.
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(createInterstitialAdListener(metaPlacementId))
                .withBid(adm)
                .build()
        )
    }

    override fun show(params: CloudXAdapterShowParams) {
        val metaPlacementId = getMetaPlacementId(serverExtras)
        // A local copy, so the checks and show all use one ad even if the field changes.
        val ad = ad
        when {
            // Checked first, so an unloaded ad reports ADAPTER_AD_NOT_READY rather than expired.
            ad == null || !ad.isAdLoaded -> {
                logger.w("Interstitial ad not ready to show for Meta placement: $metaPlacementId")
                listener?.onAdError(toCloudXError(CloudXErrorCode.ADAPTER_AD_NOT_READY, "Interstitial ad is not loaded"))
            }
            // A loaded but invalidated ad reports ADAPTER_AD_EXPIRED and is not shown.
            ad.isAdInvalidated -> {
                logger.w("Interstitial ad invalidated for Meta placement: $metaPlacementId")
                listener?.onAdError(toCloudXError(CloudXErrorCode.ADAPTER_AD_EXPIRED, "Interstitial ad is invalidated"))
            }
            else -> {
                logger.d("Showing interstitial ad for Meta placement: $metaPlacementId")
                ad.show()
            }
        }
    }
}

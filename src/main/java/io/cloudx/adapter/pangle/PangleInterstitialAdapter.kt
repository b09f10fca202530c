/*
 * Connects a CloudX interstitial slot to Pangle's interstitial API. load reads the placement ID
 * from the server extras, sets Pangle's user data and requests an ad with adm as its ad string.
 * The load listener stores the returned ad, and show later presents it with an interaction
 * listener that passes show, click and dismiss events to the CloudX listener. show needs a stored
 * ad, so a successful load must come first. destroy clears the shared volatile fields and sets a
 * flag that makes a late load success be dropped.
 */
package io.cloudx.adapter.pangle

import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener

class PangleInterstitialAdapter(
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    private @Volatile var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger
) : CloudXInterstitialAdapter() {

    /**
     * Load is declared for a background thread and show for the main thread, so the ad is written
     * and read on different threads, which is why the fields below are volatile.
     */
    override val loadThreadRequirement = CloudXAdapterThreadRequirement.BACKGROUND
    override val showThreadRequirement = CloudXAdapterThreadRequirement.MAIN

    private @Volatile var interstitialAd: PAGInterstitialAd? = null
    private @Volatile var isDestroyed = false

    /**
     * A null or empty placement ID ends the load with ADAPTER_INVALID_SERVER_EXTRAS and no Pangle
     * request. Otherwise the outcome reaches the CloudX listener only through createLoadListener.
     */
    override fun load(params: CloudXAdapterLoadParams) {
        val placementId = getPanglePlacementId(serverExtras)
        if (placementId.isNullOrEmpty()) {
            val errorMessage = "Pangle placement ID is null or empty for ad unit: $adUnitId"
            logger.e(errorMessage)
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS,
                    errorMessage
                )
            )
            return
        }

        logger.d("Loading interstitial ad for Pangle placement: $placementId (adUnit: $adUnitId)")

        PAGConfig.setUserData(pangleMediationUserData())

        val request = PAGInterstitialRequest().apply {
            adString = adm
        }

        PAGInterstitialAd.loadAd(placementId, request, createLoadListener(placementId))
    }

    override fun show(params: CloudXAdapterShowParams) {
        val placementId = getPanglePlacementId(serverExtras)
        logger.d("Attempting to show interstitial ad for Pangle placement: $placementId")
        // Reading the field once into a local means the null check and the show call see the same
        // ad, even if destroy clears the field in between.
        val ad = interstitialAd
        if (ad == null) {
            logger.w("Interstitial ad not ready to show for Pangle placement: $placementId")
            listener?.onAdError(
                toCloudXError(
                    CloudXErrorCode.ADAPTER_AD_NOT_READY,
                    "Interstitial ad is not loaded or ready to play"
                )
            )
            return
        }

        // A new interaction listener is attached right before each show, so its events log this
        // placement ID.
        ad.setAdInteractionListener(createInteractionListener(placementId))
        logger.d("Showing interstitial ad for Pangle placement: $placementId")
        ad.show(params.activity)
    }

    /**
     * Stays true after the ad is shown, since only destroy clears the stored ad.
     */
    override fun isAdReady(): Boolean {
        return interstitialAd != null
    }

    override fun destroy() {
        logger.d("Destroying interstitial ad")
        // The flag is set first so that a load success arriving during or after destroy is
        // dropped. The ad's interaction listener is detached before the reference is released.
        isDestroyed = true
        interstitialAd?.setAdInteractionListener(null)
        interstitialAd = null
        listener = null
    }

    private fun createLoadListener(placementId: String?): PAGInterstitialAdLoadListener {
        return object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd?) {
                // Without this check, a late success would store the ad again and make isAdReady
                // true on a destroyed adapter.
                if (isDestroyed) return

                // A success callback with no ad object is reported as ADAPTER_NO_FILL, and nothing
                // is stored.
                if (ad == null) {
                    logger.e("Interstitial ad loaded but ad object is null for placement: $placementId")
                    listener?.onAdError(
                        toCloudXError(
                            CloudXErrorCode.ADAPTER_NO_FILL,
                            "Pangle returned null interstitial ad"
                        )
                    )
                    return
                }

                logger.d("Interstitial ad loaded for Pangle placement: $placementId")
                this@PangleInterstitialAdapter.interstitialAd = ad
                listener?.onAdLoaded()
            }

            /**
             * There is no destroyed check here; after destroy the listener is null, so the error
             * only reaches the log. toPangleCloudXError maps the code and message.
             */
            override fun onError(code: Int, message: String?) {
                logger.e("Interstitial ad failed to load for Pangle placement $placementId: code=$code, message=$message")
                listener?.onAdError(toPangleCloudXError(code, message))
            }
        }
    }

    private fun createInteractionListener(placementId: String?): PAGInterstitialAdInteractionListener {
        return object : PAGInterstitialAdInteractionListener {
            /**
             * One Pangle show event produces both onAdDisplayed and onAdImpression, in that order.
             */
            override fun onAdShowed() {
                logger.d("Interstitial ad showed for Pangle placement: $placementId")
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onAdClicked() {
                logger.d("Interstitial ad clicked for Pangle placement: $placementId")
                listener?.onAdClicked()
            }

            override fun onAdDismissed() {
                logger.d("Interstitial ad hidden for Pangle placement: $placementId")
                listener?.onAdHidden()
            }
        }
    }
}

/*
 * Loads and shows a Unity Ads interstitial for CloudX and relays its lifecycle to the CloudX
 * interstitial listener. load validates SDK initialization and the placement ID, then loads with
 * adm and mediation info and stores the result in interstitialAd. show and isAdReady both depend
 * on that stored ad, so a load must succeed first; show then maps Unity show callbacks to CloudX
 * events. destroy drops the ad and the listener, after which callbacks do nothing.
 */
package io.cloudx.adapter.unityads

import android.os.Bundle
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.InterstitialShowListener
import com.unity3d.ads.LoadConfiguration
import com.unity3d.ads.LoadListener
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.ShowConfiguration
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterShowParams
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.toCloudXError

class UnityAdsInterstitialAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private var listener: CloudXInterstitialAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXInterstitialAdapter() {

    /**
     * Set by a successful load and cleared only by its expiry callback or by destroy; show and
     * isAdReady both read it.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Uses the same mediation identity as the banner adapter: the fixed name, the CloudX SDK
     * version and AdapterVersion.
     */
    private fun mediationInfo(): MediationInfo = MediationInfo("cloudx", sdkVersion, AdapterVersion)

    override fun load(params: CloudXAdapterLoadParams) {
        // This is checked before the placement ID, so an uninitialized SDK reports not-initialized
        // even when the extras are also invalid.
        if (!UnityAds.isInitialized()) {
            logger.e("Unity Ads SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Unity Ads SDK not initialized"
                )
            )
            return
        }

        // Require placementId in serverExtras
        val placementId = serverExtras.getUnityAdsPlacementId()
        if (placementId.isNullOrEmpty()) {
            logger.e("Unity Ads placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Unity Ads placement ID is null or empty"
                )
            )
            return
        }

        logger.d("Loading interstitial ad for Unity Ads placement: $placementId")

        val configuration = LoadConfiguration.Builder(placementId)
            .withAdMarkup(adm)
            .withMediationInfo(mediationInfo())
            .build()

        // There is no destroyed check here, so a load that finishes after destroy still stores the
        // ad; the listener is null by then, so nothing is reported.
        InterstitialAd.load(configuration, object : LoadListener<InterstitialAd> {
            override fun onAdLoaded(unityAd: InterstitialAd?, error: UnityAdsError?) {
                // Only a non-null ad with a null error counts as loaded; otherwise the SDK error
                // is reported, or a generic internal error if there is none.
                if (unityAd != null && error == null) {
                    logger.d("Interstitial ad loaded for Unity Ads placement: $placementId")
                    interstitialAd = unityAd
                    // Expiry clears the ad, so isAdReady turns false and a later show reports not
                    // ready.
                    unityAd.setOnAdExpired { ad ->
                        logger.d("Interstitial ad expired for Unity Ads placement: $placementId")
                        interstitialAd = null
                    }
                    // Reported straight from the SDK callback, without the main-thread post that
                    // the banner adapter uses.
                    listener?.onAdLoaded()
                } else {
                    logger.e("Interstitial ad failed to load for Unity Ads placement $placementId: ${error?.message}")
                    listener?.onAdError(error?.toCloudXError() ?: CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("[Unity Ads] Unknown load error"))
                }
            }
        })
    }

    override fun show(params: CloudXAdapterShowParams) {
        // This guard gives an explicit not-ready error instead of a silent no-op from the ?. call
        // below.
        if (interstitialAd == null) {
            logger.w("Interstitial ad not ready to show")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError(
                    "Interstitial ad is not loaded or ready to play"
                )
            )
            return
        }

        logger.d("Showing interstitial ad")
        // Uses default show options; a new show listener is created for each call.
        val showConfig = ShowConfiguration.Builder().build()

        val showListener = object : InterstitialShowListener {
            // The start of playback counts as both displayed and impression.
            override fun onStarted(unityAd: InterstitialAd) {
                logger.d("Interstitial ad shown")
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onFailed(unityAd: InterstitialAd, error: UnityAdsError) {
                logger.e("Interstitial ad failed to show: ${error.message}")
                listener?.onAdError(error.toCloudXError())
            }

            override fun onClicked(unityAd: InterstitialAd) {
                logger.d("Interstitial ad clicked")
                listener?.onAdClicked()
            }

            // Hidden is reported for every finish state; the state is only logged.
            override fun onCompleted(unityAd: InterstitialAd, state: ShowFinishState) {
                logger.d("Interstitial ad hidden, state: $state")
                listener?.onAdHidden()
            }
        }

        // The ad is shown in the activity supplied by params.
        interstitialAd?.show(params.activity, showConfig, showListener)
    }

    override fun isAdReady(): Boolean = interstitialAd != null

    override fun destroy() {
        logger.d("Destroying interstitial ad")
        // After this, isAdReady is false and show returns early; with the listener null, no error
        // reaches the caller.
        interstitialAd = null
        listener = null
    }
}

/*
 * Loads a Unity Ads banner for a CloudX ad-view slot and forwards its events to the CloudX
 * listener. load checks that the SDK is initialized and that serverExtras holds a placement ID,
 * maps the requested size, and starts BannerAd.load with a configuration carrying adm and
 * mediation info. A loaded banner is kept in bannerAd, and its view is handed to the listener on
 * the main thread. destroy sets the destroyed flag and clears the listener, so results that arrive
 * later never reach the caller.
 */
package io.cloudx.adapter.unityads

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.unity3d.ads.BannerAd
import com.unity3d.ads.BannerConfiguration
import com.unity3d.ads.BannerShowListener
import com.unity3d.ads.BannerSize
import com.unity3d.ads.LoadListener
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean

class UnityAdsAdViewAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private val adViewSize: CloudXAdViewSize,
    private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXAdViewAdapter() {

    /**
     * Holds the latest loaded banner; its expiry callback or destroy clears it, and it is compared
     * by identity before a load is reported.
     */
    private var bannerAd: BannerAd? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read in SDK callbacks and in a posted runnable, so the flag is atomic to keep writes from
     * destroy visible there.
     */
    private val destroyed = AtomicBoolean(false)

    private fun mediationInfo(): MediationInfo = MediationInfo("cloudx", sdkVersion, AdapterVersion)

    override fun load(params: CloudXAdapterLoadParams) {
        // Reset first so that an adapter destroyed earlier can load again; destroy sets it back to
        // true.
        destroyed.set(false)
        if (!UnityAds.isInitialized()) {
            logger.e("Unity Ads SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Unity Ads SDK not initialized"
                )
            )
            return
        }

        val placementId = serverExtras.getUnityAdsPlacementId()
        // Null and empty IDs both fail here with an invalid-extras error, before any SDK call is
        // made.
        if (placementId.isNullOrEmpty()) {
            logger.e("Unity Ads placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Unity Ads placement ID is null or empty"
                )
            )
            return
        }

        logger.d("Loading banner ad for Unity Ads placement: $placementId")

        // The two named sizes map to fixed dimensions, and any other size passes its own w and h;
        // for example, a 728x90 size becomes BannerSize(728, 90).
        val bannerSize = when (adViewSize) {
            CloudXAdViewSize.standard -> BannerSize(320, 50)
            CloudXAdViewSize.MREC -> BannerSize(300, 250)
            else -> BannerSize(adViewSize.w, adViewSize.h)
        }

        // A new listener is built for each load and bound to this placementId; each callback goes
        // through listener?. and so does nothing once destroy has cleared the listener.
        val bannerShowListener = object : BannerShowListener {
            override fun onImpression(bannerAd: BannerAd) {
                logger.d("Banner ad shown for Unity Ads placement: $placementId")
                // An impression reports both displayed and impression, in that order.
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onFailedToShow(bannerAd: BannerAd, error: UnityAdsError) {
                logger.e("Banner ad failed to show for Unity Ads placement $placementId: ${error.message}")
                listener?.onAdError(error.toCloudXError())
            }

            override fun onClicked(bannerAd: BannerAd) {
                logger.d("Banner ad clicked for Unity Ads placement: $placementId")
                listener?.onAdClicked()
            }
        }

        // Packs the placement, the mapped size, the show listener, adm as markup and the mediation
        // info into one load request.
        val configuration = BannerConfiguration.Builder(placementId, bannerSize, bannerShowListener)
            .withAdMarkup(adm)
            .withMediationInfo(mediationInfo())
            .build()

        BannerAd.load(configuration, object : LoadListener<BannerAd> {
            override fun onAdLoaded(unityAd: BannerAd?, error: UnityAdsError?) {
                // Success needs both a non-null ad and a null error; any other combination goes to
                // the error branch.
                if (unityAd != null && error == null) {
                    logger.d("Banner ad loaded for Unity Ads placement: $placementId")
                    // A load that finishes after destroy is dropped without storing the banner or
                    // calling the listener.
                    if (destroyed.get()) {
                        logger.d("Ignoring loaded banner after adapter destroy for Unity Ads placement: $placementId")
                        return
                    }

                    bannerAd = unityAd
                    // Expiry only clears the stored reference; no event is sent to the listener.
                    unityAd.setOnAdExpired { ad ->
                        logger.d("Banner ad expired for Unity Ads placement: $placementId")
                        bannerAd = null
                    }

                    // The view is delivered on the main thread. The check is repeated because
                    // destroy or expiry may happen before the post runs, and === ensures only the
                    // banner still held gets reported.
                    mainHandler.post {
                        if (!destroyed.get() && bannerAd === unityAd) {
                            listener?.onAdLoaded(unityAd.view)
                        }
                    }
                } else {
                    logger.e("Banner ad failed to load for Unity Ads placement $placementId: ${error?.message}")
                    // If the SDK gives no error object, a generic internal error is reported
                    // instead; after destroy the listener is null, so nothing is reported.
                    listener?.onAdError(
                        error?.toCloudXError()
                            ?: CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                                "[Unity Ads] Unknown load error"
                            )
                    )
                }
            }
        })
    }

    override fun destroy() {
        val placementId = serverExtras.getUnityAdsPlacementId()
        logger.d("Destroying banner ad for Unity Ads placement: $placementId")
        // The flag is set before the references are cleared, so pending callbacks see destroyed
        // and a null listener.
        destroyed.set(true)
        bannerAd = null
        listener = null
    }
}

/*
 * Connects CloudX banner requests to Pangle's banner SDK. load reads the placement ID from the
 * server extras, maps the requested size to a Pangle banner size and sends the bid markup as the
 * request's ad string. Pangle answers through the load listener, which stores the ad, attaches the
 * interaction listener and passes the banner view to the CloudX listener; the interaction listener
 * then forwards show, click and dismiss events. The ad, the destroyed flag and the listener are
 * volatile because load, destroy and the Pangle callbacks read and write them. destroy clears all
 * three, so events that arrive later reach no listener.
 */
package io.cloudx.adapter.pangle

import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXAdapterThreadRequirement

class PangleAdViewAdapter(
    private val adUnitId: String,
    private val serverExtras: Bundle,
    private val adm: String,
    private val adViewSize: CloudXAdViewSize,
    @Volatile private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger,
) : CloudXAdViewAdapter() {

    /**
     * Set only when the load callback succeeds; destroy releases it and sets it back to null.
     */
    @Volatile
    private var bannerAd: PAGBannerAd? = null

    /**
     * The load callback checks this flag, so an ad that arrives after destroy is released and not
     * stored.
     */
    @Volatile
    private var isDestroyed: Boolean = false

    override val loadThreadRequirement: CloudXAdapterThreadRequirement =
        CloudXAdapterThreadRequirement.BACKGROUND

    override fun load(params: CloudXAdapterLoadParams) {
        val placementId = getPanglePlacementId(serverExtras)
        // With a missing or empty placement ID, the adapter reports invalid server extras and
        // sends no request to Pangle.
        if (placementId.isNullOrEmpty()) {
            val errorMessage = "Pangle placement ID is null or empty for ad unit: $adUnitId"
            logger.e(errorMessage)
            listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(errorMessage))
            return
        }
        logger.d("Loading banner ad for Pangle placement: $placementId (adUnit: $adUnitId)")
        // Sets user data on the PAGConfig object before every banner request.
        PAGConfig.setUserData(pangleMediationUserData())
        // For example, MREC requests a 300x250 Pangle banner and standard requests a 320x50 one.
        val pagBannerSize = when (adViewSize) {
            CloudXAdViewSize.MREC -> PAGBannerSize.BANNER_W_300_H_250
            CloudXAdViewSize.standard -> PAGBannerSize.BANNER_W_320_H_50
            // Any other size falls back to the 320x50 Pangle banner
            else -> PAGBannerSize.BANNER_W_320_H_50
        }
        val request = PAGBannerRequest(pagBannerSize).apply {
            adString = adm
        }
        // The result comes later through the load listener, not as a return value.
        PAGBannerAd.loadAd(placementId, request, createLoadListener(placementId))
    }

    override fun destroy() {
        logger.d("Destroying banner ad")
        isDestroyed = true
        // The interaction listener is removed before the ad is destroyed, so the ad sends no more
        // events to this adapter.
        bannerAd?.let {
            it.setAdInteractionListener(null)
            it.destroy()
        }
        bannerAd = null
        listener = null
    }

    private fun createLoadListener(placementId: String) = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(ad: PAGBannerAd?) {
            if (isDestroyed) {
                // The adapter was destroyed while loading; release the late ad instead of keeping it.
                ad?.destroy()
                return
            }
            if (ad == null) {
                val errorMessage = "Banner ad loaded but ad object is null for placement: $placementId"
                logger.e(errorMessage)
                // A null ad is reported as no fill with a short message; the full message goes
                // only to the log.
                listener?.onAdError(CloudXErrorCode.ADAPTER_NO_FILL.toCloudXError("Pangle returned null banner ad"))
                return
            }
            logger.d("Banner ad loaded for Pangle placement: $placementId")
            // The ad is stored before the view is checked, so destroy can still release it when
            // the view is null.
            bannerAd = ad
            ad.setAdInteractionListener(createInteractionListener(placementId))
            val view = ad.bannerView
            if (view == null) {
                // A load without a usable view is reported as an error.
                val errorMessage = "Pangle onAdLoaded fired but bannerView was null (placement: $placementId)"
                logger.e(errorMessage)
                listener?.onAdError(CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE.toCloudXError(errorMessage))
                return
            }
            listener?.onAdLoaded(view)
        }

        // After destroy the listener is null, so a late load error is only logged.
        override fun onError(code: Int, message: String?) {
            logger.e("Banner ad failed to load for Pangle placement $placementId: code=$code, message=$message")
            listener?.onAdError(toPangleCloudXError(code, message))
        }
    }

    private fun createInteractionListener(placementId: String) = object : PAGBannerAdInteractionListener {
        // Each Pangle show event is reported twice, first as displayed and then as an impression.
        override fun onAdShowed() {
            logger.d("Banner ad showed for Pangle placement: $placementId")
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onAdClicked() {
            logger.d("Banner ad clicked for Pangle placement: $placementId")
            listener?.onAdClicked()
        }

        // A Pangle dismiss is reported to CloudX as hidden.
        override fun onAdDismissed() {
            logger.d("Banner ad dismissed for Pangle placement: $placementId")
            listener?.onAdHidden()
        }
    }
}

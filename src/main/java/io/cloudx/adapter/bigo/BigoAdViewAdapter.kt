/*
 * Loads and tracks one Bigo banner for a CloudX ad view. load checks SDK state, slot ID, bid
 * payload and size in turn, and reports the first failure through the listener. If all checks
 * pass, it builds a bid banner request and hands it to the loadBannerAd function. On success the
 * load listener stores the ad and attaches an interaction listener that forwards impression,
 * click, close and display-error events. destroy sets isDestroyed, which every callback checks
 * first, and releases the ad and the listener so that later SDK callbacks are dropped.
 */
package io.cloudx.adapter.bigo

import android.os.Bundle

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.toCloudXError

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

/**
 * By default loadBannerAd builds a BannerAdLoader with the load listener and mediation ext, then
 * loads the request. Because it is a constructor parameter, a caller can supply a different
 * loading step.
 */
internal class BigoAdViewAdapter(
    private val serverExtras: Bundle,
    private val adm: String,
    private val adViewSize: CloudXAdViewSize,
    private val sdkVersion: String,
    @Volatile
    private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger,
    private val loadBannerAd: (
        request: BannerAdRequest,
        listener: AdLoadListener<BannerAd>,
        ext: String
    ) -> Unit = { request, listener, ext ->
        BannerAdLoader.Builder()
            .withAdLoadListener(listener)
            .withExt(ext)
            .build()
            .loadAd(request)
    }
) : CloudXAdViewAdapter() {

    // Set only after a successful load, so that destroy can detach and destroy the ad.
    @Volatile
    private var bannerAd: BannerAd? = null

    // Set by destroy and never reset; each callback reads it first to ignore events that arrive
    // after teardown.
    @Volatile
    private var isDestroyed = false

    override fun destroy() {
        val slotId = serverExtras.getBigoSlotId()
        logger.d("Destroying ad view for Bigo Ads slot: $slotId")
        isDestroyed = true
        // The interaction listener is detached before the ad is destroyed, so teardown does not
        // forward events into this adapter.
        bannerAd?.setAdInteractionListener(null)
        bannerAd?.destroy()
        bannerAd = null
        listener = null
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // Each check returns after a single onAdError. For example, with an empty slot ID and an
        // empty adm, only the slot ID error is reported.
        if (!isBigoSdkInitialized(logger)) {
            logger.e("Bigo Ads SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Bigo Ads SDK not initialized"
                )
            )
            return
        }

        val slotId = serverExtras.getBigoSlotId()
        if (slotId.isNullOrEmpty()) {
            logger.e("Bigo Ads slot ID (placement_id) is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Bigo Ads slot ID (placement_id) is null or empty"
                )
            )
            return
        }

        if (adm.isEmpty()) {
            logger.e("Bigo Ads bid payload (adm) is empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Bigo Ads bid payload (adm) is empty"
                )
            )
            return
        }

        // Only the standard and MREC sizes map to a Bigo size; any other size fails as an invalid
        // configuration before a request is built.
        val adSize = adViewSize.toBigoAdSize()
        if (adSize == null) {
            val message = "Unsupported Bigo Ads ad view size: ${adViewSize.w}x${adViewSize.h}"
            logger.e(message)
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toCloudXError(
                    message
                )
            )
            return
        }

        logger.d("Loading ${adViewSize.w}x${adViewSize.h} ad view for Bigo Ads slot: $slotId")

        // The bid payload enters the request through withBid, together with the slot and the
        // single mapped size.
        val request = BannerAdRequest.Builder()
            .withSlotId(slotId)
            .withAdSizes(adSize)
            .withBid(adm)
            .build()

        loadBannerAd(
            request,
            createLoadListener(slotId),
            bigoMediationExt(sdkVersion)
        )
    }

    private fun createLoadListener(slotId: String): AdLoadListener<BannerAd> {
        return object : AdLoadListener<BannerAd> {
            override fun onError(error: AdError) {
                // After destroy the listener is already null; returning early also skips the error
                // log.
                if (isDestroyed) return
                logger.e("Ad view failed to load for Bigo Ads slot $slotId: ${error.code} ${error.message}")
                listener?.onAdError(error.toCloudXError())
            }

            override fun onAdLoaded(ad: BannerAd) {
                // An ad that arrives after destroy is destroyed at once, because bannerAd was
                // already cleared and nothing else would release it.
                if (isDestroyed) {
                    ad.destroy()
                    return
                }
                val creativeId = ad.creativeId
                logger.d("Ad view loaded for Bigo Ads slot: $slotId, creativeId: $creativeId")
                // The ad is stored before the listener is told, so a destroy called from within
                // onAdLoaded still finds and releases it.
                bannerAd = ad
                ad.setAdInteractionListener(createInteractionListener(slotId))
                listener?.onAdLoaded(ad.adView(), bigoCreativeIdExtras(creativeId))
            }
        }
    }

    private fun createInteractionListener(slotId: String): AdInteractionListener {
        return object : AdInteractionListener {
            override fun onAdError(error: AdError) {
                if (isDestroyed) return
                logger.e("Ad view error for Bigo Ads slot $slotId: ${error.code} ${error.message}")
                // Errors during display use the display error mapping instead of the load mapping
                // used in onError.
                listener?.onAdError(error.toCloudXDisplayError())
            }

            override fun onAdImpression() {
                if (isDestroyed) return
                logger.d("Ad view impression for Bigo Ads slot: $slotId")
                // One Bigo impression produces both onAdDisplayed and onAdImpression, in that
                // order.
                listener?.onAdDisplayed()
                listener?.onAdImpression()
            }

            override fun onAdClicked() {
                if (isDestroyed) return
                logger.d("Ad view clicked for Bigo Ads slot: $slotId")
                listener?.onAdClicked()
            }

            override fun onAdOpened() {
                // Opening is only logged; no CloudX listener call is made for it.
                if (isDestroyed) return
                logger.d("Ad view opened for Bigo Ads slot: $slotId")
            }

            override fun onAdClosed() {
                if (isDestroyed) return
                logger.d("Ad view closed for Bigo Ads slot: $slotId")
                // A Bigo close is reported to CloudX as onAdHidden.
                listener?.onAdHidden()
            }
        }
    }
}

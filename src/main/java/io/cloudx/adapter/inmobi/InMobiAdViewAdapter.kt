/*
 * Loads one InMobi banner from bid markup and relays its events to the CloudX ad view listener.
 * load first checks that the SDK is initialized and that server extras hold a placement ID. It
 * then builds an InMobiBanner with extras, no animation, no auto-refresh, a listener and pixel
 * layout params, and loads the markup bytes. The banner is kept in bannerView so that destroy can
 * release it and drop the CloudX listener. Only load success, load failure, click and impression
 * reach CloudX; the other InMobi callbacks are only logged.
 */
package io.cloudx.adapter.inmobi

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.toCloudXError

internal class InMobiAdViewAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val adViewSize: CloudXAdViewSize,
    private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXAdViewAdapter() {

    /**
     * Set during load before the ad is requested and cleared in destroy; it stays null if load
     * exits early.
     */
    private var bannerView: InMobiBanner? = null

    /**
     * Uses the listener passed in rather than the field, so later changes to the field, such as
     * destroy setting it to null, do not reach callbacks already attached.
     */
    private fun createAdListener(
        inMobiPlacementId: Long,
        adViewListener: CloudXAdViewAdapterListener?
    ): BannerAdEventListener {
        return object : BannerAdEventListener() {
            override fun onAdClicked(
                ad: InMobiBanner,
                params: Map<Any, Any>
            ) {
                logger.d("Banner ad clicked for InMobi placement: $inMobiPlacementId")
                adViewListener?.onAdClicked()
            }

            override fun onAdDismissed(ad: InMobiBanner) {
                logger.d("Banner ad dismissed for InMobi placement: $inMobiPlacementId")
            }

            override fun onAdDisplayed(ad: InMobiBanner) {
                logger.d("Banner ad displayed for InMobi placement: $inMobiPlacementId")
            }

            /**
             * Only logged; CloudX hears of failures solely through onAdLoadFailed.
             */
            override fun onAdFetchFailed(
                ad: InMobiBanner,
                status: InMobiAdRequestStatus
            ) {
                logger.e(
                    "Banner ad fetch failed for InMobi placement $inMobiPlacementId: ${status.message}"
                )
            }

            override fun onRewardsUnlocked(
                ad: InMobiBanner,
                rewards: Map<Any, Any>
            ) {
                logger.w("Unexpected reward on banner ad (not supported): $rewards")
            }

            override fun onUserLeftApplication(ad: InMobiBanner) {
                logger.d("User left application for InMobi placement: $inMobiPlacementId")
            }

            override fun onAdLoadSucceeded(
                ad: InMobiBanner,
                info: AdMetaInfo
            ) {
                logger.d("Banner ad loaded for InMobi placement: $inMobiPlacementId")
                adViewListener?.onAdLoaded(ad)
            }

            override fun onAdLoadFailed(
                ad: InMobiBanner,
                status: InMobiAdRequestStatus
            ) {
                logger.e(
                    "Banner ad failed to load for InMobi placement $inMobiPlacementId with error: ${status.message} (${status.statusCode})"
                )
                adViewListener?.onAdError(status.convertToCloudXError())
            }

            override fun onAdFetchSuccessful(
                ad: InMobiBanner,
                info: AdMetaInfo
            ) {
                logger.d("Banner ad fetched for InMobi placement: $inMobiPlacementId")
            }

            /**
             * InMobi's impression fires both the CloudX displayed and impression callbacks, in
             * that order; InMobi's own onAdDisplayed is only logged.
             */
            override fun onAdImpression(ad: InMobiBanner) {
                logger.d("Banner ad impression logged for InMobi placement: $inMobiPlacementId")
                adViewListener?.onAdDisplayed()
                adViewListener?.onAdImpression()
            }
        }
    }

    override fun destroy() {
        // The placement ID is read again only for this log line.
        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        logger.d("Destroying banner ad for InMobi placement: $inMobiPlacementId")

        bannerView?.destroy()
        bannerView = null
        // Any later load on this adapter reads this now-null field, so its early errors reach no
        // one.
        listener = null
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // Check if InMobi SDK is initialized
        if (!InMobiSdk.isSDKInitialized()) {
            logger.e("InMobi SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "InMobi SDK not initialized"
                )
            )
            return
        }

        val inMobiPlacementId = serverExtras.getInMobiPlacementId()

        // Validate placement ID
        if (inMobiPlacementId == null || inMobiPlacementId <= 0) {
            logger.e("InMobi placement ID is null or invalid")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "InMobi placement ID is null or invalid"
                )
            )
            return
        }

        logger.d("Loading banner ad for InMobi placement: $inMobiPlacementId")

        InMobiBanner(context, inMobiPlacementId).apply {
            // Stored first so that destroy can release the banner even if the load below never
            // calls back.
            bannerView = this
            setExtras(getInMobiExtras(sdkVersion))
            setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
            // With auto-refresh off, the banner loads only when load is called here.
            setEnableAutoRefresh(false)
            setListener(createAdListener(inMobiPlacementId, listener))

            // Sizes are in dp and become pixels through density, truncated by toInt; for example,
            // MREC at density 2.0 gives 600 x 500 px, and standard at 2.75 gives 880 x 137 px.
            val (w, h) = when (adViewSize) {
                CloudXAdViewSize.standard -> 320 to 50   // 320 x 50: standard banner for phones and tablets
                CloudXAdViewSize.MREC -> 300 to 250      // 300 x 250: IAB medium rectangle
                else -> adViewSize.w to adViewSize.h
            }

            // Set layout parameters to the ad size, converted from dp to pixels
            layoutParams = FrameLayout.LayoutParams(
                (w * context.resources.displayMetrics.density).toInt(),
                (h * context.resources.displayMetrics.density).toInt()
            )

            // Load ad using adm (ad markup)
            logger.d("Starting to load banner ad for InMobi placement: $inMobiPlacementId")
            // Kotlin's toByteArray encodes the markup as UTF-8; the outcome arrives through the
            // listener set above.
            load(adm.toByteArray())
        }
    }

}

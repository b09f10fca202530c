/*
 * Loads one Mintegral banner or MREC from a bid token and reports its lifecycle to a CloudX
 * listener. load checks that the SDK is ready and that the server extras are usable, builds an
 * MBBannerView sized from adViewSize, and starts loadFromBid. The inner listener then forwards SDK
 * callbacks through the shared bannerView and listener fields. destroy releases the view and
 * clears the listener, so any later SDK callbacks reach no one.
 */
package io.cloudx.adapter.mintegral

import android.content.Context
import android.os.Bundle

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams

/**
 * CloudX Mintegral banner/MREC adapter.
 */
internal class MintegralAdViewAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val adm: String,
    private val adViewSize: CloudXAdViewSize,
    private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger
) : CloudXAdViewAdapter() {

    /**
     * Created in load and cleared in destroy; the inner listener reads it to hand the loaded view
     * to the caller.
     */
    private var bannerView: MBBannerView? = null

    override fun load(params: CloudXAdapterLoadParams) {
        // Checked first so that no view is built when the SDK is not ready; the error goes to the
        // listener and load returns.
        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Mintegral SDK not initialized"
                )
            )
            return
        }

        val placementId = serverExtras.getMintegralPlacementId()
        val adUnitId = serverExtras.getMintegralAdUnitId()

        // Branches are tested in order and only the first empty value is reported, so if both IDs
        // are empty only the placement ID error is sent. Because every branch returns, the code
        // below sees both IDs as non-null.
        when {
            placementId.isNullOrEmpty() -> {
                logger.e("Mintegral placement ID is null or empty")
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                        "Mintegral placement ID is null or empty"
                    )
                )
                return
            }

            adUnitId.isNullOrEmpty() -> {
                logger.e("Mintegral ad unit ID is null or empty")
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                        "Mintegral ad unit ID is null or empty"
                    )
                )
                return
            }

            adm.isEmpty() -> {
                logger.e("Mintegral bid token (adm) is empty")
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                        "Mintegral bid token (adm) is empty"
                    )
                )
                return
            }
        }

        logger.d("Loading banner ad for Mintegral placement: $placementId, adUnit: $adUnitId")

        // Determine ad size
        val bannerSize = when (adViewSize) {
            // Standard and MREC each get their own type constant and any other size falls to a
            // third one; width and height always come from adViewSize.
            CloudXAdViewSize.standard -> BannerSize(4, adViewSize.w, adViewSize.h)
            CloudXAdViewSize.MREC -> BannerSize(2, adViewSize.w, adViewSize.h)
            else -> BannerSize(5, adViewSize.w, adViewSize.h)
        }

        // Assigned before loadFromBid so the load callbacks can read the view.
        bannerView = MBBannerView(context).apply {
            init(bannerSize, placementId, adUnitId)
            setRefreshTime(0) // Disable auto-refresh
            setAllowShowCloseBtn(false)
            setBannerAdListener(MintegralBannerAdListener(placementId))
        }

        logger.d("Starting to load banner ad from bid for Mintegral placement: $placementId")
        // The adm bid token drives the load, and the result arrives through onLoadSuccessed or
        // onLoadFailed.
        bannerView?.loadFromBid(adm)
    }

    override fun destroy() {
        val placementId = serverExtras.getMintegralPlacementId()
        logger.d("Destroying banner ad for Mintegral placement: $placementId")
        // Clearing listener as well means that callbacks after destroy are dropped by the safe
        // calls.
        bannerView?.release()
        bannerView = null
        listener = null
    }

    private inner class MintegralBannerAdListener(private val placementId: String) : BannerAdListener {
        override fun onLoadSuccessed(ids: MBridgeIds?) {
            // The creative ID is read from the view and passed to the caller as extra info.
            val creativeId = bannerView?.getCreativeIdWithUnitId()
            logger.d("Banner ad loaded for Mintegral placement: $placementId, creativeId: $creativeId")
            // If destroy has already cleared bannerView, no onAdLoaded is sent.
            bannerView?.let { view ->
                listener?.onAdLoaded(
                    view = view,
                    extraInfo = mintegralCreativeIdExtras(creativeId)
                )
            }
        }

        override fun onLoadFailed(ids: MBridgeIds?, errorMessage: String?) {
            logger.e("Banner ad failed to load for Mintegral placement $placementId: $errorMessage")
            listener?.onAdError(errorMessage.toMintegralError())
        }

        override fun onLogImpression(ids: MBridgeIds?) {
            logger.d("Banner ad impression for Mintegral placement: $placementId")
            // A single SDK impression callback produces two listener events, displayed and then
            // impression.
            listener?.onAdDisplayed()
            listener?.onAdImpression()
        }

        override fun onClick(ids: MBridgeIds?) {
            logger.d("Banner ad clicked for Mintegral placement: $placementId")
            listener?.onAdClicked()
        }

        override fun onCloseBanner(ids: MBridgeIds?) {
            logger.d("Banner ad close button clicked for Mintegral placement: $placementId")
            listener?.onAdHidden()
        }

        /**
         * The fullscreen and leave-app callbacks only log and send no listener event.
         */
        override fun showFullScreen(ids: MBridgeIds?) {
            logger.d("Banner ad expanded to fullscreen for Mintegral placement: $placementId")
        }

        override fun closeFullScreen(ids: MBridgeIds?) {
            logger.d("Banner ad closed fullscreen for Mintegral placement: $placementId")
        }

        override fun onLeaveApp(ids: MBridgeIds?) {
            logger.d("Banner ad left application for Mintegral placement: $placementId")
        }
    }
}

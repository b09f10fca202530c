package io.cloudx.adapter.meta

import android.content.Context
import android.os.Bundle
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.toCloudXError

/**
 * Facebook Meta implementation of native ad adapter.
 * Handles native ad rendering and presentation for Meta (Facebook Audience Network).
 *
 * When the server extras mark the placement as a native banner this class
 * constructs [NativeBannerAd]; otherwise it constructs [NativeAd].
 * Loading, listeners, impression, click and destroy are shared by both.
 */
internal class MetaNativeAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val localExtras: Map<String, Any?>,
    private val adm: String,
    private var listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger
) : CloudXNativeAdAdapter() {

    // Holds either a NativeAd or a NativeBannerAd. Typed as NativeAdBase so the
    // shared destroy/cleanup paths are polymorphic.
    // `@Volatile` so a `destroy()` from another thread observes the latest reference.
    @Volatile
    private var nativeAdBase: NativeAdBase? = null

    override fun load(params: CloudXAdapterLoadParams) {
        val metaPlacementId = getMetaPlacementId(serverExtras)

        // An empty ID is rejected like null, and no ad object is created, so nativeAdBase keeps
        // its earlier value.
        if (metaPlacementId.isNullOrEmpty()) {
            logger.e("Meta placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    message = "Meta placement ID is null or empty"
                )
            )
            return
        }

        logger.d("Loading native ad for Meta placement: $metaPlacementId")

        val adBase = createNativeAdBase(metaPlacementId)
        // Stored before loadAd so onAdLoaded can find it; a second load() replaces the reference
        // without destroying the previous ad.
        nativeAdBase = adBase

        // Converts the fixed 40dp icon to pixels for this screen; at density 2.75 that is 40 *
        // 2.75 = 110px, and toInt() truncates any fraction, e.g. 40 * 1.33 = 53.2 becomes 53.
        val iconSizePx = (PRELOADED_ICON_SIZE_DP * context.resources.displayMetrics.density).toInt()

        // Result (onAdLoaded or onError) arrives in NativeAdListener.
        adBase.loadAd(
            adBase
                .buildLoadAdConfig()
                .withAdListener(createAdListener(metaPlacementId))
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withPreloadedIconView(iconSizePx, iconSizePx)
                .withBid(adm)
                .build()
        )
    }

    override fun destroy() {
        val metaPlacementId = getMetaPlacementId(serverExtras)
        logger.d("Destroying native ad for Meta placement: $metaPlacementId")

        // Unbind registered views from the native ad first, then release the ad object itself.
        nativeAdBase?.unregisterView()
        nativeAdBase?.destroy()
        nativeAdBase = null

        // Dropping the listener last means any SDK callback arriving after destroy() is silently
        // ignored by the null-safe calls.
        listener = null
    }

    private fun createNativeAdBase(metaPlacementId: String): NativeAdBase =
        if (isMetaNativeBanner(serverExtras)) {
            NativeBannerAd(context, metaPlacementId)
        } else {
            // Audience Network 5.8.0 has no NativeOptions, so the video local extras have no effect.
            NativeAd(context, metaPlacementId)
        }

    private fun createAdListener(metaPlacementId: String): NativeAdListener {
        return object : NativeAdListener {
            private fun fail(type: CloudXErrorCode, message: String? = null) {
                listener?.onAdError(type.toCloudXError(message))
            }

            override fun onAdClicked(ad: Ad?) {
                logger.d("Native ad clicked for Meta placement: $metaPlacementId")
                listener?.onAdClicked()
            }

            override fun onAdLoaded(ad: Ad) {
                logger.d("Native ad loaded for Meta placement: $metaPlacementId")

                // Reads the field rather than capturing the local from load(), so a destroy() that
                // ran before this callback (nulling the field) is reported as a failure instead of
                // handing out a released ad.
                val adBase = nativeAdBase ?: run {
                        fail(CloudXErrorCode.ADAPTER_NO_FILL, "Native ad reference lost after load")
                        return
                    }

                // The ad may already be invalidated; report it as expired.
                if (adBase.isAdInvalidated) {
                    fail(CloudXErrorCode.ADAPTER_AD_EXPIRED)
                    return
                }

                // NativeBannerAd has no media view.
                val mediaView = if (adBase is NativeBannerAd) {
                    null
                } else {
                    MediaView(context).apply {
                        setListener(createMediaViewListener(metaPlacementId))
                    }
                }

                val adOptionsView = AdOptionsView(context, adBase, null)

                // isCurrentAd is true only while this reference is still the adapter's current ad.
                val nativeAd = MetaCloudXNativeAd(
                    metaNativeAdBase = adBase,
                    metaMediaView = mediaView,
                    metaAdOptionsView = adOptionsView,
                    logger = logger,
                    isCurrentAd = { nativeAdBase === adBase }
                )

                listener?.onNativeAdLoaded(nativeAd)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                logger.e("Native ad error for Meta placement $metaPlacementId: ${adError?.errorMessage} (${adError?.errorCode})")
                // adError may be null; the conversion is given the nullable value as-is.
                listener?.onAdError(adError.toCloudXError())
            }

            override fun onLoggingImpression(ad: Ad?) {
                logger.d("Native ad impression for Meta placement: $metaPlacementId")
                listener?.onAdImpression()
            }

            /**
             * Media download is logged only; the load result is reported solely from onAdLoaded.
             */
            override fun onMediaDownloaded(ad: Ad?) {
                logger.d("Native ad media downloaded for Meta placement: $metaPlacementId")
            }
        }
    }

    /**
     * Forward Meta MediaView playback callbacks as log breadcrumbs.
     */
    private fun createMediaViewListener(placementId: String) = object : MediaViewListener {
        override fun onComplete(mediaView: MediaView?) { logger.d("MediaView video complete for $placementId") }
        override fun onEnterFullscreen(mediaView: MediaView?) { logger.d("MediaView enter fullscreen for $placementId") }
        override fun onExitFullscreen(mediaView: MediaView?) { logger.d("MediaView exit fullscreen for $placementId") }
        override fun onFullscreenBackground(mediaView: MediaView?) { logger.d("MediaView fullscreen background for $placementId") }
        override fun onFullscreenForeground(mediaView: MediaView?) { logger.d("MediaView fullscreen foreground for $placementId") }
        override fun onPause(mediaView: MediaView?) { logger.d("MediaView video pause for $placementId") }
        override fun onPlay(mediaView: MediaView?) { logger.d("MediaView video play for $placementId") }
        override fun onVolumeChange(mediaView: MediaView?, volume: Float) { logger.d("MediaView volume change for $placementId: $volume") }
    }

    companion object {
        /**
         * Local extra: pass `true` to start video unmuted.
         */
        const val KEY_START_VIDEO_UNMUTED = "video_start_unmuted"

        /**
         * Local extra: pass `true` to disable the fullscreen player for video/MediaView ads.
         */
        const val KEY_VIDEO_FULLSCREEN_DISABLED = "video_disable_fullscreen"

        /**
         * Local extra: pass `true` to hide the media controls during MediaView playback.
         */
        const val KEY_VIDEO_MEDIA_CONTROLS_HIDDEN = "video_hide_media_controls"

        private const val PRELOADED_ICON_SIZE_DP = 40
    }
}

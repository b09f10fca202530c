/*
 * Adapts a Mintegral bidding native ad to the CloudX native adapter contract. load checks SDK
 * initialisation, server extras and the bid token, builds an MBBidNativeHandler, records it as the
 * current handler and starts a bid load. The listener made for that handler drops stale callbacks,
 * can require an app name, fetches the icon on a background executor, then builds the media and
 * AdChoice views on the main thread before storing and reporting the ad. destroy sets isDestroyed
 * under stateLock, takes the loaded ad and handler, shuts the executor down and tears everything
 * down on the main thread, so a load finishing afterwards is discarded rather than stored.
 */
package io.cloudx.adapter.mintegral

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.toCloudXError
import java.net.URI
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * The factory parameters default to building the SDK objects directly and to fetchIconDrawable.
 * The default single-thread imageExecutor runs icon fetches one at a time, and after destroy calls
 * shutdownNow, further submissions throw RejectedExecutionException.
 */
internal class MintegralNativeAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val localExtras: Map<String, Any>,
    private val adm: String,
    @Volatile private var listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
    private val createHandler: (Map<String, Any>, Context) -> MBBidNativeHandler = { props, ctx ->
        MBBidNativeHandler(props, ctx)
    },
    private val createMediaView: (Context, Campaign) -> MBMediaView = { ctx, _ ->
        MBMediaView(ctx)
    },
    private val createAdChoice: (Context, Campaign) -> MBAdChoice = { ctx, _ ->
        MBAdChoice(ctx)
    },
    private val fetchIcon: (String?, Int) -> Drawable? = { iconUrl, timeoutMillis ->
        fetchIconDrawable(context, logger, iconUrl, timeoutMillis)
    },
    private val imageExecutor: ExecutorService = Executors.newSingleThreadExecutor()
) : CloudXNativeAdAdapter() {

    // Bound to the main looper; used by runOnMain and to move from the icon fetch back to the main
    // thread.
    private val mainHandler = Handler(Looper.getMainLooper())
    // Guards the paired check-and-write of isDestroyed with nativeHandler or loadedAd, so destroy
    // cannot slip between a check and the assignment that follows it.
    private val stateLock = Any()

    // Set once by destroy and never reset. It is read without the lock for early exits and read
    // again under stateLock before any field is written.
    @Volatile
    private var isDestroyed = false

    // The native ad handed to the listener on a successful load.
    @Volatile
    private var loadedAd: MintegralCloudXNativeAd? = null

    // The handler of the current load; callbacks from any other handler are treated as stale.
    @Volatile
    private var nativeHandler: MBBidNativeHandler? = null

    // Each failed precondition reports one error to the listener and returns before any handler is
    // created. A destroyed adapter only logs and reports nothing.
    override fun load(params: CloudXAdapterLoadParams) {
        if (isDestroyed) {
            logger.w("Native ad load skipped because adapter was destroyed")
            return
        }

        if (!isMintegralSdkInitialized()) {
            logger.e("Mintegral SDK not initialized")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toCloudXError(
                    "Mintegral SDK not initialized"
                )
            )
            return
        }

        val mintegralPlacementId = serverExtras.getMintegralPlacementId()
        val mintegralAdUnitId = serverExtras.getMintegralAdUnitId()

        if (mintegralPlacementId.isNullOrEmpty()) {
            logger.e("Mintegral placement ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral placement ID is null or empty"
                )
            )
            return
        }

        if (mintegralAdUnitId.isNullOrEmpty()) {
            logger.e("Mintegral ad unit ID is null or empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral ad unit ID is null or empty"
                )
            )
            return
        }

        if (adm.isEmpty()) {
            logger.e("Mintegral bid token (adm) is empty")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "Mintegral bid token (adm) is empty"
                )
            )
            return
        }

        logger.d("Loading native ad for Mintegral placement: $mintegralPlacementId, adUnit: $mintegralAdUnitId")
        // The server extra is in seconds and becomes an Int of milliseconds: the default 10 gives
        // 10000, and a value of 5 gives 5000.
        val imageTaskTimeoutMillis = TimeUnit.SECONDS.toMillis(
            serverExtras.getInt(
                KEY_IMAGE_TASK_TIMEOUT_SECONDS,
                DEFAULT_IMAGE_TASK_TIMEOUT_SECONDS
            ).toLong()
        ).toInt()

        // The !! turns a null property map into an exception here. The code requests a single ad
        // with video allowed, matching onAdLoaded, which uses only the first campaign.
        val placementProperties =
            MBBidNativeHandler.getNativeProperties(mintegralPlacementId, mintegralAdUnitId)!!
        placementProperties["ad_num"] = 1
        placementProperties["videoSupport"] = true

        // The handler is created outside the lock. The lock covers only the destroyed check and
        // the assignment, so it stays short.
        val newNativeHandler = createHandler(placementProperties, context)
        val shouldLoad = synchronized(stateLock) {
            if (isDestroyed) {
                false
            } else {
                nativeHandler = newNativeHandler
                true
            }
        }
        // destroy won the race, so nothing else holds this handler; it is released here, on the
        // main thread.
        if (!shouldLoad) {
            logger.w("Native ad load skipped because adapter was destroyed")
            runOnMain { newNativeHandler.bidRelease() }
            return
        }
        // The listener captures this exact handler, so callbacks from an earlier handler replaced
        // by a later load are recognised as stale.
        newNativeHandler.setAdListener(
            createAdListener(newNativeHandler, mintegralPlacementId, imageTaskTimeoutMillis)
        )
        newNativeHandler.bidLoad(adm)
    }

    // Ordering matters: fields are taken and cleared under the lock first, then the listener is
    // cleared and fetches are stopped, and only then are views and the handler released on the
    // main thread.
    override fun destroy() {
        logger.d("Destroying native ad for Mintegral placement: ${serverExtras.getMintegralPlacementId()}")
        val releaseState = synchronized(stateLock) {
            isDestroyed = true
            val ad = loadedAd
            loadedAd = null
            val handler = nativeHandler
            nativeHandler = null
            ad to handler
        }
        val ad = releaseState.first
        val handler = releaseState.second
        listener = null
        // shutdownNow interrupts a running icon fetch and makes later execute calls in onAdLoaded
        // throw, which that code catches.
        imageExecutor.shutdownNow()
        ad?.clearIcon()
        runOnMain {
            // Tear down the ad's views before releasing the handler they belong to.
            ad?.unregister()
            ad?.destroyViews()
            handler?.bidRelease()
            handler?.setAdListener(null)
        }
    }

    private fun createAdListener(
        listenerHandler: MBBidNativeHandler,
        placementId: String,
        imageTaskTimeoutMillis: Int
    ): NativeListener.NativeAdListener {
        return object : NativeListener.NativeAdListener {
            override fun onAdLoaded(campaigns: List<Campaign>?, template: Int) {
                // Ignored when the adapter is destroyed or a newer load has replaced this handler,
                // so an old response never reaches the listener.
                if (isDestroyed || nativeHandler != listenerHandler) {
                    logger.w("Native ad load callback ignored for stale Mintegral placement: $placementId")
                    return
                }

                // A null or empty list is reported as no fill; campaigns after the first are
                // ignored.
                val campaign = campaigns?.firstOrNull()
                if (campaign == null) {
                    logger.e("Native ad loaded with no campaigns for Mintegral placement: $placementId")
                    listener?.onAdError(
                        CloudXErrorCode.ADAPTER_NO_FILL.toCloudXError(
                            "Mintegral returned no native campaigns"
                        )
                    )
                    return
                }

                // When the flag is set, a campaign without an app name fails the load.
                if (localExtras[KEY_IS_NATIVE_IN_AD_VIEW] == true) {
                    if (campaign.appName.isNullOrEmpty()) {
                        logger.e("Native ad response is missing required assets")
                        listener?.onAdError(
                            CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS.toCloudXError(
                                "Native ad response is missing required assets"
                            )
                        )
                        return
                    }
                }

                logger.d("Native ad loaded for Mintegral placement: $placementId")
                try {
                    // Fetch the icon off the main thread, then build the views on the main thread.
                    imageExecutor.execute {
                        val iconDrawable = fetchIcon(campaign.iconUrl, imageTaskTimeoutMillis)
                        mainHandler.post {
                            // Checked again because destroy or another load may have run while the
                            // icon was being fetched. A null listener means destroy has already
                            // run.
                            if (isDestroyed || nativeHandler != listenerHandler || listener == null) {
                                return@post
                            }

                            val mediaView = createMediaView(context, campaign)
                            mediaView.setNativeAd(campaign)
                            if (localExtras[KEY_VIDEO_FULLSCREEN_DISABLED] == true) {
                                mediaView.setIsAllowFullScreen(false)
                            }
                            // The nudger is created only for video campaigns: a videoLength of 0
                            // gives null, so start and onVideoStarted are skipped.
                            val layoutNudger = if (campaign.videoLength > 0) {
                                MintegralMediaViewLayoutNudger(mediaView, logger)
                            } else {
                                null
                            }
                            mediaView.setOnMediaViewListener(createMediaViewListener(placementId, layoutNudger))
                            layoutNudger?.start()

                            val choiceView = createAdChoice(context, campaign)
                            choiceView.setCampaign(campaign)

                            val cloudXAd = MintegralCloudXNativeAd(
                                listenerHandler,
                                campaign,
                                mediaView,
                                choiceView,
                                iconDrawable,
                                logger,
                                { nativeHandler == listenerHandler },
                                layoutNudger
                            )
                            // destroy can run between the check at the top of this post and here.
                            // The ad is stored only if the adapter is still live; otherwise its
                            // views are destroyed and nothing is reported.
                            val storedBeforeLoad = synchronized(stateLock) {
                                if (isDestroyed) {
                                    false
                                } else {
                                    loadedAd = cloudXAd
                                    true
                                }
                            }
                            if (!storedBeforeLoad) {
                                cloudXAd.destroyViews()
                                return@post
                            }
                            listener?.onNativeAdLoaded(
                                cloudXAd,
                                mintegralCreativeIdExtras(listenerHandler.creativeIdWithUnitId)
                            )
                        }
                    }
                } catch (error: RejectedExecutionException) {
                    logger.w("Native ad icon fetch skipped because adapter was destroyed")
                }
            }

            /**
             * Unlike onAdLoaded, this callback has no stale or destroyed check; after destroy the
             * listener is null, so only the log remains.
             */
            override fun onAdLoadError(message: String?) {
                logger.e("Native ad failed to load for Mintegral placement $placementId: $message")
                listener?.onAdError(message.toMintegralError())
            }

            override fun onAdFramesLoaded(frames: List<Frame>?) {
                logger.d("Native ad frames loaded for Mintegral placement: $placementId")
            }

            /**
             * Impressions and clicks are forwarded whichever handler sent them, as long as a
             * listener is still set.
             */
            override fun onLoggingImpression(adSourceType: Int) {
                logger.d("Native ad impression for Mintegral placement: $placementId")
                listener?.onAdImpression()
            }

            override fun onAdClick(campaign: Campaign?) {
                logger.d("Native ad clicked for Mintegral placement: $placementId")
                listener?.onAdClicked()
            }
        }
    }

    // Only video start, which is passed to the nudger, and video click, which is reported as an ad
    // click, have effects; the other callbacks only log.
    private fun createMediaViewListener(
        placementId: String,
        layoutNudger: MintegralMediaViewLayoutNudger?
    ): OnMBMediaViewListener {
        return object : OnMBMediaViewListener {
            override fun onVideoStart() {
                logger.d("Media view video started for Mintegral placement: $placementId")
                layoutNudger?.onVideoStarted()
            }

            override fun onVideoAdClicked(campaign: Campaign?) {
                logger.d("Media view video clicked for Mintegral placement: $placementId")
                listener?.onAdClicked()
            }

            override fun onEnterFullscreen() {
                logger.d("Media view entered fullscreen for Mintegral placement: $placementId")
            }

            override fun onExitFullscreen() {
                logger.d("Media view exited fullscreen for Mintegral placement: $placementId")
            }

            override fun onStartRedirection(campaign: Campaign?, url: String?) {
                logger.d("Media view redirection started for Mintegral placement: $placementId")
            }

            override fun onFinishRedirection(campaign: Campaign?, url: String?) {
                logger.d("Media view redirection finished for Mintegral placement: $placementId")
            }

            override fun onRedirectionFailed(campaign: Campaign?, url: String?) {
                logger.d("Media view redirection failed for Mintegral placement: $placementId")
            }
        }
    }

    // Runs the action inline when already on the main thread, so a destroy called there tears down
    // at once; from any other thread it is posted and runs later.
    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    companion object {
        // localExtras flag that enables the required-asset check on load.
        private const val KEY_IS_NATIVE_IN_AD_VIEW = "cloudx_is_native_in_ad_view"
        private const val DEFAULT_IMAGE_TASK_TIMEOUT_SECONDS = 10
        private const val KEY_IMAGE_TASK_TIMEOUT_SECONDS = "image_task_timeout_seconds"

        // localExtras flag that disables fullscreen on the media view.
        private const val KEY_VIDEO_FULLSCREEN_DISABLED = "video_disable_fullscreen"

        /**
         * Returns null for a null or blank URL, a scheme other than http or https, or any
         * exception during the load, so a missing icon never fails the ad. The drawable uses the
         * application context's resources.
         */
        internal fun fetchIconDrawable(
            context: Context,
            logger: CloudXLogger,
            iconUrl: String?,
            timeoutMillis: Int
        ): Drawable? {
            if (iconUrl.isNullOrBlank()) {
                logger.d("Native ad icon URL is null or blank")
                return null
            }

            if (!isSupportedIconUrl(iconUrl)) {
                logger.w("Rejecting non-http(s) native ad icon URL: $iconUrl")
                return null
            }

            return try {
                NativeIconLoader.load(URL(iconUrl), timeoutMillis)
                    ?.let { bitmap -> BitmapDrawable(context.applicationContext.resources, bitmap) }
            } catch (e: Exception) {
                logger.w("Failed to fetch native ad icon from URL: $iconUrl (${e.message})")
                null
            }
        }

        internal fun isSupportedIconUrl(iconUrl: String): Boolean {
            val scheme = runCatching { URI(iconUrl).scheme }
                .getOrNull()
                ?.lowercase(Locale.US)

            return scheme == "http" || scheme == "https"
        }
    }
}

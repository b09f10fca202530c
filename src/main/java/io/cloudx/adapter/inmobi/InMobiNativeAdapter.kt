/*
 * Loads an InMobi native ad from a bid markup string and checks that it has a title. It then
 * downloads the ad's icon on a background thread and hands the finished ad to the CloudX listener
 * on the main thread. load() validates the SDK state and the placement ID, then stores the new
 * InMobiNative in nativeAd before starting the load. Every success step compares the callback's ad
 * with nativeAd, so results from a replaced or destroyed ad are not delivered as loaded. destroy()
 * clears nativeAd and listener and shuts down the icon executor, so callbacks and tasks that are
 * still pending find nothing to report to.
 */
package io.cloudx.adapter.inmobi

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import com.inmobi.media.ads.nativeAd.InMobiNativeImage
import com.inmobi.sdk.InMobiSdk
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

internal class InMobiNativeAdapter(
    private val context: Context,
    private val serverExtras: Bundle,
    private val localExtras: Map<String, Any>,
    private val adm: String,
    listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
    private val sdkVersion: String
) : CloudXNativeAdAdapter() {

    /**
     * Written by load() and destroy() and read from the executor thread and from main-handler
     * tasks. The identity comparison against it is how stale callbacks are told apart from the
     * current load.
     */
    @Volatile
    private var nativeAd: InMobiNative? = null

    /**
     * Set to null in destroy(), so every later safe call on it is skipped.
     */
    @Volatile
    private var listener: CloudXNativeAdAdapterListener? = listener
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs icon downloads one at a time. After shutdownNow() in destroy(), execute() throws
     * RejectedExecutionException, which the success callback catches.
     */
    private val imageExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun createAdListener(
        inMobiPlacementId: Long,
        imageTaskTimeoutMillis: Int
    ) = object : NativeAdEventListener() {
        override fun onAdClicked(ad: InMobiNative) {
            logger.d("Native ad clicked for InMobi placement: $inMobiPlacementId")
            listener?.onAdClicked()
        }

        override fun onAdFullScreenDismissed(ad: InMobiNative) {
            logger.d("Native ad fullscreen dismissed for InMobi placement: $inMobiPlacementId")
        }

        override fun onAdFullScreenDisplayed(ad: InMobiNative) {
            logger.d("Native ad fullscreen displayed for InMobi placement: $inMobiPlacementId")
        }

        override fun onUserWillLeaveApplication(ad: InMobiNative) {
            logger.d("Native ad user left application for InMobi placement: $inMobiPlacementId")
        }

        override fun onAdImpression(ad: InMobiNative) {
            logger.d("Native ad impression for InMobi placement: $inMobiPlacementId")
            listener?.onAdImpression()
        }

        override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
            logger.e("Native ad failed to load for InMobi placement $inMobiPlacementId with error: ${status.message} (${status.statusCode})")
            listener?.onAdError(status.convertToCloudXError())
        }

        override fun onAdLoadSucceeded(ad: InMobiNative, info: AdMetaInfo) {
            // nativeAd no longer matches when a newer load() replaced it or destroy() cleared it.
            // In that case a no-fill error goes to the listener, if one is still set.
            if (nativeAd !== ad) {
                logger.w("Native ad load callback ignored for stale InMobi placement: $inMobiPlacementId")
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_NO_FILL.toCloudXError(
                        "Native ad load callback did not match current ad"
                    )
                )
                return
            }

            // The title is the only asset checked here, so a response without an icon still loads.
            if (ad.adTitle.isNullOrEmpty()) {
                logger.e("Native ad response is missing required assets")
                listener?.onAdError(
                    CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS.toCloudXError(
                        "Native ad response is missing required assets"
                    )
                )
                return
            }

            logger.d("Native ad loaded for InMobi placement: $inMobiPlacementId")

            try {
                // fetchNativeAdIcon blocks on a URL connection, so it runs on the executor instead
                // of the callback thread.
                imageExecutor.execute {
                    val iconDrawable = fetchNativeAdIcon(
                        image = ad.adIcon,
                        timeoutMillis = imageTaskTimeoutMillis
                    )
                    mainHandler.post {
                        // The check is repeated because destroy() or a new load() may have run
                        // while the icon was downloading.
                        if (nativeAd !== ad) return@post
                        // The lambda lets the native ad ask later whether it is still the
                        // adapter's current ad. The creative ID is passed as a one-entry Bundle
                        // only when it is non-blank; otherwise the second argument is null.
                        listener?.onNativeAdLoaded(
                            InMobiCloudXNativeAd(
                                inMobiNative = ad,
                                iconDrawable = iconDrawable,
                                mediaContentAspectRatio = nativeAdMediaContentAspectRatio,
                                logger = logger
                            ) { nativeAd === ad },
                            info.creativeID
                                ?.takeIf { it.isNotBlank() }
                                ?.let { creativeId ->
                                    Bundle(1).apply { putString("creative_id", creativeId) }
                                }
                        )
                    }
                }
            } catch (e: RejectedExecutionException) {
                logger.w("Native ad icon fetch skipped because adapter was destroyed")
            }
        }
    }

    /**
     * Accepts any Number under this key, for example an Int 2 becomes 2.0f. A missing value or a
     * non-number falls back to 1.91.
     */
    private val nativeAdMediaContentAspectRatio: Float
        get() = (localExtras["native_ad_media_content_aspect_ratio"] as? Number)
            ?.toFloat()
            ?: DEFAULT_MEDIA_CONTENT_ASPECT_RATIO

    private fun fetchNativeAdIcon(
        image: InMobiNativeImage?,
        timeoutMillis: Int
    ): Drawable? {
        val iconUrl = image?.url
        if (iconUrl.isNullOrBlank()) {
            logger.d("Native ad icon URL is null or blank")
            return null
        }
        if (!isSupportedIconUrl(iconUrl)) {
            logger.w("Rejecting non-http(s) native ad icon URL: $iconUrl")
            return null
        }

        return try {
            // Each of the connect and read phases gets the full timeout separately.
            val connection = URL(iconUrl).openConnection().apply {
                connectTimeout = timeoutMillis
                readTimeout = timeoutMillis
            }
            // decodeStream returns null for data it cannot decode, which yields a null drawable.
            // Any exception also yields null, so the ad is still delivered without an icon.
            connection.inputStream.use { input ->
                BitmapFactory.decodeStream(input)?.let { bitmap ->
                    BitmapDrawable(context.applicationContext.resources, bitmap)
                }
            }
        } catch (error: Exception) {
            logger.w("Failed to fetch native ad icon from URL: $iconUrl (${error.message})")
            null
        }
    }

    override fun destroy() {
        val inMobiPlacementId = serverExtras.getInMobiPlacementId()
        logger.d("Destroying native ad for InMobi placement: $inMobiPlacementId")

        nativeAd?.unTrackViews()
        nativeAd?.destroy()
        // With nativeAd set to null, pending success callbacks and tasks already posted to the
        // main handler fail their identity check.
        nativeAd = null
        listener = null
        // shutdownNow() interrupts a running download and drops queued ones. Later submissions are
        // rejected.
        imageExecutor.shutdownNow()
    }

    override fun load(params: CloudXAdapterLoadParams) {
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
        // Zero and negative IDs are treated the same as a missing one.
        if (inMobiPlacementId == null || inMobiPlacementId <= 0) {
            logger.e("InMobi placement ID is null or invalid")
            listener?.onAdError(
                CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS.toCloudXError(
                    "InMobi placement ID is null or invalid"
                )
            )
            return
        }

        logger.d("Loading native ad for InMobi placement: $inMobiPlacementId")

        // The server extra is given in seconds and converted to milliseconds. For example, the
        // default 10 becomes 10000 ms, which is used as both the connect and the read timeout.
        val imageTaskTimeoutMillis = TimeUnit.SECONDS.toMillis(
            serverExtras.getInt(
                KEY_IMAGE_TASK_TIMEOUT_SECONDS,
                DEFAULT_IMAGE_TASK_TIMEOUT_SECONDS
            ).toLong()
        ).toInt()

        val ad = InMobiNative(
            context,
            inMobiPlacementId,
            createAdListener(inMobiPlacementId, imageTaskTimeoutMillis)
        )
        // Set before loading so load callbacks can match this instance.
        nativeAd = ad
        // The markup is passed as UTF-8 bytes, the Kotlin default for toByteArray().
        ad.extras = getInMobiExtras(sdkVersion)
        ad.load(adm.toByteArray())
    }

    companion object {
        private const val KEY_IMAGE_TASK_TIMEOUT_SECONDS = "image_task_timeout_seconds"
        private const val KEY_NATIVE_AD_MEDIA_CONTENT_ASPECT_RATIO =
            "native_ad_media_content_aspect_ratio"
        private const val DEFAULT_IMAGE_TASK_TIMEOUT_SECONDS = 10
        private const val DEFAULT_MEDIA_CONTENT_ASPECT_RATIO = 1.91f

        internal fun isSupportedIconUrl(iconUrl: String): Boolean {
            val scheme = runCatching { URI(iconUrl).scheme?.lowercase(Locale.US) }.getOrNull()
            return scheme == "http" || scheme == "https"
        }
    }
}

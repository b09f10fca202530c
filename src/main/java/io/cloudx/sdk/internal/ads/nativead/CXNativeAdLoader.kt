/*
 * Loads and renders native ads for one ad unit once the SDK reports it is initialized. On
 * construction, a main-scope coroutine waits for the Initialized state and validates the ad unit.
 * It then either builds a NativeManager or records the validation error. The manager's providers
 * read this loader's placement, custom data, bid-request extras and adapter extras each time they
 * are called. Loads made before that finishes are queued against the init job; later loads go
 * straight to the manager or report the stored error. Listeners are mirrored onto the manager, and
 * destroy tears down the manager, the job and the scope.
 */
package io.cloudx.sdk.internal.ads.nativead

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXNativeAdListener
import io.cloudx.sdk.CloudXNativeAdLoader
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.ads.PubBidRequestExtras
import io.cloudx.sdk.internal.ads.resolveQueuedLoad
import io.cloudx.sdk.internal.config.validateNativeAdUnit
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.guardDestroyed
import io.cloudx.sdk.toCloudXError
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Public-facing native-ad loader. Translates the typed [CXResult][io.cloudx.sdk.internal.util.CXResult] from
 * ad unit validation into the logger + listener callback, assembles the
 * adapter-local-extras map from the stored extras and video flags, hands off
 * to [NativeManager], and guards against use-after-[destroy].
 */
internal class CXNativeAdLoader(private val adUnitId: String) : CloudXNativeAdLoader {

    private val logger = CXLogger.forAdUnit("CXNativeAdLoader", adUnitId)
    private val scope = ThreadUtils.createMainScope("CXNativeAdLoader")

    private var placement: String? = null
    private var customData: String? = null
    private val pubBidRequestExtras = PubBidRequestExtras()
    /**
     * Forwards to an existing manager. Before the manager exists, the init job copies the current
     * value instead, so either order of setup ends with the same listener.
     */
    override var nativeAdListener: CloudXNativeAdListener? = null
        set(value) {
            field = value
            nativeManager?.nativeAdListener = value
        }
    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            nativeManager?.revenueListener = value
        }

    /**
     * Volatile so a write from the caller's thread is visible to whichever thread calls
     * buildAdapterLocalExtras.
     */
    @Volatile
    override var isStartVideoUnmuted = false

    @Volatile
    override var isVideoFullScreenDisabled = false

    @Volatile
    override var isVideoMediaControlsHidden = false

    // Per-key adapter-specific extras, handed to the manager together with the video flags
    // through buildAdapterLocalExtras().
    private val adapterLocalExtras = ConcurrentHashMap<String, Any>()

    /**
     * Null until the init job succeeds, and null again after destroy. loadInternal, render and
     * destroy(ad) check it to choose between delegating and their fallback paths.
     */
    private var nativeManager: NativeManager? = null
    /**
     * Set only when ad-unit validation fails. Once set, every load reports this error instead of
     * reaching a manager.
     */
    private var adUnitError: CloudXError? = null

    /**
     * Suspends until initState emits Initialized, so a loader created before SDK init still gets
     * its manager. The cast holds because first returns only a value matching its predicate.
     */
    private val initJob: Job = scope.launch {
        val initState = CXSdk.instance.initState.first { it is InitializationState.Initialized }
        val ctx = (initState as InitializationState.Initialized).sdkContext

        val nativeAdUnitResult = ctx.config.validateNativeAdUnit(adUnitId)
        when (nativeAdUnitResult) {
            is CXResult.Success -> {
                // The providers are lambdas, so the manager sees placement and custom data as they
                // are at each request, not as they were at creation.
                val manager = ctx.nativeManagerFactory.createNativeManager(
                    adUnit = nativeAdUnitResult.value,
                    placementProvider = { placement },
                    customDataProvider = { customData },
                    pubBidRequestExtrasProvider = pubBidRequestExtras::snapshot,
                    adapterLocalExtrasProvider = { buildAdapterLocalExtras() },
                )
                // Copies listeners that were set before the manager existed.
                manager.nativeAdListener = nativeAdListener
                manager.revenueListener = revenueListener
                nativeManager = manager
            }

            is CXResult.Failure -> {
                adUnitError = nativeAdUnitResult.error
                logger.e(nativeAdUnitResult.error.formattedMessage)
            }
        }
    }

    /**
     * Copies the per-key extras, then adds each enabled video flag as true; disabled flags are
     * omitted rather than stored as false. For example, {"a":1} with only isStartVideoUnmuted set
     * gives {"a":1, "video_start_unmuted":true}. A flag key overwrites a per-key extra of the same
     * name.
     */
    internal fun buildAdapterLocalExtras(): Map<String, Any> {
        val map = HashMap<String, Any>(adapterLocalExtras)
        if (isVideoFullScreenDisabled) map[KEY_VIDEO_FULLSCREEN_DISABLED] = true
        if (isStartVideoUnmuted) map[KEY_START_VIDEO_UNMUTED] = true
        if (isVideoMediaControlsHidden) map[KEY_VIDEO_MEDIA_CONTROLS_HIDDEN] = true
        return map
    }

    @Volatile
    private var isDestroyed = false

    override fun loadAd() {
        logger.i("loadAd()")
        if (guardDestroyed(isDestroyed, logger, "loadAd")) return
        loadInternal(adView = null)
    }

    override fun render(adView: CloudXNativeAdView, ad: CloudXAd) {
        logger.i("render()")
        if (guardDestroyed(isDestroyed, logger, "render")) return

        // A local copy makes the null check and the call use the same reference.
        val manager = nativeManager
        if (manager != null) {
            manager.render(adView, ad)
            return
        }

        // Unlike load failures, this error reaches onNativeAdLoadFailed synchronously rather than
        // through scope.launch.
        val notReadyError = CloudXErrorCode.AD_NOT_READY.toCloudXError(
            message = "render() called before ad loaded or SDK initialized",
        )
        logger.e(notReadyError.formattedMessage)
        nativeAdListener?.onNativeAdLoadFailed(adUnitId, notReadyError)
    }

    override fun setCustomData(customData: String?) {
        this.customData = customData
    }

    @Throws(JSONException::class)
    override fun setExtraParameter(key: String, value: Any?) {
        pubBidRequestExtras.set(key, value)
    }

    override fun setLocalExtraParameter(key: String, value: Any?) {
        // Blank keys, including whitespace-only ones, are dropped with a warning.
        if (key.isBlank()) {
            logger.w("Ignoring local extra parameter with empty key")
            return
        }
        // A null value removes the key, so passing null is how an extra is cleared.
        if (value == null) adapterLocalExtras.remove(key) else adapterLocalExtras[key] = value
    }

    override fun setPlacement(placement: String?) {
        this.placement = placement
    }

    override fun loadAd(adView: CloudXNativeAdView) {
        logger.i("loadAd(adView)")
        if (guardDestroyed(isDestroyed, logger, "loadAd")) return
        loadInternal(adView)
    }

    override fun destroy() {
        logger.i("destroy()")
        if (guardDestroyed(isDestroyed, logger, "destroy")) return
        // A second destroy returns early at the guard above.
        isDestroyed = true
        // Clearing listeners through their setters also clears them on the manager before it is
        // destroyed.
        nativeAdListener = null
        revenueListener = null
        nativeManager?.destroy()
        nativeManager = null
        // Cancelling initJob keeps an init that is still waiting from installing a manager after
        // teardown. Cancelling scope drops any pending failure callbacks.
        initJob.cancel()
        scope.cancel()
    }

    override fun destroy(ad: CloudXAd) {
        logger.i("destroy(ad)")
        if (guardDestroyed(isDestroyed, logger, "destroy(ad)")) return

        val manager = nativeManager
        if (manager != null) {
            manager.destroyAd(ad)
        } else {
            logger.w("destroy(ad) called but NativeManager not yet available — nothing to clean up")
        }
    }

    /**
     * Checks in a fixed order: stored validation error, existing manager, SDK uninitialized,
     * otherwise queue. Failures are posted with scope.launch, so the listener fires after the load
     * call returns.
     */
    private fun loadInternal(adView: CloudXNativeAdView?) {
        val error = adUnitError
        if (error != null) {
            scope.launch { nativeAdListener?.onNativeAdLoadFailed(adUnitId, error) }
            return
        }

        val manager = nativeManager
        if (manager != null) {
            manager.load(adView)
            return
        }

        // Only Uninitialized fails fast; any other state that is not yet Initialized falls through
        // to the queued path.
        if (CXSdk.instance.initState.value is InitializationState.Uninitialized) {
            val notInitialized = CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
            logger.e(notInitialized.formattedMessage)
            scope.launch { nativeAdListener?.onNativeAdLoadFailed(adUnitId, notInitialized) }
            return
        }

        // Passes initJob and a per-ad-unit timeout, plus lambdas that read nativeManager,
        // adUnitError and isDestroyed when invoked. The outcome therefore reflects state at that
        // point, not at the load call. onEmpty covers an init that ends with neither a manager nor
        // an error.
        scope.launch {
            resolveQueuedLoad(
                initState = CXSdk.instance.initState,
                queue = initJob,
                timeoutMs = CXSdk.instance.queuedLoadTimeoutMs(adUnitId),
                result = { nativeManager },
                error = { adUnitError },
                isCancelled = { isDestroyed },
                onSuccess = { it.load(adView) },
                onError = { error -> nativeAdListener?.onNativeAdLoadFailed(adUnitId, error) },
                onEmpty = {
                    val err = CloudXErrorCode.INTERNAL_ERROR.toCloudXError(
                        "NativeManager unavailable after initialization",
                    )
                    logger.e(err.formattedMessage)
                    nativeAdListener?.onNativeAdLoadFailed(adUnitId, err)
                },
                logger = logger,
            )
        }
    }

    /**
     * Keys under which buildAdapterLocalExtras stores the enabled video flags in the adapter
     * extras map.
     */
    companion object {
        const val KEY_VIDEO_FULLSCREEN_DISABLED: String = "video_disable_fullscreen"
        const val KEY_START_VIDEO_UNMUTED: String = "video_start_unmuted"
        const val KEY_VIDEO_MEDIA_CONTROLS_HIDDEN: String = "video_hide_media_controls"
    }
}

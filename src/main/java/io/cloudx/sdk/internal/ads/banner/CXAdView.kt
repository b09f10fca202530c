package io.cloudx.sdk.internal.ads.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXAdView
import io.cloudx.sdk.CloudXAdViewListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.ads.PubBidRequestExtras
import io.cloudx.sdk.internal.ads.resolveQueuedLoad
import io.cloudx.sdk.internal.common.createViewabilityTracker
import io.cloudx.sdk.internal.config.validateAdViewAdUnit
import io.cloudx.sdk.internal.initialization.InitializationState
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.guardDestroyed
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Banner and MREC ad view. Waits for SDK initialization, builds the [AdViewManager] of its ad unit
 * (through [createForAdView]) and hands loads and auto-refresh requests to it; the manager adds and
 * removes the banner views in this view. Refresh runs while this view is on screen.
 */
@SuppressLint("ViewConstructor")
internal class CXAdView(
    context: Context,
    private val adUnitId: String,
    private val adType: AdType.AdView,
) : CloudXAdView(context) {

    private val logger = CXLogger.forAdUnit("CXAdView", adUnitId)
    /**
     * Main scope: listener calls and view changes from these coroutines run on the UI thread.
     */
    private val scope = ThreadUtils.createMainScope("CXAdView")

    private var placement: String? = null
    private var customData: String? = null
    private val pubBidRequestExtras = PubBidRequestExtras()
    private val autoRefreshRequests = AutoRefreshRequests()
    /**
     * Tied to scope; its isViewable feeds the manager's banner visibility.
     */
    private val viewabilityTracker = createViewabilityTracker(scope)

    private var adViewManager: AdViewManager? = null
    private var adUnitError: CloudXError? = null

    /**
     * Volatile because the queued load's isCancelled check reads it while destroy writes it.
     */
    @Volatile
    private var isDestroyed = false

    override var listener: CloudXAdViewListener? = null
        set(value) {
            field = value
            // Forwards to a manager that already exists; a manager created later copies the field
            // at init.
            adViewManager?.listener = value
        }

    override var revenueListener: CloudXAdRevenueListener? = null
        set(value) {
            field = value
            adViewManager?.revenueListener = value
        }

    /**
     * The manager adds and removes banner views through this, so they become children of this
     * view.
     */
    private val container = object : CXAdViewContainer {
        override fun onAdd(bannerView: View) {
            addView(bannerView)
        }

        override fun onRemove(bannerView: View) {
            removeView(bannerView)
        }
    }

    /**
     * Starts in the constructor and waits, without a timeout, for the SDK to reach Initialized;
     * load applies its own timeout.
     */
    private val initJob: Job = scope.launch {
        val initState = CXSdk.instance.initState.first { it is InitializationState.Initialized }
        // The cast cannot fail because first() returned only an Initialized state.
        val ctx = (initState as InitializationState.Initialized).sdkContext

        // A failed validation is kept in adUnitError so that every later load reports it.
        when (val adUnitResult = ctx.config.validateAdViewAdUnit(adUnitId, adType)) {
            is CXResult.Success -> {
                val manager = ctx.adViewManagerFactory.createForAdView(
                    autoRefreshRequests = autoRefreshRequests,
                    context = context,
                    adUnit = adUnitResult.value,
                    adType = adType,
                    adViewContainer = container,
                    bannerVisibility = viewabilityTracker.isViewable,
                    placementProvider = { placement },
                    customDataProvider = { customData },
                    pubBidRequestExtrasProvider = pubBidRequestExtras::snapshot,
                    // This view is built without an ad-view configuration, so it sends no adaptive
                    // request.
                    adaptiveRequestProvider = { null },
                    flag = true,
                )
                // Copies listeners set before init finished, because the setters forward only to
                // an existing manager.
                manager.listener = listener
                manager.revenueListener = revenueListener
                // Published last, so load() sees a manager only once its listeners are set.
                adViewManager = manager
            }

            is CXResult.Failure -> {
                adUnitError = adUnitResult.error
                logger.e(adUnitResult.error.formattedMessage)
            }
        }
    }

    override fun load() {
        logger.i("load()")
        if (guardDestroyed(isDestroyed, logger, "load")) return

        // Order matters: a known ad unit error wins, then a ready manager, then the wait for init.
        val error = adUnitError
        if (error != null) {
            // Reported from the main scope rather than inline.
            scope.launch { listener?.onAdLoadFailed(adUnitId, error) }
            return
        }

        val manager = adViewManager
        if (manager != null) {
            manager.load()
            return
        }

        // Only an uninitialized SDK fails at once; an init in progress queues the load below.
        if (CXSdk.instance.initState.value is InitializationState.Uninitialized) {
            val notInitialized = CloudXErrorCode.NOT_INITIALIZED.toCloudXError()
            logger.e(notInitialized.formattedMessage)
            scope.launch { listener?.onAdLoadFailed(adUnitId, notInitialized) }
            return
        }

        // Waits for initJob, up to the ad unit's queued-load timeout, then loads, reports the ad
        // unit error, or reports that no manager exists; a destroy meanwhile cancels it.
        scope.launch {
            resolveQueuedLoad(
                initState = CXSdk.instance.initState,
                queue = initJob,
                timeoutMs = CXSdk.instance.queuedLoadTimeoutMs(adUnitId),
                result = { adViewManager },
                error = { adUnitError },
                isCancelled = { isDestroyed },
                onSuccess = { it.load() },
                onError = { error -> listener?.onAdLoadFailed(adUnitId, error) },
                onEmpty = {
                    val err = CloudXErrorCode.INTERNAL_ERROR.toCloudXError(
                        "AdViewManager unavailable after initialization",
                    )
                    logger.e(err.formattedMessage)
                    listener?.onAdLoadFailed(adUnitId, err)
                },
                logger = logger,
            )
        }
    }

    override fun startAutoRefresh() {
        // Applied after initJob, so a call made before init still reaches the manager.
        scope.launchAutoRefreshAfterInit(initJob, autoRefreshRequests, start = true) { adViewManager }
    }

    override fun stopAutoRefresh() {
        scope.launchAutoRefreshAfterInit(initJob, autoRefreshRequests, start = false) { adViewManager }
    }

    /**
     * The placement is read through placementProvider at each request, so a change applies from
     * the next load.
     */
    override fun setPlacement(placement: String?) {
        this.placement = placement
    }

    override fun setCustomData(customData: String?) {
        this.customData = customData
    }

    @Throws(JSONException::class)
    override fun setExtraParameter(key: String, value: Any?) {
        // Extras are snapshotted per request, so a value set now goes with the next load.
        pubBidRequestExtras.set(key, value)
    }

    override fun destroy() {
        logger.i("destroy()")
        if (guardDestroyed(isDestroyed, logger, "destroy")) return
        // Set first so that a queued load that resumes sees the view as destroyed.
        isDestroyed = true
        // Clearing through the setters also clears the manager's listeners before it is destroyed.
        listener = null
        revenueListener = null
        adViewManager?.destroy()
        adViewManager = null
        viewabilityTracker.destroy()
        // Cancels an init that is still pending, so no manager is built after destroy.
        initJob.cancel()
        // Cancels the remaining coroutines, including any queued load.
        scope.cancel()
    }
}

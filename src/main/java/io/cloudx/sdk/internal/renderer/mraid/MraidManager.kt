/*
 * Connects an MRAID web view to the host by registering a bridge, moving the state from LOADING to
 * DEFAULT once the page loads, and pushing screen size, position, viewability, exposure and volume
 * into the creative through guarded calls to window.mraid._internal. Calls from the creative
 * arrive through the MraidBridgeHandler overrides and are turned into listener callbacks,
 * telemetry events or onError replies. Position and screen-size fields, cached signals and the
 * ready gate are shared between the load, layout and configuration paths. cleanup resets all of
 * them and cancels the scope last.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.annotation.SuppressLint
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.ViewExposure
import io.cloudx.sdk.internal.common.ViewScreenGeometry
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.RendererClickUrlPolicy
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.toLogUrlSummary
import io.cloudx.sdk.internal.renderer.trackWebViewClick
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The placement type decides behaviour in several places: close and unload, orientation
 * properties, and whether setMaxSize follows the view size or the screen size.
 */
internal class MraidManager(
    private val context: Context,
    private val webView: MraidWebView,
    private val externalLinkHandler: ExternalLinkHandler,
    private val listener: MraidManagerListener,
    private val placementType: MraidPlacementType = MraidPlacementType.INLINE,
    private val scope: CoroutineScope = ThreadUtils.createMainScope("MraidManager"),
    mainHandler: Handler = Handler(Looper.getMainLooper()),
    private val rendererTelemetry: RendererTelemetry,
) : MraidBridgeHandler {

    private val logger = CXLogger.forComponent("MraidManager")

    /**
     * The bridge receives a lambda that returns the web view, not the web view itself.
     */
    private val bridge = MraidBridge(this, { webView }, mainHandler, rendererTelemetry)
    private val _state = MutableStateFlow(MraidState.LOADING)
    val state: StateFlow<MraidState> = _state.asStateFlow()
    private val creativeReadyGate = CreativeReadyGate()
    private val cachedSignals = CachedMraidSignals()
    /**
     * Exposes the gate's flow, so observers see markReady being sent, not just the page finishing
     * its load.
     */
    val isCreativeReady: StateFlow<Boolean> = creativeReadyGate.creativeReadySent

    /** Last screen size in dp pushed to the creative; null until pushed. */
    private var lastPushedScreenSizeDp: Pair<Int, Int>? = null

    // Audio/volume tracking for mraid.audioVolumeChange()
    private val audioVolumeTracker = AudioVolumeTracker(context, mainHandler) { volumePercent ->
        runMraidInternalJavaScript("onAudioVolumeChange", volumePercent.toString())
    }

    /**
     * Only configuration changes matter here; pushScreenMetrics drops calls where the dp size has
     * not changed.
     */
    private val screenMetricsCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            pushScreenMetrics()
        }
        override fun onLowMemory() {}
    }

    /**
     * The bridge is registered before load observation starts. The component callbacks registered
     * here are removed in cleanup.
     */
    init {
        webView.registerBridge(bridge)
        observeWebViewLoad()
        context.registerComponentCallbacks(screenMetricsCallback)
    }

    /**
     * Makes sure setDefaultPosition is sent only once per load; cleanup resets it. Its value is
     * also passed to the ready gate.
     */
    private var hasSentDefaultPosition = false
    /**
     * Null means no position has been sent yet, so the first updatePositions call counts as a size
     * change but skips onSizeChange.
     */
    private var lastSentPositionSizeDp: Pair<Int, Int>? = null
    private var positionLayoutListener: View.OnLayoutChangeListener? = null

    @SuppressLint("NewApi")
    private fun currentScreenSizeDp(density: Float): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val b = wm.currentWindowMetrics.bounds
            (b.width() / density).toInt() to (b.height() / density).toInt()
        } else {
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay?.getRealMetrics(dm) ?: dm.setTo(context.resources.displayMetrics)
            (dm.widthPixels / density).toInt() to (dm.heightPixels / density).toInt()
        }
    }

    /**
     * Every denied open records both the open-denied and the click-blocked metric under the same
     * reason, then replies to the creative with onError for "open".
     */
    private fun denyOpen(reason: String, message: String) {
        rendererTelemetry.track("method_renderer_mraid_open_denied", reason)
        rendererTelemetry.track("renderer_click_blocked", reason)
        reportMraidError(message, "open")
    }

    /**
     * Keeps every px-to-dp division from dividing by zero or a negative value; the fallback of 1
     * treats pixels as dp.
     */
    private fun displayDensity(): Float {
        val d = context.resources.displayMetrics.density
        return if (d > 0f) d else 1f
    }

    /**
     * Called from both markRendererLoadComplete and updatePositions, so whichever of them finishes
     * last sends markReady. The gate is marked before the script runs.
     */
    private fun fireCreativeReadyEventIfReady() {
        if (!creativeReadyGate.canFire(hasSentDefaultPosition)) {
            return
        }
        creativeReadyGate.markCreativeReadySent()
        runMraidInternalJavaScript("markReady")
    }

    /**
     * Inline placements refuse the request with a metric and an onError reply. Interstitials treat
     * it as a request to close.
     */
    private fun handleCreativeDismiss(
        rejectMetric: String,
        rejectMessage: String,
        action: String,
    ) {
        when (placementType) {
            MraidPlacementType.INLINE -> {
                rendererTelemetry.track(rejectMetric)
                reportMraidError(rejectMessage, action)
            }
            MraidPlacementType.INTERSTITIAL -> listener.onMraidClose()
        }
    }

    /**
     * Positions are sent only while the view is attached and has a non-zero size, so the creative
     * never receives a 0x0 default position.
     */
    private fun hasValidPositionSize(): Boolean {
        return webView.isAttachedToWindow && webView.width > 0 && webView.height > 0
    }

    /**
     * Synchronously transitions this manager from [MraidState.LOADING] to [MraidState.DEFAULT] and
     * notifies the creative that it is ready. Idempotent: returns silently if the state is no
     * longer [MraidState.LOADING].
     *
     * Called once the web view reports that its page has loaded.
     */
    internal fun markRendererLoadComplete() {
        // Repeated isPageLoaded emissions return here. Calls after cleanup also return here,
        // because cleanup sets the state to HIDDEN.
        if (_state.value != MraidState.LOADING) return
        // No onStateChange script runs for this transition; the creative is told it is ready
        // through markReady.
        updateState(MraidState.DEFAULT, updateJavaScript = false)
        updatePositionsWhenLaidOut()
        // Replays signals that arrived while the state was LOADING. Replaying viewability also
        // starts audio tracking, which is held back during LOADING.
        cachedSignals.lastViewability?.let { updateViewability(it) }
        cachedSignals.lastExposure?.let { updateExposure(it) }
        listener.onMraidReady()
        // The renderer is marked prepared before the gate is checked, so the check below can pass
        // if the default position has already been sent.
        creativeReadyGate.markRendererPrepared()
        fireCreativeReadyEventIfReady()
        logger.d("MRAID renderer load complete")
    }

    private fun observeWebViewLoad() {
        // Runs on the manager's scope, which cleanup cancels, so collection stops there.
        scope.launch {
            webView.isPageLoaded.collect { loaded ->
                if (loaded) markRendererLoadComplete()
            }
        }
    }

    private fun pushScreenMetrics() {
        val density = displayDensity()
        val newSize = currentScreenSizeDp(density)
        if (newSize == lastPushedScreenSizeDp) return
        lastPushedScreenSizeDp = newSize
        val (screenWidth, screenHeight) = newSize
        runMraidInternalJavaScript("setScreenSize", "$screenWidth, $screenHeight")
        // An interstitial's maximum size is the screen size. For inline placements updatePositions
        // sends the view's own size instead.
        if (placementType == MraidPlacementType.INTERSTITIAL) {
            runMraidInternalJavaScript("setMaxSize", "$screenWidth, $screenHeight")
        }
        logger.d("Screen metrics updated after configuration change: ${screenWidth}x${screenHeight}dp")
    }

    private fun removePositionLayoutListener() {
        this.positionLayoutListener?.let(webView::removeOnLayoutChangeListener)
        this.positionLayoutListener = null
    }

    private fun reportMraidError(message: String, action: String) {
        // Message and action are each converted to a JavaScript argument and then joined with a
        // comma.
        runMraidInternalJavaScript(
            "onError",
            "${message.toJavaScriptArgument()}, ${action.toJavaScriptArgument()}"
        )
    }

    private fun runMraidInternalJavaScript(method: String, args: String = "") {
        // The existence checks turn the call into a no-op when the MRAID script, its internal
        // object or the named function is missing. The method name and arguments are placed
        // directly into the script text.
        webView.runJavaScript(
            "if(window.mraid&&window.mraid._internal&&window.mraid._internal.$method){" +
                "window.mraid._internal.$method($args);}"
        )
    }

    private fun updateAudioVolumeTracking(viewable: Boolean) {
        // A viewable signal received while LOADING does nothing here; markRendererLoadComplete
        // replays the cached value later. A non-viewable signal stops tracking and reports a null
        // volume.
        if (viewable && _state.value != MraidState.LOADING) {
            audioVolumeTracker.start()
        } else if (!viewable) {
            audioVolumeTracker.stop()
            runMraidInternalJavaScript("onAudioVolumeChange", "null")
        }
    }

    /**
     * The x and y come from the rotated screen footprint, while w and h use the view's own width
     * and height. Example: a footprint at (300, 600) px with a 1080x600 view at density 3 gives
     * 100, 200, 360, 200.
     */
    private fun updatePositions() {
        val loc = IntArray(2)
        webView.getLocationOnScreen(loc)
        // Screen footprint of the web view, taking its axis-aligned rotation into account.
        val rotation = ViewScreenGeometry.run { totalAxisAlignedRotationOf(webView) } ?: 0
        val screenFootprint = ViewScreenGeometry.screenFootprintOf(loc, webView.width, webView.height, rotation)
        val density = displayDensity()
        val x = (screenFootprint.left / density).toInt()
        val y = (screenFootprint.top / density).toInt()
        val w = (webView.width / density).toInt()
        val h = (webView.height / density).toInt()
        val currentSizeDp = w to h
        // On the first send both flags are true. The result is setDefaultPosition,
        // setCurrentPosition and, for inline placements, setMaxSize, with no onSizeChange.
        val isFirstSend = lastSentPositionSizeDp == null
        val sizeChanged = currentSizeDp != lastSentPositionSizeDp

        if (!hasSentDefaultPosition) {
            hasSentDefaultPosition = true
            runMraidInternalJavaScript("setDefaultPosition", "$x, $y, $w, $h")
        }

        runMraidInternalJavaScript("setCurrentPosition", "$x, $y, $w, $h")
        if (placementType == MraidPlacementType.INLINE && sizeChanged) {
            runMraidInternalJavaScript("setMaxSize", "$w, $h")
        }
        if (!isFirstSend && sizeChanged) {
            runMraidInternalJavaScript("onSizeChange", "$w, $h")
        }
        lastSentPositionSizeDp = currentSizeDp
        // Sending the default position may be the last condition the ready gate was waiting for.
        fireCreativeReadyEventIfReady()
    }

    private fun updatePositionsWhenLaidOut() {
        if (hasValidPositionSize()) {
            updatePositions()
        }

        // The layout listener is added only once; later calls just run the immediate update above.
        if (this.positionLayoutListener != null) return

        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (hasValidPositionSize()) {
                updatePositions()
            }
        }
        webView.addOnLayoutChangeListener(layoutListener)
        this.positionLayoutListener = layoutListener
    }

    private fun updateState(
        newState: MraidState,
        updateJavaScript: Boolean = true,
    ) {
        _state.value = newState
        if (updateJavaScript) {
            runMraidInternalJavaScript("onStateChange", newState.value.toJavaScriptArgument())
        }
        logger.d("State changed to $newState")
    }

    /**
     * Runs in a fixed order. The zero viewability and exposure signals go out after dispose, and
     * the cache is then cleared so nothing is replayed. The state is set to HIDDEN without running
     * any script. Cancelling the scope comes last, which ends load observation.
     */
    fun cleanup() {
        logger.d("Cleaning up MRAID manager")
        context.unregisterComponentCallbacks(screenMetricsCallback)
        runMraidInternalJavaScript("dispose")
        updateViewability(false)
        updateExposure(ViewExposure.None)
        audioVolumeTracker.stop()
        removePositionLayoutListener()
        creativeReadyGate.reset()
        hasSentDefaultPosition = false
        lastPushedScreenSizeDp = null
        lastSentPositionSizeDp = null
        cachedSignals.reset()
        updateState(MraidState.HIDDEN, updateJavaScript = false)
        scope.cancel()
    }

    override fun onClose() {
        logger.d("mraid.close()")
        handleCreativeDismiss(
            rejectMetric = "method_renderer_mraid_close_rejected",
            rejectMessage = "Close is not supported",
            action = "close",
        )
    }

    /**
     * Image failures are logged as warnings and other media failures as errors. Logs contain only
     * a summary of the URL and the length of the error; the listener receives the raw values.
     */
    override fun onContentError(mediaType: String, src: String, error: String) {
        val sourceLogSummary = src.toLogUrlSummary()
        if (mediaType == "image" || mediaType == "image-source") {
            logger.w(
                "Optional creative asset failed to load, but the ad can usually still render: " +
                    "mediaType=$mediaType, src=$sourceLogSummary, errorLength=${error.length}",
            )
        } else {
            logger.e(
                "Creative content error: mediaType=$mediaType, src=$sourceLogSummary, " +
                    "errorLength=${error.length}",
            )
        }
        rendererTelemetry.track("renderer_media_load_failure")
        listener.onMraidContentError(mediaType, src, error)
    }

    /**
     * The URL policy is checked before user activation. A blocked scheme is therefore reported
     * even when the view was touched.
     */
    override fun onOpen(url: String) {
        logger.d("mraid.open(${url.toLogUrlSummary()})")

        val safeUrl = RendererClickUrlPolicy.toExternalUrl(url)
        if (safeUrl == null) {
            logger.w("Blocking mraid.open() with unsupported URL (${url.toLogUrlSummary()})")
            denyOpen("disallowed_scheme", "Unsupported URL")
            return
        }

        if (!webView.wasTouched()) {
            logger.w("Blocking mraid.open() without user touch")
            denyOpen("user_activation_required", "Open requires a user click")
            return
        }

        // The click is tracked and the listener notified only when the link handler reports
        // success. A failure records a metric and replies with onError, without the click-blocked
        // metric.
        externalLinkHandler(safeUrl).onSuccess {
            rendererTelemetry.trackWebViewClick(safeUrl, webView.millisSinceLastTouch())
            listener.onMraidOpenUrl(safeUrl)
        }.onFailure { e ->
            logger.e("Failed to open external URL (${safeUrl.toLogUrlSummary()})", e)
            rendererTelemetry.track("method_renderer_mraid_open_denied", "external_open_failed")
            reportMraidError("Failed to open URL", "open")
        }
    }

    /**
     * Only interstitial placements forward orientation properties to the listener.
     */
    override fun onSetOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        logger.d(
            "mraid.setOrientationProperties(allowOrientationChange=$allowOrientationChange, forceOrientation=$forceOrientation)"
        )
        when (placementType) {
            MraidPlacementType.INLINE -> logger.d("setOrientationProperties ignored for inline placement")
            MraidPlacementType.INTERSTITIAL -> listener.onMraidOrientationProperties(
                allowOrientationChange = allowOrientationChange,
                forceOrientation = forceOrientation,
            )
        }
    }

    override fun onUnload() {
        logger.d("mraid.unload()")
        handleCreativeDismiss(
            rejectMetric = "method_renderer_mraid_unload_rejected",
            rejectMessage = "Unload is not supported",
            action = "unload",
        )
    }

    /**
     * Only expand, resize and useCustomClose are logged and tracked, tagged with the placement
     * type. Any other feature name returns without logging or tracking.
     */
    override fun onUnsupportedFeature(feature: String) {
        val metric = when (feature) {
            "expand" -> "renderer_mraid_expand_error"
            "resize" -> "renderer_mraid_resize_error"
            "useCustomClose" -> "method_renderer_mraid_custom_close_ignored"
            else -> return
        }
        logger.d("Unsupported MRAID feature invoked by creative: $feature (${placementType})")
        rendererTelemetry.track(metric, placementType.value)
    }

    /**
     * The exposure is cached even before load so markRendererLoadComplete can replay it. It is
     * converted to a script argument using the current display density.
     */
    fun updateExposure(exposure: ViewExposure) {
        cachedSignals.lastExposure = exposure
        runMraidInternalJavaScript(
            "onExposureChange",
            exposure.toJavaScriptArgument(displayDensity()),
        )
    }

    /**
     * The value is cached for later replay, then sent to the creative, and then used to start or
     * stop audio volume tracking.
     */
    fun updateViewability(viewable: Boolean) {
        cachedSignals.lastViewability = viewable
        runMraidInternalJavaScript("onViewableChange", "$viewable")
        updateAudioVolumeTracking(viewable)
    }
}

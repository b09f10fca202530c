/*
 * Loads and shows a VAST linear video as a fullscreen ad. load() first checks the markup size and
 * bridge support, then runs a timed pipeline: resolve wrappers, pick a media file for the screen
 * and bitrate, download and lease it from the cache, probe its duration, wire a playback
 * coordinator to the web view bridge, and load the video HTML. show() sets the phase to
 * PRESENTING, starts the impression gate and hands a presentation to the presenter. The
 * container's visible callback moves to VISIBLE and starts playback; coordinator callbacks then
 * drive countdown UI, reward eligibility, a watchdog and end cards. The terminalReported latch
 * allows at most one terminal listener callback, and destroy() tears down the trackers, OMID, the
 * web view and the lease in that order.
 */
package io.cloudx.sdk.internal.renderer.vast

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever

import com.iab.omid.library.cloudxio.adsession.FriendlyObstructionPurpose

import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.bid.DoubleEndCardConfig
import io.cloudx.sdk.internal.bid.PlayerConfig
import io.cloudx.sdk.internal.common.ViewabilityTracker
import io.cloudx.sdk.internal.common.createViewabilityTracker
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connectioninfo.ConnectionInfoProvider
import io.cloudx.sdk.internal.httpclient.CloudXHttpClient
import io.cloudx.sdk.internal.renderer.ExternalLinkHandler
import io.cloudx.sdk.internal.renderer.ExternalLinkHandlerImpl
import io.cloudx.sdk.internal.renderer.FullscreenAd
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.emitRendererFailure
import io.cloudx.sdk.internal.renderer.omid.OmidAdSession
import io.cloudx.sdk.internal.renderer.omid.OmidCreativeInfo
import io.cloudx.sdk.internal.renderer.omid.OmidManager
import io.cloudx.sdk.internal.renderer.omid.OmidSessionFactory
import io.cloudx.sdk.internal.renderer.resolveCloseButtonDelay
import io.cloudx.sdk.internal.renderer.trackAdmSizeRejection
import io.cloudx.sdk.internal.renderer.trackWebViewClick
import io.cloudx.sdk.internal.renderer.vast.endcard.VastEndCardController
import io.cloudx.sdk.internal.renderer.vast.media.VastMediaCache
import io.cloudx.sdk.internal.renderer.vast.media.VastMediaDownloader
import io.cloudx.sdk.internal.renderer.vast.media.VastMediaFileSelector
import io.cloudx.sdk.internal.renderer.vast.media.VastMediaLease
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure

import java.io.File
import java.util.concurrent.CancellationException

import kotlin.math.ceil
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * VAST fullscreen renderer: resolves the VAST document, downloads and caches the
 * selected media file, plays it in [VastWebView] and then presents end cards.
 */
internal class VastFullscreenAd(
    private val context: Context,
    private val adm: String,
    private val vastWebView: VastWebView,
    config: PlayerConfig?,
    private val isRewarded: Boolean,
    omidCreativeInfo: OmidCreativeInfo,
    override val listener: FullscreenAd.Listener,
    private val rendererTelemetry: RendererTelemetry,
    private val timeProviderService: TimeProviderService = TimeProviderService(),
    private val externalLinkHandler: ExternalLinkHandler = ExternalLinkHandlerImpl(context),
    private val resolver: VastWrapperResolver = VastWrapperResolver(VastParser(), CloudXHttpClient.rendererInstance(context)),
    private val mediaCache: VastMediaCache = VastMediaCache.forContext(context),
    private val downloader: VastMediaDownloader =
        VastMediaDownloader(mediaCache, CloudXHttpClient.rendererInstance(context)),
    createEventTracker: (CoroutineScope) -> VastEventTracker = { trackerScope ->
        VastEventTracker(CloudXHttpClient.rendererInstance(context), trackerScope, rendererTelemetry)
    },
    createVisibilityTracker: (CoroutineScope) -> ViewabilityTracker =
        vastWebView::createViewabilityTracker,
    // Injectable seams; the defaults are the production implementations.
    private val buildHarnessHtml: (mediaUrl: String, muted: Boolean) -> String =
        { url, muted -> VastVideoHtml.build(context, url, muted) },
    private val createBridge: (VastBridgeHandler) -> VastBridge = { handler ->
        VastBridge(handler, rendererTelemetry = rendererTelemetry)
    },
    private val createOmidSession: (List<VastVerification>) -> OmidAdSession? = { verifications ->
        OmidSessionFactory.videoSession(
            vastWebView, verifications, omidCreativeInfo,
            OmidManager.instance(context), rendererTelemetry,
        )
    },
    // Probes the cached file before presentation; null when the duration is unknown.
    private val probeMediaDurationSeconds: (File) -> Double? = { file ->
        val retriever = MediaMetadataRetriever()
        try {
            // Any failure to open the cached file is caught below and turns into null, so callers
            // treat the duration as unknown instead of failing the load.
            retriever.setDataSource(file.absolutePath)
            // The metadata is in milliseconds, for example "15500" becomes 15.5 seconds; missing,
            // non-numeric or non-positive values give null.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?.let { millis -> millis.toDouble() / 1_000.0 }
                ?.takeIf { seconds -> seconds > 0.0 }
        } catch (ignored: Exception) {
            null
        } finally {
            // release() is wrapped so that an exception from it cannot escape the finally block
            // and replace the value already computed.
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    },
    private val presenter: VastPresenter = VastFullscreenAdPresenter(VastAdActivity),
    private val dismissContainer: () -> Boolean = VastFullscreenAdDismissCurrent(VastAdActivity),
    private val screenWidthPx: Int = context.resources.displayMetrics.widthPixels,
    private val screenHeightPx: Int = context.resources.displayMetrics.heightPixels,
    private val mediaTargetBitrateKbps: Int? = null,
    viewableImpressionDwell: Duration = VIEWABLE_IMPRESSION_DWELL,
    private val ioDispatcher: CoroutineDispatcher = ThreadUtils.IODispatcher,
) : FullscreenAd {

    // Every coroutine in this class is launched here; destroy() cancels its children first and
    // only cancels the scope itself after the teardown coroutine completes.
    private val scope = ThreadUtils.createMainImmediateScope(TAG)
    private val logger = CXLogger.forComponent(TAG)

    // A null config passes null to the shared helper, which chooses the delay used for each end
    // card's close button.
    private val closeButtonDelay: Duration = resolveCloseButtonDelay(config?.closeDelay)
    // Zero when there is no config or skipDelay; combined with the VAST skipoffset by
    // resolveSkipFloor and resolveRewardedSkipOffset.
    private val playerSkipDelay: Duration = config?.skipDelay ?: Duration.ZERO
    private val mutedByDefault: Boolean = config?.mutedByDefault ?: false
    private val configuredCtaText: String? = config?.ctaText
    private val orientation: String? = config?.orientation
    // decConfig and serverCards are only passed to VastEndCardController, which builds the end
    // card list from them and the resolved ad.
    private val decConfig: DoubleEndCardConfig? = config?.decConfig
    private val serverCards: List<DoubleEndCardConfig> = config?.cards.orEmpty()

    /** The `{assetURI}` macro value: the selected media file's URL. */
    private var assetUri: String? = null
    // Set by loadPipeline after a successful resolve; click, error-beacon, skip-offset and end
    // card code all read it through safe calls and do nothing while it is null.
    private var resolvedAd: VastResolvedAd? = null
    // Assigned only after the media lease is held; before that, the coordinator calls made
    // elsewhere (impression, skip, close, click trackings) are skipped.
    private var coordinator: VastPlaybackCoordinator? = null
    // Written inside a non-cancellable block so a lease taken just before a timeout or destroy is
    // still recorded, and destroy() closes it on the IO dispatcher.
    internal var mediaLease: VastMediaLease? = null

    // Both trackers are built on this class's scope, so their coroutines stop when destroy()
    // cancels it.
    private val eventTracker = createEventTracker(scope)
    internal val visibilityTracker = createVisibilityTracker(scope)
    // Fed visibility changes, playback progress and completion; show() waits for the first value
    // of its qualified flow before firing the impression.
    internal val impressionGate = VastViewableImpressionGate(viewableImpressionDwell)
    private var omidSession: OmidAdSession? = null
    private var endCardController: VastEndCardController? = null

    // LOADING until show(), PRESENTING until the container reports visible, VISIBLE during
    // playback and end cards, and ERRORED after a post-load failure while visible.
    @Volatile private var phase: Phase = Phase.LOADING
    /**
     * Media-selection failure reason for telemetry: set to `"invalid_media_url"`
     * when [VastMediaFileSelector.select] finds no usable media file, and read by
     * [trackVastFailure] in [load].
     */
    private var mediaReasonOverride: String? = null
    // Set once inside the synchronized destroy(); late callbacks and coroutines check it and
    // return without acting.
    @Volatile private var destroyed = false
    private var certControlSurface: CXDebugConfig.VastCertControlSurface? = null
    // Set only after the gate qualifies; destroy() reads it to report a close that happened before
    // any impression.
    @Volatile private var impressionFired = false
    // One-shot latch so the time-to-first-frame is reported at most once, even if playback
    // restarts.
    private var ttffReported = false
    // Uptime captured when the creative became visible (PRESENTING → VISIBLE);
    // null until then. Read once by reportTtff().
    private var visibleAtMillis: Long? = null
    private var certMuted: Boolean = mutedByDefault
    // -1 means no end card has been shown; onClose() shows index + 1, so the first close during
    // end cards moves from card 0 to card 1.
    private var endCardIndex = -1
    // Reset for each card; when true, leaving the card does not fire its skip trackers.
    private var endCardClicked = false
    // One-shot latch so only one terminal listener callback is delivered.
    private var terminalReported = false
    // Cancelled when the presentation ends and on a post-load error, so an impression can only
    // fire while the ad is on screen.
    private var impressionJob: Job? = null
    // Watchdog armed while the video is playing in the VISIBLE phase.
    private var escapeHatchJob: Job? = null

    // Shared with the presentation, which renders it; playback progress updates it with copy(),
    // while end cards replace it with a fresh state.
    internal val uiState = MutableStateFlow(VastContainerUiState())
    // Reveals the end card close button after closeButtonDelay; cancelled whenever another card is
    // shown so an old timer cannot act on the new card.
    private var endCardCloseJob: Job? = null
    // Set once the reward boundary is crossed or the video completes.
    private var rewardEligible = false

    // Set at the start of presentEndCards(), before any early return, so playback callbacks, the
    // watchdog and skip all stop touching the video UI.
    private var endCardsPresented = false
    internal var videoCompleted = false

    // True once the creative actually became visible, including after a post-load error while
    // visible.
    private val wasShown: Boolean
        get() = phase == Phase.VISIBLE || phase == Phase.ERRORED

    private enum class Phase { LOADING, PRESENTING, VISIBLE, ERRORED }

    // ==================== FullscreenAd ====================

    override fun load() {
        // Size rejection happens synchronously, before any resolve/download.
        val admBytes = adm.toByteArray(Charsets.UTF_8).size
        // Returns true when the markup must be rejected; 0 bytes is reported as "empty_vast" and
        // any other rejection as "oversize_adm", both under VAST code 100, and no coroutine is
        // started.
        if (rendererTelemetry.trackAdmSizeRejection(admBytes)) {
            trackVastFailure(100, parseReasonOverride = if (admBytes == 0) "empty_vast" else "oversize_adm")
            listener.onLoadError()
            return
        }
        // Checked before any network work so an unsupported web view fails fast without resolving
        // or downloading.
        if (!vastWebView.isBridgeSupported()) {
            logger.e("load fail: BRIDGE_UNSUPPORTED (isBridgeSupported=false)")
            rendererTelemetry.track("renderer_load_failed", "bridge_unsupported")
            listener.onLoadError()
            return
        }
        scope.launch {
            // The load timeout covers resolve + download + load together.
            val outcome = withTimeoutOrNull(LOAD_TIMEOUT) { loadPipeline() }
            // withTimeoutOrNull returns null when the 30-second limit passes, after cancelling the
            // pipeline wherever it was.
            when (outcome) {
                null -> {
                    logger.e("load fail: LOAD_TIMEOUT after $LOAD_TIMEOUT")
                    rendererTelemetry.track("renderer_load_failed", "loading_indicator_timeout")
                    listener.onLoadError()
                }
                is CXResult.Success -> {
                    // The markup size is only reported for successful loads; rejected markup was
                    // reported as a failure above.
                    rendererTelemetry.track("renderer_creative_size_bytes", null, null, null, admBytes.toLong())
                    rendererTelemetry.track("renderer_load_success")
                    listener.onLoad()
                    // The post-load error watcher starts only after success, so web view errors
                    // during load are handled by the pipeline's own failure path.
                    observePostLoadError()
                }
                is CXResult.Failure -> {
                    logger.e("load fail (pipeline): error=${outcome.error} vastCode=${outcome.error.toVastErrorCode()}")
                    val vastCode = outcome.error.toVastErrorCode()
                    // VAST-coded failures go through trackVastFailure; passing the reason set by
                    // the pipeline makes a selection failure (403) report "invalid_media_url"
                    // instead of "no_supported_media".
                    if (vastCode != null) {
                        rendererTelemetry.track("renderer_load_failed", "initial_load_failure", VAST_ERROR_DOMAIN, vastCode)
                        trackVastFailure(vastCode, mediaReasonOverride = mediaReasonOverride)
                    } else {
                        // Non-VAST pipeline failure.
                        rendererTelemetry.emitRendererFailure(outcome.error, "renderer_load_failed", "initial_load_failure")
                    }
                    // Every failure branch ends with onLoadError, whether or not it carried a VAST
                    // code.
                    listener.onLoadError()
                }
            }
        }
    }

    // The phase must be PRESENTING before the presenter starts, because onAdVisible() ignores the
    // visible signal in any other phase.
    override fun show(activity: Activity) {
        phase = Phase.PRESENTING
        registerCertControlSurface()
        // The visibility signal feeds the impression gate; once it qualifies,
        // the impression fires once (VAST, OMID and listener).
        impressionJob = scope.launch {
            // The feeder is a child of impressionJob, so cancelling impressionJob also stops
            // forwarding visibility; it is cancelled once the gate qualifies.
            val visibilityFeeder = launch {
                visibilityTracker.isViewable.collect { impressionGate.onVisibilityChanged(it) }
            }
            impressionGate.qualified.first()
            visibilityFeeder.cancel()
            // Set before the callbacks so destroy() sees the impression as fired; the VAST
            // beacons, OMID and the listener then fire in that order.
            impressionFired = true
            coordinator?.fireImpression()
            omidSession?.fireImpression()
            listener.onImpression()
        }
        scope.launch {
            // DISMISSED when the presentation finished; FAILED when the presenter threw.
            val terminalEvent = try {
                // present() suspends until the presentation finishes; a normal return counts as a
                // dismissal.
                presenter.present(activity, buildPresentation())
                PresentationTerminalEvent.DISMISSED
            } catch (e: CancellationException) {
                impressionJob?.cancel()
                throw e
            } catch (e: Throwable) {
                PresentationTerminalEvent.FAILED
            }
            // A dismissal before the gate qualifies cancels the pending impression, so it never
            // fires after the ad is gone.
            impressionJob?.cancel()
            handlePresentationTerminalEvent(terminalEvent)
        }
    }

    // @Synchronized together with the destroyed flag makes a second call, from any thread, return
    // immediately.
    @Synchronized
    override fun destroy() {
        if (destroyed) return
        destroyed = true
        // Clear the process-wide certification control surface only if it is
        // still the one registered by this instance.
        if (certControlSurface != null && CXDebugConfig.vastCertControlSurface === certControlSurface) {
            CXDebugConfig.vastCertControlSurface = null
        }
        certControlSurface = null
        // A close before impression is only counted when the creative reached VISIBLE or ERRORED.
        if (wasShown && !impressionFired) {
            rendererTelemetry.track("renderer_close_before_impression")
        }
        // Runs before cancellation so the coordinator can still report events that never fired.
        coordinator?.reportUnfiredEvents()
        // Cancels load, impression, watchdog and end card jobs but keeps the scope alive for the
        // teardown coroutine below.
        scope.coroutineContext.cancelChildren()
        // Nested finally blocks let each step run even if an earlier one throws: visibility
        // tracker, then OMID finish, then the web view, then closing the lease on the IO
        // dispatcher.
        scope.launch {
            try {
                visibilityTracker.destroy()
            } finally {
                try {
                    omidSession?.finish()
                } finally {
                    try {
                        vastWebView.destroy()
                    } finally {
                        withContext(ioDispatcher) { mediaLease?.close() }
                    }
                }
            }
        }.invokeOnCompletion {
            // The scope is cancelled only after teardown ends, so later launches on it do nothing.
            scope.cancel()
        }
    }

    // ==================== Load pipeline ====================

    /** resolve → select → download → load. Returns Failure on pipeline failure. */
    internal suspend fun loadPipeline(): CXResult<Unit> {
        // Cleared so a reason left by an earlier run cannot label a different failure.
        mediaReasonOverride = null
        val resolved = when (val resolution = resolver.resolve(adm)) {
            is CXResult.Failure -> {
                val vastCode = resolution.error.toVastErrorCode()
                // Only codes 300, 301 and 302 emit the wrapper-resolution event; every resolve
                // failure is still returned and reported by load().
                if (vastCode != null && vastCode in WRAPPER_ERROR_CODES) {
                    rendererTelemetry.track("renderer_vast_wrapper_resolution", "failed", VAST_ERROR_DOMAIN, vastCode)
                }
                return resolution
            }
            is CXResult.Success -> resolution.value
        }
        resolvedAd = resolved
        // wrapperDepth > 0 means at least one wrapper was followed; an inline document has depth
        // 0.
        if (resolved.wrapperDepth > 0) rendererTelemetry.track("renderer_vast_wrapper_resolution", "resolved")
        // Selection uses the screen size and a target bitrate; null means no file has a usable
        // URL.
        val mediaFile = VastMediaFileSelector.select(
            resolved.ad.linear.mediaFiles,
            screenWidthPx,
            screenHeightPx,
            resolveMediaTargetBitrate(),
        ) ?: run {
            mediaReasonOverride = "invalid_media_url"
            val failure = vastFailure(403, "No media file with a usable URL.")
            // The error beacon needs resolvedAd, set above, so selection failures fire one while
            // resolve failures cannot.
            fireErrorBeacon(403)
            return failure
        }
        // Set before the download so error beacons from download failures carry the media URL.
        assetUri = mediaFile.url
        val file = when (val download = downloader.download(mediaFile)) {
            is CXResult.Failure -> {
                // A download failure without a VAST code sends beacon code 900.
                fireErrorBeacon(download.error.toVastErrorCode() ?: 900)
                return download
            }
            is CXResult.Success -> download.value
        }
        // The lease is recorded inside a non-cancellable block so destroy() can release it.
        withContext(NonCancellable + ioDispatcher) {
            // acquire() gives null when the downloaded file is no longer in the cache, which leads
            // to the 405 failure below.
            mediaCache.acquire(file).also { mediaLease = it }
        } ?: run {
            rendererTelemetry.track("renderer_vast_media_missing")
            val failure = vastFailure(405, "Downloaded VAST media is no longer available.")
            fireErrorBeacon(405)
            return failure
        }
        // Duration probed once here, before presentation.
        val probedDuration = withContext(ioDispatcher) { probeMediaDurationSeconds(file) }?.seconds
        val liveCoordinator = VastPlaybackCoordinator(
            resolved.ad,
            mediaFile.url,
            mutedByDefault,
            eventTracker,
            rendererTelemetry,
            object : VastPlaybackCoordinator.Listener {
                // Ignored unless VISIBLE; the first start reports TTFF, and the CTA and video-tap
                // click appear only when the linear creative has a click-through URL.
                override fun onPlaybackStarted() {
                    if (phase != Phase.VISIBLE) return
                    reportTtff()
                    val hasLinearClick = resolvedAd?.ad?.linear?.clickThroughUrl != null
                    uiState.value = uiState.value.copy(
                        hasCta = hasLinearClick,
                        videoTapIsClick = hasLinearClick,
                    )
                }

                // Re-arms the watchdog once the duration is known, replacing the 60-second
                // fallback with the real remaining time.
                override fun onDurationKnown(duration: Duration) {
                    if (phase == Phase.VISIBLE && !videoCompleted && !endCardsPresented) scheduleEscapeHatch()
                }

                // Pausing cancels the watchdog; resuming re-arms it from the current position, so
                // paused time is not counted.
                override fun onPlaybackPaused() {
                    escapeHatchJob?.cancel()
                }

                override fun onPlaybackResumed() {
                    if (phase == Phase.VISIBLE && !videoCompleted && !endCardsPresented) scheduleEscapeHatch()
                }

                // The gate gets progress before the checks below, so impression dwell still counts
                // during end cards or before VISIBLE.
                override fun onPlaybackPositionChanged(elapsed: Duration, duration: Duration) {
                    impressionGate.onPlaybackProgress(elapsed)
                    if (videoCompleted || endCardsPresented || phase != Phase.VISIBLE) return
                    // In rewarded mode, reaching the skip offset makes the reward eligible; for
                    // example, offset 15 s and elapsed 15.2 s sets rewardEligible.
                    uiState.value = if (isRewarded) {
                        val skipOffset = resolveRewardedSkipOffset(playerSkipDelay, resolvedAd?.ad?.linear?.skipOffset, duration)
                        if (skipOffset != null && elapsed >= skipOffset) rewardEligible = true
                        rewardedUiState(elapsed, duration, skipOffset)
                    } else {
                        interstitialUiState(elapsed, duration)
                    }
                }

                // A completion after end cards already started is ignored, so the watchdog or a
                // skip cannot present end cards twice.
                override fun onPlaybackCompleted() {
                    if (destroyed || endCardsPresented) return
                    impressionGate.onCompletedWhileVisible(coordinator?.duration ?: Duration.ZERO)
                    rewardEligible = true
                    videoCompleted = true
                    escapeHatchJob?.cancel()
                    // Natural completion with no end cards shows the close button rather than
                    // dismissing.
                    presentEndCards(dismissIfEmpty = false)
                }

                // Every playback error is reported with the media error domain and then routed by
                // phase.
                override fun onPlaybackError(vastErrorCode: Int?, detail: String) {
                    if (destroyed) return
                    rendererTelemetry.track("renderer_render_failed", "post_load_failure", VAST_MEDIA_ERROR_DOMAIN, vastErrorCode)
                    routePostLoadFailure()
                }
            },
            probedDuration,
        )
        coordinator = liveCoordinator
        // A rejected bridge fails the load with BridgeUnsupported and no error beacon.
        if (!vastWebView.registerBridge(createBridge(liveCoordinator))) {
            return RendererError.BridgeUnsupported("VastWebView").toCloudXError().toFailure()
        }
        // The harness points at the local cached file through mediaUrlFor, not at the remote media
        // URL.
        val html = buildHarnessHtml(VastWebView.mediaUrlFor(file), mutedByDefault)
        val loadResult = vastWebView.loadVideoHtml(html)
        if (loadResult is CXResult.Success) {
            if (resolved.wrapperDepth > 0) {
                rendererTelemetry.track("renderer_vast_wrapper_depth", resolved.wrapperDepth.toString())
            }
            // The OMID session is only created after the HTML loaded, and the same session is
            // handed to the coordinator.
            val session = createOmidSession(resolved.ad.verifications)
            omidSession = session
            liveCoordinator.omidSession = session
            // The probed duration is preferred; otherwise the coordinator's current duration is
            // used.
            markOmidLoaded(probedDuration ?: liveCoordinator.duration)
            return loadResult
        }
        // HTML never loaded.
        fireErrorBeacon(405)
        // A failed HTML load returns its own failure after beacon 405.
        return loadResult
    }

    /** Marks the OMID session loaded with the skip boundary (in seconds) and
     * whether a skip boundary exists at all. */
    private fun markOmidLoaded(duration: Duration) {
        // Rewarded ads use the rewarded skip offset and interstitials use the skip floor; both
        // take the config delay, the VAST skipoffset and the duration.
        val boundary = if (isRewarded) {
            resolveRewardedSkipOffset(playerSkipDelay, resolvedAd?.ad?.linear?.skipOffset, duration)
        } else {
            resolveSkipFloor(playerSkipDelay, resolvedAd?.ad?.linear?.skipOffset, duration)
        }
        // A boundary of 5.5 s becomes 5500 ms and then 5.5f; with no boundary OMID gets (false,
        // 0f).
        omidSession?.markLoaded(boundary != null, ((boundary?.inWholeMilliseconds ?: 0L) / 1_000.0).toFloat())
    }

    /** Waits for an unrecoverable WebView error after load and routes it
     * to the phase-appropriate failure handling. */
    private fun observePostLoadError(): Job = scope.launch {
        // Suspends until the web view reports an unrecoverable error; it is started only after a
        // successful load.
        vastWebView.hasUnrecoverableError.first { it }
        if (destroyed) return@launch
        impressionJob?.cancel()
        // Falls back to a generic unrecoverable-error value when the web view recorded no specific
        // error.
        val error = vastWebView.lastLoadError.value
            ?: RendererError.UnrecoverableWebViewError("VastWebView").toCloudXError()
        rendererTelemetry.emitRendererFailure(error, "renderer_render_failed", "post_load_failure")
        fireErrorBeacon(405)
        routePostLoadFailure()
    }

    // While VISIBLE the phase becomes ERRORED; if dismissContainer() returns true, the
    // presentation's end later reports onHide, otherwise onHide is sent here. ERRORED ignores
    // repeats.
    private fun routePostLoadFailure() {
        when (phase) {
            Phase.VISIBLE -> {
                phase = Phase.ERRORED
                if (dismissContainer()) rendererTelemetry.track("renderer_fullscreen_crash_close")
                else deliverTerminalOnce { listener.onHide() }
            }
            Phase.LOADING, Phase.PRESENTING -> {
                // Before the ad is visible, the failure callback matching the phase is sent before
                // the container is dismissed.
                deliverTerminalOnce(::deliverPhaseFailure)
                dismissContainer()
            }
            Phase.ERRORED -> Unit
        }
    }

    // Shares terminalReported with handlePresentationTerminalEvent, so whichever runs first sends
    // the only terminal callback.
    private inline fun deliverTerminalOnce(deliver: () -> Unit) {
        if (terminalReported) return
        terminalReported = true
        deliver()
    }

    // LOADING maps to onLoadError, PRESENTING to onShowError, and any shown phase to onHide.
    private fun deliverPhaseFailure() {
        when (phase) {
            Phase.VISIBLE, Phase.ERRORED -> listener.onHide()
            Phase.LOADING -> listener.onLoadError()
            Phase.PRESENTING -> listener.onShowError()
        }
    }

    private fun handlePresentationTerminalEvent(terminalEvent: PresentationTerminalEvent) {
        // Returns early if a post-load failure already sent the terminal callback or the ad was
        // destroyed.
        if (destroyed || terminalReported) return
        terminalReported = true
        if (phase == Phase.ERRORED) {
            listener.onHide()
            return
        }
        // A dismissal while VISIBLE calls onComplete whenever rewardEligible is set, which
        // completion also sets for interstitials; a rewarded ad without it only records a forfeit.
        if (terminalEvent == PresentationTerminalEvent.DISMISSED && phase == Phase.VISIBLE) {
            if (rewardEligible) {
                listener.onComplete()
            } else if (isRewarded) {
                rendererTelemetry.track("fullscreen_reward_forfeit")
            }
            listener.onHide()
            return
        }
        // A presenter failure, or a dismissal before the creative became visible, is reported as a
        // presentation failure for the current phase.
        rendererTelemetry.track("renderer_render_failed", "presentation_failure")
        deliverPhaseFailure()
    }

    // ==================== Visibility / impression / click wiring ====================

    /** Called once the container is visible; the video starts only for the active show. */
    private fun onAdVisible() {
        // Only the active show may start playback; repeated or late visible signals, and signals
        // after a terminal callback, are ignored.
        if (destroyed || terminalReported || phase != Phase.PRESENTING) return
        phase = Phase.VISIBLE
        // Captured before listener.onShow() so TTFF excludes the client's
        // onShow handling; reportTtff() reads it at the first playback-started.
        visibleAtMillis = timeProviderService.uptimeMillis()
        rendererTelemetry.track("renderer_render_success")
        listener.onShow()
        // The client may destroy the ad inside onShow(); playback must not start in that case.
        if (destroyed) return
        vastWebView.startVideo()
        // The watchdog is armed at start even though the duration may be unknown, in which case it
        // uses the 60-second fallback.
        scheduleEscapeHatch()
    }

    private fun openLinearClickThrough() {
        // Nothing happens when the linear creative has no click-through URL.
        val clickThroughUrl = resolvedAd?.ad?.linear?.clickThroughUrl ?: return
        openClickThrough(clickThroughUrl) { coordinator?.fireClickTrackings() }
    }

    // Trackers and onClick fire only when the link opened; a touch time of null or ≤ 0 gives no
    // latency, and a negative difference is clamped to 0.
    private fun openClickThrough(url: String, touchAtMs: Long? = null, action: () -> Unit) {
        val result = externalLinkHandler.invoke(url)
        if (result.isSuccess) {
            val latencyMs = touchAtMs
                ?.takeIf { it > 0L }
                ?.let { (timeProviderService.uptimeMillis() - it).coerceAtLeast(0L) }
            rendererTelemetry.trackWebViewClick(url, latencyMs)
            action()
            listener.onClick()
        }
        // A failure to open is recorded separately and fires no click trackers.
        if (result.exceptionOrNull() != null) {
            rendererTelemetry.track("method_renderer_navigation_denied", "external_open_failed")
        }
    }

    private fun fireErrorBeacon(vastErrorCode: Int) {
        // No beacon is possible before the ad is resolved or when it lists no error URLs.
        val ad = resolvedAd?.ad ?: return
        val trackingEvents = ad.errorUrls ?: return
        eventTracker.fireError(trackingEvents, vastErrorCode, assetUri)
    }

    // ==================== Playback watchdog ====================

    /** Arms a watchdog for the remaining playback time plus slack (or a fixed
     * fallback when the duration is unknown). */
    private fun scheduleEscapeHatch() {
        // Any previous watchdog is cancelled so only one is armed.
        escapeHatchJob?.cancel()
        val duration = coordinator?.duration ?: Duration.ZERO
        val position = coordinator?.position ?: Duration.ZERO
        // For duration 30 s at position 12 s the delay is 18 + 5 = 23 s; with an unknown or zero
        // duration it is 60 s.
        val hatchDelay = if (duration.isPositive()) {
            (duration - position).coerceAtLeast(Duration.ZERO) + ESCAPE_HATCH_SLACK
        } else {
            ESCAPE_HATCH_FALLBACK
        }
        escapeHatchJob = scope.launch {
            delay(hatchDelay)
            // End cards are forced only if playback is still the active state when the delay ends.
            if (destroyed || endCardsPresented || videoCompleted || phase != Phase.VISIBLE) return@launch
            presentEndCards(dismissIfEmpty = false)
        }
    }

    // ==================== Countdown state ====================

    private fun interstitialUiState(position: Duration, duration: Duration): VastContainerUiState {
        // For a floor of 5 s at position 2.3 s, 2.7 s remain, so the countdown shows 3 and
        // progress 0.54; a floor of zero shows skip at once without dividing.
        val skipFloor = resolveSkipFloor(playerSkipDelay, resolvedAd?.ad?.linear?.skipOffset, duration)
        val remaining = skipFloor - position
        if (remaining.isPositive()) {
            return uiState.value.copy(
                countdownSeconds = ceil(remaining.toDouble(DurationUnit.SECONDS)).toInt(),
                countdownProgress = (remaining / skipFloor).toFloat(),
                skipVisible = false,
            )
        }
        // Once the floor is reached the countdown is hidden and skip is shown.
        return uiState.value.copy(countdownSeconds = null, skipVisible = true)
    }

    private fun rewardedUiState(position: Duration, duration: Duration, skipOffset: Duration?): VastContainerUiState {
        // With no skip offset the countdown runs to the end of the video; with an unknown duration
        // no number is shown and progress stays 1.0.
        if (skipOffset == null) {
            val remaining = (duration - position).coerceAtLeast(Duration.ZERO)
            return uiState.value.copy(
                countdownSeconds = if (duration.isPositive()) ceil(remaining.toDouble(DurationUnit.SECONDS)).toInt() else null,
                countdownProgress = if (duration.isPositive()) (remaining / duration).toFloat() else 1.0f,
                skipVisible = false,
            )
        }
        val remaining = skipOffset - position
        if (remaining.isPositive()) {
            return uiState.value.copy(
                countdownSeconds = ceil(remaining.toDouble(DurationUnit.SECONDS)).toInt(),
                countdownProgress = (remaining / skipOffset).toFloat(),
                skipVisible = false,
            )
        }
        // Rewarded ads show the close button instead of skip once the offset is reached.
        return uiState.value.copy(countdownSeconds = null, closeButtonVisible = true)
    }

    // ==================== End cards ====================

    /** @param dismissIfEmpty a skip with zero end cards dismisses; natural
     * completion with zero end cards shows the close button instead. */
    private fun presentEndCards(dismissIfEmpty: Boolean) {
        // Set before any early return so callbacks stop updating the video UI.
        endCardsPresented = true
        val ad = resolvedAd?.ad
        // With no resolved ad there is nothing to build cards from, so the container is dismissed.
        if (ad == null) {
            dismissContainer()
            return
        }
        val controller = VastEndCardController(ad, decConfig, screenWidthPx, screenHeightPx, serverCards).also { endCardController = it }
        // dismissIfEmpty is true only for a skip; for example, skipping with zero cards dismisses,
        // while completing with zero cards shows the close button.
        if (controller.cards.isEmpty()) {
            if (dismissIfEmpty) dismissContainer() else uiState.value = VastContainerUiState(closeButtonVisible = true)
            return
        }
        showEndCard(0)
    }

    // Does nothing if there is no controller or no card at the index.
    private fun showEndCard(index: Int) {
        val controller = endCardController
        val card = controller?.cardAt(index) ?: return
        endCardIndex = index
        endCardClicked = false
        vastWebView.loadEndCardHtml(card.html)
        rendererTelemetry.track("renderer_end_card_shown", card.kind)
        // The navigation handler is set only for cards that route creative clicks; null clears the
        // previous card's handler.
        vastWebView.setEndCardNavigationHandler(
            if (card.routesCreativeClick) ::routeEndCardCreativeClick else null,
        )
        eventTracker.fireTrackingEvent(VastTrackingEvent.CREATIVE_VIEW, card.creativeViewUrls, clickMacros())
        // The state is replaced wholesale, dropping the video countdown, skip and CTA.
        uiState.value = VastContainerUiState(
            closeButtonVisible = !closeButtonDelay.isPositive(),
            hasClickThrough = card.clickThroughUrl != null,
        )
        endCardCloseJob?.cancel()
        // With a positive delay the close button appears later; a zero delay shows it immediately
        // above.
        if (closeButtonDelay.isPositive()) {
            endCardCloseJob = scope.launch {
                delay(closeButtonDelay)
                uiState.value = uiState.value.copy(closeButtonVisible = true)
            }
        }
    }

    /**
     * Routes an end card creative's own navigation through the click-through
     * path, firing the current card's click trackers. Returns false when no
     * end card is showing.
     */
    internal fun routeEndCardCreativeClick(url: String, touchAtMs: Long): Boolean {
        // Returns false when there is no controller or no card at endCardIndex.
        val card = endCardController?.cardAt(endCardIndex) ?: return false
        openClickThrough(url, touchAtMs) {
            endCardClicked = true
            eventTracker.fireClickTrackings(card.clickTrackingUrls, clickMacros(), endCardIndex)
        }
        return true
    }

    // Skip trackers fire only for a card the user did not click.
    private fun leaveCurrentEndCard() {
        val card = endCardController?.cardAt(endCardIndex) ?: return
        if (!endCardClicked) eventTracker.fireEndCardSkip(card.skipUrls, clickMacros(), endCardIndex)
    }

    /** The macro values for a click. A fresh instance per use. */
    private fun clickMacros() = VastMacroValues(coordinator?.position, assetUri, null)

    private fun registerCertControlSurface() = Unit

    // ==================== Presentation ====================

    private fun buildPresentation(): VastPresentation = VastPresentation(
        vastWebView,
        resolvedAd?.ad?.linear?.clickThroughUrl?.let { configuredCtaText ?: DEFAULT_CTA_TEXT },
        orientation,
        uiState,
        object : VastPresentation.Listener {
            // The CTA label is non-null only when the linear creative has a click-through URL; the
            // configured text falls back to the default label.
            override fun onCtaClick() = openLinearClickThrough()

            // The controls were (re)built; re-register all friendly obstructions.
            override fun onControlsReady(controls: VastOverlayControls) {
                // Obstructions are cleared first so rebuilt controls do not leave stale views
                // registered with OMID.
                omidSession?.let { session ->
                    session.removeAllFriendlyObstructions()
                    session.addFriendlyObstruction(controls.close, FriendlyObstructionPurpose.CLOSE_AD, "SDK close button")
                    session.addFriendlyObstruction(controls.countdown, FriendlyObstructionPurpose.VIDEO_CONTROLS, "SDK countdown")
                    session.addFriendlyObstruction(controls.skip, FriendlyObstructionPurpose.VIDEO_CONTROLS, "SDK skip button")
                    controls.cta?.let { session.addFriendlyObstruction(it, FriendlyObstructionPurpose.OTHER, "SDK CTA") }
                    session.addFriendlyObstruction(controls.videoTapCatcher, FriendlyObstructionPurpose.OTHER, "SDK video tap surface")
                    session.addFriendlyObstruction(controls.endCardTapCatcher, FriendlyObstructionPurpose.OTHER, "SDK end card tap surface")
                }
            }
            override fun onVideoClick() = openLinearClickThrough()
            override fun onEndCardClick() {
                // Tapping an end card without its own click-through URL does nothing.
                val card = endCardController?.cardAt(endCardIndex) ?: return
                val clickThroughUrl = card.clickThroughUrl ?: return
                openClickThrough(clickThroughUrl) {
                    endCardClicked = true
                    eventTracker.fireClickTrackings(card.clickTrackingUrls, clickMacros(), endCardIndex)
                }
            }
            override fun onSkip() {
                // A skip counts only during video playback; it fires skip tracking and stops the
                // watchdog.
                if (phase != Phase.VISIBLE || endCardsPresented) return
                coordinator?.fireSkip()
                escapeHatchJob?.cancel()
                presentEndCards(dismissIfEmpty = true)
            }

            override fun onClose() {
                // Before end cards, close fires the close tracker and, with no controller,
                // dismisses; on a card it fires that card's skip trackers, then shows the next
                // card. With two cards, closing card 1 finds no card 2 and dismisses.
                if (phase != Phase.VISIBLE) return
                if (!endCardsPresented) {
                    coordinator?.fireClose()
                } else {
                    leaveCurrentEndCard()
                }
                val controller = endCardController
                val next = endCardIndex + 1
                if (controller?.cardAt(next) != null) showEndCard(next) else dismissContainer()
            }

            override fun onVisible() = onAdVisible()
        },
        rendererTelemetry,
    )

    // ==================== VAST failure telemetry ====================

    // A parse-related reason takes precedence; otherwise a media-selection reason is reported.
    private fun trackVastFailure(
        vastCode: Int,
        parseReasonOverride: String? = null,
        mediaReasonOverride: String? = null,
    ) {
        // The raw code is always recorded; at most one reason event follows.
        rendererTelemetry.track("renderer_vast_error_code", vastCode.toString())
        // A parse reason wins and ends the call, so for 100 the media mapping is never consulted.
        val parseReason = parseReasonOverride ?: when (vastCode) {
            100 -> "malformed_xml"
            102 -> "version_unsupported"
            303 -> "no_ad"
            else -> null
        }
        if (parseReason != null) {
            rendererTelemetry.track("renderer_vast_parse_error", parseReason)
            return
        }
        // The pipeline's media reason, when given, replaces the default mapping for any code.
        val mediaReason = mediaReasonOverride ?: when (vastCode) {
            201 -> "no_linear_creative"
            403 -> "no_supported_media"
            else -> null
        }
        if (mediaReason != null) {
            rendererTelemetry.track("renderer_no_compatible_media", mediaReason)
        }
    }

    // ==================== Telemetry latches ====================

    /** Time-to-first-frame: visible → first playback-started, one-shot. */
    private fun reportTtff() {
        // The latch is set even if no visible time was recorded, so no later start can report.
        if (ttffReported) return
        ttffReported = true
        visibleAtMillis?.let { visibleAt ->
            val ttffMs = (timeProviderService.uptimeMillis() - visibleAt).coerceAtLeast(0L)
            rendererTelemetry.track("renderer_video_ttff_ms", null, null, null, ttffMs)
        }
    }

    // ==================== Helpers ====================

    /** Target video bitrate: the explicit override if set, otherwise derived
     * from the current connection type. */
    private suspend fun resolveMediaTargetBitrate(): Int = mediaTargetBitrateKbps ?: withContext(ioDispatcher) {
        // Only consulted when no explicit override is set; the lookup runs on the IO dispatcher,
        // and a missing connection info gives a null type.
        VastMediaFileSelector.bitrateForConnection(ConnectionInfoProvider.instance(context).getConnectionInfo()?.type)
    }

    private enum class PresentationTerminalEvent { DISMISSED, FAILED }

    companion object {
        /**
         * Covers resolve, selection, download, probing and HTML load together.
         */
        val LOAD_TIMEOUT = 30.seconds

        // Added to the remaining playback time before the watchdog fires.
        val ESCAPE_HATCH_SLACK = 5.seconds

        // Watchdog delay when the media duration is unknown.
        val ESCAPE_HATCH_FALLBACK = 60.seconds

        /**
         * Default dwell handed to the impression gate.
         */
        val VIEWABLE_IMPRESSION_DWELL = 2.seconds

        // VAST wrapper error codes reported as wrapper-resolution failures.
        val WRAPPER_ERROR_CODES = setOf(300, 301, 302)

        const val DEFAULT_CTA_TEXT = "Learn More"

        const val TAG = "VastFullscreenAd"

        const val VAST_ERROR_DOMAIN = "io.cloudx.vast"

        const val VAST_MEDIA_ERROR_DOMAIN = "io.cloudx.vast.media"

        const val VIEWABLE_IMPRESSION_VISIBLE_PERCENT = 50f
    }
}

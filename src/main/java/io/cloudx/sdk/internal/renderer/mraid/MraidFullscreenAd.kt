package io.cloudx.sdk.internal.renderer.mraid

import android.app.Activity
import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.common.ViewabilityTracker
import io.cloudx.sdk.internal.common.createViewabilityTracker
import io.cloudx.sdk.internal.renderer.ExternalLinkHandlerImpl
import io.cloudx.sdk.internal.renderer.FullscreenAd
import io.cloudx.sdk.internal.renderer.RendererError
import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.emitRendererFailure
import io.cloudx.sdk.internal.renderer.trackAdmSizeRejection
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * MRAID fullscreen ad lifecycle.
 *
 * Simple state machine:
 * - LOADING: before show() — load failure -> onLoadError
 * - PRESENTING: show() called but onAdVisible not yet fired — presentation failure -> onShowError
 * - VISIBLE: after onAdVisible gate passed — crash/failure -> container close + onHide
 */
internal class MraidFullscreenAd(
    private val context: Context,
    private val adm: String,
    private val mraidWebView: MraidWebView,
    private val closeButtonDelay: Duration,
    override val listener: FullscreenAd.Listener,
    private val rendererTelemetry: RendererTelemetry,
    private val isRewarded: Boolean,
    /**
     * Creates the MRAID bridge for this fullscreen ad. The default builds an interstitial
     * [MraidManager] around [mraidWebView].
     */
    createMraidManager: (MraidManagerListener) -> MraidManager = { mraidListener ->
        MraidManager(
            context = context,
            webView = mraidWebView,
            externalLinkHandler = ExternalLinkHandlerImpl(context),
            listener = mraidListener,
            placementType = MraidPlacementType.INTERSTITIAL,
            rendererTelemetry = rendererTelemetry,
        )
    },
    private val advertisingIdProvider: AdvertisingIdProvider = AdvertisingIdProvider.instance(context),
    createVisibilityTracker: (CoroutineScope) -> ViewabilityTracker = mraidWebView::createViewabilityTracker,
    /**
     * Executes the fullscreen presentation once [show] has already been validated by the phase gate.
     * The default path is the real [MraidAdActivity] host.
     */
    private val presenter: FullscreenPresenter = object : FullscreenPresenter {
        override suspend fun present(
            context: Context,
            mraidWebView: MraidWebView,
            closeButtonDelay: Duration,
            onAdVisible: () -> Unit,
        ) {
            MraidAdActivity.show(
                context,
                MraidPresentation(
                    mraidWebView = mraidWebView,
                    onAdVisible = onAdVisible,
                    closeButtonDelay = closeButtonDelay,
                    isRewarded = isRewarded,
                    rendererTelemetry = rendererTelemetry,
                ),
            )
        }
    },
    /**
     * Closes the presented fullscreen host.
     */
    private val dismissContainer: () -> Boolean = {
        MraidAdActivity.dismissCurrent()
    },
    /**
     * Whether the presented [MraidAdActivity] is in the foreground; only foreground time counts
     * toward reward eligibility.
     */
    private val foregroundSignal: StateFlow<Boolean> = MraidAdActivity.presentationForeground,
    /**
     * Time source used to measure foreground time toward [closeButtonDelay].
     */
    private val timeSource: TimeSource = TimeSource.Monotonic,
) : FullscreenAd {
    private companion object {
        /**
         * Time allowed for the advertising id lookup and the initial creative load.
         */
        val LOAD_TIMEOUT: Duration = 10.seconds
    }

    private val logger = CXLogger.forComponent("MraidFullscreenAd")
    private val scope = ThreadUtils.createMainImmediateScope("MraidFullscreenAd")
    private val watchdog =
        MraidFullscreenWatchdog(scope, closeButtonDelay, rendererTelemetry)

    // - impressionFired is set by the qualified impression collector and read when the fullscreen
    //   activity later becomes visible, and on destroy to measure close-before-impression.
    // - destroyed prevents post-destroy callbacks from touching cleaned-up WebView state.
    // - rewardEligible and terminalReported make the visible-time/dismiss race single-delivery, so
    //   onComplete/onHide are not delivered twice.
    @Volatile private var impressionFired = false

    @Volatile private var destroyed = false

    private var impressionJob: Job? = null

    private var rewardEligible = false
    private var terminalReported = false

    private val mraidManager = createMraidManager(object : MraidManagerListener {
        override fun onMraidReady() {
            watchdog.onMraidReady(showCalled = showCalled)
        }

        override fun onMraidClose() {
            // A rewarded ad must not be closed by the creative before its reward is eligible.
            if (!isRewarded || rewardEligible) {
                dismissContainer()
            } else {
                logger.d("MRAID close gated -- reward not yet eligible")
            }
        }

        override fun onMraidOpenUrl(url: String) {
            // Forward the creative's open() to the publisher as a click.
            listener.onClick()
        }

        override fun onMraidOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
            // Apply the creative's orientation request to the fullscreen host activity.
            MraidAdActivity.setOrientationProperties(allowOrientationChange, forceOrientation)
        }

        override fun onMraidContentError(mediaType: String, src: String, error: String) {
            // Non-fatal; content errors are ignored here.
        }
    })

    private val visibilityTracker = createVisibilityTracker(scope).also { tracker ->
        tracker.isViewable.onEach(mraidManager::updateViewability).launchIn(scope)
        tracker.exposure.onEach(mraidManager::updateExposure).launchIn(scope)
    }

    init {
        mraidManager.isCreativeReady
            .onEach { ready ->
                if (ready) MraidAdActivity.markCreativeReady()
            }.launchIn(scope)
    }

    @Volatile private var phase = Phase.LOADING

    private fun deliverPhaseFailure() {
        when (phase) {
            Phase.LOADING -> listener.onLoadError()
            Phase.PRESENTING -> listener.onShowError()
            Phase.VISIBLE, Phase.ERRORED -> listener.onHide()
        }
    }

    private fun deliverTerminalOnce(block: () -> Unit) {
        if (terminalReported) return
        terminalReported = true
        block()
    }

    /**
     * Delivers the single terminal callback once the presentation has ended.
     */
    private fun handlePresentationTerminalEvent(event: PresentationTerminalEvent) {
        // The flag is set before any listener call, so a watcher that runs later, or a re-entrant
        // callback, cannot deliver a second terminal callback.
        if (destroyed || terminalReported) return
        terminalReported = true
        // After a crash close the phase is already ERRORED and the crash telemetry has been sent,
        // so the host's return maps only to onHide, whether it returned normally or threw.
        if (phase == Phase.ERRORED) {
            listener.onHide()
            return
        }
        // Reward completion needs both a normal dismiss and a visible phase. A dismiss while still
        // PRESENTING falls through to the presentation failure path.
        if (event == PresentationTerminalEvent.DISMISSED && phase == Phase.VISIBLE) {
            if (rewardEligible) {
                listener.onComplete()
            } else if (isRewarded) {
                rendererTelemetry.track("fullscreen_reward_forfeit")
            }
            listener.onHide()
            return
        }
        reportPresentationFailure()
    }

    private fun reportPresentationFailure() {
        rendererTelemetry.track("renderer_render_failed", "presentation_failure")
        deliverPhaseFailure()
    }

    private fun markRewardEligible() {
        // Eligibility is never granted after destroy or after a terminal callback, so onComplete
        // cannot follow onHide.
        if (destroyed || terminalReported) return
        rewardEligible = true
        // Rewarded ads keep close() gated until now; let the host allow closing.
        if (isRewarded) MraidAdActivity.markCloseAllowed()
    }

    /**
     * Watches for an unrecoverable WebView error after a successful load and reports it according
     * to the current phase.
     */
    private fun observePostLoadError() = scope.launch {
        // Suspends until the WebView reports an unrecoverable error; a false value never triggers
        // this path.
        mraidWebView.hasUnrecoverableError.first { it }
        if (destroyed) return@launch
        watchdog.destroy()
        // Stops a late qualified impression from being reported for an ad that has already failed.
        impressionJob?.cancel()
        // If the WebView recorded no specific load error, a generic unrecoverable error is
        // reported in its place.
        val signal = mraidWebView.lastLoadError.value
            ?: RendererError.UnrecoverableWebViewError("MraidWebView").toCloudXError()
        rendererTelemetry.emitRendererFailure(signal, "renderer_render_failed", "post_load_failure")

        when (phase) {
            Phase.VISIBLE -> {
                phase = Phase.ERRORED
                // When the host closes, the presenter returns and handlePresentationTerminalEvent
                // delivers onHide through the ERRORED branch. When there is no host to close,
                // onHide is delivered here directly.
                if (dismissContainer()) {
                    rendererTelemetry.track("renderer_fullscreen_crash_close")
                } else {
                    deliverTerminalOnce { listener.onHide() }
                }
            }
            Phase.LOADING -> {
                deliverTerminalOnce { deliverPhaseFailure() }
            }
            Phase.PRESENTING -> {
                // The failure is delivered before closing the host, so the terminal event that
                // follows the close finds terminalReported set and adds nothing.
                deliverTerminalOnce { deliverPhaseFailure() }
                dismissContainer()
            }
            Phase.ERRORED -> Unit
        }
    }

    // Called by the presenter once the ad is on screen.
    internal fun onAdVisible() {
        if (destroyed || terminalReported) return
        // Only the first visibility signal during PRESENTING counts; repeats, or signals after a
        // crash, are ignored.
        if (phase != Phase.PRESENTING) return
        phase = Phase.VISIBLE
        // The impression can fire before the ad is visible, so the watchdog is told whether it
        // already happened.
        watchdog.onAdVisible(impressionFired = impressionFired)
        rendererTelemetry.track("renderer_render_success")
        listener.onShow()
        // listener.onShow may call destroy re-entrantly; the reward timer must not start
        // afterwards.
        if (destroyed) return

        // Without a close delay the reward is eligible immediately; otherwise only time spent in the
        // foreground counts toward the delay.
        if (!closeButtonDelay.isPositive()) {
            markRewardEligible()
            return
        }
        scope.launch {
            val timeSource = timeSource
            var remaining = closeButtonDelay
            if (!remaining.isPositive()) {
                markRewardEligible()
                return@launch
            }

            // The timer does not start until the host first reports being in the foreground, so
            // time spent before the activity resumes never counts.
            foregroundSignal.first { it }

            while (true) {
                val activeStartedAt = timeSource.markNow()
                // withTimeoutOrNull returns null only when the host stayed in the foreground for
                // the whole remaining time, so null means the delay has run out.
                val expired = withTimeoutOrNull(remaining) {
                    foregroundSignal.first { !it }
                } == null
                if (expired) {
                    markRewardEligible()
                    return@launch
                }

                // Only foreground time is subtracted. With a 5s delay, 3s in the foreground and
                // then a trip to the background leaves 2s, and that 2s starts counting again only
                // after the next return to the foreground.
                remaining -= activeStartedAt.elapsedNow()
                if (!remaining.isPositive()) {
                    markRewardEligible()
                    return@launch
                }

                // Suspends while backgrounded; nothing is subtracted during this wait.
                foregroundSignal.first { it }
            }
        }
    }

    // Any phase past LOADING means show was accepted, including a presentation that later failed.
    private val showCalled: Boolean
        get() = phase != Phase.LOADING

    // Counts as shown only once the visible gate has passed; a crash after that point still counts
    // as shown.
    private val wasShown: Boolean
        get() = phase == Phase.VISIBLE || phase == Phase.ERRORED

    private enum class Phase { LOADING, PRESENTING, VISIBLE, ERRORED }

    /**
     * How a presentation ended: the presenter returned normally, or it threw.
     */
    private enum class PresentationTerminalEvent { DISMISSED, FAILED }

    // Together with the destroyed flag, this makes a second destroy call, from any thread, a
    // no-op.
    @Synchronized
    override fun destroy() {
        if (destroyed) return
        destroyed = true
        // Report ads that were shown but closed before an impression fired.
        if (wasShown && !impressionFired) {
            rendererTelemetry.track("renderer_close_before_impression")
        }
        watchdog.destroy()
        // Stops the collectors and timers but leaves the scope active, so the cleanup coroutine
        // below can still launch on it. The scope is cancelled only once cleanup completes.
        scope.coroutineContext.cancelChildren()
        scope
            .launch {
                try {
                    // Stop the tracker before cleaning up the manager; each step runs even if the
                    // one before throws, and the WebView is destroyed last.
                    visibilityTracker.destroy()
                } finally {
                    try {
                        // Nested finally blocks make sure the WebView is destroyed even when
                        // tracker or manager cleanup throws.
                        mraidManager.cleanup()
                    } finally {
                        mraidWebView.destroy()
                    }
                }
            }.invokeOnCompletion {
                // The scope is cancelled last, after the WebView has been destroyed, so no work
                // can run on it afterwards.
                scope.cancel()
            }
    }

    override fun load() {
        // The size limit is measured in UTF-8 bytes, not characters, so a two-character string of
        // "é" counts as 4 bytes.
        val admBytes = adm.toByteArray(Charsets.UTF_8).size
        if (rendererTelemetry.trackAdmSizeRejection(admBytes)) {
            listener.onLoadError()
            return
        }

        // Forward WebView clickthroughs to the listener.
        mraidWebView.clickthroughEvent
            .onEach {
                listener.onClick()
            }.launchIn(scope)

        watchdog.onLoadStarted()
        scope.launch {
            when (
                val result = withTimeoutOrNull(LOAD_TIMEOUT) {
                    val adid = advertisingIdProvider.getAdvertisingId()
                    mraidWebView.loadHtml(
                        html = adm,
                        advertisingId = adid.advertisingId,
                        lat = adid.isLimitAdTrackingEnabled,
                    )
                }
            ) {
                null -> {
                    watchdog.onLoadFailed()
                    rendererTelemetry.track(
                        "renderer_load_failed",
                        "loading_indicator_timeout",
                    )
                    listener.onLoadError()
                }
                is CXResult.Success -> {
                    rendererTelemetry.track(
                        "renderer_creative_size_bytes",
                        value = admBytes.toLong(),
                    )
                    rendererTelemetry.track("renderer_load_success")
                    listener.onLoad()
                    // Post-load errors are watched only after a successful load; load failures are
                    // reported by the branches here instead.
                    observePostLoadError()
                }
                is CXResult.Failure -> {
                    watchdog.onLoadFailed()
                    rendererTelemetry.emitRendererFailure(
                        result.error,
                        "renderer_load_failed",
                        "initial_load_failure",
                    )
                    listener.onLoadError()
                }
            }
        }
    }

    override fun show(activity: Activity) {
        // Only the first show call from LOADING proceeds; later calls, including those after a
        // failure or destroy, are ignored.
        if (phase != Phase.LOADING) return
        phase = Phase.PRESENTING
        watchdog.onShowCalled()
        // Watch for the qualified impression while the ad is presented.
        impressionJob =
            scope.launch {
                // Waits only for the first qualified impression, so onImpression is delivered at
                // most once per show.
                visibilityTracker.qualifiedImpression.first()
                impressionFired = true
                mraidWebView.fireOmidImpression()
                watchdog.onImpression()
                listener.onImpression()
            }

        scope.launch {
            val terminalEvent = try {
                presenter.present(
                    context = activity,
                    mraidWebView = mraidWebView,
                    closeButtonDelay = closeButtonDelay,
                    onAdVisible = { onAdVisible() },
                )
                PresentationTerminalEvent.DISMISSED
            } catch (e: CancellationException) {
                // A cancelled presentation is not an ad failure: stop the impression watcher and
                // let the cancellation propagate.
                impressionJob?.cancel()
                throw e
            } catch (_: Throwable) {
                PresentationTerminalEvent.FAILED
            }
            // Runs after present returns or throws, so an impression arriving after the host has
            // ended is never reported.
            impressionJob?.cancel()
            watchdog.onPresentationEnded()
            handlePresentationTerminalEvent(terminalEvent)
        }
    }
}

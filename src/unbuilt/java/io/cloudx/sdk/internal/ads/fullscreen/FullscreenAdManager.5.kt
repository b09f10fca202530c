package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    private val adUnitId: String,
    private val adLoader: AdLoader<Wrapper>,
    private val timeProvider: TimeProviderService,
    private val logger: CloudXLogger,
    private val scope: CoroutineScope,
    private val liveSettingsReader: () -> AdUnitLiveSettings,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>, ExpiredAdReloadControl {

    /**
     * Listener to be notified about ad events.
     */
    override var listener: CloudXFullscreenAdListener? = null

    private var lastLoadedAd: LoadedAd<out Wrapper>? = null

    // Tracks the latest load/show jobs.
    private var lastLoadJob: Job? = null
    private var lastShowJob: Job? = null

    /**
     * Already loaded ads waiting for their `onAdLoaded` callback.
     * Multiple overlapping [load] calls for the same ad unit can each enqueue one and receive it in order.
     */
    private val pendingCachedLoads = ArrayDeque<CloudXAd>()

    private var isDestroyed = false

    /**
     * A failed expired-ad reload whose answer waits until the current show has ended.
     */
    internal var pendingReloadFailure: Pair<ExpiredReload, CloudXError>? = null

    /**
     * A reload fill held back while a show is in flight.
     */
    private var heldReloadFill: LoadedAd<out Wrapper>? = null

    /**
     * A `load()` arrived while a show was in flight and waits for the show to end.
     */
    private var queuedLoadWhileShowing: Boolean = false

    /**
     * Whether a `load()` got through to `performLoad` after the failure was set.
     * That load answers the caller, so the failed reload must not answer again.
     */
    private var loadSincePendingReloadFailure: Boolean = false

    /**
     * Whether the app is in the background. Idle reloads do not start while it is.
     */
    private var appStopped = false

    /**
     * Whether the host touched the current fill since it was loaded. Idle reloads run only then.
     */
    @Volatile
    private var touchedSinceFill = false

    /** The fill whose idle reload is paused until it may resume. */
    @Volatile
    private var idleReloadPausedFor: Wrapper? = null

    /**
     * App lifecycle observer, kept while an expired fill or a reload may need it.
     */
    private var lifecycleJob: Job? = null

    /**
     * The pending expiry timer of the last loaded fill.
     */
    private var expiryJob: Job? = null

    /**
     * Wrapper handled as expired, so only one trigger reports and releases a given fill.
     */
    private var expiryHandledFor: Wrapper? = null

    /** Wrapper whose expiry metric has been reported. */
    private var expiryMetricReportedFor: Wrapper? = null

    /** Wrapper whose expiry loss has been reported. */
    private var expiryLossReportedFor: Wrapper? = null

    /**
     * The running reload of an expired fill.
     */
    private var expiredReload: ExpiredReload? = null

    private var detachedReload: ExpiredReload? = null

    /**
     * An expired fill whose reload has not started yet.
     */
    private var deferredExpiredReload: LoadedAd<out Wrapper>? = null

    private var showRecovery: ShowRecovery? = null

    private fun recoveryWaitingOn(reload: ExpiredReload): ShowRecovery? =
        showRecovery?.takeIf { it.waiting && it.viaExpiryReload === reload && !it.fill.m() }

    private fun rejectLoadOverCap(
        cap: Int,
        intent: LoadIntent,
        reload: ExpiredReload?,
        recovery: ShowRecovery?,
    ) {
        logger.w("Load rejected: per-ad-unit concurrent load cap reached ($cap)")
        // Show recovery loads do not count toward the concurrency rejection metric.
        if (intent != LoadIntent.SHOW_RECOVERY) {
            TelemetryMetricsCollector.getInstance().track(TelemetryMetric.LoadRejectedConcurrency)
        }
        onLoadFailed(
            intent,
            CloudXErrorCode.LOAD_REJECTED_CONCURRENCY.toCloudXError("Concurrent ad load limit reached for ad unit $adUnitId."),
            null,
            reload,
            recovery,
        )
    }

    /** Stops observing the app lifecycle once no expiry or reload needs it any more. */
    private fun releaseAppLifecycleIfUnneeded() {
        val lifecycleJob = lifecycleJob ?: return
        // A running, detached or deferred reload still needs lifecycle events, so observation
        // stays on.
        if (expiredReload != null || detachedReload != null || deferredExpiredReload != null) return
        val lastLoadedAd = lastLoadedAd
        // Observation may stop when there is no fill, the fill has no deadline, or its expiry was
        // already handled.
        if (lastLoadedAd == null || lastLoadedAd.wrapper.deadline == null || expiryHandledFor === lastLoadedAd.wrapper) {
            this.lifecycleJob = null
            lifecycleJob.cancel()
        }
    }

    /** Releases a fill that nobody holds. */
    private fun releaseUnheldFill(fill: LoadedAd<out Wrapper>, loader: AdLoader<Wrapper> = adLoader) {
        // Ad Quality: an unheld fill dies here, so the destruction notification joins the release.
        AdQualityGateHolder.notifyDestroyed(fill.wrapper)
        loader.release(fill)
    }

    /** Exponential back-off between reload attempts, capped at 64 seconds. */
    private fun reloadRetryWaitMs(failedTries: Int): Long = minOf(1L shl failedTries, 64L) * 1000L

    fun reportDeferredExpiryLoss(loadedAd: LoadedAd<out Wrapper>) {
        val wrapper = loadedAd.wrapper
        // Only auction fills whose expiry metric is already out get a loss, and only once per
        // wrapper.
        if (loadedAd.origin == AdOrigin.CLOUDX_AUCTION &&
            expiryMetricReportedFor === wrapper &&
            expiryLossReportedFor !== wrapper
        ) {
            expiryLossReportedFor = wrapper
            adLoader.trackExpiryLoss(loadedAd.telemetry)
        }
    }

    private fun reportExpiry(
        loadedAd: LoadedAd<out Wrapper>,
        source: TelemetryMetric.AdExpired.Source,
        lossNow: Boolean = true,
    ) {
        reportExpiry(loadedAd.wrapper, loadedAd.origin, loadedAd.telemetry, source, lossNow)
    }

    /**
     * Reports expiry of a held fill that has expired, or whose adapter reported it expired.
     * Returns false when the fill is still alive.
     */
    private fun reportHeldFillExpiry(
        fill: LoadedAd<out Wrapper>,
        pastDeadline: TelemetryMetric.AdExpired.Source,
    ): Boolean {
        var source = pastDeadline
        // A fill not yet past its deadline still counts as expired when the adapter's last error
        // says so.
        if (!fill.wrapper.isExpired) {
            val lastError = fill.wrapper.lastErrorEvent.value
            if (lastError?.code != CloudXErrorCode.ADAPTER_AD_EXPIRED) {
                return false
            }
            // An adapter-reported expiry is recorded under the timer source, whatever pastDeadline
            // the caller gave.
            source = TelemetryMetric.AdExpired.Source.TimerElapsed
        }
        // The loss is held back here; reportDeferredExpiryLoss sends it later, at most once per
        // wrapper.
        reportExpiry(fill, source, lossNow = false)
        return true
    }

    private fun requestReplacementAfterAdQualityBlock() {
        // A replacement starts only when nothing else is loading, showing or reloading, so at most
        // one load follows a block.
        if (!isDestroyed && !isRunning(lastLoadJob) && !isRunning(lastShowJob) && expiredReload == null) {
            performLoad(LoadIntent.AQ_REPLACEMENT)
        }
    }

    /** Starts the paused idle reload of [wrapper] if it may run now. */
    private fun resumeIdleReload(wrapper: Wrapper): Boolean {
        val lastLoadedAd = lastLoadedAd ?: return false
        if (!isDestroyed && idleReloadPausedFor === wrapper && lastLoadedAd.wrapper === wrapper) {
            observeAppLifecycle()
            // With reload turned off the touch is dropped, so a later enable does not reload this
            // fill straight away.
            if (!expiredAdReloadEnabled()) {
                touchedSinceFill = false
                return false
            }
            if (!touchedSinceFill) {
                return false
            }
            // A show that has not finished, a running load or an active reload blocks the start;
            // the pause stays set so it can be retried.
            if (!appStopped && !isRunning(lastLoadJob) && !isUnfinished(lastShowJob) && expiredReload == null) {
                startExpiredReload(lastLoadedAd)
                return true
            }
        }
        return false
    }

    private fun resumeReloadRetryWait(reload: ExpiredReload) {
        // Nothing to resume unless a retry time was recorded.
        val retryAtElapsedRealtime = reload.retryAtElapsedRealtime ?: return
        // A live retry timer is left alone; only a lost one is re-armed from the stored time.
        if (reload.retryJob == null) {
            val remainingMs = retryAtElapsedRealtime - timeProvider.elapsedRealtime()
            // The retry time already passed while waiting, so the retry runs now instead of arming
            // a zero or negative delay.
            if (remainingMs <= 0L) {
                onReloadRetryDue(reload)
                return
            }
            armReloadRetry(reload, remainingMs)
        }
    }

    private fun scheduleExpiryTimer(loadedAd: LoadedAd<out Wrapper>) {
        // Fills without a deadline never expire by timer.
        val deadline = loadedAd.wrapper.deadline ?: return
        // Only one expiry timer runs; a newer fill replaces the older fill's timer.
        expiryJob?.cancel()
        expiryJob = scope.launch {
            deadline.awaitExpiry()
            onExpiryTimerElapsed(loadedAd)
        }
    }

    private fun serveHeldAd(ad: LoadedAd<out Wrapper>) {
        logger.w("Ad already loaded")
        TelemetryMetricsCollector.getInstance().track(TelemetryMetric.LoadServedCached)
        recordMethodLoad(ad.telemetry)
        pendingCachedLoads.addLast(ad.ad)
        scope.launch {
            // Takes the oldest queued ad, so overlapping cached loads are answered in the order
            // they were served.
            val cachedAd = pendingCachedLoads.removeFirstOrNull()
            if (cachedAd != null) {
                listener?.onAdLoaded(cachedAd)
            }
        }
    }

    /**
     * Answers a failed reload once the show has ended, unless a newer load answers the caller.
     */
    private fun settlePendingReloadFailure() {
        if (pendingReloadFailure == null) return
        scope.launch {
            // Re-read inside the coroutine because the failure may have been cleared or replaced
            // before this runs.
            val (reload, error) = pendingReloadFailure ?: return@launch
            pendingReloadFailure = null
            if (!reload.expiredShown && !reload.expiredLossSent) {
                reportDeferredExpiryLoss(reload.expired)
            }
            // Markers are kept while the expired wrapper is still the current fill, so its expiry
            // is not reported twice.
            if (lastLoadedAd?.wrapper !== reload.expired.wrapper) {
                forgetExpiryMarkers(reload.expired.wrapper)
            }
            // A load that reached performLoad, a load queued behind the show, or a running load
            // will answer the caller, so the failed reload stays silent.
            val superseded = loadSincePendingReloadFailure || queuedLoadWhileShowing || isRunning(lastLoadJob)
            // Reset whether or not the failure is answered, so the next pending failure starts
            // with a clean flag.
            loadSincePendingReloadFailure = false
            if (superseded) return@launch
            answerFailedReload(reload, error)
        }
    }

    /** Show recovery timeout, or `null` when show recovery is off. */
    private fun showRecoveryLimitMs(): Long? {
        val settings = liveSettingsReader()
        val limitMs = settings.showRecoveryTimeoutMs
        // Recovery needs both its own switch and the cache to be on; otherwise null means off.
        return if (settings.showRecoveryEnabled && settings.cacheEnabled) limitMs else null
    }

    private fun startExpiredReload(expired: LoadedAd<out Wrapper>) {
        // The paused idle reload is superseded by this reload.
        idleReloadPausedFor = null
        val reload = ExpiredReload(expired)
        // Set before performLoad so the load sees this reload as active.
        expiredReload = reload
        // The deferred fill is now being reloaded and must not start a second reload.
        deferredExpiredReload = null
        observeAppLifecycle()
        startReloadAttempt(reload)
    }

    private fun startReloadAttempt(reload: ExpiredReload) {
        // Clears any pending retry so a manual or resumed attempt does not fire twice.
        reload.retryJob?.cancel()
        reload.retryJob = null
        reload.retryAtElapsedRealtime = null
        performLoad(LoadIntent.EXPIRED_RELOAD, reload)
    }

    /** Hands the held reload fill to [recovery], or fails the reload attempt when the fill is unusable. */
    private fun takeHeldReloadFill(recovery: ShowRecovery) {
        val expiredReload = expiredReload ?: return
        val heldReloadFill = heldReloadFill ?: return
        // Cleared first so the fill is handed on or released exactly once.
        this.heldReloadFill = null
        // Linked even on failure, so the recovery waits on this reload's next attempt.
        recovery.viaExpiryReload = expiredReload
        val error = unusableReloadFillError(heldReloadFill)
        if (error != null) {
            releaseUnheldFill(heldReloadFill)
            onExpiredReloadAttemptFailed(expiredReload, error)
            return
        }
        // Cleared before handing over, because the reload has ended with a fill.
        this.expiredReload = null
        trackExpiredReload(
            TelemetryMetric.ExpiredAdReload.Outcome.Filled,
            expiredReload.attempt,
            expiredReload.expired.telemetry,
            heldReloadFill.telemetry,
        )
        recovery.reloadFilled = expiredReload
        handOverRecoveryFill(recovery, heldReloadFill)
    }

    private fun trackExpiredReload(
        outcome: TelemetryMetric.ExpiredAdReload.Outcome,
        attempt: Int,
        expiredTelemetry: AdLoadTelemetry?,
        filledTelemetry: AdLoadTelemetry? = null,
        skipReason: TelemetryMetric.ExpiredAdReload.SkipReason? = null,
    ) {
        // Uses the new fill's telemetry when present, otherwise the expired fill's; the expired
        // auction id is sent separately.
        val telemetry = filledTelemetry ?: expiredTelemetry
        TelemetryMetricsCollector.getInstance().track(
            TelemetryMetric.ExpiredAdReload(
                telemetry?.auction,
                telemetry?.auctionPayload ?: "",
                telemetry?.bidPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
                outcome,
                attempt,
                false,
                skipReason,
                expiredTelemetry?.auction?.auctionId ?: "",
            )
        )
    }
}

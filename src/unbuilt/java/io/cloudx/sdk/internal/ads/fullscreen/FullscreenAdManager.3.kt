package io.cloudx.sdk.internal.ads.fullscreen

import androidx.lifecycle.Lifecycle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.common.service.processLifecycleEvents
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    internal val logger: CloudXLogger,
    private val scope: CoroutineScope,
    internal val liveSettingsReader: () -> AdUnitLiveSettings,
    /** Reports whether the app is currently in the foreground. */
    internal val appInForeground: () -> Boolean,
    private val appLifecycleEvents: Flow<Lifecycle.Event>? = null,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>, ExpiredAdReloadControl {

    /**
     * Observes the app's foreground/background state. Started lazily, the first time a held ad
     * expires and its reload is considered.
     */
    private var lifecycleJob: Job? = null

    /** True while the app is in the background. */
    private var appStopped = false

    /** Set when the held ad expired while the app was stopped; its reload starts on return. */
    private var deferredExpiredReload: LoadedAd<out Wrapper>? = null

    private var lastLoadedAd: LoadedAd<out Wrapper>? = null

    /**
     * Whether the host has used the current fill since it was installed. An untouched fill from an
     * unsolicited load is not reloaded when it expires.
     */
    @Volatile private var touchedSinceFill = false

    /** The wrapper of an expired idle ad whose reload was paused. */
    @Volatile private var idleReloadPausedFor: Wrapper? = null

    private var lastShowJob: Job? = null

    private var lastLoadJob: Job? = null

    /** Whether the current fill was installed from an unsolicited load rather than one the host asked for. */
    private var fillFromUnsolicitedReload = false

    private var heldAdEventsJob: Job? = null
    private var expiryJob: Job? = null

    /** The wrapper whose expiry was already handled, so the same ad's expiry isn't handled twice. */
    private var expiryHandledFor: Wrapper? = null

    private var isDestroyed = false

    /** The active expired-reload chain, or null when there is none. */
    private var expiredReload: ExpiredReload? = null

    /**
     * A reload chain detached from the show-time recovery wait; its fill is parked or discarded
     * instead of being installed.
     */
    private var detachedReload: ExpiredReload? = null

    /** A reload failure not yet acted on, together with the reload it belongs to. */
    internal var pendingReloadFailure: Pair<ExpiredReload, CloudXError>? = null

    private var showRecovery: ShowRecovery? = null

    /** An expired-reload fill that arrived while an ad was showing; installed once the show ends. */
    private var heldReloadFill: LoadedAd<out Wrapper>? = null

    /** Installs a reload fill that was held back during a show, once no show is running. */
    private fun installHeldReloadFillIfPending() {
        val fill = heldReloadFill ?: return
        scope.launch {
            // Only the still-held fill is installed, and only when no show is running.
            if (heldReloadFill !== fill || lastShowJob.isRunning) return@launch
            heldReloadFill = null
            val reload = expiredReload
            // The fill waited for the show to end and may have expired or become unshowable since
            // it arrived.
            val error = unusableReloadFillError(fill)
            if (error != null) {
                logger.i("Expired ad reload fill is no longer showable; discarding it")
                releaseUnheldFill(fill)
                if (reload != null) onExpiredReloadAttemptFailed(reload, error)
            } else if (reload == null) {
                installFill(fill)
            } else {
                completeExpiredReload(reload, fill)
            }
        }
    }

    internal fun LoadedAd<out Wrapper>.isPartnerExpired(): Boolean =
        wrapper.lastErrorEvent.value?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED

    internal fun markExpiredShown(loadedAd: LoadedAd<out Wrapper>) {
        // A reload that already failed may still be pending, so its expired ad is marked too.
        for (reload in listOfNotNull(expiredReload, pendingReloadFailure?.first)) {
            if (reload.expired.wrapper === loadedAd.wrapper) {
                reload.expiredShown = true
            }
        }
    }

    private fun observeAppLifecycle() {
        if (lifecycleJob != null) return
        // The foreground state is captured synchronously so a caller checking appStopped right
        // after this call sees a current value.
        appStopped = !appInForeground()
        lifecycleJob = scope.launch {
            // Catch up if the foreground state changed between the capture above and this read.
            val start = appInForeground()
            // The launched body runs later than the capture above, so a stop or start in between
            // would otherwise be missed until the next lifecycle event.
            if (start != !appStopped) {
                if (!start) onAppStopped() else onAppStarted()
            }
            // Falls back to the process lifecycle when no event flow was injected.
            (appLifecycleEvents ?: processLifecycleEvents()).collect { event ->
                when (event) {
                    Lifecycle.Event.ON_START -> onAppStarted()
                    Lifecycle.Event.ON_STOP -> onAppStopped()
                    else -> Unit
                }
            }
        }
    }

    private fun observeHeldAdEvents(loadedAd: LoadedAd<out Wrapper>) {
        // UNDISPATCHED starts collecting before this call returns, so no expiry event emitted
        // right after can slip past before the initial-value check.
        heldAdEventsJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // drop(1) skips the value the state flow already holds when collection starts; that
            // value is checked separately below.
            loadedAd.wrapper.lastErrorEvent.drop(1).collect { error ->
                if (error?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED) onHeldAdExpired(loadedAd)
            }
        }
        // An expiry the partner signalled before observation started is handled right away.
        if (loadedAd.wrapper.lastErrorEvent.value?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED) {
            // Handled in a new coroutine rather than inline, so the caller finishes setting up the
            // held ad first.
            scope.launch {
                onHeldAdExpired(loadedAd)
            }
        }
    }

    /** The app returned to the foreground: resume anything that was deferred while it was stopped. */
    internal fun onAppStarted() {
        appStopped = false
        detachedReload?.let { resumeReloadRetryWait(it) }
        deferredExpiredReload?.let { deferred ->
            deferredExpiredReload = null
            // The same ad still holds the screen: start its reload now.
            if (lastLoadedAd?.wrapper === deferred.wrapper) {
                // The handled marker is cleared so onHeldAdExpired does not treat this deferred ad
                // as already handled.
                expiryHandledFor = null
                onHeldAdExpired(deferred)
                return
            }
            releaseAppLifecycleIfUnneeded()
        }
        idleReloadPausedFor?.let { deadWrapper ->
            if (!expiredAdReloadEnabled()) {
                touchedSinceFill = false
                // Cleared so the ad is no longer counted as touched when its expiry is handled
                // again.
                lastLoadedAd?.takeIf { it.wrapper === deadWrapper }?.let { dead ->
                    expiryHandledFor = null
                    onHeldAdExpired(dead)
                    return
                }
            } else if (touchedSinceFill) {
                // A true result means the paused reload was resumed and nothing else needs
                // resuming.
                if (resumeIdleReload(deadWrapper)) return
            }
        }
        expiredReload?.let {
            resumeReloadRetryWait(it)
            return
        }
        // A held ad that isn't showing either expires now or resumes its expiry countdown.
        val held = lastLoadedAd ?: return
        val deadline = held.wrapper.deadline ?: return
        // A showing ad is not expired or re-timed here; its show outcome governs it.
        if (lastShowJob.isUnfinished) return
        if (expiryJob?.isActive == true) return
        // The deadline may have passed while the timer was cancelled in the background.
        if (deadline.isExpired()) {
            onHeldAdExpired(held)
            return
        }
        scheduleExpiryTimer(held)
    }

    /** The app left the foreground: stop the expiry timer and every reload retry wait. */
    internal fun onAppStopped() {
        appStopped = true
        // Timers are cancelled rather than paused; onAppStarted re-checks the deadline and
        // reschedules.
        expiryJob?.cancel()
        expiryJob = null
        for (reload in listOfNotNull(expiredReload, detachedReload)) {
            reload.retryJob?.cancel()
            reload.retryJob = null
        }
    }

    private fun onExpiredReloadAttemptFailed(reload: ExpiredReload, error: CloudXError) {
        // Failures from a reload that was replaced or already finished are ignored.
        if (expiredReload !== reload && detachedReload !== reload) return
        val recovery = recoveryWaitingOn(reload)
        if (recovery != null) {
            if (showRecovery === recovery) showRecovery = null
            // A waiting show recovery gets nothing from this reload; the reload goes on retrying
            // only if detaching it from the recovery succeeded.
            val detached = detachExpiredReload(reload)
            // The waiting show gets no fill from this reload.
            recovery.fill.complete(null)
            if (!detached) return
        }
        reload.lastError = error
        // Retries run while failedTries stays within expiredAdReloadMaxRetries; with 3, tries 1 to
        // 3 each get another wait, and the fourth failure ends the chain.
        reload.failedTries = reload.failedTries + 1
        if (expiredAdReloadEnabled() &&
            reload.failedTries <= liveSettingsReader().expiredAdReloadMaxRetries
        ) {
            val waitMs = reloadRetryWaitMs(reload.failedTries)
            logger.i("Expired ad reload try ${reload.failedTries} failed; retrying in ${waitMs / 1000}s")
            armReloadWait(reload, waitMs)
            return
        }
        failExpiredReload(reload, error)
    }

    internal fun onExpiredReloadFilled(
        reload: ExpiredReload,
        loadedAd: LoadedAd<out Wrapper>,
        loader: AdLoader<Wrapper>,
    ) {
        // A detached reload no longer serves the recovery wait, so its fill is parked or discarded
        // rather than installed.
        if (reload.detached) {
            if (detachedReload === reload) detachedReload = null
            trackExpiredReload(
                TelemetryMetric.ExpiredAdReload.Outcome.Filled,
                reload.attempt,
                reload.expired.telemetry,
                loadedAd.telemetry,
            )
            parkOrDiscardSdkFill(loadedAd, loader)
            releaseAppLifecycleIfUnneeded()
            return
        }
        val recovery = recoveryWaitingOn(reload)
        if (recovery != null) {
            // The fill is checked again before handing it to the waiting show, since it may have
            // become unusable in the meantime.
            val error = unusableReloadFillError(loadedAd)
            if (error != null) {
                releaseUnheldFill(loadedAd, loader)
                onExpiredReloadAttemptFailed(reload, error)
                return
            }
            expiredReload = null
            trackExpiredReload(
                TelemetryMetric.ExpiredAdReload.Outcome.Filled,
                reload.attempt,
                reload.expired.telemetry,
                loadedAd.telemetry,
            )
            recovery.reloadFilled = reload
            recovery.loader = loader
            handOverRecoveryFill(recovery, loadedAd)
            return
        }
        // A fill must not replace the ad on screen; it is held and installed once the show ends.
        if (lastShowJob.isUnfinished) {
            logger.i("Expired ad reload filled while an ad is showing; installing it on dismissal")
            heldReloadFill = loadedAd
            // The held fill is still watched so that it can be revoked while it waits.
            installAdQualityRevoker(loadedAd)
            return
        }
        // The reload chain has ended or been replaced, so the fill is installed as a plain new ad.
        if (expiredReload !== reload) {
            installFill(loadedAd)
            return
        }
        val error = unusableReloadFillError(loadedAd)
        if (error != null) {
            logger.i("Expired ad reload fill is not showable; discarding it")
            releaseUnheldFill(loadedAd, loader)
            onExpiredReloadAttemptFailed(reload, error)
            return
        }
        completeExpiredReload(reload, loadedAd)
    }

    /**
     * Handles a held ad that expired before it was shown: its reload is skipped, deferred until the
     * app returns to the foreground, or started.
     */
    internal fun onHeldAdExpired(loadedAd: LoadedAd<out Wrapper>) {
        if (isDestroyed) return
        // Only the ad currently held and not being shown is handled; an expiry from a replaced ad
        // or one raised during a show is ignored.
        if (lastLoadedAd?.wrapper !== loadedAd.wrapper || lastShowJob.isUnfinished) return
        // Both the expiry timer and the partner's expired event can reach here for the same ad;
        // the first call wins.
        if (expiryHandledFor === loadedAd.wrapper) return
        expiryHandledFor = loadedAd.wrapper
        logger.i("Loaded ad expired before it was shown")

        val skip = when {
            !expiredAdReloadEnabled() -> TelemetryMetric.ExpiredAdReload.SkipReason.Disabled
            // A host-requested load already in flight will replace the ad, so a reload would be
            // redundant.
            lastLoadJob.isRunning -> TelemetryMetric.ExpiredAdReload.SkipReason.LoadInFlight
            // A fill from an unsolicited load that the host never touched is not worth reloading;
            // its reload is paused until the host uses it.
            fillFromUnsolicitedReload && !touchedSinceFill ->
                TelemetryMetric.ExpiredAdReload.SkipReason.Idle
            else -> null
        }

        // An idle fill keeps its ad and frees the lifecycle observer; other skip reasons destroy
        // the ad instead.
        if (skip == TelemetryMetric.ExpiredAdReload.SkipReason.Idle) {
            // The idle ad is kept; its reload is paused until the host uses it.
            idleReloadPausedFor = loadedAd.wrapper
            reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.TimerElapsed, false)
            logger.i("Not reloading the expired ad: ${skip.code}")
            trackExpiredReload(
                TelemetryMetric.ExpiredAdReload.Outcome.Skipped,
                0,
                loadedAd.telemetry,
                reason = skip,
            )
            releaseAppLifecycleIfUnneeded()
            return
        }

        if (skip != null) {
            reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.TimerElapsed)
            destroyLastLoadedAd()
            logger.i("Not reloading the expired ad: ${skip.code}")
            trackExpiredReload(
                TelemetryMetric.ExpiredAdReload.Outcome.Skipped,
                0,
                loadedAd.telemetry,
                reason = skip,
            )
            return
        }

        reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.TimerElapsed, false)
        observeAppLifecycle()
        // No reload runs in the background; the ad is remembered and onAppStarted restarts its
        // expiry handling.
        if (appStopped) {
            logger.i("Expired ad reload waits for the app to return to the foreground")
            // Track the deferral only once per ad.
            if (deferredExpiredReload?.wrapper !== loadedAd.wrapper) {
                trackExpiredReload(
                    TelemetryMetric.ExpiredAdReload.Outcome.Deferred,
                    0,
                    loadedAd.telemetry,
                )
            }
            deferredExpiredReload = loadedAd
            return
        }
        startExpiredReload(loadedAd)
    }
}

package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import androidx.lifecycle.Lifecycle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.AdWrapper
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadMarker
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.common.service.processLifecycleEvents
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.noFillConfigPayload
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.FillEntry
import io.cloudx.sdk.internal.ads.coordinator.FillSource
import io.cloudx.sdk.internal.ads.coordinator.FillTtl
import io.cloudx.sdk.internal.toAdTypeOrNull
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/** Forwards [reason] to this wrapper's ad-quality revoker, unless that revoker is [expectedRevoker]. */
private fun AdWrapper.forwardStaleRevoke(expectedRevoker: (String) -> Unit, reason: String) {
    // Skipping the expected revoker means a revoke is forwarded only to a different, stale
    // revoker, never back to its caller.
    adQualityRevoker?.takeIf { it !== expectedRevoker }?.invoke(reason)
}

// Liveness checks for a possibly absent loader job.
private val Job?.isRunning get() = this?.isActive == true
/**
 * A job that is created but not started is unfinished yet not running.
 */
private val Job?.isUnfinished get() = this != null && !isCompleted
@JvmName("isRunningJob")
private fun isRunning(job: Job?) = job.isRunning
@JvmName("isUnfinishedJob")
private fun isUnfinished(job: Job?) = job.isUnfinished

/**
 * Manages one fullscreen ad unit: the publisher-loaded ad, an expired-ad reload that replaces it,
 * and the fill a reload holds back while the expired ad stays on screen.
 *
 * Fullscreen ad unit manager: runs publisher loads, SDK-internal expired reloads and show
 * recoveries on one coordinator, adopts uncommitted preload fills, and records load, visible and
 * close telemetry.
 */
internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any>(
    tag: String,
    private val adUnitId: String,
    adUnitName: String = adUnitId,
    private val adFormat: CloudXAdFormat,
    internal val adLoader: AdLoader<Wrapper>,
    /** Maps a wrapper event to its fullscreen counterpart, or null when it has none. */
    private val mapEvent: (WrapperEvent) -> FullscreenAdEvent?,
    /** The error a wrapper event carries, if any. */
    private val mapError: (WrapperEvent) -> CloudXError?,
    expiryCallback: (FullscreenAdManager<Wrapper, *>) -> Unit = {},
    showCallback: (FullscreenAdManager<Wrapper, *>) -> Unit = {},
    private val timeProvider: TimeProviderService = TimeProviderService(),
    confirmationTimeoutMs: Long = SHOW_CONFIRMATION_TIMEOUT_MS,
    delayMs: Long = 0L,
    observer: HostActivityObserver = ApplicationHostActivityObserver,
    featureFlag: () -> Boolean = { false },
    notifier: FillSourceNotifier = NoopFillSourceNotifier,
    preloadLimit: Int = 0,
    preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    touchBeacon: (() -> Unit)? = null,
    stales: Flow<StaleSettingsEvent>? = null,
    internal val liveSettingsReader: () -> AdUnitLiveSettings =
        AdUnitLiveSettings.fixed(featureFlag, preloadLimit, preloadConfig, confirmationTimeoutMs),
    onRecovered: (() -> Unit)? = null,
    private val fillSourceNotifier: FillSourceNotifier = notifier,
    internal val coordinator: AdUnitCoordinator = AdUnitCoordinators.forAdUnit(adUnitId),
    private val bidDeadlineEnforced: () -> Boolean = { true },
    /** Reports whether the app is currently in the foreground. */
    internal val appInForeground: () -> Boolean = IsProcessStarted,
    /** Loader factory for SDK-internal loads (expired reloads, show recoveries). */
    adLoaderProvider: (() -> AdLoader<Wrapper>)? = null,
    private val appLifecycleEvents: Flow<Lifecycle.Event>? = null,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>,
    ExpiredAdReloadControl {
    /**
     * A `load()` arrived while a show was in flight and waits for the show to end.
     */
    private var queuedLoadWhileShowing: Boolean = false

    /**
     * Listener to be notified about ad events.
     */
    override var listener: CloudXFullscreenAdListener? = null

    // Tracks the latest load/show jobs.
    private var lastLoadJob: Job? = null

    /** The active expired-reload chain, or null when there is none. */
    private var expiredReload: ExpiredReload? = null

    // SDK-auction-loaded ad awaiting publisher show().
    private var lastLoadedAd: LoadedAd<out Wrapper>? = null

    private var lastLoadedSnapshot: AdLoadTelemetry? = null

    /** An expired-reload fill that arrived while an ad was showing; installed once the show ends. */
    private var heldReloadFill: LoadedAd<out Wrapper>? = null

    /** Whether the current fill was installed from an unsolicited load rather than one the host asked for. */
    private var fillFromUnsolicitedReload = false

    internal var hideDelivered: Boolean = false

    internal var showDisplayed: Boolean = false

    private var lastShowJob: Job? = null

    /**
     * Whether the host has used the current fill since it was installed. An untouched fill from an
     * unsolicited load is not reloaded when it expires.
     */
    @Volatile private var touchedSinceFill = false

    @Volatile private var expiredAdReloadDisabled: Boolean = false

    /** The fill whose idle reload is paused until it may resume. */
    @Volatile
    private var idleReloadPausedFor: Wrapper? = null

    /**
     * Whether a `load()` got through to `performLoad` after the failure was set.
     * That load answers the caller, so the failed reload must not answer again.
     */
    private var loadSincePendingReloadFailure: Boolean = false

    /**
     * The pending expiry timer of the last loaded fill.
     */
    private var expiryJob: Job? = null

    private var heldAdEventsJob: Job? = null

    /**
     * A failed expired-ad reload whose answer waits until the current show has ended.
     */
    internal var pendingReloadFailure: Pair<ExpiredReload, CloudXError>? = null

    /**
     * The three markers below hold the wrapper whose expiry was already handled, so repeated
     * events do not report it again.
     */
    private var expiryHandledFor: Wrapper? = null

    /** Wrapper whose expiry metric has been reported. */
    private var expiryMetricReportedFor: Wrapper? = null

    /** Wrapper whose expiry loss has been reported. */
    private var expiryLossReportedFor: Wrapper? = null

    internal var loadToken: AdUnitCoordinator.LoadToken? = null

    // Load job and token of a reload detached from the manager; its fill goes to the warm cache.
    private var detachedLoadJob: Job? = null

    /** The detached reload's coordinator load token. */
    internal var detachedLoadToken: AdUnitCoordinator.LoadToken? = null

    /**
     * A reload chain detached from the show-time recovery wait; its fill is parked or discarded
     * instead of being installed.
     */
    private var detachedReload: ExpiredReload? = null

    private fun detachExpiredReload(reload: ExpiredReload): Boolean {
        if (expiredReload !== reload) {
            return false
        }
        val heldReloadFill = this.heldReloadFill
        // With the warm cache on, a held fill ends the reload here: it is reported expired and
        // released if past its deadline, otherwise parked. Returns false because nothing remains
        // to detach.
        if (heldReloadFill != null && liveSettingsReader().cacheEnabled) {
            this.heldReloadFill = null
            expiredReload = null
            if (reportHeldFillExpiry(heldReloadFill, TelemetryMetric.AdExpired.Source.LoadPastDeadline)) {
                trackExpiredReload(
                    TelemetryMetric.ExpiredAdReload.Outcome.Failed,
                    reload.attempt,
                    reload.expired.telemetry
                )
                releaseUnheldFill(heldReloadFill)
            } else {
                trackExpiredReload(
                    TelemetryMetric.ExpiredAdReload.Outcome.Filled,
                    reload.attempt,
                    reload.expired.telemetry,
                    heldReloadFill.telemetry
                )
                parkOrDiscardSdkFill(heldReloadFill, adLoader)
            }
            releaseAppLifecycleIfUnneeded()
            return false
        }
        if (!liveSettingsReader().cacheEnabled) {
            // A scheduled retry has no running load of its own, so the current load job is only
            // cancelled when no retry is pending.
            if (reload.retryAtElapsedRealtime == null && isRunning(lastLoadJob)) {
                lastLoadJob?.cancel()
                lastLoadJob = null
                loadToken?.finish()
                loadToken = null
            }
            logger.i("Expired ad reload cancelled; the warm cache is off")
            cancelExpiredReload(reload)
            return false
        }
        // From here the reload no longer feeds the manager; any earlier detached reload is
        // cancelled so at most one is detached at a time.
        expiredReload = null
        reload.detached = true
        val detachedReload = this.detachedReload
        this.detachedReload = reload
        if (detachedReload != null) {
            detachedLoadJob?.cancel()
            detachedLoadJob = null
            detachedLoadToken?.finish()
            detachedLoadToken = null
            cancelExpiredReload(detachedReload)
        }
        // The running load now belongs to the detached reload.
        if (reload.retryAtElapsedRealtime == null && isRunning(lastLoadJob)) {
            detachedLoadJob = lastLoadJob
            detachedLoadToken = loadToken
            lastLoadJob = null
            loadToken = null
        }
        logger.i("Expired ad reload detached; its fill goes to the warm cache")
        return true
    }

    private fun detachSdkAuction() {
        val expiredReload = this.expiredReload
        if (expiredReload != null) {
            detachExpiredReload(expiredReload)
        }
    }

    /**
     * Also clears the idle-reload pause so a later fill can arm its own timer.
     */
    private fun disarmExpiry() {
        idleReloadPausedFor = null
        expiryJob?.cancel()
        expiryJob = null
        heldAdEventsJob?.cancel()
        heldAdEventsJob = null
    }

    private fun discardExpiredIfHeld(reload: ExpiredReload): Boolean {
        val expired = reload.expired
        // Only an expired ad that was never shown and is still the held ad is destroyed; a shown
        // one is left to the show flow.
        if (!reload.expiredShown && lastLoadedAd?.wrapper === expired.wrapper) {
            reportExpiry(expired, TelemetryMetric.AdExpired.Source.TimerElapsed)
            destroyLastLoadedAd()
            return true
        }
        return false
    }

    private fun discardHeldReloadFill() {
        val heldReloadFill = this.heldReloadFill ?: return
        this.heldReloadFill = null
        // A past-deadline fill, or one the cache refuses, is released; otherwise it stays in the
        // warm cache.
        if (reportHeldFillExpiry(heldReloadFill, TelemetryMetric.AdExpired.Source.DestroyPastDeadline)
            || !depositFillIfEligible(heldReloadFill)
        ) {
            releaseUnheldFill(heldReloadFill)
        }
    }

    private fun discardStaleHeldAd(loadedAd: LoadedAd<out Wrapper>) {
        logger.i("Discarding stale loaded ad before reloading")
        reportExpiry(
            loadedAd,
            if (loadedAd.wrapper.isExpired) TelemetryMetric.AdExpired.Source.StaleOnReload
            else TelemetryMetric.AdExpired.Source.TimerElapsed
        )
        destroyLastLoadedAd()
    }

    private fun drainQueuedLoadIfPending() {
        if (!queuedLoadWhileShowing) {
            return
        }
        logger.i("Draining load queued while showing")
        scope.launch {
            // Checked again inside the coroutine because another load may have cleared the flag
            // before this launch ran.
            if (!queuedLoadWhileShowing) {
                return@launch
            }
            queuedLoadWhileShowing = false
            load()
        }
    }

    internal fun expiredAdReloadEnabled(): Boolean {
        return !expiredAdReloadDisabled && liveSettingsReader().expiredAdReloadEnabled
    }

    private fun failExpiredReload(reload: ExpiredReload, error: CloudXError) {
        logger.w("Expired ad reload failed: ${error.formattedMessage}")
        trackExpiredReload(
            TelemetryMetric.ExpiredAdReload.Outcome.Failed,
            reload.attempt,
            reload.expired.telemetry
        )
        // A detached reload has no ad on the manager to answer for, so only lifecycle bookkeeping
        // remains.
        if (reload.detached) {
            if (detachedReload === reload) {
                detachedReload = null
            }
            releaseAppLifecycleIfUnneeded()
            return
        }
        expiredReload = null
        // The expired ad is still on screen: answer the failure once the show ends.
        if (isRunning(lastShowJob) && !reload.expiredShown
            && lastLoadedAd?.wrapper === reload.expired.wrapper
        ) {
            pendingReloadFailure = reload to error
            loadSincePendingReloadFailure = false
            return
        }
        // Otherwise the failure is answered now, after any still-held expired ad is discarded.
        discardExpiredIfHeld(reload)
        releaseAppLifecycleIfUnneeded()
        answerFailedReload(reload, error)
    }

    private fun forgetExpiryMarkers(wrapper: Wrapper) {
        // Markers stay while a deferred reload failure still refers to this wrapper, so the expiry
        // is not reported twice when it is answered.
        if (pendingReloadFailure?.first?.expired?.wrapper !== wrapper) {
            if (expiryHandledFor === wrapper) {
                expiryHandledFor = null
            }
            if (expiryMetricReportedFor === wrapper) {
                expiryMetricReportedFor = null
            }
            if (expiryLossReportedFor === wrapper) {
                expiryLossReportedFor = null
            }
        }
    }

    private fun handOverRecoveryFill(recovery: ShowRecovery, fill: LoadedAd<out Wrapper>) {
        recovery.handedOver = fill
        if (AdQualityGateHolder.get() != null) {
            // The lambda refers to itself so that a stale revoke can be forwarded with this same
            // revoker.
            lateinit var revoker: (String) -> Unit
            revoker = { reason ->
                ThreadUtils.runOnMain {
                    // Release only if the recovery still holds this fill; otherwise it has moved
                    // on and the revoke is forwarded.
                    if (recovery.handedOver === fill) {
                        recovery.handedOver = null
                        releaseUnheldFill(fill, recovery.loader)
                    } else {
                        fill.wrapper.forwardStaleRevoke(revoker, reason)
                    }
                }
            }
            fill.wrapper.adQualityRevoker = revoker
        }
        recovery.fill.complete(fill)
    }

    /**
     * A recovered fill skips the expiry timer and load telemetry that installFill applies; it only
     * becomes the held ad.
     */
    private fun holdRecoveredFill(fill: LoadedAd<out Wrapper>) {
        fill.wrapper.setBidDeadlineEnforcement(bidDeadlineEnforced)
        lastLoadedAd = fill
        lastLoadedSnapshot = fill.telemetry
        fillFromUnsolicitedReload = false
        hideDelivered = false
        installAdQualityRevoker(fill)
        coordinator.onPublisherLoadSuccess()
    }

    private fun installAdQualityRevoker(loadedAd: LoadedAd<out Wrapper>) {
        if (AdQualityGateHolder.get() == null) {
            return
        }
        lateinit var revoker: (String) -> Unit
        revoker = { reason ->
            ThreadUtils.runOnMain {
                // A revoked held reload fill is dropped and the reload it belonged to is failed,
                // so the expired ad is not left waiting for a replacement that will never be
                // installed.
                if (heldReloadFill?.wrapper === loadedAd.wrapper) {
                    heldReloadFill = null
                    reportHeldFillExpiry(loadedAd, TelemetryMetric.AdExpired.Source.DestroyPastDeadline)
                    releaseUnheldFill(loadedAd)
                    val expiredReload = expiredReload
                    if (expiredReload != null) {
                        onExpiredReloadAttemptFailed(
                            expiredReload,
                            CloudXErrorCode.AD_QUALITY_BLOCKED.toCloudXError()
                        )
                    }
                    return@runOnMain
                }
                // The revoker can fire after this fill was replaced; it is then passed on rather
                // than destroying the ad currently held.
                if (lastLoadedAd?.wrapper !== loadedAd.wrapper) {
                    loadedAd.wrapper.forwardStaleRevoke(revoker, reason)
                    return@runOnMain
                }
                val lastShowJob = lastShowJob
                if (lastShowJob != null && isRunning(lastShowJob)) {
                    // Either signal counts as shown: a fill that fired its impression is treated
                    // as displayed even before showDisplayed is set.
                    val shown = showDisplayed || (loadedAd.wrapper as TransferableFillWrapper).didFireImpression
                    if (shown) {
                        markExpiredShown(loadedAd)
                    }
                    // onAdHidden goes out at most once per fill; hideDelivered guards against a
                    // second callback when the show job finishes after cancellation.
                    if (!hideDelivered) {
                        hideDelivered = true
                        listener?.onAdHidden(loadedAd.ad)
                    }
                    // Only an ad revoked before it was seen is reported as a loss; a seen ad is
                    // marked as expired-shown instead.
                    if (!shown) {
                        reportDeferredExpiryLoss(loadedAd)
                    }
                    lastShowJob.cancel()
                } else {
                    if (expiryMetricReportedFor === loadedAd.wrapper) {
                        reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.TimerElapsed)
                    } else if (loadedAd.wrapper.isExpired) {
                        reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.DestroyPastDeadline)
                    }
                    destroyLastLoadedAd()
                    requestReplacementAfterAdQualityBlock()
                }
            }
        }
        loadedAd.wrapper.adQualityRevoker = revoker
    }

    /**
     * Order matters: the held ad and its snapshot are set before armExpiry and the coordinator
     * callback, which may read them.
     */
    internal fun installFill(loadedAd: LoadedAd<out Wrapper>, fromUnsolicitedReload: Boolean = false) {
        lastLoadedAd = loadedAd
        lastLoadedSnapshot = loadedAd.telemetry
        touchedSinceFill = false
        fillFromUnsolicitedReload = fromUnsolicitedReload
        armExpiry(loadedAd)
        coordinator.onPublisherLoadSuccess()
        // Unsolicited reload fills are not recorded as a publisher method load.
        if (!fromUnsolicitedReload) {
            recordMethodLoad(loadedAd.telemetry)
        }
        fillSourceNotifier.notifyLoadSuccess(
            adUnitId,
            loadedAd.telemetry?.auction?.auctionId ?: "",
            "auction"
        )
        // A new fill starts a new show cycle, so a hide from the previous ad must not suppress
        // this one.
        hideDelivered = false
        installAdQualityRevoker(loadedAd)
    }

    /**
     * Observes the app's foreground/background state. Started lazily, the first time a held ad
     * expires and its reload is considered.
     */
    private var lifecycleJob: Job? = null

    /**
     * Whether the app is in the background. Idle reloads do not start while it is.
     */
    private var appStopped = false

    /** Set when the held ad expired while the app was stopped; its reload starts on return. */
    private var deferredExpiredReload: LoadedAd<out Wrapper>? = null

    private var isDestroyed = false

    /** The recovery load backing a show; dropped once it fails or its fill is handled. */
    private var showRecovery: ShowRecovery? = null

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
                skipReason = skip,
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
                skipReason = skip,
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

    /** Per-unit publisher-load cap. */
    private val maxConcurrentLoads: Int = liveSettingsReader().maxConcurrentLoads

    /** Loader factory for SDK-internal loads; without one they use the publisher [adLoader]. */
    private val sdkAdLoaderFactory: (() -> AdLoader<Wrapper>)? = adLoaderProvider

    internal val logger: CloudXLogger = CXLogger.forAdUnit(tag, adUnitId)

    // All callbacks and show jobs run on the main dispatcher, so the plain fields here are only
    // touched from that thread. The exception is touchedSinceFill, which is marked volatile.
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /** Ad type for this manager — gates the fill adoption path. */
    private val fillAdType: AdType? = adFormat.toAdTypeOrNull()

    private val loadStartTimeMs = AtomicLong(0)

    internal var recoveryLoadToken: AdUnitCoordinator.LoadToken? = null

    /** Visibility mirror for the close report — `recordAdapterVisible(telemetry)` / `recordAdapterClose(reason)`. */
    private var adVisible = false

    private var visibleAdTelemetry: AdLoadTelemetry? = null

    internal fun onLoadFailed(
        intent: LoadIntent,
        error: CloudXError,
        telemetry: AdLoadTelemetry? = null,
        reload: ExpiredReload? = null,
        recovery: ShowRecovery? = null,
    ) {
        // Internal loads report to their own reload or recovery state, never to the listener and
        // never to the method-load metric; only publisher-style intents reach onAdLoadFailed.
        when (intent) {
            LoadIntent.EXPIRED_RELOAD -> reload?.let { onExpiredReloadAttemptFailed(it, error) }
            LoadIntent.SHOW_RECOVERY -> recovery?.let { onShowRecoveryFailed(it) }
            else -> {
                recordMethodLoad(telemetry, error)
                listener?.onAdLoadFailed(adUnitId, error)
            }
        }
    }

    internal fun onReloadRetryDue(reload: ExpiredReload) {
        // A retry whose reload was replaced or finished, whether attached or detached, is ignored,
        // as is any retry while the app is stopped.
        if ((expiredReload !== reload && detachedReload !== reload) || appStopped) return
        // When reloading was switched off after the retry was scheduled, the reload fails with its
        // last error, or NO_FILL if it never recorded one.
        if (!expiredAdReloadEnabled()) {
            failExpiredReload(reload, reload.lastError ?: CloudXErrorCode.NO_FILL.toCloudXError())
            return
        }
        startReloadAttempt(reload)
    }

    /**
     * A show-recovery load ended without a fill: a still-waiting recovery is completed empty,
     * and the recovery stops being tracked.
     */
    private fun onShowRecoveryFailed(recovery: ShowRecovery) {
        // Completing with null unblocks the waiting show with no ad; a recovery that no longer
        // waits is not completed.
        if (recovery.waiting) recovery.fill.complete(null)
        if (showRecovery === recovery) showRecovery = null
    }

    /**
     * The recovery load produced a fill: it is handed over while the recovery still waits for it,
     * otherwise it is parked or discarded.
     */
    internal fun onShowRecoveryFilled(
        recovery: ShowRecovery,
        fill: LoadedAd<out Wrapper>,
        loader: AdLoader<Wrapper>,
    ) {
        // The fill is handed over only while the show still waits and its result is not yet set;
        // once completed, for example with null after a failure, a late fill is parked instead.
        if (recovery.waiting && !recovery.fill.isCompleted) {
            handOverRecoveryFill(recovery, fill)
            return
        }
        if (showRecovery === recovery) showRecovery = null
        logger.i("Show recovery filled after its show ended; parking the fill")
        parkOrDiscardSdkFill(fill, loader)
    }

    /**
     * An SDK fill no show will consume: a CloudX auction fill is deposited for a later show when
     * eligible; otherwise its expiry or loss is reported and the fill is released.
     */
    private fun parkOrDiscardSdkFill(fill: LoadedAd<out Wrapper>, loader: AdLoader<Wrapper>) {
        // Only CloudX auction fills can be deposited; a non-CloudX fill, or one that was not
        // deposited, is released below.
        if (fill.origin == AdOrigin.CLOUDX_AUCTION &&
            depositFillIfEligible(fill, source = "sdk_reload")
        ) return
        if (fill.origin == AdOrigin.CLOUDX_AUCTION) {
            // An undeposited CloudX fill is reported as expired when its timer has run out, else
            // as an expiry loss, before it is released.
            if (fill.wrapper.isExpired) {
                reportExpiry(
                    fill.wrapper, fill.origin, fill.telemetry,
                    io.cloudx.sdk.internal.telemetry.TelemetryMetric.AdExpired.Source.TimerElapsed,
                    loader = loader,
                )
            } else {
                loader.trackExpiryLoss(fill.telemetry)
            }
        }
        releaseUnheldFill(fill, loader)
    }

    /** True when the fill's bid deadline has passed and deadline enforcement is on. */
    internal fun Wrapper.pastEnforcedDeadline(): Boolean =
        isExpired && bidDeadlineEnforced()

    /**
     * Starts a load for [intent]. A publisher load first tries to adopt an uncommitted preload
     * fill; otherwise a coordinator load token is taken and the load runs on [scope].
     */
    private fun performLoad(
        intent: LoadIntent = LoadIntent.PUBLISHER,
        reload: ExpiredReload? = expiredReload,
        recovery: ShowRecovery? = null,
    ) {
        // Expired reloads and show recoveries are SDK-internal: they skip preload adoption, leave
        // the publisher token alone, are not timed and may use the SDK loader.
        val internal = intent == LoadIntent.EXPIRED_RELOAD || intent == LoadIntent.SHOW_RECOVERY
        if (!internal) {
            // One attempt = one coordinator token: release any older one first.
            loadToken?.finish(); loadToken = null
        }
        // An uncommitted preload fill serves a publisher demand instead of a new auction.
        val adopted = if (!internal) fillAdType?.let { coordinator.adoptUncommitted(it) } else null
        if (adopted != null) {
            val adoptedWrapper = adopted.wrapper as? Wrapper
            // Each discard branch below debits the preload commit so the coordinator stops
            // counting the adopted fill, and destroys its wrapper; the load then continues to a
            // fresh auction instead of returning.
            if (adoptedWrapper != null && adoptedWrapper.isExpired) {
                // Past its bid deadline: discard and continue to a fresh load.
                logger.i("Adopted fill is past its bid deadline — discarding (auction=${adopted.auctionId})")
                reportExpiry(
                    adoptedWrapper, adopted.adOrigin,
                    AdLoadTelemetry(
                        adopted.auctionContext, adopted.auctionPayload
                    , adopted.bidPayload, adopted.mediatorAttemptPayload,
                        adopted.heldSince, adopted.origin,
                    ),
                    io.cloudx.sdk.internal.telemetry.TelemetryMetric.AdExpired.Source.AdoptionPastDeadline,
                )
                adLoader.clearAuctionDedup(adopted.auctionId)
                coordinator.debitPreloadCommit(adopted)
                // The quality gate is told of the destroy only for fills that came from an SDK
                // reload.
                if (adopted.source == "sdk_reload") {
                    AdQualityGateHolder.notifyDestroyed(adoptedWrapper)
                }
                adoptedWrapper.trackDestroyed("adopt_bid_expired")
                adoptedWrapper.destroy()
            } else if (adoptedWrapper != null &&
                adoptedWrapper.lastErrorEvent.value?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED
            ) {
                logger.i("Adopted fill was expired by its partner — discarding (auction=${adopted.auctionId})")
                reportExpiry(
                    adoptedWrapper, adopted.adOrigin,
                    AdLoadTelemetry(
                        adopted.auctionContext, adopted.auctionPayload
                    , adopted.bidPayload, adopted.mediatorAttemptPayload,
                        adopted.heldSince, adopted.origin,
                    ),
                    io.cloudx.sdk.internal.telemetry.TelemetryMetric.AdExpired.Source.TimerElapsed,
                )
                adLoader.clearAuctionDedup(adopted.auctionId)
                coordinator.debitPreloadCommit(adopted)
                AdQualityGateHolder.notifyDestroyed(adoptedWrapper)
                adoptedWrapper.trackDestroyed("adopt_partner_expired")
                adoptedWrapper.destroy()
            } else if (adoptedWrapper != null && adopted.adOrigin ==
                io.cloudx.sdk.internal.ads.AdOrigin.EXTERNAL_MEDIATOR &&
                !adoptedWrapper.isAdapterReady
            ) {
                // The adapter can no longer show this mediator fill — discard it.
                logger.i("Adopted mediator fill is no longer ready (auction=${adopted.auctionId})")
                coordinator.debitPreloadCommit(adopted)
                if (adopted.source == "sdk_reload") {
                    AdQualityGateHolder.notifyDestroyed(adoptedWrapper)
                }
                adoptedWrapper.trackDestroyed("adopt_not_ready")
                adoptedWrapper.destroy()
                adLoader.clearAuctionDedup(adopted.auctionId)
            } else if (adoptedWrapper != null) {
                // The adopted fill gets a new background-latch mark in place of its held-since
                // time, so later telemetry measures from adoption.
                val adoptedTelemetry = AdLoadTelemetry(
                    adopted.auctionContext, adopted.auctionPayload
                , adopted.bidPayload, adopted.mediatorAttemptPayload,
                    AppBackgroundLatch.mark(), adopted.origin,
                )
                val adoptedAd = adoptedWrapper.currentAdSnapshot
                lastLoadedAd = LoadedAd(adoptedWrapper, adoptedAd , adoptedTelemetry, adopted.adOrigin
                , adopted.auctionContext.orchestrationId, adopted.winningBidderWireName
                )
                lastLoadedSnapshot = adoptedTelemetry
                // Adoption counts as a new fill: the touched and unsolicited-reload flags and the
                // hide flag are cleared, expiry is armed and the ad-quality revoker installed.
                touchedSinceFill = false; fillFromUnsolicitedReload = false
                lastLoadedAd?.let { armExpiry(it) }
                hideDelivered = false
                lastLoadedAd?.let { installAdQualityRevoker(it) }
                adLoader.clearAuctionDedup(adopted.auctionId)
                logger.i("Adopted ${adopted.source} fill (auction=${adopted.auctionId})")
                recordMethodLoad(telemetry = adoptedTelemetry, error = null)
                fillSourceNotifier.notifyLoadSuccess( adUnitId, adopted.auctionId, adopted.source)
                // No auction runs for this demand: release the load token.
                loadToken?.finish()
                // Only the PUBLISHER intent gets onAdLoaded; other non-internal intents adopt
                // silently.
                if (intent == LoadIntent.PUBLISHER) {
                    scope.launch { listener?.onAdLoaded(adoptedAd) }
                }
                return  // short-circuit — no auction for this demand
            } else {
                coordinator.debitPreloadCommit(adopted)
                logger.e("Adopted fill wrapper type mismatch for $adUnitId — destroying orphan")
                adopted.wrapper.trackDestroyed("adopt_type_mismatch")
                adopted.wrapper.destroy()
            }
        }

        // Expired reloads always get a token; every other load is capped by the live settings.
        val token = when (intent) {
            // Expired reloads bypass the concurrency cap; every other intent reads the current cap
            // each time, so a settings change applies to the next load.
            LoadIntent.EXPIRED_RELOAD -> coordinator.beginPublisherLoad()
            else -> {
                val maxConcurrent = liveSettingsReader().maxConcurrentLoads
                val grantedToken = coordinator.tryBeginPublisherLoad(maxConcurrent)
                    ?: run {
                        // Over the cap no auction starts and no token is taken; rejectLoadOverCap
                        // routes the rejection by intent.
                        rejectLoadOverCap(maxConcurrent, intent, reload, recovery)
                        return
                    }
                grantedToken
            }
        }
        // SDK-internal loads use the SDK loader when one is wired, else the publisher loader.
        val internalLoader = if (internal) sdkAdLoaderFactory?.invoke() else null
        val loader = internalLoader ?: adLoader
        // The recovery remembers its loader so a late fill can be parked or released through the
        // same loader.
        recovery?.loader = loader
        val marker = when (intent) {
            LoadIntent.EXPIRED_RELOAD -> reload?.let { ctx ->
                ctx.attempt += 1
                LoadMarker("expired_reload", ctx.attempt)
            }

            LoadIntent.SHOW_RECOVERY -> LoadMarker("show_recovery", 1)
            else -> null
        }
        logger.i(
            if (marker != null) "Starting ${marker.reason} (attempt ${marker.attempt})"
            else "Starting ad load"
        )

        // Only publisher loads are timed.
        val loadStart = when {
            // 0 marks an untimed load, matching the "no load being timed" value of
            // loadStartTimeMs.
            internal -> 0L
            else -> loadStartTimeMs.get()
        }
        val job = scope.launch {
            performLoadJob(marker, intent, reload, recovery, token, loader, loadStart, internal)
        }
        when {
            intent == LoadIntent.SHOW_RECOVERY -> recoveryLoadToken = token
            reload?.detached == true && internal -> {
                // A reload continuing after close keeps its own job and token.
                detachedLoadJob = job
                detachedLoadToken = token
            }
            else -> {
                lastLoadJob = job
                loadToken = token
            }
        }
    }

    /**
     * Records the method-load metric for the publisher load being timed, once; records nothing
     * when no load is being timed.
     */
    private fun recordMethodLoad(telemetry: AdLoadTelemetry?, error: CloudXError? = null) {
        // getAndSet(0) makes the metric one-shot: a second success or failure for the same timed
        // load finds 0 and records nothing. Example: start 1000, uptime 1350, a 350 ms load is
        // recorded once.
        val start = loadStartTimeMs.getAndSet(0L).takeIf { it > 0L } ?: return
        TelemetryMetricsCollector.instance.track(
            io.cloudx.sdk.internal.telemetry.TelemetryMetric.MethodLoad(
                timeProvider.uptimeMillis() - start,
                telemetry?.auction,
                telemetry?.auctionPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
                error?.toTelemetryError(),
                error?.noFillConfigPayload,
            ),
        )
    }

    internal fun recordAdapterClose(reason: String) {
        // A close with no visible ad records nothing, so duplicate close callbacks report once.
        if (!adVisible) return
        adVisible = false
        val telemetry = visibleAdTelemetry
        visibleAdTelemetry = null
        TelemetryMetricsCollector.instance.track(
            io.cloudx.sdk.internal.telemetry.TelemetryMetric.AdapterClose(
                telemetry?.auction, reason,
                telemetry?.auctionPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
            ),
        )
    }

    /**
     * Visibility is tracked so the matching close carries the same auction telemetry and is
     * reported once.
     */
    internal fun recordAdapterVisible(telemetry: AdLoadTelemetry?) {
        adVisible = true
        visibleAdTelemetry = telemetry
        TelemetryMetricsCollector.instance.track(
            io.cloudx.sdk.internal.telemetry.TelemetryMetric.AdapterVisible(
                telemetry?.auction,
                telemetry?.auctionPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
            ),
        )
    }

    /**
     * Already loaded ads waiting for their `onAdLoaded` callback.
     * Multiple overlapping [load] calls for the same ad unit can each enqueue one and receive it in order.
     */
    private val pendingCachedLoads = ArrayDeque<CloudXAd>()

    private fun recoveryWaitingOn(reload: ExpiredReload): ShowRecovery? =
        showRecovery?.takeIf { it.waiting && it.viaExpiryReload === reload && !it.fill.isCompleted }

    private fun rejectLoadOverCap(
        cap: Int,
        intent: LoadIntent,
        reload: ExpiredReload?,
        recovery: ShowRecovery?,
    ) {
        logger.w("Load rejected: per-ad-unit concurrent load cap reached ($cap)")
        // Show recovery loads do not count toward the concurrency rejection metric.
        if (intent != LoadIntent.SHOW_RECOVERY) {
            TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedConcurrency)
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
    internal fun releaseUnheldFill(fill: LoadedAd<out Wrapper>, loader: AdLoader<Wrapper> = adLoader) {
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

    internal fun reportExpiry(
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
            runExpiryTimer(deadline, this@FullscreenAdManager, loadedAd)
        }
    }

    private fun serveHeldAd(ad: LoadedAd<out Wrapper>) {
        logger.w("Ad already loaded")
        TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadServedCached)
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
        TelemetryMetricsCollector.instance.track(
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

    /** The host activity watch used while a show runs. */
    internal val hostActivityObserver: HostActivityObserver = observer

    /** The fullscreen event a wrapper event stands for, or null when the manager does not handle it. */
    @Suppress("UNCHECKED_CAST")
    internal fun tryHandleCurrentEvent(event: Any): FullscreenAdEvent? = mapEvent(event as WrapperEvent)

    /** The error a wrapper event carries, or null. */
    @Suppress("UNCHECKED_CAST")
    internal fun eventError(event: Any): CloudXError? = mapError(event as WrapperEvent)

    /** Drops the held ad: its expiry timer stops and the fill is released. */
    internal fun destroyLastLoadedAd() {
        disarmExpiry()
        val ad = lastLoadedAd ?: return
        lastLoadedAd = null
        lastLoadedSnapshot = null
        forgetExpiryMarkers(ad.wrapper)
        releaseUnheldFill(ad)
        releaseAppLifecycleIfUnneeded()
    }

    /** Arms the held fill's expiry: its deadline timer and the watch for a partner-side expiry. */
    private fun armExpiry(loadedAd: LoadedAd<out Wrapper>) {
        disarmExpiry()
        loadedAd.wrapper.setBidDeadlineEnforcement(bidDeadlineEnforced)
        scheduleExpiryTimer(loadedAd)
        observeHeldAdEvents(loadedAd)
    }

    /** Ends [reload]'s chain without a fill. */
    private fun cancelExpiredReload(reload: ExpiredReload) {
        reload.retryJob?.cancel()
        reload.retryJob = null
        reload.retryAtElapsedRealtime = null
        if (expiredReload === reload) expiredReload = null
        if (detachedReload === reload) detachedReload = null
        trackExpiredReload(
            TelemetryMetric.ExpiredAdReload.Outcome.Cancelled,
            reload.attempt,
            reload.expired.telemetry,
        )
        releaseAppLifecycleIfUnneeded()
    }

    /** The reload chain ended without a replacement: the caller learns the ad is gone. */
    private fun answerFailedReload(reload: ExpiredReload, error: CloudXError) {
        logger.i("Expired ad reload gave up after ${reload.failedTries} failed tries")
        listener?.onAdLoadFailed(adUnitId, error)
    }

    /** Installs [fill] in place of [reload]'s expired ad. */
    private fun completeExpiredReload(reload: ExpiredReload, fill: LoadedAd<out Wrapper>) {
        expiredReload = null
        trackExpiredReload(
            TelemetryMetric.ExpiredAdReload.Outcome.Filled,
            reload.attempt,
            reload.expired.telemetry,
            fill.telemetry,
        )
        // The expired ad still held gives way to its replacement; its held-back loss goes out now.
        if (lastLoadedAd?.wrapper === reload.expired.wrapper) {
            if (!reload.expiredShown) reportDeferredExpiryLoss(reload.expired)
            destroyLastLoadedAd()
        }
        forgetExpiryMarkers(reload.expired.wrapper)
        installFill(fill, fromUnsolicitedReload = true)
        expirationListener?.onExpiredAdReloaded(reload.expired.ad, fill.ad)
        releaseAppLifecycleIfUnneeded()
    }

    /** Waits [waitMs] before [reload]'s next try; while the app is stopped only the due time is kept. */
    private fun armReloadWait(reload: ExpiredReload, waitMs: Long) {
        reload.retryAtElapsedRealtime = timeProvider.elapsedRealtime() + waitMs
        if (!appStopped) armReloadRetry(reload, waitMs)
    }

    private fun armReloadRetry(reload: ExpiredReload, delayMs: Long) {
        reload.retryJob?.cancel()
        reload.retryJob = scope.launch { awaitReloadRetry(delayMs, reload) }
    }

    /** Parks an unshown SDK fill in the coordinator's warm cache; false when it is not eligible. */
    private fun depositFillIfEligible(
        fill: LoadedAd<out Wrapper>,
        source: String = FillSource.SDK_RELOAD,
    ): Boolean {
        val wrapper = fill.wrapper
        // Only unseen, live, transferable fills with no recorded error are parked.
        if (wrapper.didFireImpression || !wrapper.isTransferable || wrapper.isDestroyed) return false
        if (wrapper.lastErrorEvent.value != null) return false
        // A fill without telemetry or ad type cannot form a cache entry.
        val telemetry = fill.telemetry ?: return false
        val adType = fillAdType ?: return false
        val ttl = FillTtl.of(wrapper.deadline?.remainingMs())
        val entry = FillEntry.Loaded(
            wrapper = wrapper,
            auctionContext = telemetry.auction,
            auctionPayload = telemetry.auctionPayload,
            bidPayload = wrapper.bidPayload,
            auctionId = telemetry.auction.auctionId,
            createdAt = timeProvider.elapsedRealtime(),
            ttlMs = ttl.ttlMs,
            originatingActivity = null,
            source = source,
            bidDeadlineBinding = ttl.bidDeadlineBinding,
            winningBidderWireName = fill.winningBidderWireName,
            mediatorAttemptPayload = telemetry.mediatorAttemptPayload,
            origin = telemetry.origin,
            adType = adType,
            adOrigin = fill.origin,
        )
        return coordinator.depositUncommitted(entry)
    }

    /** Parks the held ad for reuse; on success the manager no longer holds it. */
    private fun depositLoadedFillIfEligible(): Boolean {
        val ad = lastLoadedAd ?: return false
        if (ad.wrapper.isExpired || ad.isPartnerExpired()) return false
        if (!depositFillIfEligible(ad, FillSource.PRESERVED)) return false
        disarmExpiry()
        lastLoadedAd = null
        lastLoadedSnapshot = null
        return true
    }

    /**
     * Records the method-show metric for the running show, once. A show that may still be recovered
     * records nothing yet; a failure before display also counts against the winning bidder.
     */
    internal fun recordMethodShow(
        telemetry: AdLoadTelemetry?,
        winningBidderWireName: String?,
        error: CloudXError? = null,
        terminal: Boolean = true,
        afterDisplay: Boolean = false,
    ) {
        if (!terminal) return
        val start = showStartTimeMs.takeIf { it > 0L } ?: return
        showStartTimeMs = 0L
        val durationMs = timeProvider.uptimeMillis() - start
        TelemetryMetricsCollector.instance.track(
            TelemetryMetric.MethodShow(
                durationMs,
                telemetry?.auction,
                telemetry?.auctionPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
                error?.toTelemetryError(),
            ),
        )
        if (error != null && !afterDisplay) {
            adLoader.recordBidderRenderFailure(winningBidderWireName, error, durationMs)
        }
    }

    /** One show of [loadedAd]; ends when the ad is hidden, fails or dies. */
    private suspend fun CoroutineScope.showAttempt(
        loadedAd: LoadedAd<out Wrapper>,
        activity: Activity,
        placement: String?,
        customData: String?,
        recover: Boolean,
        allowImpressionRecovery: Boolean,
        onDestroy: (() -> Unit)?,
    ): ShowEnd = ShowCoroutine(
        loadedAd, placement, this@FullscreenAdManager, activity, customData,
        onSeen = {
            showDisplayed = true
            markExpiredShown(loadedAd)
            recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName)
            recordAdapterVisible(loadedAd.telemetry)
            AdQualityGateHolder.notifyDisplayed(loadedAd.wrapper)
            loadedAd.ad
        },
        recoverable = recover,
        recoveryOffByCache = allowImpressionRecovery,
    ).invoke(this)

    /**
     * The ad died under the show: a replacement is sought (the held reload fill, the running
     * reload, or a recovery load) for up to [limitMs] and shown in its place.
     */
    private suspend fun recoverShow(
        end: ShowEnd.Dead,
        deadAd: LoadedAd<out Wrapper>,
        activity: Activity,
        placement: String?,
        customData: String?,
        limitMs: Long,
        showCalledAtUptimeMs: Long,
    ) {
        val recovery = ShowRecovery()
        showRecovery = recovery
        takeHeldReloadFill(recovery)
        if (!recovery.fill.isCompleted && recovery.viaExpiryReload == null) {
            val reload = expiredReload
            if (reload != null) {
                recovery.viaExpiryReload = reload
            } else {
                performLoad(LoadIntent.SHOW_RECOVERY, reload = null, recovery = recovery)
            }
        }
        val settled = Ref.BooleanRef()
        val fill = withTimeoutOrNull(limitMs) { awaitHandedRecoveryAd(recovery, settled) }
        val timedOut = !settled.element
        recovery.waiting = false
        if (showRecovery === recovery) showRecovery = null
        if (fill == null) {
            trackShowRecovery(
                if (timedOut) TelemetryMetric.ShowRecovery.Outcome.TimedOut else TelemetryMetric.ShowRecovery.Outcome.Failed,
                recovery, deadAd, end.error, showCalledAtUptimeMs, null,
            )
            recordMethodShow(deadAd.telemetry, deadAd.winningBidderWireName, end.error)
            listener?.onAdDisplayFailed(deadAd.ad.withPlacement(placement), end.error)
            return
        }
        recovery.handedOver = null
        holdRecoveredFill(fill)
        trackShowRecovery(
            TelemetryMetric.ShowRecovery.Outcome.Shown, recovery, deadAd, end.error, showCalledAtUptimeMs, fill,
        )
        show(fill, activity, placement, customData, recoverEnabled = false, allowImpressionRecovery = false)
    }

    /** After a show: a held reload fill is installed, a held-back reload failure answered and a queued load run. */
    private fun onShowJobCompleted() {
        if (isDestroyed) return
        installHeldReloadFillIfPending()
        settlePendingReloadFailure()
        drainQueuedLoadIfPending()
    }

    override var revenueListener: CloudXAdRevenueListener? = null

    override var expirationListener: CloudXAdExpirationListener? = null

    companion object {
        /**
         * This is the time allowed for a show to be confirmed, in milliseconds.
         */
        internal val SHOW_CONFIRMATION_TIMEOUT_MS: Long = 6_000L
    }

    private val readinessResumePending = AtomicBoolean(false)

    // Records the outcome of a show recovery for the ad that died under the show.
    private fun trackShowRecovery(
        outcome: TelemetryMetric.ShowRecovery.Outcome,
        recovery: ShowRecovery,
        deadAd: LoadedAd<out Wrapper>,
        error: CloudXError,
        showCalledAtUptimeMs: Long,
        replacement: LoadedAd<out Wrapper>?,
    ) {
        val telemetry = deadAd.telemetry
        TelemetryMetricsCollector.instance.track(
            TelemetryMetric.ShowRecovery(
                telemetry?.auction,
                telemetry?.auctionPayload ?: "",
                telemetry?.bidPayload ?: "",
                telemetry?.mediatorAttemptPayload ?: "",
                outcome,
                timeProvider.uptimeMillis() - showCalledAtUptimeMs,
                if (recovery.viaExpiryReload != null) {
                    TelemetryMetric.ShowRecovery.Source.ExpiredReload
                } else {
                    TelemetryMetric.ShowRecovery.Source.Auction
                },
                error.toTelemetryError(),
                replacement?.telemetry?.auction?.auctionId ?: "",
            )
        )
    }

    // Returns why a reload fill can't be installed, or null if it can.
    private fun unusableReloadFillError(fill: LoadedAd<out Wrapper>): CloudXError? {
        // Expiry is checked first. An expired fill reports telemetry and returns the expired error
        // even if the adapter would still say ready.
        if (reportHeldFillExpiry(fill, TelemetryMetric.AdExpired.Source.LoadPastDeadline)) {
            return CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError("Ad expired before it could be installed")
        }
        if (!fill.wrapper.isAdapterReady) {
            return CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Ad no longer ready to install")
        }
        return null
    }

    override fun destroy() {
        // The adapter close is recorded before isDestroyed is set, in case recording depends on
        // the ad not yet being marked destroyed.
        recordAdapterClose("publisher_destroy")
        isDestroyed = true
        // A load queued during a show can no longer run; report it as failed.
        if (queuedLoadWhileShowing) {
            queuedLoadWhileShowing = false
            val error = CloudXErrorCode.LOAD_FAILED.toCloudXError("Cannot load ad after destroy() has been called. Create a new ad instance to load another ad.")
            recordMethodLoad(null, error)
            listener?.onAdLoadFailed(adUnitId, error)
        }
        // This is computed once, before the held ad may be deposited or destroyed below. It is
        // true only when a held ad exists, has not been displayed and never fired an impression.
        val adShownWithoutImpression = lastLoadedAd?.let { !showDisplayed && !it.wrapper.didFireImpression } == true
        lastLoadedAd?.let {
            if (it.wrapper.isExpired && adShownWithoutImpression) {
                reportExpiry(it, TelemetryMetric.AdExpired.Source.DestroyPastDeadline)
            }
        }
        // Hand the held ad over for reuse if eligible; otherwise destroy it.
        if (!depositLoadedFillIfEligible()) {
            lastLoadedAd?.let { if (adShownWithoutImpression) reportDeferredExpiryLoss(it) }
            destroyLastLoadedAd()
        }
        expiredReload?.let { cancelExpiredReload(it) }
        detachedReload?.let { cancelExpiredReload(it) }
        // Stop a pending show recovery and release a fill handed over to it, unless it is the held ad.
        showRecovery?.let {
            showRecovery = null
            it.waiting = false
            it.fill.cancel()
            // The handed-over fill is released only when it is not the held ad. The held ad was
            // already deposited or destroyed above, so releasing it again is avoided.
            val handedOver = it.handedOver?.takeUnless { handedOver -> handedOver.wrapper === lastLoadedAd?.wrapper }
            if (handedOver != null) releaseUnheldFill(handedOver, it.loader)
            it.handedOver = null
        }
        pendingReloadFailure = null
        deferredExpiredReload = null
        expiryHandledFor = null
        expiryMetricReportedFor = null
        expiryLossReportedFor = null
        discardHeldReloadFill()

        // Drop listener references.
        listener = null
        revenueListener = null

        // All three load tokens are finished so the coordinator does not keep waiting on this
        // instance.
        loadToken?.finish()
        detachedLoadToken?.finish()
        recoveryLoadToken?.finish()

        // Cancel this ad's scope.
        scope.cancel()
    }

    override fun disableExpiredAdReload() {
        expiredAdReloadDisabled = true
    }

    override fun isAdReady(): Boolean {
        touchedSinceFill = true
        // Reading readiness counts as publisher interest. This is what un-pauses an idle reload
        // that was parked for this wrapper.
        idleReloadPausedFor?.let { pausedWrapper ->
            // Reload turned off while paused: observe the app lifecycle again.
            if (!expiredAdReloadEnabled()) {
                touchedSinceFill = false
                // The check is repeated inside the coroutine, because the ad may be destroyed or
                // the paused wrapper replaced before it runs.
                scope.launch {
                    if (!isDestroyed && idleReloadPausedFor === pausedWrapper) observeAppLifecycle()
                }
            } else if (readinessResumePending.compareAndSet(false, true)) {
                // Resume the paused reload, one resume at a time.
                scope.launch {
                    try {
                        resumeIdleReload(pausedWrapper)
                    } finally {
                        readinessResumePending.set(false)
                    }
                }
            }
        }
        val ad = lastLoadedAd ?: return false
        // Ready only if latched ready, not partner-expired and not currently showing.
        return ad.wrapper.isLatchedReady && !ad.isPartnerExpired() && !isRunning(lastShowJob)
    }

    override fun load() {
        if (isDestroyed) {
            logger.w("load() called after destroy()")
            return
        }
        touchedSinceFill = true
        // While a show awaits recovery, queue one load until dismissal.
        if (showRecovery?.waiting == true) {
            if (queuedLoadWhileShowing) {
                logger.w("Load already queued while showing, ignoring duplicate")
                TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedInflight)
            } else {
                queuedLoadWhileShowing = true
                logger.i("Ad is showing, queuing load request until dismissal")
                TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadQueuedWhileShowing)
            }
            return
        }
        // This records that the publisher loaded after a reload failure was stashed, so that
        // stashed failure can be treated differently later.
        if (pendingReloadFailure != null) loadSincePendingReloadFailure = true
        // compareAndSet keeps the first start time while a start time is already recorded, so
        // repeated load() calls do not reset the measured load duration.
        loadStartTimeMs.compareAndSet(0, timeProvider.uptimeMillis())

        expiredReload?.let { currentExpiredReload ->
            val lifecycleForegroundGone = currentExpiredReload.retryAtElapsedRealtime != null &&
                !expiredAdReloadEnabled()
            if (lifecycleForegroundGone) {
                logger.i("Expired ad reload turned off during its retry wait; loading normally")
                cancelExpiredReload(currentExpiredReload)
            }
        }

        // No show in flight: serve the held ad if it is still usable, else drop it and detach the SDK auction.
        if (isUnfinished(lastShowJob).not()) {
            val held = lastLoadedAd
            if (held != null) {
                if (held.wrapper.isLatchedReady && !held.isPartnerExpired()) {
                    if (expiredAdReloadEnabled() && expiredReload == null) {
                        if (idleReloadPausedFor === held.wrapper) {
                            resumeIdleReload(held.wrapper)
                        } else if (held.wrapper.isExpired && expiryHandledFor !== held.wrapper) {
                            onHeldAdExpired(held)
                        }
                    }
                    // Serve only if the slot still holds the same ad after the handling above.
                    if (lastLoadedAd?.wrapper === held.wrapper) {
                        serveHeldAd(held)
                        return
                    }
                } else {
                    discardStaleHeldAd(held)
                }
            }
            detachSdkAuction()
        }

        // An expired-ad reload in progress does not block a publisher load; only a plain in-flight
        // load rejects it.
        if (isRunning(lastLoadJob) && expiredReload == null) {
            logger.w("Ad already loading")
            // Telemetry only; the listener is not notified.
            TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedInflight)
            return
        }

        // Ad is currently being shown → queue load request until dismissal
        if (isUnfinished(lastShowJob)) {
            if (queuedLoadWhileShowing) {
                logger.w("Load already queued while showing, ignoring duplicate")
                TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedInflight)
                return
            }
            queuedLoadWhileShowing = true
            logger.i("Ad is showing, queuing load request until dismissal")
            TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadQueuedWhileShowing)
            return
        }

        performLoad()
    }

    override fun setExtraParameter(key: String, value: Any?) {
        // Extra parameters are ignored.
    }

    // Reports expiry telemetry for auction fills, at most once per fact for the held wrapper.
    internal fun reportExpiry(
        wrapper: Wrapper,
        origin: AdOrigin,
        telemetry: AdLoadTelemetry?,
        source: TelemetryMetric.AdExpired.Source,
        lossNow: Boolean = true,
        loader: AdLoader<Wrapper> = adLoader,
    ) {
        // Expiry is reported only for ads won in the SDK auction; other origins return without
        // tracking anything.
        if (origin != AdOrigin.CLOUDX_AUCTION) return
        val slotStillHoldsTheAd = lastLoadedAd?.wrapper === wrapper
        // Dedupe applies only while the slot still holds this wrapper. Once the ad has left the
        // slot, every call reports again, because the markers only track the held ad.
        val metricDue = !slotStillHoldsTheAd || expiryMetricReportedFor !== wrapper
        // With lossNow false only the metric can be due, which lets a caller defer the loss and
        // report it later.
        val lossDue = lossNow && (!slotStillHoldsTheAd || expiryLossReportedFor !== wrapper)
        // Markers are set only for the held wrapper, so a later held ad starts with fresh dedupe
        // state.
        if (slotStillHoldsTheAd && metricDue) expiryMetricReportedFor = wrapper
        if (slotStillHoldsTheAd && lossDue) expiryLossReportedFor = wrapper
        // When both the metric and the loss are due, they go out in one combined call rather than
        // two.
        when {
            metricDue && lossDue -> loader.trackExpiry(telemetry, source)
            metricDue -> loader.trackExpiryMetric(telemetry, source)
            lossDue -> loader.trackExpiryLoss(telemetry)
        }
    }

    private var showStartTimeMs: Long = 0

    private var shownAtUptimeMs: Long = 0

    override fun show(activity: Activity, placement: String?, customData: String?) {
        // This is set before any rejection check, so even a failed show attempt counts as a touch
        // since the last fill.
        touchedSinceFill = true
        val ongoingRecovery = showRecovery
        // Only a recovery that is still waiting blocks the call. A recovery object that is no
        // longer waiting lets the show go ahead.
        if (ongoingRecovery != null && ongoingRecovery.waiting) {
            // A show recovery is still waiting: reject like a parallel show.
            logger.w("Ad already displaying")
            // Failure callbacks are launched on the Main scope instead of called inline, so the
            // listener never runs inside the caller's show frame.
            scope.launch {
                listener?.onAdDisplayFailed(
                    UnloadedErrorCloudXAd(adFormat = adFormat, adUnitId = adUnitId, placement = placement),
                    CloudXErrorCode.AD_ALREADY_SHOWING.toCloudXError(),
                )
            }
            return
        }
        val ad = lastLoadedAd
        if (ad == null) {
            logger.w("Ad not loaded")
            scope.launch {
                listener?.onAdDisplayFailed(
                    cloudXAd = UnloadedErrorCloudXAd(adFormat = adFormat, adUnitId = adUnitId, placement = placement),
                    cloudXError = CloudXErrorCode.AD_NOT_READY.toCloudXError(),
                )
            }
            return
        }
        // A running previous show job rejects the new call. A finished or cancelled job does not
        // block it.
        if (isRunning(lastShowJob)) {
            logger.w("Ad already displaying")
            scope.launch {
                listener?.onAdDisplayFailed(
                    cloudXAd = ad.ad.withPlacement(placement),
                    cloudXError = CloudXErrorCode.AD_ALREADY_SHOWING.toCloudXError(),
                )
            }
            return
        }

        // Expired without reload, or expired on the partner side: the show is rejected and the ad dropped.
        if (ad.wrapper.isExpired && !expiredAdReloadEnabled() ||
            ad.isPartnerExpired()
        ) {
            logger.w("Ad is expired")
            val expiredAd = ad.ad.withPlacement(placement)
            reportExpiry(loadedAd = ad, source = TelemetryMetric.AdExpired.Source.ShowPastDeadline)
            // Drop the auction's dedup entry so a later load of the same auction id is not treated as a duplicate.
            ad.telemetry?.auction?.auctionId?.let(adLoader::clearAuctionDedup)
            destroyLastLoadedAd()
            scope.launch {
                listener?.onAdDisplayFailed(cloudXAd = expiredAd, cloudXError = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError())
            }
            return
        }

        // The expiry timer is disarmed before the show starts, so it cannot fire while the ad is
        // on screen.
        disarmExpiry()

        // The SDK-side timer already elapsed for this wrapper: report the expiry once before showing it.
        if (ad.wrapper.isExpired && expiryHandledFor !== ad.wrapper) {
            expiryHandledFor = ad.wrapper
            reportExpiry(loadedAd = ad, source = TelemetryMetric.AdExpired.Source.TimerElapsed, lossNow = false)
        }

        // One uptime reading seeds the start time, the shown-at time and the recovery clock, so
        // all three agree. For example, a show called at 10_000 ms gives all three the value
        // 10_000.
        val showCalledAtUptimeMs = timeProvider.uptimeMillis()
        showStartTimeMs = showCalledAtUptimeMs
        shownAtUptimeMs = showCalledAtUptimeMs
        showDisplayed = false
        val recoveryLimitMs = showRecoveryLimitMs()
        val liveSettings = liveSettingsReader()
        // Impression recovery is allowed only when live settings turn show recovery on and the
        // cache off. Every other combination passes false.
        val recoveryOffByCache = liveSettings.showRecoveryEnabled && !liveSettings.cacheEnabled
        val showJob = scope.launch {
            // The loaded ad is destroyed once the show ends, normally or with an exception.
            try {
                val end = show(
                    ad, activity, placement, customData,
                    recoverEnabled = recoveryLimitMs != null,
                    allowImpressionRecovery = recoveryOffByCache,
                )
                // Recovery runs only for a show that ended Dead, and only when a recovery limit
                // was set. Any other end, or a null limit, falls straight through to destroying
                // the ad.
                if (end is ShowEnd.Dead && recoveryLimitMs != null) {
                    recoverShow(end, ad, activity, placement, customData, recoveryLimitMs, showCalledAtUptimeMs)
                }
            } catch (e: Throwable) {
                destroyLastLoadedAd()
                throw e
            }
            destroyLastLoadedAd()
        }
        // The completion handler runs for a normal end, an exception and a cancellation alike.
        showJob.invokeOnCompletion { onShowJobCompleted() }
        // This is stored only after the job is launched. A show call that arrives before this line
        // would not see the new job as running.
        lastShowJob = showJob
    }

    private suspend fun show(
        loadedAd: LoadedAd<out Wrapper>,
        activity: Activity,
        placement: String?,
        customData: String?,
        recoverEnabled: Boolean,
        allowImpressionRecovery: Boolean,
        onDestroy: (() -> Unit)? = null,
    ): ShowEnd = coroutineScope {
        showAttempt(loadedAd, activity, placement, customData, recover = recoverEnabled, allowImpressionRecovery, onDestroy)
    }

    // Reload state kept for an ad that expired before it was shown.
    internal inner class ExpiredReload(
        val expired: LoadedAd<Wrapper>,
    ) {
        var attempt: Int = 0
        var failedTries: Int = 0
        var retryJob: Job? = null
        var expiredShown: Boolean = false
        var expiredLossSent: Boolean = false
        var detached: Boolean = false
        var lastError: CloudXError? = null
        var retryAtElapsedRealtime: Long? = null
    }

    /**
     * Holds at most one expired-ad reload at a time, or null when there is none; atomic so that
     * threads swapping it see each other's writes.
     */
    private val currentExpiredReload = AtomicReference<ExpiredReload?>(null)

    /**
     * How a show ends: Finished, or Dead carrying the error that stopped it.
     */
    internal sealed interface ShowEnd {
        object Finished : ShowEnd
        data class Dead(val error: CloudXError) : ShowEnd
    }

    /**
     * Per-show recovery state; loader starts as the manager's own adLoader but is a var so it can
     * be replaced.
     */
    internal inner class ShowRecovery {
        /**
         * Loaded ads for this recovery are emitted through this flow.
         */
        val fill: CompletableDeferred<LoadedAd<Wrapper>?> = CompletableDeferred()
        var waiting = true
        var handedOver: LoadedAd<Wrapper>? = null
        var reloadFilled: ExpiredReload? = null
        var viaExpiryReload: ExpiredReload? = null
        var loader: AdLoader<Wrapper> = adLoader
    }
}

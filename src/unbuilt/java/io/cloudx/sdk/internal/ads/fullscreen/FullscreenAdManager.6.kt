package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXAdExpirationListener
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    private val adUnitId: String,
    private val adLoader: AdLoader<Wrapper>,
    private val timeProvider: TimeProviderService,
    private val logger: CloudXLogger,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>, ExpiredAdReloadControl {

    override var listener: CloudXFullscreenAdListener? = null
    override var revenueListener: CloudXAdRevenueListener? = null
    override var expirationListener: CloudXAdExpirationListener? = null

    companion object {
        /**
         * This is the time allowed for a show to be confirmed, in milliseconds.
         */
        internal val SHOW_CONFIRMATION_TIMEOUT_MS: Long = 6_000L
    }

    private var isDestroyed = false

    private var lastLoadedAd: LoadedAd<out Wrapper>? = null
    private var lastLoadJob: Job? = null
    private var lastShowJob: Job? = null

    private var expiredReload: ExpiredReload? = null
    private var detachedReload: ExpiredReload? = null
    private var deferredExpiredReload: LoadedAd<out Wrapper>? = null
    private var pendingReloadFailure: Pair<ExpiredReload, CloudXError>? = null
    private var loadSincePendingReloadFailure = false

    @Volatile
    private var expiredAdReloadDisabled = false

    @Volatile
    private var idleReloadPausedFor: Wrapper? = null

    @Volatile
    private var touchedSinceFill = false

    // Per-wrapper dedupe of expiry handling and reporting.
    private var expiryHandledFor: Wrapper? = null
    private var expiryMetricReportedFor: Wrapper? = null
    private var expiryLossReportedFor: Wrapper? = null

    private var loadToken: AdUnitCoordinator.LoadToken? = null
    private var detachedLoadToken: AdUnitCoordinator.LoadToken? = null
    private var recoveryLoadToken: AdUnitCoordinator.LoadToken? = null

    private var queuedLoadWhileShowing = false
    private var showDisplayed = false
    private var showRecovery: ShowRecovery? = null

    private val scope: CoroutineScope = MainScope()
    private val loadStartTimeMs = AtomicLong(0)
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
        if (!fill.wrapper.isAdapterReady()) {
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
            if (it.wrapper.isExpired() && adShownWithoutImpression) {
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
        return ad.wrapper.isLatchedReady() && !isPartnerExpired(ad) && !isRunning(lastShowJob)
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
                if (held.wrapper.isLatchedReady() && !isPartnerExpired(held)) {
                    if (expiredAdReloadEnabled() && expiredReload == null) {
                        if (idleReloadPausedFor === held.wrapper) {
                            resumeIdleReload(held.wrapper)
                        } else if (held.wrapper.isExpired() && expiryHandledFor !== held.wrapper) {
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
    private fun reportExpiry(
        wrapper: Wrapper,
        origin: AdOrigin,
        telemetry: AdLoadTelemetry,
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
}

package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages one fullscreen ad unit: the publisher-loaded ad, an expired-ad reload that replaces it,
 * and the fill a reload holds back while the expired ad stays on screen.
 */
class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>(
    private val adUnitId: String,
    internal val adLoader: AdLoader<Wrapper>,
    private val fillSourceNotifier: FillSourceNotifier,
    internal val logger: CloudXLogger,
    internal val coordinator: AdUnitCoordinator,
    private val scope: CoroutineScope,
    internal val liveSettingsReader: () -> AdUnitLiveSettings,
    private val bidDeadlineEnforced: () -> Boolean,
) : CloudXFullscreenAd<CloudXFullscreenAdListener>, ExpiredAdReloadControl {
    // Set when load() is called while a show is running; drained afterwards.
    private var queuedLoadWhileShowing: Boolean = false

    private var listener: CloudXFullscreenAdListener? = null

    private var lastLoadJob: Job? = null

    // The expired-ad reload currently attached to this manager.
    private var expiredReload: ExpiredReload? = null

    // SDK-auction-loaded ad awaiting publisher show().
    private var lastLoadedAd: LoadedAd<out Wrapper>? = null
    private var lastLoadedSnapshot: AdLoadTelemetry? = null

    // A reload fill that is held instead of being installed on the manager.
    private var heldReloadFill: LoadedAd<out Wrapper>? = null
    private var fillFromUnsolicitedReload: Boolean = false

    internal var hideDelivered: Boolean = false
    internal var showDisplayed: Boolean = false
    private var lastShowJob: Job? = null

    @Volatile private var touchedSinceFill: Boolean = false

    @Volatile private var expiredAdReloadDisabled: Boolean = false
    @Volatile private var idleReloadPausedFor: Wrapper? = null

    /**
     * Tracks whether load() ran after a reload failure was deferred; reset whenever a failure is
     * deferred.
     */
    private var loadSincePendingReloadFailure: Boolean = false
    private var expiryJob: Job? = null
    private var heldAdEventsJob: Job? = null

    // A reload failure kept back while the expired ad it belongs to is still being shown.
    internal var pendingReloadFailure: Pair<ExpiredReload, CloudXError>? = null
    /**
     * The three markers below hold the wrapper whose expiry was already handled, so repeated
     * events do not report it again.
     */
    private var expiryHandledFor: Wrapper? = null
    private var expiryMetricReportedFor: Wrapper? = null
    private var expiryLossReportedFor: Wrapper? = null
    internal var loadToken: AdUnitCoordinator.LoadToken? = null

    // Load job and token of a reload detached from the manager; its fill goes to the warm cache.
    private var detachedLoadJob: Job? = null
    internal var detachedLoadToken: AdUnitCoordinator.LoadToken? = null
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
            if (loadedAd.wrapper.isExpired()) TelemetryMetric.AdExpired.Source.StaleOnReload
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
                        forwardStaleRevoke(fill.wrapper, revoker, reason)
                    }
                }
            }
            fill.wrapper.setAdQualityRevoker(revoker)
        }
        recovery.fill.U(fill)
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
                    forwardStaleRevoke(loadedAd.wrapper, revoker, reason)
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
                        getListener()?.onAdHidden(loadedAd.ad)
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
                    } else if (loadedAd.wrapper.isExpired()) {
                        reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.DestroyPastDeadline)
                    }
                    destroyLastLoadedAd()
                    requestReplacementAfterAdQualityBlock()
                }
            }
        }
        loadedAd.wrapper.setAdQualityRevoker(revoker)
    }

    /**
     * Order matters: the held ad and its snapshot are set before armExpiry and the coordinator
     * callback, which may read them.
     */
    private fun installFill(loadedAd: LoadedAd<out Wrapper>, fromUnsolicitedReload: Boolean = false) {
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
}

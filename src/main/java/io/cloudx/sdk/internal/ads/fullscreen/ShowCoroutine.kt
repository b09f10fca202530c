/*
 * Runs one fullscreen show as a single suspend call and returns how it ended. invoke first starts
 * a watcher on the wrapper's event flow. It may then watch the host activity. After that it either
 * ends the show at once (expired, renderer failure or dead ad) or calls the wrapper's show. Ending
 * paths complete the finished deferred, which invoke awaits before returning showEnd. The watcher,
 * both timers and the host callbacks all read and write the same locals (ended, impressed,
 * displayed, leftBeforeDisplay). The finally block closes the host watch and cancels every helper
 * job, so none of them outlives the call.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * State for a single fullscreen show call, held as one coroutine's locals.
 */
internal class ShowCoroutine<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any>(
    private val loadedAd: LoadedAd<out Wrapper>,
    private val placement: String?,
    private val manager: FullscreenAdManager<Wrapper, WrapperEvent>,
    private val activity: Activity,
    private val customData: String?,
    private val onSeen: () -> CloudXAd?,
    /** Whether a dead ad ends this show with [FullscreenAdManager.ShowEnd.Dead] instead of a display failure. */
    private val recoverable: Boolean,
    /** `true` when recovery is off because the ad unit's warm cache is off. */
    private val recoveryOffByCache: Boolean,
) {

    /**
     * The scope runs the event watcher and both timers. The result stays Finished unless endDead
     * runs with recoverable set, which makes it Dead.
     */
    suspend operator fun invoke(scope: CoroutineScope): FullscreenAdManager.ShowEnd {
        val underlying: FullscreenAdWrapper<WrapperEvent> = loadedAd.wrapper
        // emittedAd, carrying the placement, is the ad handed to every listener callback in this
        // show.
        val emittedAd = loadedAd.ad.withPlacement(placement)

        val finished = CompletableDeferred<Unit>()
        val displayed = CompletableDeferred<Unit>()
        // The first of hide, error, stall, timeout or failure sets this, and later ones then skip
        // their ending work.
        var ended = false
        var impressed = false
        var showEnd: FullscreenAdManager.ShowEnd = FullscreenAdManager.ShowEnd.Finished
        // Read once per show. A value of zero or less skips the host activity watch, so stall
        // detection is off.
        val showStallTimeoutMs = manager.liveSettingsReader().showStallTimeoutMs
        var stallGraceJob: Job? = null
        var leftBeforeDisplay = false

        // Callers set ended first. Order matters: the loaded ad is destroyed before onAdHidden,
        // and finished completes last so invoke returns only after the listener ran.
        fun closeShow(reason: String, closedAd: () -> CloudXAd, beforeClose: () -> Unit = {}) {
            manager.recordAdapterClose(reason)
            beforeClose()
            AdQualityGateHolder.notifyClosed(loadedAd.wrapper)
            val hiddenAd = closedAd()
            manager.destroyLastLoadedAd()
            // onAdHidden is delivered at most once per manager.
            if (!manager.hideDelivered) {
                manager.hideDelivered = true
                manager.listener?.onAdHidden(hiddenAd)
            }
            finished.complete(Unit)
        }

        // Reports the ad as expired at show and records the show failure. With recoverable set it
        // only records Dead for the manager; otherwise the listener gets onAdDisplayFailed.
        fun endDead(error: CloudXError, afterDisplay: Boolean) {
            ended = true
            manager.reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.DeadAtShow)
            // The expiry loss of this ad is reported here, so a pending reload must not send it again.
            manager.pendingReloadFailure?.first
                ?.takeIf { it.expired.wrapper === loadedAd.wrapper }
                ?.expiredLossSent = true
            manager.destroyLastLoadedAd()
            manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, error, !recoverable, afterDisplay)
            manager.recordAdapterClose("show_failure")
            if (!recoverable && recoveryOffByCache) {
                manager.logger.i("Show recovery disabled: the ad unit's warm cache is off")
            }
            if (recoverable) {
                showEnd = FullscreenAdManager.ShowEnd.Dead(error)
            } else {
                manager.listener?.onAdDisplayFailed(emittedAd, error)
            }
            finished.complete(Unit)
        }

        // Ends the show if the host stays away for the stall timeout once the ad was displayed.
        fun armStallGrace() {
            // The null check keeps a second leave from starting another timer, and the ended check
            // keeps a timer from starting once the show is over.
            if (stallGraceJob == null && !ended) {
                stallGraceJob = scope.launch {
                    delay(showStallTimeoutMs)
                    if (!ended) {
                        ended = true
                        closeShow("show_stall", { emittedAd })
                    }
                }
            }
        }

        // Collected undispatched so no wrapper event is missed before show() is called.
        val watcherJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            underlying.event.collect { wrapperEvent ->
                when (val event = manager.tryHandleCurrentEvent(wrapperEvent)) {
                    is FullscreenAdEvent.Show -> {
                        // complete returns true only the first time, so a repeated Show event
                        // cannot fire onSeen or onAdDisplayed again.
                        if (displayed.complete(Unit)) {
                            onSeen()
                            // The host left before the ad appeared, so the grace timer starts now
                            // that display is confirmed.
                            if (leftBeforeDisplay) armStallGrace()
                            manager.listener?.onAdDisplayed(emittedAd)
                        }
                    }
                    is FullscreenAdEvent.Impression -> impressed = true
                    is FullscreenAdEvent.Click -> manager.listener?.onAdClicked(emittedAd)
                    is FullscreenAdEvent.Hide -> if (!ended) {
                        ended = true
                        closeShow("hidden", { emittedAd })
                    }
                    is FullscreenAdEvent.Error -> if (!ended) endDead(event.error, displayed.isCompleted)
                    else -> Unit
                }
            }
        }

        // If the watch cannot be set up, the failure is logged and the show goes on without stall
        // detection.
        val wd: AutoCloseable? = if (showStallTimeoutMs > 0L) {
            runCatching {
                manager.hostActivityObserver.watch(
                    activity,
                    {
                        // The host left: once displayed this starts the stall grace, before that it is only noted.
                        if (displayed.isCompleted) armStallGrace() else leftBeforeDisplay = true
                    },
                    {
                        // The host came back, so a pending grace timer is dropped and the show
                        // stays alive.
                        stallGraceJob?.cancel()
                        stallGraceJob = null
                        leftBeforeDisplay = false
                    },
                )
            }.onFailure { manager.logger.w("Could not watch the host activity: ${it.message}") }
                .getOrNull()
        } else null

        manager.adLoader.onShowStarted(loadedAd.telemetry)

        var confirmationJob: Job? = null
        try {
            try {
                val lastError = underlying.lastErrorEvent.value
                val alreadyExpired = lastError?.code == CloudXErrorCode.ADAPTER_AD_EXPIRED
                val networkCanBeBlamed = DeadAdClassifier.networkCanBeBlamed(activity, manager.appInForeground())
                val expired = underlying.isExpired

                // The first matching branch wins, so each later branch can rely on the earlier
                // ones having failed.
                when {
                    // The && pairs bind before ||. Example: isExpired is true with expired reload
                    // off, so the show fails as expired no matter what lastError holds.
                    expired && !manager.expiredAdReloadEnabled() || alreadyExpired && !networkCanBeBlamed -> {
                        ended = true
                        val err = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError()
                        manager.reportExpiry(loadedAd, TelemetryMetric.AdExpired.Source.ShowPastDeadline)
                        // The auction dedup entry is cleared only on this branch.
                        loadedAd.telemetry?.auction?.auctionId?.let { manager.adLoader.clearAuctionDedup(it) }
                        manager.destroyLastLoadedAd()
                        manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, err, afterDisplay = false)
                        manager.listener?.onAdDisplayFailed(emittedAd, err)
                        finished.complete(Unit)
                    }

                    // A renderer failure left on a wrapper that is no longer ready is reported
                    // with that same error, not as a dead ad.
                    lastError != null && !underlying.isAdapterReady && DeadAdClassifier.isRendererFailure(lastError) -> {
                        ended = true
                        manager.reportDeferredExpiryLoss(loadedAd)
                        manager.destroyLastLoadedAd()
                        manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, lastError)
                        manager.listener?.onAdDisplayFailed(emittedAd, lastError)
                        finished.complete(Unit)
                    }

                    // Reaching here with alreadyExpired means networkCanBeBlamed is true, or the
                    // first branch would have matched. lastError is non-null because
                    // alreadyExpired needs its code.
                    alreadyExpired -> endDead(checkNotNull(lastError), false)

                    // The adapter lost the ad while the network can be blamed, so this is treated
                    // as a dead ad.
                    !underlying.isAdapterReady && networkCanBeBlamed ->
                        endDead(CloudXErrorCode.ADAPTER_AD_NOT_READY.toCloudXError("Ad network no longer has the ad"), false)

                    else -> underlying.show(activity, placement, customData)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancelling the coroutine is not reported as a show failure.
                throw e
            } catch (e: Exception) {
                manager.logger.e("Unexpected exception from ad source show()", e)
                if (!ended) {
                    ended = true
                    // The deferred expiry loss is reported only when neither the event flow nor
                    // the wrapper shows a display or an impression.
                    if (!displayed.isCompleted && !impressed &&
                        !(loadedAd.wrapper as TransferableFillWrapper).didFireImpression
                    ) {
                        manager.reportDeferredExpiryLoss(loadedAd)
                    }
                    manager.destroyLastLoadedAd()
                    val err = e.toCloudXError()
                    manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, err)
                    manager.recordAdapterClose("show_failure")
                    manager.listener?.onAdDisplayFailed(emittedAd, err)
                    finished.complete(Unit)
                }
            }

            // The confirmation timer starts only if no branch above already ended the show.
            if (!finished.isCompleted) {
                val showConfirmationTimeoutMs = manager.liveSettingsReader().showConfirmationTimeoutMs
                confirmationJob = scope.launch {
                    delay(showConfirmationTimeoutMs)
                    // Nothing confirmed the show in time: give up on it.
                    if (!ended && !impressed && !displayed.isCompleted) {
                        ended = true
                        closeShow("show_timeout", { emittedAd })
                    }
                }
            }
            // Suspends until some ending path completes finished. If the scope is cancelled here,
            // the finally block still runs.
            finished.await()
            return showEnd
        } finally {
            // Closing the watch first stops host callbacks from re-arming the grace timer after it
            // is cancelled.
            wd?.close()
            stallGraceJob?.cancel()
            confirmationJob?.cancel()
            watcherJob.cancel()
        }
    }
}

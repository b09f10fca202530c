/*
 * Turns each wrapper event of one running show into effects on the manager, its listener,
 * telemetry and the Ad Quality gate. The manager's event mapper picks the branch, and events it
 * cannot map are dropped. The flags and deferreds passed in belong to the caller and are shared
 * with it. Whichever terminal event comes first, a hide or an error, claims terminalHandled, and
 * later terminal events return early.
 */
package io.cloudx.sdk.internal.ads.fullscreen

import android.app.Activity
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.connector.AdRevenueDispatcher
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a shown ad's wrapper events and routes them to the listener, telemetry and the state of
 * the running show.
 */
internal class FullscreenAdEventCollector<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent : Any>(
    private val manager: FullscreenAdManager<Wrapper, WrapperEvent>,
    private val displayed: CompletableDeferred<Unit>,
    private val loadedAd: LoadedAd<Wrapper>,
    private val onSeen: (() -> Unit)?,
    private val adActivityLeftBeforeShow: Ref.BooleanRef,
    private val terminalHandled: Ref.BooleanRef,
    private val impressed: Ref.BooleanRef,
    private val activity: Activity,
    private val done: CompletableDeferred<Unit>,
    private val stallJob: Ref.ObjectRef<Job?>,
    private val coroutineScope: CoroutineScope,
    private val stallMs: Long,
    private val showAd: CloudXAd,
    private val recoverable: Boolean,
    private val recoveryOffByCache: Boolean,
    private val end: Ref.ObjectRef<suspend (CloudXAd, CloudXError?, PostShowStrategy?) -> Unit>,
) : FlowCollector<WrapperEvent> {
    override suspend fun emit(value: WrapperEvent) {
        // tryHandleCurrentEvent casts the raw event to the wrapper's event type and applies
        // mapEvent; null means the event has no fullscreen counterpart.
        when (val event = manager.tryHandleCurrentEvent(value)) {
            is FullscreenAdEvent.Show -> {
                // Completing displayed marks the ad as seen; the Hide and Error branches read it
                // to decide whether an unseen-ad expiry loss is still owed.
                displayed.complete(Unit)
                manager.showDisplayed = true
                manager.markExpiredShown(loadedAd)
                onSeen?.invoke()
                // recordMethodShow zeroes the show start time on its first call, so if another
                // path already recorded it for this show, this call records nothing.
                manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName)
                // Sets the manager's visible flag, which recordAdapterClose requires; without a
                // Show event, a later close report records nothing.
                manager.recordAdapterVisible(loadedAd.telemetry)
                manager.listener?.onAdDisplayed(event.ad)
                AdQualityGateHolder.notifyDisplayed(loadedAd.wrapper)
                // The ad activity was left before the show: re-arm the render-stall grace from now.
                if (adActivityLeftBeforeShow.element) {
                    FullscreenAdManagerShow.armStallGrace(
                        stallJob = stallJob, terminalHandled = terminalHandled,
                        coroutineScope = coroutineScope, stallMs = stallMs, manager = manager,
                        loadedAd = loadedAd,
                        done = done, showAd = showAd,
                    )
                }
            }

            is FullscreenAdEvent.Click -> {
                manager.listener?.onAdClicked(event.ad)
                AdQualityGateHolder.notifyClicked(loadedAd.wrapper)
            }

            is FullscreenAdEvent.Hide -> {
                // Only the first terminal event is handled; a hide after an error, or a second
                // hide, is ignored.
                if (terminalHandled.element) return
                terminalHandled.element = true
                // The deferred loss in beforePostShow is reported only when no Show event, no
                // impression event and no wrapper impression flag shows the ad was seen.
                FullscreenAdManagerShow.closeShow(
                    manager, loadedAd, done, "user_dismiss",
                    ad = { event.ad },
                    beforePostShow = {
                        if (!displayed.isCompleted && !impressed.element && !loadedAd.wrapper.didFireImpression)
                            manager.reportDeferredExpiryLoss(loadedAd)
                    },
                )
            }

            is FullscreenAdEvent.RevenuePaid -> when (loadedAd.origin) {
                AdOrigin.CLOUDX_AUCTION -> {
                    // Auction fills and external-mediator fills send their revenue through
                    // different dispatcher entry points.
                    AdRevenueDispatcher.dispatch(event.ad, manager.revenueListener)
                }

                AdOrigin.EXTERNAL_MEDIATOR -> {
                    AdRevenueDispatcher.dispatchToAdListener(event.ad, manager.revenueListener)
                }
            }

            is FullscreenAdEvent.Impression -> {
                // An impression counts as being seen even without a Show event, so a later error
                // goes down the failure path instead of ending the show as dead.
                impressed.element = true
                manager.showDisplayed = true
                manager.markExpiredShown(loadedAd)
                onSeen?.invoke()
                // The coordinator receives the network that delivered the impression, together
                // with the preload config read from the current live settings.
                manager.coordinator.onImpression(event.ad.networkName, manager.liveSettingsReader().preloadConfig)
            }

            is FullscreenAdEvent.Error -> {
                // Once the ad was displayed or impressed, an error can no longer end the show as
                // dead.
                val activelyShowing = displayed.isCompleted || impressed.element ||
                    loadedAd.wrapper.didFireImpression
                // The dead-ad path needs four things: no terminal event yet, the ad not yet seen,
                // an error the classifier deems dead, and a network that can be blamed. The
                // classifier's verdict also depends on whether the bid deadline has passed under
                // enforcement, and the blame check on the activity and the app's foreground state.
                if (!terminalHandled.element && !activelyShowing &&
                    DeadAdClassifier.isDeadAdError(
                        event.error, manager.pastEnforcedDeadline(loadedAd.wrapper)
                    ) &&
                    DeadAdClassifier.networkCanBeBlamed(activity, manager.appInForeground())
                ) {
                    // A dead-ad error before the ad was seen ends the show as dead.
                    FullscreenAdManagerShow.endDead(
                        terminalHandled, manager, loadedAd, recoverable, recoveryOffByCache,
                        end, done, event.ad, event.error, fatal = true,
                    )
                    return
                }
                if (terminalHandled.element) return
                terminalHandled.element = true
                // An adapter-expired error on an unseen fill with a deadline is reported with the
                // show-past-deadline source; reportExpiry ignores fills that are not auction
                // fills.
                if (event.error.code == CloudXErrorCode.ADAPTER_AD_EXPIRED &&
                    loadedAd.wrapper.deadline != null && !displayed.isCompleted && !impressed.element &&
                    !loadedAd.wrapper.didFireImpression
                ) {
                    manager.reportExpiry(
                        loadedAd,
                        TelemetryMetric.AdExpired.Source.ShowPastDeadline)
                }
                // This runs before destroyLastLoadedAd because the deferred loss is sent only
                // while the expiry-metric marker still names this wrapper, and destroying the held
                // ad forgets those markers.
                if (!displayed.isCompleted && !impressed.element && !loadedAd.wrapper.didFireImpression)
                    manager.reportDeferredExpiryLoss(loadedAd)
                manager.destroyLastLoadedAd()
                manager.recordMethodShow(loadedAd.telemetry, loadedAd.winningBidderWireName, event.error)
                // Records only if a Show event set the visible flag; a failure before display adds
                // no adapter-close metric.
                manager.recordAdapterClose("show_failure")
                manager.listener?.onAdDisplayFailed(event.ad, event.error)
                done.complete(Unit)
            }

            null -> Unit
        }
    }
}

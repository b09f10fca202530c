package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXFullscreenAd
import io.cloudx.sdk.CloudXFullscreenAdListener
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.ExpiredAdReloadControl
import io.cloudx.sdk.internal.ads.LoadMarker
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.getNoFillConfigPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

/**
 * Fullscreen ad unit manager: runs publisher loads, SDK-internal expired reloads and show
 * recoveries on one coordinator, adopts uncommitted preload fills, and records load, visible and
 * close telemetry.
 */
class FullscreenAdManager<Wrapper : FullscreenAdWrapper<WrapperEvent>, WrapperEvent>
: CloudXFullscreenAd<CloudXFullscreenAdListener>, ExpiredAdReloadControl {

    private val adUnitId: String

    private var listener: CloudXFullscreenAdListener? = null

    private val timeProvider: TimeProviderService

    private val fillSourceNotifier: FillSourceNotifier

    /** Per-unit publisher-load cap. */
    private val maxConcurrentLoads: Int

    /** Loader factory for SDK-internal loads; without one they use the publisher [adLoader]. */
    private val sdkAdLoaderFactory: (() -> AdLoader<Wrapper>)?

    internal val logger: CloudXLogger

    /** Coordinator shared by this ad unit's loads and preload fills. */
    internal val coordinator: AdUnitCoordinator

    private val scope: CoroutineScope

    /** Ad type for this manager — gates the fill adoption path. */
    private val fillAdType: AdType?

    /** Fresh live settings reads. */
    internal val liveSettingsReader: () -> AdUnitLiveSettings

    /** Method-load start stamp — `0` = no publisher load is being timed. */
    private val loadStartTimeMs: AtomicLong

    private val bidDeadlineEnforced: () -> Boolean

    @Volatile
    private var touchedSinceFill: Boolean = false

    private var fillFromUnsolicitedReload: Boolean = false

    internal var loadToken: AdUnitCoordinator.LoadToken? = null

    private var lastLoadJob: Job? = null

    private var lastLoadedAd: LoadedAd<out Wrapper>? = null

    private var lastLoadedSnapshot: AdLoadTelemetry? = null

    internal var hideDelivered: Boolean = false

    internal var recoveryLoadToken: AdUnitCoordinator.LoadToken? = null

    private var expiredReload: ExpiredReload? = null

    /** A reload that continues after its ad was closed; its load keeps its own job and token. */
    private var detachedReload: ExpiredReload? = null

    /** The detached reload's coordinator load token. */
    internal var detachedLoadToken: AdUnitCoordinator.LoadToken? = null

    /** The detached reload's job. */
    private var detachedLoadJob: Job? = null

    /** The recovery load backing a show; dropped once it fails or its fill is handled. */
    private var showRecovery: ShowRecovery? = null

    internal val adLoader: AdLoader<Wrapper>

    /** Visibility mirror for the close report — `recordAdapterVisible(telemetry)` / `recordAdapterClose(reason)`. */
    private var adVisible = false

    private var visibleAdTelemetry: AdLoadTelemetry? = null

    private var appStopped = false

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
                getListener()?.onAdLoadFailed(adUnitId, error)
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
                    scope.launch { getListener()?.onAdLoaded(adoptedAd) }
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
            val result = loader.runAuction(marker)
            handleResult(result, intent, reload, recovery, token, loader, loadStart, internal)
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
    private fun recordMethodLoad(telemetry: AdLoadTelemetry?, error: CloudXError?) {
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
                error?.getNoFillConfigPayload(),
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

}

/*
 * Runs one banner ad unit: it loads fills through the AdLoader, shows each as the current banner,
 * and reloads them from a coroutine loop that waits on a suspendable refresh timer. Loads come
 * from that loop while auto-refresh is on, or from load() while it is paused; load() first serves
 * an unshown current banner, then tries to adopt a fill held by the per-unit coordinator, and only
 * then takes a concurrency token and starts the loop. Fills that were never shown can be deposited
 * with the coordinator instead of being destroyed, both the current banner and an optimistic fill
 * whose creative is still loading. Inline video from the current banner suspends refresh and
 * causes new fills for other wrappers to be discarded. destroy() deposits or destroys everything,
 * and load() does nothing after it.
 */
package io.cloudx.sdk.internal.ads.banner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXAdViewListener
import io.cloudx.sdk.CloudXDestroyable
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.noFillConfigPayload
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.FillOrigin
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.OptimisticOutcome
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillEntry
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.FillTtl
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Each *Provider lambda defaults to returning its fixed sibling and is read at call time, so
 * passing live lambdas lets settings change after construction. The refresh timer's initial state
 * and the two deposit paths read the fixed autoRefreshDisabled and allowFillTransfer values.
 * Adoption in load() and the choice of optimistic load scope read allowFillTransferProvider.
 */
internal class AdViewManager(
    internal val adUnitId: String,
    private val adType: AdType,
    internal val adLoader: AdLoader<AdViewWrapper>,
    bannerVisibility: StateFlow<Boolean>,
    private val refreshSeconds: Int,
    private val refreshSecondsProvider: () -> Int = { refreshSeconds },
    private val autoRefreshDisabled: Boolean,
    private val autoRefreshDisabledProvider: () -> Boolean = { autoRefreshDisabled },
    internal val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val optimisticLoadingEnabled: Boolean = false,
    private val optimisticLoadingEnabledProvider: () -> Boolean = { optimisticLoadingEnabled },
    internal val timeProvider: TimeProviderService = TimeProviderService(),
    private val cacheEnabledProvider: () -> Boolean = { false },
    // Fill transfer: an undisplayed fill is handed to the coordinator for adoption instead of being destroyed.
    private val allowFillTransfer: Boolean = true,
    private val allowFillTransferProvider: () -> Boolean = { allowFillTransfer },
    // Notified on every fill delivered to this ad unit.
    private val fillSourceNotifier: FillSourceNotifier = NoopFillSourceNotifier,
    // Per-ad-unit concurrency + preload settings used when no live settings reader is supplied.
    private val maxConcurrentLoads: Int = 0,
    private val preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    liveSettingsReaderOverride: (() -> AdUnitLiveSettings)? = null,
    // Container an adopted fill is rebound to; null => adopted fills keep their own container.
    private val adViewContainer: CXAdViewContainer? = null,
    // Read at start-up and on load() to decide whether auto-refresh starts stopped.
    internal val autoRefreshStoppedAtStart: () -> Boolean = { false },
) : CloudXDestroyable {

    internal val logger = CXLogger.forAdUnit("AdViewManager", adUnitId)

    // One coordinator per ad unit owns this unit's concurrent-load count and preloaded fills.
    internal val coordinator = AdUnitCoordinators.forAdUnit(adUnitId)

    // This scope holds the refresh loop, the banner error observer, the ad-quality replacement
    // load and the optimistic activation job, so destroy()'s scope.cancel() stops all of them at
    // once.
    private val scope = ThreadUtils.createMainScope("AdViewManager")
    // The override reader takes precedence; otherwise the configured values are fixed.
    internal val liveSettingsReader: () -> AdUnitLiveSettings =
        liveSettingsReaderOverride
            ?: AdUnitLiveSettings.fixed(cacheEnabledProvider, maxConcurrentLoads, preloadConfig, 0L)

    init {
        // Property initializers and init blocks run in declaration order, so this gate is
        // installed before the init block below can launch the first load.
        coordinator.setCacheEnabledProvider(AdUnitLiveSettings.cacheGate(liveSettingsReader))
    }

    // The timer's auto-refresh flag is the mode switch for the whole class: while it is enabled
    // load() is rejected, and while it is paused the publisher drives loads and doLoadBanner may
    // go optimistic.
    internal val bannerRefreshTimer = AdViewSuspendableTimer(bannerVisibility, !autoRefreshDisabled)

    // Zero means no publisher load is being timed. load() sets it with compareAndSet so the first
    // start time wins, and recordMethodLoad consumes it with getAndSet(0), so each timed load is
    // reported once. For example, a start at 10_000 ms and a result at 10_850 ms records 850 ms,
    // and a later refresh result records nothing.
    private val loadStartTimeMs = AtomicLong(0L)
    // These two payloads are copied from the optimistic fill's telemetry, or set to empty when it
    // has none, and are used only when that fill is deposited.
    @Volatile private var inFlightAuctionPayload: String = ""
    @Volatile private var inFlightMediatorAttemptPayload: String = ""

    private var refreshJob: Job? = null
    private var eventObserverJob: Job? = null

    // Set by destroy(); load() and requestReplacementAfterAdQualityBlock() check it.
    internal var isDestroyed = false

    // A non-null value is assigned only in observeBannerEvents. It is cleared by
    // destroyCurrentBanner or by a successful deposit.
    internal var currentBanner: LoadedAd<AdViewWrapper>? = null
    private var currentBannerBidderWireName: String? = null
    // True once the current banner has fired its impression; a shown fill is never transferred.
    internal var currentBannerShown = false
    // load() sets this before the loop's coroutine runs, so a second immediate load() is rejected.
    // loadBanner's finally clears it.
    private var loadInFlight = false
    // Set when the banner slot was emptied while auto-refresh was stopped, so startAutoRefresh() reloads.
    internal var emptiedWhileStopped = false
    // Toggled only through the current wrapper's refresh-suspension listener and
    // deactivateInlineVideo().
    internal var inlineVideoActive = false
    // A concurrency slot from coordinator.tryBeginPublisherLoad. It stays null for loads from the
    // start-up loop, so the finish() calls on those paths do nothing. notifyLoaded or
    // onBannerLoadFailed and then loadBanner's finally can each call finish() on the same token.
    private var loadToken: AdUnitCoordinator.LoadToken? = null

    // Cleared in destroy(), so callbacks from work that is still finishing after destroy reach
    // nobody.
    var listener: CloudXAdViewListener? = null
    var revenueListener: CloudXAdRevenueListener? = null

    // The in-flight optimistic load: `optimisticJob` awaits its creative; `inFlight*` make it
    // depositable to the coordinator if this manager is destroyed first.
    private var optimisticJob: Job? = null
    @Volatile internal var inFlightWrapper: AdViewWrapper? = null
    @Volatile internal var inFlightPendingLoad: Deferred<CXResult<CloudXAd>>? = null
    @Volatile internal var inFlightAuctionContext: TelemetryAuctionContext? = null
    @Volatile internal var inFlightBidderWireName: String? = null
    @Volatile internal var inFlightOrigin: FillOrigin? = null
    // Read by the optimistic activation job after its creative arrives; true means the fill now
    // belongs to the coordinator and must not be activated here.
    @Volatile internal var inFlightDeposited = false

    // This runs only when auto-refresh is allowed. recheckStopBeforeFirstLoad makes the coroutine
    // read the server-disable and stopped-at-start providers again before its first load, because
    // they may change between construction and the coroutine's first run.
    init {
        if (!autoRefreshDisabledProvider()) {
            if (autoRefreshStoppedAtStart()) {
                bannerRefreshTimer.pause()
            } else {
                startRefreshLoop(recheckStopBeforeFirstLoad = true)
            }
        }
    }

    /**
     * Reports a load rejected because the ad unit is at its concurrent load cap, through
     * `onAdLoadFailed(adUnitId, CloudXError)`; nothing is thrown.
     */
    private fun rejectLoadOverCap(cap: Int) {
        logger.w("Load rejected: per-ad-unit concurrent load cap reached ($cap)")
        metricsTelemetryTracker.track(TelemetryMetric.LoadRejectedConcurrency)
        val err = CloudXError(
            CloudXErrorCode.LOAD_REJECTED_CONCURRENCY,
            "Concurrent ad load limit reached for ad unit $adUnitId."
        )
        // This consumes the start time that load() set just before, so a rejected call is still
        // reported as a timed method load carrying the error.
        recordMethodLoad(null, err)
        listener?.onAdLoadFailed(adUnitId, err)
    }

    /**
     * Makes [banner] the current banner and shows it in the container.
     * Returns false when the result is discarded because inline video is playing.
     */
    internal fun activateBanner(banner: LoadedAd<AdViewWrapper>, bidderWireName: String?): Boolean {
        // While inline video plays, a fill for a different wrapper is released instead of shown,
        // so the playing wrapper stays in place. Re-activating the same wrapper passes through.
        if (inlineVideoActive) {
            if (banner.wrapper !== currentBanner?.wrapper) {
                logger.d("Discarding refresh result while inline video is active")
                adLoader.release(banner)
                return false
            }
        }

        val previous = currentBanner
        // This must run before observeBannerEvents, which overwrites currentBanner. The deposit
        // reads currentBanner, which is still the previous fill here, and clears it when the
        // coordinator accepts.
        val previousDeposited = depositLoadedFillIfEligible()
        observeBannerEvents(banner, bidderWireName)
        banner.wrapper.attachToAdViewContainer()
        // When the new fill reuses the previous wrapper, nothing is detached or destroyed.
        if (previous?.wrapper !== banner.wrapper) {
            // Dropping the old wrapper's listener keeps it from toggling inline-video state after
            // it is replaced.
            previous?.wrapper?.setRefreshSuspensionListener(null)
            // A deposited previous fill now belongs to the coordinator.
            if (!previousDeposited) {
                previous?.wrapper?.destroy()
            }
        }
        banner.wrapper.onVisibleInAdViewContainer()
        return true
    }

    internal fun deactivateInlineVideo() {
        inlineVideoActive = false
        // Clearing the flag also hands the timer the current refresh delay, read live from
        // refreshSecondsProvider.
        bannerRefreshTimer.setInlineVideoActive(false, refreshDelayMillis())
    }

    /**
     * Hands an undisplayed in-flight (optimistic) fill with its pending creative load to the
     * coordinator so another view can adopt it. Returns true when the coordinator took it.
     */
    private fun depositInFlightFillIfEligible(): Boolean {
        // Every early return leaves the in-flight fields untouched, so destroy() then cancels the
        // pending load and destroys the wrapper.
        if (!allowFillTransfer) return false
        val wrapper = inFlightWrapper ?: return false
        val pendingLoad = inFlightPendingLoad ?: return false
        if (wrapper.isTransferable && !wrapper.isDestroyed) {
            val context = inFlightAuctionContext ?: return false
            val deadline = wrapper.deadline
            // A fill already past its bid deadline is never deposited. A null deadline is passed
            // through to FillTtl.of as null.
            if (deadline != null && deadline.isExpired()) return false
            val ttl = FillTtl.of(deadline?.remainingMs())
            val entry = FillEntry.InFlight(
                wrapper = wrapper,
                auctionContext = context,
                auctionPayload = inFlightAuctionPayload,
                bidPayload = wrapper.bidPayload,
                auctionId = context.auctionId,
                createdAt = timeProvider.elapsedRealtime(),
                ttlMs = ttl.ttlMs,
                originatingActivity = resolveOriginatingActivity(wrapper),
                pendingLoad = pendingLoad,
                bidDeadlineBinding = ttl.bidDeadlineBinding,
                winningBidderWireName = inFlightBidderWireName,
                mediatorAttemptPayload = inFlightMediatorAttemptPayload,
                origin = inFlightOrigin,
                adType = adType,
            )
            // On acceptance the references are cleared so destroy() does not cancel or destroy
            // what the coordinator now owns. The flag stops the optimistic job from activating the
            // fill after its creative arrives.
            if (coordinator.depositUncommitted(entry)) {
                inFlightDeposited = true
                inFlightWrapper = null
                inFlightPendingLoad = null
                inFlightAuctionContext = null
                inFlightOrigin = null
                inFlightBidderWireName = null
                return true
            }
        }
        return false
    }

    // Deposits the current banner only if it was never shown, is transferable and alive, reported
    // no error, is within its bid deadline, has auction telemetry, and has no orchestrationId. It
    // returns true only when the coordinator accepted the fill. In that case currentBanner is
    // cleared without destroying the wrapper, so callers must not destroy it.
    private fun depositLoadedFillIfEligible(): Boolean {
        if (!allowFillTransfer) return false
        val loaded = currentBanner ?: return false
        if (loaded.orchestrationId != null) return false
        val wrapper = loaded.wrapper
        if (wrapper.didFireImpression || currentBannerShown || !wrapper.isTransferable || wrapper.isDestroyed) {
            return false                              // shown / destroyed / not transferable
        }
        // A wrapper that has reported an error is kept out of the coordinator.
        if (wrapper.lastErrorEvent.value != null) return false
        val deadline = wrapper.deadline
        if (deadline != null && deadline.isExpired()) return false
        val ttl = FillTtl.of(deadline?.remainingMs())
        val telemetry = loaded.telemetry ?: return false   // no auction context => not depositable
        val auction = telemetry.auction
        val entry = FillEntry.Loaded(
            wrapper = wrapper,
            auctionContext = auction,
            auctionPayload = telemetry.auctionPayload,
            bidPayload = wrapper.bidPayload,
            auctionId = auction.auctionId,
            createdAt = timeProvider.elapsedRealtime(),
            ttlMs = ttl.ttlMs,
            originatingActivity = resolveOriginatingActivity(wrapper),
            bidDeadlineBinding = ttl.bidDeadlineBinding,
            winningBidderWireName = currentBannerBidderWireName,
            mediatorAttemptPayload = telemetry.mediatorAttemptPayload,
            origin = telemetry.origin,
            adType = adType,
        )
        // On refusal currentBanner is left set, so the caller falls back to destroying it.
        if (!coordinator.depositUncommitted(entry)) return false
        currentBanner = null
        currentBannerBidderWireName = null
        return true
    }

    /**
     * Tears down the current banner. When [allowDeposit] is true and the fill is eligible, it is
     * handed to the coordinator instead of being destroyed.
     */
    internal fun destroyCurrentBanner(allowDeposit: Boolean = true) {
        // The observer is cancelled first, so the old banner's error flow can no longer act on
        // this manager during teardown.
        eventObserverJob?.cancel()
        eventObserverJob = null

        // The next banner starts without the inline-video suspension left over from this one.
        if (inlineVideoActive) deactivateInlineVideo()

        // The error and ad-quality paths pass false. That skips the deposit entirely, so a broken
        // or revoked fill is destroyed and never offered for adoption.
        if (!allowDeposit || !depositLoadedFillIfEligible()) {
            val toDestroy = currentBanner
            if (toDestroy != null) {
                logger.d("Destroying current banner")
                toDestroy.wrapper.setRefreshSuspensionListener(null)
                // This path destroys the wrapper directly, so release its ad quality guard explicitly.
                AdQualityGateHolder.notifyDestroyed(toDestroy.wrapper)
                // Only a fill that is really destroyed has its auction's dedup entry cleared here.
                toDestroy.telemetry?.auction?.auctionId?.let { adLoader.clearAuctionDedup(it) }
                toDestroy.wrapper.destroy()
            }
        }
        // After a successful deposit these are already null; clearing them again makes both paths
        // end in the same state.
        currentBanner = null
        currentBannerBidderWireName = null
    }

    // Chooses between the optimistic and blocking loaders and routes the result to onBannerLoaded
    // or onBannerLoadFailed. Unexpected exceptions are turned into a load failure, and
    // cancellation is rethrown.
    private suspend fun doLoadBanner() {
        logger.d("Loading banner")

        // This is captured before loading so that notifyLoaded can clear the replaced auction's
        // dedup entry once the new fill succeeds.
        val previousAuctionId = currentBanner?.telemetry?.auction?.auctionId
        // Optimistic loading applies only while auto-refresh is paused, which means only to loads
        // started through load().
        val optimistic = optimisticLoadingEnabledProvider() && !bannerRefreshTimer.isAutoRefreshEnabled

        if (optimistic) {
            loadBannerOptimistic(previousAuctionId)
            return
        }

        try {
            // When no publisher load is being timed, this passes 0.
            val result = adLoader.load(loadStartTimeMs.get(), null)
            when (result) {
                is CXResult.Success -> onBannerLoaded(result.value, previousAuctionId)
                is CXResult.Failure -> onBannerLoadFailed(result.error)
            }
        } catch (e: CancellationException) {
            // The rethrow lets loadBanner see the cancellation and skip finishing the token.
            throw e
        } catch (e: Exception) {
            logger.e("Unexpected error during banner load", e)
            onBannerLoadFailed(e.toCloudXError())
        }
    }

    /**
     * Runs a single banner load and releases the load token afterwards, unless the load was cancelled.
     */
    internal suspend fun loadBanner() {
        loadInFlight = true
        // A load is now refilling the slot, so startAutoRefresh() does not need to force an
        // immediate reload.
        emptiedWhileStopped = false
        var cancelled = false
        try {
            doLoadBanner()
        } catch (e: CancellationException) {
            cancelled = true
            throw e
        } finally {
            loadInFlight = false
            // A cancelled load is usually an old loop being replaced by load(), which has already
            // stored a new token in loadToken. Finishing it here would release the new load's
            // slot.
            if (!cancelled) loadToken?.finish()
        }
    }

    /**
     * Optimistic banner load: a blocking outcome is handled like a normal load; an optimistic outcome
     * reports onAdLoaded at fill time while the creative keeps loading in the background.
     */
    private suspend fun loadBannerOptimistic(previousAuctionId: String?) {
        // The scope is handed to loadOrOptimistic. The coordinator's detached scope keeps that
        // work outside this manager's scope, which destroy() cancels. This choice is made only
        // when transfer and caching are both on.
        val loadScope = if (allowFillTransferProvider() && liveSettingsReader().cacheEnabled) {
            coordinator.detachedLoadScope
        } else {
            scope
        }
        val outcome = try {
            adLoader.loadOrOptimistic(loadScope, loadStartTimeMs.get())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e("Unexpected error during optimistic banner load", e)
            onBannerLoadFailed(e.toCloudXError())
            return
        }
        when (outcome) {
            is OptimisticOutcome.Blocking -> when (val result = outcome.result) {
                is CXResult.Success -> onBannerLoaded(result.value, previousAuctionId)
                is CXResult.Failure -> onBannerLoadFailed(result.error)
            }

            is OptimisticOutcome.Optimistic -> {
                val loaded = outcome.loadedAd
                // With inline video playing, the optimistic fill could not be shown, so its
                // creative load is cancelled, the fill is released, and the publisher gets a
                // failure.
                if (inlineVideoActive) {
                    outcome.pendingLoad.cancel()
                    adLoader.release(loaded)
                    onBannerLoadFailed(
                        CloudXError(
                            CloudXErrorCode.LOAD_NOT_ALLOWED_WHILE_SHOWING,
                            "Unable to load a new ad while inline video is active."
                        )
                    )
                    return
                }
                logger.i(
                    "Optimistic: onAdLoaded fired at fill (${loaded.ad.networkName}); " +
                        "creative load continues in background"
                )

                // Keep the auction context and pending creative so a destroy during the background
                // load can deposit them. Set before notifying.
                inFlightPendingLoad?.cancel()
                // An earlier optimistic fill still waiting for its creative is discarded before
                // its fields are overwritten.
                inFlightWrapper?.destroy()
                inFlightWrapper = loaded.wrapper
                inFlightPendingLoad = outcome.pendingLoad
                inFlightAuctionContext = loaded.telemetry?.auction
                inFlightAuctionPayload = loaded.telemetry?.auctionPayload ?: ""
                inFlightMediatorAttemptPayload = loaded.telemetry?.mediatorAttemptPayload ?: ""
                inFlightOrigin = loaded.telemetry?.origin
                // This reads the snapshot right after the load so it describes this fill's
                // auction.
                inFlightBidderWireName = adLoader.lastAuctionSnapshot.winningBidderWireName
                inFlightDeposited = false

                // The publisher sees onAdLoaded at fill time, before the creative has finished
                // loading, so the activation below does not notify again.
                notifyLoaded(loaded, previousAuctionId)

                // startRefreshLoop, startAutoRefresh and destroy() cancel this job; when
                // cancelled, the fill is never activated.
                optimisticJob = scope.launch {
                    val creative = outcome.pendingLoad.await()
                    // A deposited in-flight fill belongs to the coordinator now.
                    if (inFlightDeposited) return@launch
                    val bidderWireName = inFlightBidderWireName
                    // Clearing the in-flight fields means a later destroy() no longer deposits or
                    // destroys a fill that is now being shown or released here.
                    inFlightWrapper = null
                    inFlightPendingLoad = null
                    inFlightAuctionContext = null
                    inFlightOrigin = null
                    inFlightBidderWireName = null
                    when (creative) {
                        is CXResult.Success -> activateBanner(loaded, bidderWireName)
                        is CXResult.Failure -> {
                            logger.w("Optimistic creative load failed: ${creative.error}")
                            adLoader.release(loaded)
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the load token, records the load and fires [listener]'s onAdLoaded.
     */
    private fun notifyLoaded(
        banner: LoadedAd<AdViewWrapper>,
        previousAuctionId: String?,
        fillSource: String = "auction",
    ) {
        loadToken?.finish()
        // A success resets the flag that onBannerLoadFailed sets to true.
        bannerRefreshTimer.bypassVisibilityCheck = false
        if (previousAuctionId != null) adLoader.clearAuctionDedup(previousAuctionId)
        // Only fresh auction fills count as a publisher load success. An adopted fill passes its
        // entry's own source.
        if (fillSource == "auction") coordinator.onPublisherLoadSuccess()
        recordMethodLoad(telemetry = banner.telemetry)
        // When the fill has no telemetry, the empty string is reported as the auction id.
        fillSourceNotifier.notifyLoadSuccess(adUnitId, banner.telemetry?.auction?.auctionId ?: "", fillSource)
        listener?.onAdLoaded(banner.ad)
    }

    /** Makes [banner] current and starts observing its events. */
    private fun observeBannerEvents(banner: LoadedAd<AdViewWrapper>, bidderWireName: String?) {
        logger.d("Observing new banner")
        // This is the only place a banner becomes current. Each caller destroys or deposits the
        // previous one around this call.
        currentBanner = banner
        emptiedWhileStopped = false
        currentBannerBidderWireName = bidderWireName
        // An adopted banner may already have fired its impression.
        val alreadyShown = banner.wrapper.didFireImpression
        // An adopted banner that has already fired its impression counts as shown. load() then
        // does not serve it as cached, and it is never deposited.
        currentBannerShown = alreadyShown

        // When the ad quality guard is active, a revoked banner is destroyed and replaced.
        if (AdQualityGateHolder.get() != null) {
            // The revoker hops to the main thread and checks identity, so a late revocation for a
            // replaced banner does nothing.
            banner.wrapper.adQualityRevoker = { _ ->
                ThreadUtils.runOnMain {
                    // Ignore a revocation for a banner that is no longer current.
                    if (currentBanner === banner) {
                        destroyCurrentBanner(allowDeposit = false)
                        requestReplacementAfterAdQualityBlock()
                    }
                }
            }
        }

        // Only one error observer is kept, and it always watches the current banner.
        eventObserverJob?.cancel()
        if (banner.wrapper.suspendsRefreshWhileDisplayed) {
            // Inline video pauses refresh only for the wrapper that is still current.
            banner.wrapper.setRefreshSuspensionListener { active ->
                if (currentBanner?.wrapper === banner.wrapper) {
                    if (active) onInlineVideoStarted() else onInlineVideoTerminal()
                }
            }
        } else {
            banner.wrapper.setRefreshSuspensionListener(null)
        }

        // The observer waits for the banner's first non-null error and acts once.
        eventObserverJob = scope.launch {
            banner.wrapper.lastErrorEvent.filterNotNull().first()
            if (currentBanner !== banner) return@launch
            logger.d("Banner reported an error (bidder=$bidderWireName, shown=$alreadyShown); clearing it")
            // An errored banner is destroyed rather than deposited, so no other view adopts it.
            destroyCurrentBanner(allowDeposit = false)
            // With auto-refresh stopped nothing replaces the banner until startAutoRefresh() or load().
            if (!bannerRefreshTimer.isAutoRefreshEnabled) emptiedWhileStopped = true
        }
    }

    // Each failure releases the token, consumes the timed start, sets bypassVisibilityCheck, and
    // reports through onAdLoadFailed with this ad unit's id.
    private fun onBannerLoadFailed(error: CloudXError) {
        loadToken?.finish()
        bannerRefreshTimer.bypassVisibilityCheck = true
        recordMethodLoad(error = error)
        listener?.onAdLoadFailed(adUnitId, error)
    }

    private fun onBannerLoaded(banner: LoadedAd<AdViewWrapper>, previousAuctionId: String?) {
        // If inline video caused the fill to be discarded, a paused (publisher-driven) load is
        // reported as a failure. With auto-refresh on, the discard is silent and the loop simply
        // waits for the next tick.
        if (!activateBanner(banner, adLoader.lastAuctionSnapshot.winningBidderWireName)) {
            if (!bannerRefreshTimer.isAutoRefreshEnabled) {
                onBannerLoadFailed(CloudXError(CloudXErrorCode.LOAD_NOT_ALLOWED_WHILE_SHOWING, "Unable to load a new ad while inline video is active."))
            }
            return
        }
        notifyLoaded(banner, previousAuctionId)
    }

    private fun onInlineVideoStarted() {
        // Repeated signals with the same value are ignored.
        if (inlineVideoActive) return
        inlineVideoActive = true
        bannerRefreshTimer.setInlineVideoActive(true)
    }

    private fun onInlineVideoTerminal() {
        if (!inlineVideoActive) return
        deactivateInlineVideo()
        // The restart below calls startRefreshLoop, which cancels optimisticJob, so its pending
        // fill will never be shown. This failure reports that to the publisher.
        if (optimisticJob?.isActive == true) {
            onBannerLoadFailed(CloudXError(CloudXErrorCode.LOAD_NOT_ALLOWED_WHILE_SHOWING, "Unable to load a new ad while inline video is active."))
        }
        // The loop restarts without an immediate load and waits a full refresh delay first.
        startRefreshLoop(loadImmediately = false)
    }

    private fun recordMethodLoad(
        telemetry: AdLoadTelemetry? = null,
        error: CloudXError? = null,
    ) {
        // getAndSet(0) guarantees that only the first result after a timed start is recorded.
        // Results from refresh-loop loads, whose start is 0, record nothing.
        val loadStartTime = loadStartTimeMs.getAndSet(0)
        if (loadStartTime > 0) {
            val totalLoadTimeMs = timeProvider.uptimeMillis() - loadStartTime
            metricsTelemetryTracker.track(
                TelemetryMetric.MethodLoad(
                    totalLoadTimeMs,
                    telemetry?.auction,
                    telemetry?.auctionPayload ?: "",
                    telemetry?.mediatorAttemptPayload ?: "",
                    error?.toTelemetryError(),
                    error?.noFillConfigPayload,
                )
            )
        }
    }

    // For example, a provider value of 30 gives 30_000 ms. It is read on every wait, so a changed
    // value applies from the next refresh.
    internal fun refreshDelayMillis(): Long = TimeUnit.SECONDS.toMillis(refreshSecondsProvider().toLong())

    /** Loads a replacement after an ad quality block when no refresh loop or load would do it. */
    internal fun requestReplacementAfterAdQualityBlock() {
        // A running auto-refresh loop or an in-flight load will refill the slot on its own, and a
        // destroyed manager must not load.
        if (isDestroyed || bannerRefreshTimer.isAutoRefreshEnabled || loadInFlight) return
        scope.launch { loadBanner() }
    }

    // Walks the ContextWrapper base-context chain from the wrapper's view context. It returns the
    // first Activity found, or null when the chain ends or reaches a context that is not a
    // ContextWrapper.
    private fun resolveOriginatingActivity(wrapper: AdViewWrapper): Activity? {
        var context: Context? = wrapper.viewContext
        while (context != null) {
            if (context is Activity) return context
            context = (context as? ContextWrapper)?.baseContext
        }
        return null
    }

    internal fun startRefreshLoop(
        loadImmediately: Boolean = true,
        recheckStopBeforeFirstLoad: Boolean = false,
    ) {
        // Only one loop runs at a time. Restarting also drops any optimistic fill still waiting
        // for its creative.
        refreshJob?.cancel()
        optimisticJob?.cancel()
        optimisticJob = null

        refreshJob = scope.launch {
            if (recheckStopBeforeFirstLoad) {
                if (stopIfServerDisabled()) return@launch
                if (autoRefreshStoppedAtStart()) {
                    bannerRefreshTimer.pause()
                    return@launch
                }
            }
            // load() and startAutoRefresh() load immediately. The inline-video restart waits a
            // full delay first.
            if (loadImmediately) loadBanner()
            while (isActive) {
                // The timer only elapses while auto-refresh is enabled and the banner is visible.
                bannerRefreshTimer.awaitTimeout(refreshDelayMillis())
                // Server config is checked again after every wait, so disabling auto-refresh takes
                // effect at the next tick without loading.
                if (stopIfServerDisabled()) return@launch
                loadBanner()
            }
        }
    }

    /** Stops auto-refresh when the server config disables it; returns true if it did. */
    internal fun stopIfServerDisabled(): Boolean {
        // Pausing the timer also puts the manager into publisher-driven mode, so load() is
        // accepted afterwards.
        if (!autoRefreshDisabledProvider()) return false
        logger.i("Auto-refresh disabled by the current server config; stopping the refresh loop")
        bannerRefreshTimer.pause()
        return true
    }

    fun load() {
        if (isDestroyed) {
            logger.w("load() called after destroy()")
            return
        }
        // When the stopped-at-start provider now reports true, the manager switches to paused mode
        // first, so this load() is accepted.
        if (bannerRefreshTimer.isAutoRefreshEnabled && autoRefreshStoppedAtStart()) {
            stopAutoRefresh()
        }
        if (bannerRefreshTimer.isAutoRefreshEnabled) {
            logger.w("Unable to load a new ad. Auto-refresh is enabled.")
            metricsTelemetryTracker.track(TelemetryMetric.LoadRejectedAutoRefresh)
            return
        }
        if (loadInFlight) {
            logger.w("Ad already loading")
            metricsTelemetryTracker.track(TelemetryMetric.LoadRejectedInflight)
            return
        }
        val current = currentBanner
        // An unshown current banner is reported as loaded again. Once it has been shown, a real
        // load follows.
        if (current != null && !currentBannerShown) {
            logger.w("Ad already loaded")
            metricsTelemetryTracker.track(TelemetryMetric.LoadServedCached)
            loadStartTimeMs.compareAndSet(0L, timeProvider.uptimeMillis())
            recordMethodLoad(telemetry = current.telemetry)
            listener?.onAdLoaded(current.ad)
            return
        }
        loadStartTimeMs.compareAndSet(0L, timeProvider.uptimeMillis())
        // The previous call's slot is released before a new one is requested.
        loadToken?.finish()
        loadToken = null

        // A fill preserved by another view of this ad unit is adopted before starting a new load.
        val entry = if (allowFillTransferProvider()) coordinator.adoptUncommitted(adType) else null
        if (entry != null) {
            val wrapper = entry.wrapper as? AdViewWrapper
            val deadline = wrapper?.deadline
            // An expired adoption is tracked, its dedup entry cleared and its preload commit
            // debited, and then it is destroyed. Execution then falls through to a fresh load.
            if (wrapper != null && deadline != null && deadline.isExpired()) {
                logger.i("Adopted fill is past its bid deadline \u2014 discarding (auction=${entry.auctionId})")
                adLoader.trackExpiry(
                    AdLoadTelemetry(
                        entry.auctionContext, entry.auctionPayload, entry.bidPayload,
                        entry.mediatorAttemptPayload, entry.heldSince, entry.origin
                    ),
                    TelemetryMetric.AdExpired.Source.AdoptionPastDeadline
                )
                adLoader.clearAuctionDedup(entry.auctionId)
                coordinator.debitPreloadCommit(entry)
                wrapper.trackDestroyed("adopt_bid_expired")
                wrapper.destroy()
            } else {
                if (wrapper != null) {
                    adLoader.clearAuctionDedup(entry.auctionId)
                    // A null adViewContainer leaves the adopted wrapper in its own container.
                    adViewContainer?.let { wrapper.rebindAdViewContainer(it) }
                    wrapper.attachToAdViewContainer()
                    // The old banner is removed, and deposited if it is eligible, before the
                    // adopted one becomes current.
                    destroyCurrentBanner()
                    val telemetry = AdLoadTelemetry(
                        entry.auctionContext, entry.auctionPayload, entry.bidPayload,
                        entry.mediatorAttemptPayload, AppBackgroundLatch.mark(), entry.origin
                    )
                    val adopted = LoadedAd(wrapper, wrapper.currentAdSnapshot, telemetry, AdOrigin.CLOUDX_AUCTION)
                    // loadToken is null here, so notifyLoaded's finish() does nothing. The timed
                    // start is still consumed.
                    notifyLoaded(adopted, null, entry.source)
                    observeBannerEvents(adopted, entry.winningBidderWireName)
                    wrapper.onVisibleInAdViewContainer()
                    logger.i("Adopted preserved fill (auction=${entry.auctionId})")
                    return
                }
                // A wrapper of another type cannot be shown by this manager, so it is destroyed
                // and a fresh load follows.
                coordinator.debitPreloadCommit(entry)
                logger.e("Adopted fill wrapper type mismatch for $adUnitId \u2014 destroying orphan")
                entry.wrapper.trackDestroyed("adopt_type_mismatch")
                entry.wrapper.destroy()
            }
        }

        loadStartTimeMs.compareAndSet(0L, timeProvider.uptimeMillis())
        val maxConcurrentLoads = liveSettingsReader().maxConcurrentLoads
        // A null token means the ad unit is already at maxConcurrentLoads; the call is then
        // rejected and nothing is loaded.
        val token = coordinator.tryBeginPublisherLoad(maxConcurrentLoads)
        if (token == null) {
            rejectLoadOverCap(maxConcurrentLoads)
            return
        }
        loadToken = token
        loadInFlight = true
        // The new loop loads immediately. Because auto-refresh is paused on this path, the loop
        // then waits until startAutoRefresh() resumes the timer.
        startRefreshLoop()
    }

    fun startAutoRefresh() {
        // This checks the live provider, not the initial flag.
        if (autoRefreshDisabledProvider()) {
            logger.w("Ignoring startAutoRefresh(): auto-refresh is disabled for this ad unit by server configuration. Call load() to request an ad instead.")
            return
        }
        logger.i("Starting auto-refresh")
        // Dropping the optimistic job means its pending fill will not be activated; the restarted
        // loop loads a new one.
        optimisticJob?.cancel()
        optimisticJob = null
        bannerRefreshTimer.resume()
        // During inline video only the timer is resumed. onInlineVideoTerminal restarts the loop
        // when the video ends.
        if (inlineVideoActive) return
        // A slot emptied while stopped needs a fresh loop that loads immediately.
        val emptiedSlot = emptiedWhileStopped && currentBanner == null && !loadInFlight
        // A running loop is kept unless the slot was emptied while stopped. In that case the loop
        // is restarted so it loads immediately.
        if (!emptiedSlot && refreshJob?.isActive == true) return
        startRefreshLoop()
    }

    fun stopAutoRefresh() {
        logger.i("Stopping auto-refresh")
        // Only the timer is paused. The loop keeps waiting and does not load until the timer is
        // resumed.
        bannerRefreshTimer.pause()
    }

    /**
     * Disposes the manager. An in-flight optimistic fill and an eligible current banner are handed
     * to the coordinator for adoption; anything else is destroyed.
     */
    override fun destroy() {
        isDestroyed = true
        // The in-flight fill must be deposited before scope.cancel(); otherwise it is cancelled
        // and destroyed here.
        if (!depositInFlightFillIfEligible()) {
            inFlightPendingLoad?.cancel()
            inFlightWrapper?.destroy()
        }
        loadToken?.finish()
        scope.cancel()
        listener = null
        revenueListener = null
        // The current banner still goes through the deposit check, after the listeners are cleared
        // so nothing reports to the publisher.
        destroyCurrentBanner()
        bannerRefreshTimer.destroy()
    }
}

package io.cloudx.sdk.internal.ads.nativead

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXDestroyable
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.CloudXNativeAdListener
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinator
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.FillEntry
import io.cloudx.sdk.internal.ads.coordinator.FillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.FillTtl
import io.cloudx.sdk.internal.ads.coordinator.NoopFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.PreloadConfig
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.common.service.processLifecycleEvents
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.noFillConfigPayload
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Loads, renders and tracks native ads for a single ad unit.
 */
internal class NativeManager(
    internal val adUnitId: String,
    internal val adLoader: AdLoader<NativeWrapper>,
    internal val timeProvider: TimeProviderService = TimeProviderService(),
    /** App lifecycle events; defaults to [processLifecycleEvents]. */
    private val appLifecycleEvents: Flow<Lifecycle.Event> = processLifecycleEvents(),
    /** Per-ad-unit memory cache gate. */
    private val cacheEnabledProvider: () -> Boolean = { false },
    /** Fill-outcome sink. Noop by default. */
    private val fillSourceNotifier: FillSourceNotifier = NoopFillSourceNotifier,
    /** Maximum concurrent publisher-initiated loads for this ad unit. */
    private val maxConcurrentLoads: Int = 0,
    /** Preload-cache policy used by the default live settings. */
    private val preloadConfig: PreloadConfig = PreloadConfig(false, false, 0, false),
    liveSettingsProvider: (() -> AdUnitLiveSettings)? = null,
) : CloudXDestroyable {

    /**
     * This ad unit's fill coordinator. Brokers adoption and deposit of cached fills and
     * bounds concurrent publisher loads.
     */
    internal val coordinator: AdUnitCoordinator = AdUnitCoordinators.forAdUnit(adUnitId)

    var nativeAdListener: CloudXNativeAdListener? = null
    var revenueListener: CloudXAdRevenueListener? = null

    internal val logger = CXLogger.forAdUnit("NativeManager", adUnitId)
    private val scope = ThreadUtils.createMainScope("NativeManager")

    /**
     * Live-settings reader — see [AdUnitLiveSettings]. Defaults to a [AdUnitLiveSettings.fixed] snapshot
     * built from the constructor values.
     */
    internal val liveSettingsReader: () -> AdUnitLiveSettings = liveSettingsProvider
        ?: AdUnitLiveSettings.fixed(cacheEnabledProvider, maxConcurrentLoads, preloadConfig, 0L)

    init {
        coordinator.setCacheEnabledProvider(AdUnitLiveSettings.cacheGate(liveSettingsReader))
    }

    private var loadToken: AdUnitCoordinator.LoadToken? = null

    /** Currently holding ad. Null means no ad has been loaded or loading hasn't completed yet. */
    internal var currentAd: LoadedAd<NativeWrapper>? = null

    internal var loadJob: Job? = null
    private var isDestroyed = false

    /** Start of the current load (uptime ms) for `METHOD_LOAD` latency telemetry; 0 when none is pending. */
    private val loadStartTimeMs = AtomicLong(0L)

    // ── Event tracking ─────────────────────────────────────────────────────────

    private var eventObserverJob: Job? = null

    // ── Expiration timer ───────────────────────────────────────────────────────

    internal var expirationJob: Job? = null
    internal var expirationDeadline: BidDeadline? = null
    /** Ensures `onNativeAdExpired` fires at most once per loaded ad. */
    internal var expiryDelivered = false
    /** Whether the current ad's close has been delivered; a closed ad is treated as stale. */
    internal var closeDelivered = false
    /** Winning bidder wire name of the current ad. */
    private var currentBidderWireName: String? = null
    /** Whether the current ad's impression has fired. */
    internal var currentImpressionFired = false

    // ── Backgrounding awareness ────────────────────────────────────────────────

    private var foregroundObserverJob: Job? = null

    // ── Public API ───────────────────────────────────────────────────────────────

    /**
     * Loads a native ad. When [adView] is non-null the SDK populates it directly.
     *
     * [adView] may be null to get [CloudXAd] metadata first and render later via [render].
     */
    fun load(adView: CloudXNativeAdView?) {
        if (isDestroyed) {
            logger.w("load() called after destroy()")
            return
        }
        // Starts the latency window only if none is pending, so a rejected or repeated call keeps
        // the first start time; recordMethodLoad resets it to 0.
        loadStartTimeMs.compareAndSet(0L, timeProvider.uptimeMillis())
        // A second load while one is in flight is rejected, not queued. The pending start time
        // stays set and is consumed by the in-flight load's result.
        if (loadJob?.isActive == true) {
            logger.w("Ad already loading")
            TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedInflight)
            return
        }

        // A still-valid current ad is served again instead of starting a new auction. A stale one
        // is reported, its dedup cleared and it is destroyed before reloading.
        currentAd?.let { existing ->
            if (!isStale(existing)) {
                logger.w("Ad already loaded")
                TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadServedCached)
                if (adView != null) {
                    renderIntoView(existing.wrapper, adView)?.let { failure ->
                        failRenderedLoad(failure, null)
                        return
                    }
                }
                recordMethodLoad(existing.telemetry)
                scope.launch { nativeAdListener?.onNativeAdLoaded(adView, existing.ad) }
                return
            }

            logger.i("Discarding stale loaded ad before reloading")
            // Expiry is reported once per ad and never for an ad that was impressed or closed by
            // the partner, since those were not lost unseen.
            if (!wasImpressed(existing) && !expiryDelivered && !existing.wrapper.isPartnerClosed) {
                expiryDelivered = true
                logger.i("Stale native ad discarded on reload")
                reportExpiry(existing.telemetry, TelemetryMetric.AdExpired.Source.StaleOnReload, existing.origin)
            }
            clearDedupForFill(existing)
            destroyCurrent()
        }

        // Any leftover token from an earlier load is released before a new one is requested, so
        // the concurrency slot cannot leak.
        loadToken?.finish()
        loadToken = null

        // Reuse a preserved fill from the coordinator's cache, if one is available.
        coordinator.adoptUncommitted(AdType.Native)?.let { held ->
            val wrapper = (held.wrapper as? NativeAdapterWrapper)
            // Never show an adopted wrapper whose partner SDK already expired/closed the ad, whose
            // bid deadline lapsed, or whose rendered native ad itself expired: discard and fall
            // through to normal loading.
            val bidExpired = wrapper?.deadline?.isExpired() == true
            val partnerClosed = wrapper?.isPartnerClosed == true
            // The adopted fill is discarded for any one of four conditions: bid deadline lapsed,
            // partner closed, partner expired, or the rendered native ad expired.
            val stale = bidExpired ||
                partnerClosed ||
                wrapper?.isPartnerExpired == true ||
                wrapper?.loadedNativeAd?.isExpired == true
            // An adopted fill gets no load token and no coordinator.onPublisherLoadSuccess call;
            // it never used a publisher-load slot.
            if (wrapper != null && !stale) {
                // Clearing the dedup before adoption lets this auction's fill be treated as served
                // for this cycle rather than as a duplicate.
                adLoader.clearAuctionDedup(held.auctionId)
                // A new ad is about to become current — release any existing one first.
                destroyCurrent()
                // Synthesize this cycle's outcome from the held fill.
                val adopted = LoadedAd<NativeWrapper>(
                    wrapper = wrapper,
                    ad = wrapper.currentAdSnapshot,
                    telemetry = AdLoadTelemetry(
                        auction = held.auctionContext,
                        auctionPayload = held.auctionPayload,
                        bidPayload = held.bidPayload,
                        mediatorAttemptPayload = held.mediatorAttemptPayload,
                        heldSince = AppBackgroundLatch.mark(),
                        origin = held.origin,
                    ),
                    origin = AdOrigin.CLOUDX_AUCTION,
                )
                // The adopted ad is installed with the same hooks as a freshly loaded one:
                // revoker, error observer, expiration timer and foreground tracking.
                currentAd = adopted
                installAdQualityRevoker(adopted)
                // A null expectedLoadJob means an error on this ad never clears loadJob, because
                // no load job produced it.
                observeEvents(adopted, expectedLoadJob = null, bidderWireName = held.winningBidderWireName)
                armExpiration(adopted)
                observeForegroundState(adopted)
                if (adView != null) {
                    renderIntoView(wrapper, adView)?.let { failure ->
                        failRenderedLoad(failure, null)
                        // failRenderedLoad has already consumed the start time through
                        // recordMethodLoad, so this set is a no-op unless that recording was
                        // skipped.
                        loadStartTimeMs.set(0L)
                        return
                    }
                }
                recordMethodLoad(adopted.telemetry)
                fillSourceNotifier.notifyLoadSuccess(adUnitId, held.auctionId, held.source)
                logger.i("Adopted preserved fill (auction=${held.auctionId})")
                // The listener runs in a posted coroutine, so onNativeAdLoaded fires after load()
                // returns, even on this synchronous path.
                scope.launch { nativeAdListener?.onNativeAdLoaded(adView, adopted.ad) }
                return
            }
            // A null wrapper here means the cast to NativeAdapterWrapper failed. The fill is not a
            // native one and cannot be shown by this manager.
            if (wrapper == null) {
                // The fill belongs to another ad format; destroy it as an orphan.
                coordinator.debitPreloadCommit(held)
                logger.e("Adopted fill wrapper type mismatch for $adUnitId — destroying orphan")
                held.wrapper.trackDestroyed("adopt_type_mismatch")
                held.wrapper.destroy()
            } else {
                // The reason string tells a lapsed bid deadline apart from the other stale causes
                // for destroy tracking.
                val reason = if (bidExpired) "adopt_bid_expired" else "adopt_stale"
                logger.i("Adopted fill is stale ($reason) — discarding (auction=${held.auctionId})")
                // A partner-closed fill is discarded without an expiry report, matching the rule
                // that closed ads are not counted as expiries.
                if (!partnerClosed) {
                    reportExpiry(
                        AdLoadTelemetry(
                            auction = held.auctionContext,
                            auctionPayload = held.auctionPayload,
                            bidPayload = held.bidPayload,
                            mediatorAttemptPayload = held.mediatorAttemptPayload,
                            heldSince = held.heldSince,
                            origin = held.origin,
                        ),
                        TelemetryMetric.AdExpired.Source.AdoptionPastDeadline,
                        AdOrigin.CLOUDX_AUCTION,
                    )
                }
                adLoader.clearAuctionDedup(held.auctionId)
                coordinator.debitPreloadCommit(held)
                wrapper.trackDestroyed(reason)
                wrapper.destroy()
            }
        }

        logger.i("Loading native ad")
        // Captured before the new auction so its dedup entry can be cleared once this load
        // resolves, whether it succeeds or expires.
        val priorAuctionId = adLoader.lastAuctionSnapshot.context?.auctionId

        // Bound this load against the ad unit's concurrent publisher-load cap.
        val limit = liveSettingsReader().maxConcurrentLoads
        // A null token means the cap is reached; the load fails at once without an auction. For
        // example, with a limit of 2 and two loads in flight, a third call is rejected.
        val token = coordinator.tryBeginPublisherLoad(limit)
        if (token == null) {
            rejectLoadOverCap(limit)
            return
        }
        loadToken = token

        loadJob = scope.launch {
            // This load's own Job. The error observer and the render-failure path compare it with
            // loadJob so that they clear only this load's reference.
            val ownLoadJob = currentCoroutineContext()[Job]
            try {
                when (val result = adLoader.load(loadStartTimeMs.get(), null)) {
                    is CXResult.Success -> {
                        val loaded = result.value

                        // A winner that arrives past its bid deadline is never shown.
                        if (loaded.wrapper.deadline?.isExpired() == true) {
                            logger.w("Native ad loaded past its bid deadline — failing the load")
                            val expiredError = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError(
                                "Ad expired before the load completed",
                            )
                            reportExpiry(loaded.telemetry, TelemetryMetric.AdExpired.Source.LoadPastDeadline, loaded.origin)
                            adLoader.release(loaded)
                            priorAuctionId?.let { adLoader.clearAuctionDedup(it) }
                            recordMethodLoad(loaded.telemetry, expiredError)
                            nativeAdListener?.onNativeAdLoadFailed(adUnitId, expiredError)
                            return@launch
                        }

                        priorAuctionId?.let { adLoader.clearAuctionDedup(it) }
                        // A new ad is about to become current — release any existing one first.
                        destroyCurrent()
                        currentAd = loaded
                        installAdQualityRevoker(loaded)
                        // The winning bidder name only applies to CloudX auction fills.
                        val callbackNameForObservation =
                            if (loaded.origin == AdOrigin.CLOUDX_AUCTION) {
                                loaded.winningBidderWireName
                                    ?: adLoader.lastAuctionSnapshot.winningBidderWireName
                            } else {
                                null
                            }
                        observeEvents(loaded, ownLoadJob, callbackNameForObservation)
                        armExpiration(loaded)
                        observeForegroundState(loaded)
                        if (adView != null) {
                            renderIntoView(loaded.wrapper, adView)?.let { failure ->
                                failRenderedLoad(failure, ownLoadJob)
                                return@launch
                            }
                        }
                        // Only successful auction loads notify the coordinator; the adopted path
                        // and failure paths do not call it.
                        coordinator.onPublisherLoadSuccess()
                        recordMethodLoad(loaded.telemetry)
                        fillSourceNotifier.notifyLoadSuccess(
                            adUnitId = adUnitId,
                            auctionId = loaded.telemetry?.auction?.auctionId ?: "",
                            fillSource = "auction",
                        )
                        nativeAdListener?.onNativeAdLoaded(adView, loaded.ad)
                    }

                    is CXResult.Failure -> {
                        val error = result.error
                        logger.e("Native ad load failed: ${error.formattedMessage}", error.cause)
                        recordMethodLoad(error = error)
                        nativeAdListener?.onNativeAdLoadFailed(adUnitId, error)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.e("Unexpected error during native ad load", e)
                val cloudXError = e.toCloudXError()
                recordMethodLoad(error = cloudXError)
                nativeAdListener?.onNativeAdLoadFailed(adUnitId, cloudXError)
            } finally {
                // The token is finished on every outcome, including cancellation, which frees the
                // concurrency slot.
                loadToken?.finish()
            }
        }
    }

    /**
     * Records one end-to-end `METHOD_LOAD`: elapsed since [load] (consuming the [loadStartTimeMs]
     * window), the resolved [telemetry] on success, and [error] + its no-fill config payload on
     * failure. Nothing is recorded when no load start is pending.
     */
    private fun recordMethodLoad(
        telemetry: AdLoadTelemetry? = null,
        error: CloudXError? = null,
    ) {
        // getAndSet consumes the window atomically, so each load records METHOD_LOAD at most once
        // even when several paths reach here.
        val startMs = loadStartTimeMs.getAndSet(0L)
        if (startMs <= 0L) return
        TelemetryMetricsCollector.instance.track(
            TelemetryMetric.MethodLoad(
                duration = timeProvider.uptimeMillis() - startMs,
                auction = telemetry?.auction,
                auctionPayload = telemetry?.auctionPayload.orEmpty(),
                mediatorAttemptPayload = telemetry?.mediatorAttemptPayload.orEmpty(),
                error = error?.toTelemetryError(),
                configPayload = error?.noFillConfigPayload,
            )
        )
    }

    /** Fails a load that would exceed the ad unit's concurrent load cap. */
    private fun rejectLoadOverCap(cap: Int) {
        logger.w("Load rejected: per-ad-unit concurrent load cap reached ($cap)")
        TelemetryMetricsCollector.instance.track(TelemetryMetric.LoadRejectedConcurrency)
        val error = CloudXErrorCode.LOAD_REJECTED_CONCURRENCY.toCloudXError(
            "Concurrent ad load limit reached for ad unit $adUnitId.",
        )
        recordMethodLoad(null, error)
        nativeAdListener?.onNativeAdLoadFailed(adUnitId, error)
    }

    /** Reports an ad expiry; only CloudX auction fills are reported. */
    private fun reportExpiry(
        telemetry: AdLoadTelemetry?,
        source: TelemetryMetric.AdExpired.Source,
        origin: AdOrigin,
    ) {
        if (origin != AdOrigin.CLOUDX_AUCTION) return
        adLoader.trackExpiry(telemetry, source)
    }

    /**
     * Reports an ad destroyed past its bid deadline without ever having been seen.
     */
    private fun reportUndepositedExpiryLoss() {
        val ad = currentAd
        // The report fires only for an ad that is past its bid deadline, never impressed, not
        // partner-closed and not already reported.
        if (ad == null || expiryDelivered || wasImpressed(ad) || ad.wrapper.isPartnerClosed || ad.wrapper.deadline?.isExpired() != true) {
            return
        }
        expiryDelivered = true
        logger.i("Native ad destroyed past its deadline having never been seen")
        reportExpiry(ad.telemetry, TelemetryMetric.AdExpired.Source.DestroyPastDeadline, ad.origin)
    }

    /** Fires `onNativeAdExpired` once for [loadedAd] unless it was closed or already impressed. */
    internal fun fireExpired(loadedAd: LoadedAd<NativeWrapper>) {
        if (expiryDelivered) return
        // The flag is set before the closed or impressed checks, so a later stale discard will not
        // report this ad either.
        expiryDelivered = true
        if (loadedAd.wrapper.isPartnerClosed || wasImpressed(loadedAd)) return
        logger.i("Native ad expired")
        reportExpiry(loadedAd.telemetry, TelemetryMetric.AdExpired.Source.TimerElapsed, loadedAd.origin)
        nativeAdListener?.onNativeAdExpired(loadedAd.ad)
    }

    private fun isStale(ad: LoadedAd<NativeWrapper>): Boolean {
        val wrapper = ad.wrapper
        if (wrapper.loadedNativeAd?.isExpired == true ||
            wrapper.isPartnerExpired ||
            wrapper.isPartnerClosed ||
            closeDelivered
        ) {
            return true
        }
        // A lapsed bid deadline makes the ad stale only while it is unseen. An impressed ad stays
        // usable past its deadline.
        return wrapper.deadline?.isExpired() == true && !wasImpressed(ad)
    }

    private fun wasImpressed(ad: LoadedAd<NativeWrapper>): Boolean =
        ad.wrapper.didFireImpression || currentImpressionFired

    /** Clears the auction dedup for [loadedAd]'s auction, falling back to the last auction snapshot. */
    internal fun clearDedupForFill(loadedAd: LoadedAd<NativeWrapper>?) {
        if (loadedAd == null) return
        val auctionId = loadedAd.telemetry?.auction?.auctionId
        if (auctionId != null) {
            adLoader.clearAuctionDedup(auctionId)
            return
        }
        adLoader.lastAuctionSnapshot.context?.auctionId?.let { adLoader.clearAuctionDedup(it) }
    }

    /** Lets the ad-quality gate revoke [loadedAd] while it is still the current ad. */
    private fun installAdQualityRevoker(loadedAd: LoadedAd<NativeWrapper>) {
        if (AdQualityGateHolder.get() == null) return
        // The revoker may be called off the main thread. The identity check ignores the call if
        // the ad has since been replaced or destroyed.
        loadedAd.wrapper.adQualityRevoker = { _ ->
            ThreadUtils.runOnMain {
                if (currentAd === loadedAd) destroyCurrent(false)
            }
        }
    }

    private fun observeEvents(ad: LoadedAd<NativeWrapper>, expectedLoadJob: Job?, bidderWireName: String?) {
        val wrapper = ad.wrapper
        currentBidderWireName = bidderWireName
        eventObserverJob?.cancel()
        // The impression flag is reset with the observer because it belongs to the ad being
        // observed.
        currentImpressionFired = false
        eventObserverJob = scope.launch {
            // Drop the current ad once its wrapper reports an error.
            wrapper.lastErrorEvent.collect { error ->
                if (error == null || currentAd !== ad) return@collect
                clearDedupForFill(ad)
                // An ad in error is never deposited for reuse.
                destroyCurrent(allowDeposit = false)
                if (expectedLoadJob != null && loadJob === expectedLoadJob) loadJob = null
            }
        }
    }

    private fun armExpiration(loadedAd: LoadedAd<NativeWrapper>) {
        expirationJob?.cancel()
        expirationDeadline = loadedAd.wrapper.deadline
        expiryDelivered = false
        closeDelivered = false
        scheduleExpiration(loadedAd)
    }

    private fun scheduleExpiration(loadedAd: LoadedAd<NativeWrapper>) {
        // With no deadline, no timer is armed and the ad never expires by time.
        val deadline = expirationDeadline ?: return
        expirationJob = scope.launch {
            // remainingMs is read now, so after a resume the delay covers only the time left.
            delay(deadline.remainingMs())
            fireExpired(loadedAd)
        }
    }

    /** Pauses the expiration timer while the app is backgrounded. */
    internal fun pauseExpirationTimer() {
        val job = expirationJob
        if (job == null || !job.isActive) return
        // Only the job is cancelled; expirationDeadline is kept so resumeExpirationTimer can
        // measure the remaining time.
        job.cancel()
        expirationJob = null
        logger.d("Expiration timer paused (app backgrounded)")
    }

    /** Resumes the expiration timer, firing expiry right away if the deadline passed meanwhile. */
    internal fun resumeExpirationTimer(loadedAd: LoadedAd<NativeWrapper>) {
        val deadline = expirationDeadline ?: return
        // The deadline is cleared so a later ON_START does not fire or schedule again.
        if (deadline.isExpired()) {
            logger.i("Native ad expired while backgrounded")
            expirationDeadline = null
            fireExpired(loadedAd)
            return
        }
        scheduleExpiration(loadedAd)
        logger.d("Expiration timer resumed — ${deadline.remainingMs() / 1000}s remaining")
    }

    private fun observeForegroundState(loadedAd: LoadedAd<NativeWrapper>) {
        foregroundObserverJob?.cancel()
        foregroundObserverJob = scope.launch {
            appLifecycleEvents.collect { event ->
                when (event) {
                    // Time spent in the background does not count down the timer, but a deadline
                    // that passes in the meantime still fires expiry on return.
                    Lifecycle.Event.ON_STOP -> pauseExpirationTimer()
                    Lifecycle.Event.ON_START -> resumeExpirationTimer(loadedAd)
                    else -> Unit
                }
            }
        }
    }

    private fun destroyCurrent(allowDeposit: Boolean = true) {
        // A deposited wrapper now belongs to the coordinator cache, so it is only detached here
        // and never destroyed.
        if (allowDeposit && depositLoadedFillIfEligible()) {
            detachCurrent()
            return
        }
        // This must run before detachCurrent, which clears currentAd and the expiry flag.
        reportUndepositedExpiryLoss()
        val wrapper = detachCurrent()
        wrapper?.destroy()
    }

    internal fun detachCurrent(): NativeWrapper? {
        eventObserverJob?.cancel()
        eventObserverJob = null
        expirationJob?.cancel()
        expirationJob = null
        foregroundObserverJob?.cancel()
        foregroundObserverJob = null
        expirationDeadline = null
        expiryDelivered = false
        closeDelivered = false
        val wrapper = currentAd?.wrapper
        if (wrapper != null) {
            // The ad-quality gate is told about every detached wrapper, including one that was
            // deposited rather than destroyed.
            AdQualityGateHolder.notifyDestroyed(wrapper)
        }
        currentAd = null
        currentBidderWireName = null
        return wrapper
    }

    private fun depositLoadedFillIfEligible(): Boolean {
        val ad = currentAd ?: return false
        val wrapper = ad.wrapper
        // Only unseen, fresh, transferable, live wrappers with no recorded error are deposited.
        if (wasImpressed(ad) || isStale(ad) || !wrapper.isTransferable || wrapper.isDestroyed) return false

        if (wrapper.lastErrorEvent.value != null) return false

        // The cache TTL follows the bid deadline's remaining time.
        val ttl = FillTtl.of(wrapper.deadline?.remainingMs())
        // A fill without telemetry cannot form a cache entry, so it is destroyed instead.
        val telemetry = ad.telemetry ?: return false
        val entry = FillEntry.Loaded(
            wrapper = wrapper,
            auctionContext = telemetry.auction,
            auctionPayload = telemetry.auctionPayload,
            bidPayload = wrapper.bidPayload,
            auctionId = telemetry.auction.auctionId,
            createdAt = timeProvider.elapsedRealtime(),
            ttlMs = ttl.ttlMs,
            originatingActivity = null,
            bidDeadlineBinding = ttl.bidDeadlineBinding,
            winningBidderWireName = currentBidderWireName,
            mediatorAttemptPayload = telemetry.mediatorAttemptPayload,
            origin = telemetry.origin,
            adType = AdType.Native,
        )
        // If the coordinator refuses the entry, the caller falls back to destroying the ad.
        if (!coordinator.depositUncommitted(entry)) return false

        // currentAd is cleared here so that the later detachCurrent returns no wrapper and reports
        // no destroyed wrapper to the gate.
        this.currentAd = null
        currentBidderWireName = null
        return true
    }

    /**
     * Renders a loaded native ad's assets into [adView] and, if that succeeded, returns `null`.
     *
     * Populates the view's slots with the ad's assets and then calls
     * [CloudXNativeAd.prepareForInteraction] so the clickable views route taps to the ad. Shared by
     * the render-on-load path ([load] with non-null view) and the late-binding [render] path.
     */
    private fun renderIntoView(wrapper: NativeWrapper, adView: CloudXNativeAdView): NativeRenderFailure? {
        val loadedAd = wrapper.loadedNativeAd
        if (loadedAd == null) {
            val error = CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS.toCloudXError(
                "Cannot render: native ad assets not available",
            )
            return NativeRenderFailure(error = error, adView = adView, nativeAd = null)
        }

        // Assets are populated before registration so the clickable views already hold content
        // when they are registered.
        populateViewWithAssets(adView, loadedAd)

        // A single registration covers every provided view; without it no click fires.
        if (!loadedAd.prepareForInteraction(buildClickableViews(adView).filterNotNull(), adView)) {
            val error = CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError(
                "Cannot render: native ad failed to register for interaction",
            )
            return NativeRenderFailure(error = error, adView = adView, nativeAd = loadedAd)
        }
        return null
    }

    /**
     * Releases an already-loaded candidate after its view cannot be safely interactive.
     * This path should leave the visible view empty instead of showing inert assets.
     */
    private fun failRenderedLoad(failure: NativeRenderFailure, expectedLoadJob: Job?) {
        logger.e(failure.error.formattedMessage)
        recordMethodLoad(error = failure.error)
        clearDedupForFill(currentAd)
        // The ad is detached without deposit: a candidate that failed to render is destroyed, not
        // cached.
        val wrapper = detachCurrent()
        // The view is cleared only if it still shows this ad, so a view reused by another ad is
        // left alone.
        failure.nativeAd?.let { clearRenderedAssetsIfOwned(failure.adView, it) }
        wrapper?.destroy()
        if (expectedLoadJob != null && loadJob === expectedLoadJob) loadJob = null
        nativeAdListener?.onNativeAdLoadFailed(adUnitId, failure.error)
    }

    /**
     * Late-binds a loaded native ad to a view constructed after [load] returned.
     *
     * Used by flows that need [CloudXAd] metadata before they can inflate their ad view.
     */
    fun render(adView: CloudXNativeAdView, ad: CloudXAd) {
        // render() reports errors only through the log; no listener callback is fired for them.
        val loadedAd = this.currentAd
        if (loadedAd == null) {
            val error = CloudXErrorCode.AD_NOT_READY.toCloudXError("render() called but no ad is loaded")
            logger.e(error.formattedMessage)
            return
        }

        // The ad object is matched by ad unit, network and revenue, not by identity.
        if (ad.adUnitId != loadedAd.ad.adUnitId ||
            ad.networkName != loadedAd.ad.networkName ||
            ad.revenue != loadedAd.ad.revenue
        ) {
            val error = CloudXErrorCode.AD_NOT_READY.toCloudXError(
                "render() called with a stale or mismatched ad object",
            )
            logger.e(error.formattedMessage)
            return
        }

        if (isStale(loadedAd)) {
            val error = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError(
                "Native ad is expired and cannot be rendered",
            )
            logger.e(error.formattedMessage)
            // Fires onNativeAdExpired once, unless the ad was closed or impressed.
            fireExpired(loadedAd)
            return
        }

        val failure = renderIntoView(loadedAd.wrapper, adView)
        if (failure != null) {
            // The ad stays loaded so the caller can retry with a valid view.
            logger.e(failure.error.formattedMessage)
            // The ad stays loaded so render can be called again with another view.
            failure.nativeAd?.let { clearRenderedAssetsIfOwned(failure.adView, it) }
        }
    }

    private fun buildClickableViews(adView: CloudXNativeAdView): List<View?> = listOf(
        adView.getCallToActionView(),
        adView.getTitleView(),
        adView.getBodyView(),
        adView.getIconView(),
        adView.getMediaContentViewGroup(),
        adView.getAdvertiserView(),
    )

    /**
     * Binds [nativeAd]'s assets into [adView]'s slots, hiding the slots the ad doesn't provide.
     * The ad's `mediaView` and `optionsView` are attached to their container groups, and a star
     * rating is shown only when it reaches [MIN_VISIBLE_STAR_RATING].
     */
    private fun populateViewWithAssets(adView: CloudXNativeAdView, nativeAd: CloudXNativeAd) {
        adView.getTitleView()?.text = nativeAd.title.orEmpty()
        adView.getBodyView()?.text = nativeAd.body.orEmpty()
        adView.getAdvertiserView()?.text = nativeAd.advertiser.orEmpty()

        adView.getCallToActionView()?.let { cta ->
            (cta as? TextView)?.text = nativeAd.callToAction.orEmpty()
            cta.visibility = if (nativeAd.callToAction != null) View.VISIBLE else View.GONE
        }
        if (NativeImageAssetBinder.bind(adView.getIconView(), nativeAd.icon)) {
            adView.getIconView()?.visibility = View.VISIBLE
        } else {
            adView.getIconView()?.visibility = View.GONE
        }

        // Media: attach the ad's platform view so the rendered video/image shows in the container.
        val mediaView = nativeAd.mediaView
        adView.getMediaContentViewGroup()?.let { group ->
            if (mediaView != null) {
                group.removeAllViews()
                // Detach from any previous parent first.
                (mediaView.parent as? ViewGroup)?.removeView(mediaView)
                group.addView(mediaView)
                group.visibility = View.VISIBLE
            } else {
                group.removeAllViews()
                group.visibility = View.GONE
            }
        }

        val optionsView = nativeAd.optionsView
        adView.getOptionsContentViewGroup()?.let { group ->
            if (optionsView != null) {
                group.removeAllViews()
                (optionsView.parent as? ViewGroup)?.removeView(optionsView)
                group.addView(optionsView)
                group.visibility = View.VISIBLE
            } else {
                group.removeAllViews()
                group.visibility = View.GONE
            }
        }

        // Star rating: hide weak and missing ratings, show strong ones as a small indicator.
        val rating = nativeAd.starRating
        // For example, a rating of 2.9 hides the slot and 3.0 shows a five-star small indicator.
        if (rating != null && rating.toDouble() >= MIN_VISIBLE_STAR_RATING) {
            adView.getStarRatingContentViewGroup()?.let { group ->
                group.removeAllViews()
                val bar = RatingBar(group.context, null, android.R.attr.ratingBarStyleSmall).apply {
                    numStars = 5
                    this.rating = rating.toDouble().toFloat()
                    setIsIndicator(true)
                }
                group.addView(bar)
                group.visibility = View.VISIBLE
            }
        } else {
            adView.getStarRatingContentViewGroup()?.apply {
                removeAllViews()
                visibility = View.GONE
            }
        }

        // Marks ownership so clearRenderedAssetsIfOwned touches this view only while it still
        // shows this ad.
        adView.renderedNativeAd = nativeAd
    }

    /** Clears and hides the view's assets if it is still showing [nativeAd]. */
    private fun clearRenderedAssetsIfOwned(adView: CloudXNativeAdView, nativeAd: CloudXNativeAd) {
        if (adView.renderedNativeAd !== nativeAd) return
        adView.getTitleView()?.text = null
        adView.getBodyView()?.text = null
        adView.getAdvertiserView()?.text = null
        (adView.getCallToActionView() as? TextView)?.text = null
        adView.getCallToActionView()?.visibility = View.GONE
        adView.getIconView()?.setImageDrawable(null)
        adView.getIconView()?.visibility = View.GONE
        adView.getMediaContentViewGroup()?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        adView.getOptionsContentViewGroup()?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        adView.getStarRatingContentViewGroup()?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        adView.renderedNativeAd = null
    }

    override fun destroy() {
        // Set first so that any later load() calls return early.
        isDestroyed = true
        clearDedupForFill(currentAd)
        // destroyCurrent may deposit the current ad for reuse by another manager of the same ad
        // unit instead of destroying it.
        destroyCurrent()
        nativeAdListener = null
        revenueListener = null
        loadToken?.finish()
        // Cancelling the scope ends the load, observer and timer coroutines. A cancelled load
        // still finishes its token in its finally block.
        scope.cancel()
    }

    /**
     * Destroys the current ad if [ad] belongs to this manager's ad unit.
     */
    fun destroyAd(ad: CloudXAd) {
        val loadedAd = currentAd
        // Matched only by ad unit id, so any ad object from this unit destroys the current ad.
        if (loadedAd != null && loadedAd.ad.adUnitId == ad.adUnitId) {
            clearDedupForFill(loadedAd)
            destroyCurrent()
        }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    protected fun finalize() {
        // This only logs a warning; it releases nothing.
        if (!isDestroyed) {
            CXLogger.w(
                "NativeManager",
                "NativeManager for $adUnitId was garbage-collected without destroy() " +
                    "being called. Always call destroy() to release ad resources.",
            )
        }
    }

    private data class NativeRenderFailure(
        val error: CloudXError,
        val adView: CloudXNativeAdView,
        val nativeAd: CloudXNativeAd?,
    )

    companion object {
        /**
         * Minimum rating (out of 5) at which the star-rating indicator is shown.
         */
        private const val MIN_VISIBLE_STAR_RATING = 3.0
    }
}

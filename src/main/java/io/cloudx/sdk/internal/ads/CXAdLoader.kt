package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityGate
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXAdQualityVerdict
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse
import io.cloudx.sdk.internal.ads.coordinator.carriesPublisherTargeting
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.bid.BidContext
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.BackgroundMark
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.LossReason
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.randomUUID
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.wireErrorCode
import io.cloudx.sdk.internal.noFillConfigPayload
import io.cloudx.sdk.internal.toBidRequestString
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.toV2Format
import io.cloudx.sdk.internal.toCloudXAdFormat
import io.cloudx.sdk.toCloudXError
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlin.time.measureTimedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

internal class CXAdLoader<T : AdWrapper>(
    private val adUnitId: String,
    private val adUnitName: String,

    private val auctionCoordinator: AuctionCoordinator,

    private val adapterLoadTimeoutMillis: Long,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val adType: AdType,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val createAdapter: suspend (BidContext) -> LoadedAd<T>,
    /** Supplies the ad-quality gate, or null when none is installed. */
    private val adQualityGateProvider: () -> CloudXAdQualityGate? = AdQualityGateHolder::get,

    /**
     * Boot value of the optimistic-loading flag; it is only the default for
     * [optimisticLoadingEnabledProvider], which is read on every optimistic load.
     */
    private val optimisticLoadingEnabled: Boolean = false,
    private val optimisticLoadingEnabledProvider: () -> Boolean = { optimisticLoadingEnabled },

    /** Post-bid flag reported with auction results when the auction does not carry its own. */
    private val postBidEnabled: Boolean = false,

    private val currentAdapterConfigRevision: (AdNetwork) -> String? = ::DefaultAdapterConfigRevision,
    private val currentAdapterReady: (AdNetwork) -> Boolean = { true },
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    /**
     * `true` when a usable adapter is present for the bid; a bid without one counts as unrunnable.
     * The default is permissive so a loader built without a registry still runs its bids.
     */
    private val hasAdapter: (Bid) -> Boolean = { true },
    private val waterfallStartCoordinator: WaterfallRequestStartCoordinator? = null,
    /**
     * Suspends until the winner's adapter init has concluded. Bounded by the load budget; on timeout or
     * init failure `createAdapter` is never called.
     */
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> AdapterInitOutcome,
    /**
     * Retains a finished auction's bids so a later load can replay one instead of running a new auction,
     * or `null` to disable reuse (the default).
     */
    private val cachedBidReuse: CachedBidReuse? = null,
    /**
     * Live provider for publisher key-value extras. Invoked on each loader-level [load]; the extras are
     * carried on the coroutine context of the auction call.
     */
    private val publisherExtrasProvider: (() -> Map<String, Any?>?)? = null,
    /**
     * Cap for an adapter load while a later bid is still runnable (see [adapterLoadBudgetMs]); `<= 0`
     * (the default) disables it. An auction's own value takes precedence.
     */
    private val adLoadFallbackTimeoutMillis: Long = 0L,
) : AdLoader<T> {
    companion object {
        /**
         * The flow keeps no replay and holds one extra slot, dropping the oldest. tryEmit
         * therefore never suspends or fails, and a slow collector sees only the newest result.
         */
        private val _auctionResults = MutableSharedFlow<AuctionResult>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        /**
         * The flow lives in the companion object, so one stream is shared by every loader, of
         * every ad type and ad unit.
         */
        val auctionResults: SharedFlow<AuctionResult> = _auctionResults.asSharedFlow()
    }

    private val logger: CloudXLogger = CXLogger.forAdUnit("CXAdLoader", adUnitId)

    /** See [AdLoader.lastAuctionSnapshot]. */
    @Volatile
    override var lastAuctionSnapshot: AuctionSnapshot = AuctionSnapshot()
        private set

    /** The auction's own adapter load timeout, or the loader's when the auction carries none. */
    private fun adapterLoadBudgetMs(auction: Auction): Long =
        auction.adapterLoadTimeoutMillis ?: adapterLoadTimeoutMillis

    /**
     * Assembles the [CloudXAdQualityRequest] from a loaded ad and its winning [bid]. The bid payload is
     * passed only when it is not blank.
     */
    private fun buildAdQualityRequest(
        loadedAd: LoadedAd<T>,
        auction: Auction,
        bid: Bid,
    ): CloudXAdQualityRequest {
        val details = loadedAd.wrapper
        return CloudXAdQualityRequest(
            adObject = details,
            adapter = details,
            adFormat = adType.toCloudXAdFormat(),
            adUnitId = adUnitId,
            adUnitName = adUnitName,
            placementName = loadedAd.ad.placement,
            networkPlacement = bid.networkPlacement,
            adNetwork = bid.adNetwork.networkName,
            auctionId = auction.auctionId,
            price = bid.revenue,
            bidId = bid.id,
            creativeId = bid.creativeId,
            networkCreativeId = null,
            bidPayload = bid.bidPayload.takeIf(String::isNotBlank),
            revoke = AdQualityGateHolder.buildRevoke(loadedAd.wrapper),
        )
    }

    private data class CreateAttempt<T>(
        val result: CXResult<T>,
        val gateWaitMs: Long,
        /** Whether the adapter started its network request during this attempt. */
        val networkRequestStarted: Boolean = false,
    )

    /**
     * Waits (bounded by [timeout]) for the winner's adapter init to conclude, then creates its adapter.
     * Errors other than cancellation become failed attempts.
     */
    private suspend fun createAdapterResult(
        auction: Auction,
        bid: Bid,
        timeout: Long = adapterLoadBudgetMs(auction),
    ): CreateAttempt<LoadedAd<T>> {
        var gateWaitMs = 0L
        val result: CXResult<LoadedAd<T>> = try {
            // A bad waterfall selection fails at once, before any init wait, so it costs nothing
            // from the load budget.
            waterfallSelectionError(bid)?.let { reason ->
                return CreateAttempt(
                    CloudXErrorCode.NETWORK_INVALID_RESPONSE.toFailure(reason),
                    gateWaitMs = 0L,
                )
            }
            // A null result means the init wait hit the timeout, and then the whole timeout is
            // counted as gate wait. For example, a 2000 ms timeout that expires records gateWaitMs
            // = 2000.
            val initOutcome = withTimeoutOrNull(timeout) { awaitAdapterInitConcluded(bid.adNetwork) }
            gateWaitMs = initOutcome?.waitedMs ?: timeout
            if (gateWaitMs > 0) {
                logger.i("Waited ${gateWaitMs}ms for ${bid.adNetwork} init before load")
                metricsTelemetryTracker.track(
                    TelemetryMetric.AdapterLoadWaitedOnInit(
                        bid.adNetwork.networkName,
                        gateWaitMs,
                        initOutcome == null,
                    ),
                )
            }
            if (initOutcome == null) {
                logger.w("Init gate timed out after ${timeout}ms for ${bid.adNetwork}")
                CloudXErrorCode.ADAPTER_LOAD_TIMEOUT.toFailure("Adapter init did not conclude within ${timeout}ms"
                )
            } else if (initOutcome.failed) {
                logger.w("${bid.adNetwork} init failed, not creating an adapter for this load")
                CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toFailure("Adapter init failed for ${bid.adNetwork}")
            } else {
                val networkRequestStartGate = if (bid.adNetwork == AdNetwork.AppLovinWaterfall) {
                    // An AppLovin Waterfall bid that reached this point has already passed
                    // waterfallSelectionError, which compares configRevision with the current
                    // revision. A null value here throws, and the generic catch below turns that
                    // into a failed attempt.
                    val revision = requireNotNull(bid.adapterExtras.getString("configRevision"))
                    // Readiness is checked before a start permit is requested, so no permit is
                    // taken for an adapter that cannot run.
                    if (!currentAdapterReady(bid.adNetwork)) {
                        return CreateAttempt(
                            CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toFailure("AppLovin Waterfall is not ready for vendor invocation",
                            ),
                            gateWaitMs,
                        )
                    }
                    // With no coordinator a fresh gate is still created. A permit failure ends the
                    // attempt and keeps the gate wait already spent.
                    when (val permit = waterfallStartCoordinator?.createPermit(revision)) {
                        null -> NetworkRequestStartGate()
                        is CXResult.Failure -> return CreateAttempt(permit, gateWaitMs)
                        is CXResult.Success -> waterfallStartCoordinator.createGate(permit.value)
                    }
                } else {
                    null
                }
                val bidContext = auction.toBidContext(bid, networkRequestStartGate)
                val created = createAdapter(bidContext)
                // The orchestration id from the bid context is copied onto the result, so the
                // loaded ad carries the id this attempt used.
                created.copy(orchestrationId = bidContext.orchestrationId).toSuccess()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e("Failed to create ad", e)
            val cloudXError = CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR.toCloudXError("Adapter creation failed: ${e.message}",
                e,
            )
            eventTelemetryTracker.trackError(cloudXError.message, e.stackTraceToString())
            CXResult.Failure(cloudXError)
        }
        return CreateAttempt(result, gateWaitMs)
    }

    /**
     * Creates the adapter for [bid], then loads its ad into the [LoadedAd]. A create failure returns
     * before [loadAdapter].
     */
    private suspend fun createAndLoadAdapter(
        auction: Auction,
        bid: Bid,
        timeout: Long,
    ): CreateAttempt<LoadedAd<T>> {
        val created = createAdapterResult(auction, bid, timeout)
        val loaded = when (val createResult = created.result) {
            is CXResult.Success -> createResult.value
            is CXResult.Failure -> return created
        }
        // The adapter load gets only what is left of the budget after the init wait, so create
        // plus load stays close to one budget.
        val adapterTimeout = remainingLoadBudgetMs(
            auction = auction,
            gateWaitMs = created.gateWaitMs,
            budgetMs = timeout,
        )
        val adapterResult = loadAdapter(loaded.wrapper, adapterTimeout)
        // This is read after the load, so it records whether the vendor request was actually sent,
        // including on timeout.
        val networkRequestStarted = loaded.wrapper.didStartNetworkRequest
        if (bid.adNetwork == AdNetwork.AppLovinWaterfall &&
            adapterResult.failureOrNull()?.code == CloudXErrorCode.ADAPTER_LOAD_TIMEOUT && !networkRequestStarted
        ) {
            logger.w("AppLovin Waterfall load timed out before vendor request invocation")
        }
        val loadResult: CXResult<LoadedAd<T>> = when (adapterResult) {
            is CXResult.Success -> CXResult.Success(loaded.copy(ad = adapterResult.value))
            is CXResult.Failure -> adapterResult
        }
        return created.copy(
            result = loadResult,
            networkRequestStarted = networkRequestStarted,
        )
    }

    data class AuctionSnapshot(
        val context: TelemetryAuctionContext? = null,
        val auctionPayload: String = "",
        val winningBidderWireName: String? = null,
    )

    /** Single publish point for an [AuctionResult] on the shared [auctionResults] flow. */
    private fun emitAuctionResult(
        auctionId: String,
        filled: Boolean,
        auctionPayload: String = "",
        orchestrationId: String? = null,
        configPayload: String? = null,
        postBid: Boolean = this.postBidEnabled,
    ) {
        _auctionResults.tryEmit(
            AuctionResult(
                adType,
                auctionId,
                adUnitId,
                filled,
                auctionPayload,
                postBid,
                orchestrationId,
                configPayload
            )
        )
    }

    /**
     * Runs the ad-quality gate over a loaded ad before it is exposed. A missing gate, a timeout, or a gate
     * error allows the ad; cancellation destroys the wrapper and is rethrown.
     */
    private suspend fun evaluateAdQuality(
        loadedAd: LoadedAd<T>,
        auction: Auction,
        bid: Bid,
    ): CloudXAdQualityVerdict {
        val gate = adQualityGateProvider() ?: return CloudXAdQualityVerdict.Allowed
        val details = loadedAd.wrapper
        val request = buildAdQualityRequest(loadedAd, auction, bid)
        // The request is attached to the wrapper before evaluation, so it is present even if the
        // gate times out or throws.
        details.adQualityRequest = request
        return try {
            // A gate that does not answer within its own evaluation timeout counts as Allowed, so
            // a slow gate never holds back a load.
            withTimeoutOrNull(gate.evaluationTimeoutMs) { gate.evaluate(request) }
                ?: CloudXAdQualityVerdict.Allowed
        } catch (e: CancellationException) {
            // On cancellation the gate holder is told the wrapper is gone before it is destroyed,
            // and then the cancellation continues.
            AdQualityGateHolder.notifyDestroyed(details)
            details.destroy()
            throw e
        } catch (e: LinkageError) {
            logger.e("Ad-quality gate link failure, failing open", e)
            CloudXAdQualityVerdict.Allowed
        } catch (e: Exception) {
            logger.e("Ad-quality gate threw, failing open", e)
            CloudXAdQualityVerdict.Allowed
        }
    }

    /**
     * Returns the error to report when the gate blocks an optimistic fill whose wrapper has no revoker;
     * a wrapper with a revoker is revoked instead and null is returned.
     */
    private suspend fun evaluateAdQualityForOptimisticFill(
        loadedAd: LoadedAd<T>,
        auction: Auction,
        bid: Bid,
    ): CloudXError? {
        val adQualityVerdict = evaluateAdQuality(loadedAd, auction, bid)
        if (adQualityVerdict !is CloudXAdQualityVerdict.Blocked) {
            return null
        }

        val networkName = bid.adNetwork.networkName
        logger.i("Ad-quality blocked an optimistic fill: $networkName (${adQualityVerdict.reason})")
        val cloudXError = CloudXErrorCode.AD_QUALITY_BLOCKED.toCloudXError(adQualityVerdict.reason)
        // The loss is reported before revoking, so it is recorded whether or not a revoker exists.
        notifyBidError(auction, bid, cloudXError)
        // The ad has already been handed out, so it cannot just be withdrawn. A wrapper with a
        // revoker is revoked in place. Without one, the gate holder is told it is destroyed and
        // the caller gets the error.
        val revoker = loadedAd.wrapper.adQualityRevoker
        if (revoker == null) {
            AdQualityGateHolder.notifyDestroyed(loadedAd.wrapper)
            return cloudXError
        }
        revoker(adQualityVerdict.reason.orEmpty())
        return null
    }

    // An auction without an origin gets one built from this loader's ad unit, with zero in the
    // third position and the auction id.
    private fun Auction.fillOrigin(winner: AdNetwork? = null): FillOrigin {
        val origin = origin ?: FillOrigin(
            null,
            null,
            0,
            this@CXAdLoader.adUnitId,
            this@CXAdLoader.adUnitName,
            auctionId,
        )
        return if (winner != null) origin.withWinner(winner) else origin
    }

    /** Deletes the saved bid of [telemetry]'s auction, if bid reuse is enabled. */
    private fun forgetSavedBid(telemetry: AdLoadTelemetry) {
        val reuse = cachedBidReuse ?: return
        // A failed delete is only logged, so expiry reporting and release continue.
        try {
            reuse.forget(telemetry.auction.adUnitId, telemetry.auction.auctionId)
        } catch (exception: Exception) {
            logger.w("Could not delete the saved bid for ${telemetry.auction.auctionId}", exception)
        }
    }

    /**
     * A bid is known-unrunnable when its AppLovin Waterfall selection is invalid, its adapter has a
     * recorded init failure, or no usable adapter is present.
     */
    private fun isKnownUnrunnable(bid: Bid): Boolean =
        waterfallSelectionError(bid) != null ||
            currentAdapterInitFailed(bid.adNetwork) ||
            !hasAdapter(bid)

    private suspend fun loadAdapter(wrapper: T, timeout: Long = adapterLoadTimeoutMillis): CXResult<out CloudXAd> {
        // Every path that does not end in a successful load destroys the wrapper.
        var loaded = false
        try {
            logger.d("Loading adapter (timeout=${timeout}ms)")
            // The timeout here is the remaining budget, never the loader default, on every path
            // shown.
            val result = withTimeout(timeout) {
                wrapper.load()
            }
            loaded = result.isSuccess
            return result
        } catch (e: TimeoutCancellationException) {
            logger.w("Load timeout ${timeout}ms", e)
            val cloudXError =
                CloudXErrorCode.ADAPTER_LOAD_TIMEOUT.toCloudXError("Adapter load timeout after ${timeout}ms", e)
            return CXResult.Failure(cloudXError)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e("Load failed", e)
            val cloudXError = CloudXErrorCode.INTERNAL_ERROR.toCloudXError("Adapter loading failed: ${e.message}", e)
            eventTelemetryTracker.trackError(cloudXError.message, e.stackTraceToString())
            return CXResult.Failure(cloudXError)
        } finally {
            if (!loaded) wrapper.destroy()
        }
    }

    /**
     * Subtracts in-flight-gate wait (held by the gate, not the adapter) from a measured adapter-load
     * duration, so a wait behind another adapter's in-flight request is not reported to telemetry as a
     * slow load.
     */
    private fun loadDurationExcludingGate(measured: Duration, gateWaitMs: Long): Long =
        (measured.inWholeMilliseconds - gateWaitMs).coerceAtLeast(0L)

    /**
     * Loads the auction's bids in rank order until one loads and passes the ad-quality gate, reporting
     * the winner, the losers and every failed load. [isReplayExpired] stops a saved-bid replay once the
     * saved bid has expired.
     */
    private suspend fun loadWinner(
        auction: Auction,
        bidOutcomes: List<TelemetryBidOutcome>? = null,
        isReplayExpired: (() -> Boolean)? = null,
        replayRetirementVisible: Boolean = false,
    ): CXResult<LoadedAd<T>> =
        coroutineScope {
            // Outcomes given by the caller, such as those from a replay, are stored before
            // loading, so they are present even if every bid fails.
            bidOutcomes?.let { auction.bidOutcomes.setBidOutcomes(auction.auctionId, auction.auctionPayload, it) }
            // The background mark is taken before any bid is loaded. The winner's held time then
            // counts from the start of the loading loop.
            val heldSince = AppBackgroundLatch.mark()
            val failedLoads = mutableListOf<Bid>()
            var lastError = CloudXErrorCode.NO_FILL.toCloudXError("No bid could be loaded")
            for ((index, bid) in auction.bids.withIndex()) {
                // Expiry is checked before each bid, so a replay that expires part way through
                // stops. It reports ADAPTER_AD_EXPIRED, which replaySavedBid uses to tell expiry
                // apart from failure.
                if (isReplayExpired?.invoke() == true) {
                    lastError = CloudXErrorCode.ADAPTER_AD_EXPIRED.toCloudXError("Saved bid expired before load")
                    break
                }
                // Known-unrunnable bids are recorded as failed loads. They get no loss event and
                // do not change lastError.
                if (isKnownUnrunnable(bid)) {
                    failedLoads += bid
                    continue
                }
                val budgetMs = adapterLoadBudgetMs(auction, index)
                // The measured time includes the init wait, and that wait is subtracted before
                // reporting.
                val (attempt, duration) = measureTimedValue { createAndLoadAdapter(auction, bid, budgetMs) }
                val result = attempt.result
                trackAdapterLoad(
                    auction = auction,
                    bid = bid,
                    durationMs = loadDurationExcludingGate(duration, attempt.gateWaitMs),
                    error = result.failureOrNull(),
                    effectiveTimeoutMs = remainingLoadBudgetMs(auction, attempt.gateWaitMs, budgetMs),
                )
                val loadedAd = when (result) {
                    is CXResult.Success -> result.value
                    is CXResult.Failure -> {
                        notifyBidError(auction, bid, result.error)
                        failedLoads += bid
                        lastError = result.error
                        continue
                    }
                }
                val verdict = evaluateAdQuality(loadedAd, auction, bid)
                if (verdict is CloudXAdQualityVerdict.Blocked) {
                    val blockedError = CloudXErrorCode.AD_QUALITY_BLOCKED.toCloudXError(verdict.reason)
                    notifyBidError(auction, bid, blockedError)
                    // A blocked ad is destroyed here because loadAdapter kept it alive after its
                    // successful load.
                    loadedAd.wrapper.destroy()
                    failedLoads += bid
                    lastError = blockedError
                    continue
                }
                // Every lower-ranked bid after the winner is reported both as not attempted and as
                // lost to a higher bid, including bids that would have been unrunnable.
                val notAttempted = auction.bids.drop(index + 1)
                registerBidOutcomes(auction, bid, failedLoads, notAttempted)
                notifyLosers(auction, notAttempted)
                val telemetry = notifyWinner(auction, bid, heldSince)
                return@coroutineScope CXResult.Success(loadedAd.copy(telemetry = telemetry))
            }
            // When every bid fails, the last error is returned. With no bids, or only unrunnable
            // ones, this is the default NO_FILL.
            CXResult.Failure(lastError)
        }

    /** Forgets the saved bid and reports the expiry of a held ad. */
    override fun trackExpiry(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source) {
        telemetry ?: return
        forgetSavedBid(telemetry)
        reportBidExpiry(
            eventTelemetryTracker,
            metricsTelemetryTracker::track,
            telemetry.auction,
            telemetry.auctionPayload,
            telemetry.bidPayload,
            source,
            telemetry.heldSince,
            telemetry.mediatorAttemptPayload,
        )
    }

    /** Forgets the saved bid and reports the expired ad's bid as a loss. */
    override fun trackExpiryLoss(telemetry: AdLoadTelemetry?) {
        telemetry ?: return
        forgetSavedBid(telemetry)
        reportBidExpiryLoss(
            eventTelemetryTracker,
            telemetry.auction,
            telemetry.auctionPayload,
            telemetry.bidPayload,
            telemetry.mediatorAttemptPayload,
        )
    }

    /** Forgets the saved bid and records only the expiry metric. */
    override fun trackExpiryMetric(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source) {
        telemetry ?: return
        forgetSavedBid(telemetry)
        reportBidExpiryMetric(
            metricsTelemetryTracker::track,
            telemetry.auction,
            telemetry.auctionPayload,
            telemetry.bidPayload,
            source,
            telemetry.heldSince,
            telemetry.mediatorAttemptPayload,
        )
    }

    /** True when the waterfall selection was made for this ad unit and format. */
    private fun matchesWaterfallRequest(bid: Bid): Boolean =
        bid.adapterExtras.getString("cloudx_ad_unit_id") == adUnitId &&
            bid.adapterExtras.getString("format") == adType.toV2Format()

    /** Reports a loss with [LossReason.INTERNAL_ERROR] for a bid that could not be used. */
    private fun notifyBidError(auction: Auction, bid: Bid, error: CloudXError) {
        eventTelemetryTracker.trackLoss(
            auction = auction.toAuctionContext(),
            auctionPayload = auction.auctionPayload,
            bidPayload = bid.bidPayload,
            lossReason = LossReason.INTERNAL_ERROR,
            error = error,
            mediatorAttemptPayload = auction.mediatorAttemptPayload,
        )
    }

    /** Reports each of [losers] as lost to a higher bid. */
    private fun notifyLosers(auction: Auction, losers: List<Bid>) {
        losers.forEach { loser ->
            eventTelemetryTracker.trackLoss(
                auction = auction.toAuctionContext(),
                auctionPayload = auction.auctionPayload,
                bidPayload = loser.bidPayload,
                lossReason = LossReason.LOST_TO_HIGHER_BID,
                mediatorAttemptPayload = auction.mediatorAttemptPayload,
            )
        }
    }

    /** Records the load success for [bid], updates the snapshot, and returns its telemetry header. */
    private fun notifyWinner(auction: Auction, bid: Bid, heldSince: BackgroundMark): AdLoadTelemetry {
        val telemetryAuction = auction.toAuctionContext(winner = bid.adNetwork)
        val auctionPayloadValue = auction.auctionPayload
        // The snapshot is set before the success event, and that event and the returned telemetry
        // read their context back from it.
        lastAuctionSnapshot = AuctionSnapshot(
            context = telemetryAuction,
            auctionPayload = auctionPayloadValue,
            winningBidderWireName = bid.adNetwork.toBidRequestString(),
        )
        eventTelemetryTracker.trackLoadSuccess(
            auction = lastAuctionSnapshot.context!!,
            auctionPayload = auction.auctionPayload,
            bidPayload = bid.bidPayload,
            mediatorAttemptPayload = auction.mediatorAttemptPayload,
            cachedBidReuse = auction.cachedBidReuse,
        )
        return AdLoadTelemetry(
            auction = requireNotNull(lastAuctionSnapshot.context),
            auctionPayload = auction.auctionPayload,
            bidPayload = bid.bidPayload,
            mediatorAttemptPayload = auction.mediatorAttemptPayload,
            heldSince = heldSince,
            origin = auction.fillOrigin(bid.adNetwork),
        )
    }

    /**
     * Records one adapter load in the session metrics. A no-fill failure is not recorded; other failures
     * use the bidder's wire error code when present, else the CloudX code.
     */
    private fun recordBidderLoadOutcome(bid: Bid, durationMs: Long, error: CloudXError?, effectiveTimeoutMs: Long) {
        val networkName = bid.adNetwork.toBidRequestString()
        if (error == null) {
            sessionMetricsTracker.recordBidderLoadSuccess(networkName)
            return
        }
        val code = error.code.code
        // No-fill is treated as a normal outcome and is not counted as a bidder failure.
        if (code != CloudXErrorCode.NO_FILL.code && code != CloudXErrorCode.ADAPTER_NO_FILL.code) {
            sessionMetricsTracker.recordBidderLoadFailure(
                networkName,
                error.wireErrorCode ?: code,
                durationMs,
                effectiveTimeoutMs,
                adType.toV2Format(),
            )
        }
    }

    /** Emits the adapter-load metric and records the load outcome in the session metrics. */
    private fun trackAdapterLoad(
        auction: Auction,
        bid: Bid,
        durationMs: Long,
        error: CloudXError?,
        effectiveTimeoutMs: Long,
    ) {
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterLoad(
                auction = auction.toAuctionContext(),
                auctionPayload = auction.auctionPayload,
                mediatorAttemptPayload = auction.mediatorAttemptPayload,
                bidPayload = bid.bidPayload,
                duration = durationMs,
                error = error?.toTelemetryError(),
            ),
        )
        recordBidderLoadOutcome(bid, durationMs, error, effectiveTimeoutMs)
    }

    /** Records the served bid, the failed loads and the bids not attempted on the auction. */
    private fun registerBidOutcomes(
        auction: Auction,
        served: Bid,
        failedLoads: List<Bid>,
        notAttempted: List<Bid>,
    ): List<TelemetryBidOutcome> {
        val outcomes = buildList {
            add(TelemetryBidOutcome(served.bidPayload, TelemetryBidOutcome.Outcome.SERVED))
            failedLoads.forEach { bid ->
                add(TelemetryBidOutcome(bid.bidPayload, TelemetryBidOutcome.Outcome.FAILED_LOAD))
            }
            notAttempted.forEach { bid ->
                add(TelemetryBidOutcome(bid.bidPayload, TelemetryBidOutcome.Outcome.LOADED_NOT_SHOWN))
            }
        }
        auction.bidOutcomes.setBidOutcomes(auction.auctionId, auction.auctionPayload, outcomes)
        return outcomes
    }

    /**
     * The load budget left after the init-gate wait, kept at least 100 ms (or [budgetMs] itself when it
     * is a smaller, capped budget).
     */
    private fun remainingLoadBudgetMs(
        auction: Auction,
        gateWaitMs: Long,
        budgetMs: Long = adapterLoadBudgetMs(auction),
    ): Long {
        val fullBudgetMs = adapterLoadBudgetMs(auction)
        // The 100 ms floor keeps a load from getting a zero or negative timeout after a long init
        // wait. For example, a 3000 ms budget with a 2950 ms wait gives 100 ms, not 50 ms. When
        // the budget was lowered to a fallback cap below the full budget, the floor drops to that
        // cap, so a 60 ms cap still yields at most 60 ms.
        return (budgetMs - gateWaitMs).coerceAtLeast(
            if (budgetMs < fullBudgetMs) minOf(100L, budgetMs) else 100L,
        )
    }

    /**
     * The budget for loading the bid ranked [bidIndex]. Lowers [adapterLoadBudgetMs] to the fallback cap
     * when the cap is `> 0`, the bid is not an AppLovin Waterfall bid, and some later bid is still
     * runnable; otherwise returns the unchanged budget.
     */
    private fun adapterLoadBudgetMs(auction: Auction, bidIndex: Int): Long {
        val budget = adapterLoadBudgetMs(auction)
        val cap = auction.adLoadFallbackTimeoutMillis ?: adLoadFallbackTimeoutMillis
        // A cap of zero or less disables capping. The auction's own cap, when present, overrides
        // the loader's even if it is zero.
        if (cap <= 0) return budget
        // AppLovin Waterfall bids always keep the full budget, whatever the fallback cap is.
        if (auction.bids.getOrNull(bidIndex)?.adNetwork == AdNetwork.AppLovinWaterfall) return budget
        // Cap this winner only if a later bid can actually be tried; otherwise leave the budget intact.
        val laterRunnable = auction.bids.drop(bidIndex + 1).any { !isKnownUnrunnable(it) }
        return if (laterRunnable) minOf(budget, cap) else budget
    }

    /**
     * Replays a saved bid for a plain load (no orchestration id, outcome or attempt payload, and not
     * inside a [LoadMarker] context). Returns the loaded ad, or null to run a new auction.
     */
    private suspend fun replaySavedBid(
        bidPayload: String?,
        auctionId: String,
        orchestrationOutcome: OrchestrationOutcome?,
        coordinatedPreload: AuctionLoadSnapshot?,
    ): CXResult<LoadedAd<T>>? {
        val reuse = cachedBidReuse ?: return null
        // Replay is only for plain loads. Any orchestration id, outcome or attempt payload means a
        // new auction runs.
        if (bidPayload != null || orchestrationOutcome != null || auctionId.isNotEmpty()) return null
        // A load running inside a LoadMarker context never replays.
        if (coroutineContext[LoadMarker.Key] != null) return null
        val replay = reuse.takeForReplay(adUnitId, adUnitName, adType, coordinatedPreload) ?: return null
        logger.i("Replaying saved bid for auction ${replay.auction.auctionId} (age=${replay.bidAgeMs}ms)")
        val result = loadWinner(
            auction = replay.auction,
            bidOutcomes = replay.bidOutcomes,
            isReplayExpired = { reuse.isExpired(replay) },
        )
        return when (result) {
            is CXResult.Success -> {
                // Reuse is told about a successful replay only after the winner has loaded.
                reuse.onReplayLoaded(replay)
                result
            }
            is CXResult.Failure -> {
                // An expired replay and a failed replay are reported to reuse separately. Both
                // fall back to a new auction.
                if (result.error.code == CloudXErrorCode.ADAPTER_AD_EXPIRED) {
                    reuse.onReplayExpired(replay)
                } else {
                    reuse.onReplayFailed(replay, result.error)
                }
                null
            }
        }
    }

    private fun Auction.toAuctionContext(winner: AdNetwork? = null): TelemetryAuctionContext =
        fillOrigin(winner).toTelemetryAuctionContext(
            this@CXAdLoader.adType,
            orchestrationId,
        )

    /** Builds the adapter [BidContext] for [bid] from this auction. */
    private fun Auction.toBidContext(bid: Bid, networkRequestStartGate: NetworkRequestStartGate? = null): BidContext =
        BidContext(
            auctionId = auctionId,
            adUnitId = this@CXAdLoader.adUnitId,
            adUnitName = adUnitName ?: this@CXAdLoader.adUnitName,
            adType = this@CXAdLoader.adType,
            auctionPayload = auctionPayload,
            arbiterAuctionPayload = arbiterAuctionPayload,
            bid = bid,
            orchestrationId = orchestrationId,
            mediatorAttemptPayload = mediatorAttemptPayload,
            bidReceivedAtElapsedRealtime = bidReceivedAtElapsedRealtime,
            origin = fillOrigin(bid.adNetwork),
            networkRequestStartGate = networkRequestStartGate,
            orchestrationOutcome = orchestrationOutcome,
            adaptiveRequest = adaptiveRequest,
            bidOutcomes = bidOutcomes,
            cachedBidReuse = cachedBidReuse,
        )

    /** Returns why an AppLovin Waterfall bid may not be invoked, or null when it may (or is not one). */
    private fun waterfallSelectionError(bid: Bid): String? {
        val waterfall = AdNetwork.AppLovinWaterfall
        if (bid.adNetwork != waterfall) return null
        if (bid.invalidWaterfallSelection) return "Malformed AppLovin Waterfall selection"
        if (!matchesWaterfallRequest(bid)) return "AppLovin Waterfall selection does not match the current request"
        // A bid whose revision differs from the adapter's current one, including a missing value,
        // is stale.
        if (bid.adapterExtras.getString("configRevision") != currentAdapterConfigRevision(waterfall)) {
            return "Stale AppLovin Waterfall config revision"
        }
        return null
    }

    /** Clears the event de-duplication entry of the last auction, if it had one. */
    fun clearAuctionDedup() {
        // This does nothing when there was no winning auction since the last reset.
        lastAuctionSnapshot.context?.auctionId?.let { auctionId ->
            eventTelemetryTracker.clearAuctionDedup(auctionId)
        }
    }

    /**
     * Runs one auction. With optimistic loading enabled and a single non-waterfall bid, the adapter is
     * created and returned at once while its load continues in [loadScope]; otherwise the winner is
     * loaded before returning.
     */
    override suspend fun loadOrOptimistic(
        loadScope: CoroutineScope,
        auctionTimeoutMillis: Long,
    ): OptimisticOutcome<T> = loadOrOptimistic(loadScope, auctionTimeoutMillis, null)

    internal suspend fun loadOrOptimistic(
        loadScope: CoroutineScope,
        auctionTimeoutMillis: Long,
        coordinatedPreload: AuctionLoadSnapshot?,
    ): OptimisticOutcome<T> {
        // The snapshot is reset before the auction, so a failed auction never leaves the previous
        // winner visible.
        lastAuctionSnapshot = AuctionSnapshot()
        val auctionId = randomUUID()
        val auctionResult = auctionCoordinator.runAuction(
            auctionId = auctionId,
            loadStartMillis = auctionTimeoutMillis,
            snapshot = coordinatedPreload,
        )
        val auction = when (auctionResult) {
            is CXResult.Success -> auctionResult.value
            is CXResult.Failure -> {
                // Only NO_FILL auction failures publish an auction result. Other failures return
                // without one.
                if (auctionResult.error.code == CloudXErrorCode.NO_FILL) {
                    emitAuctionResult(
                        auctionId = auctionId,
                        filled = false,
                        configPayload = auctionResult.error.noFillConfigPayload,
                    )
                }
                return OptimisticOutcome.Blocking(CXResult.Failure(auctionResult.error))
            }
        }
        val backgroundMark = AppBackgroundLatch.mark()
        // Optimistic loading applies only to exactly one bid that is not an AppLovin Waterfall
        // bid. With more bids there is no fallback order, and waterfall bids need a start gate.
        val optimisticEnabled = optimisticLoadingEnabledProvider() &&
            auction.bids.size == 1 &&
            auction.bids.single().adNetwork != AdNetwork.AppLovinWaterfall

        if (optimisticEnabled) {
            val winningBid = auction.bids.single()
            val adapterStartedAt = TimeSource.Monotonic.markNow()
            val created = createAdapterResult(auction, winningBid)
            val adapterLoadDuration = adapterStartedAt.elapsedNow()
            return when (val adapterResult = created.result) {
                is CXResult.Success -> {
                    val loadedAd = adapterResult.value
                    // The tail load gets the full budget minus the init wait, with no fallback
                    // cap, because there is no later bid to fall back to.
                    val tailLoadBudgetMs = remainingLoadBudgetMs(
                        auction = auction,
                        gateWaitMs = created.gateWaitMs,
                    )
                    // The ad load continues after the ad is handed out; a gate block turns it into a failure.
                    val pendingLoad = loadScope.async(start = CoroutineStart.ATOMIC) {
                        val tailLoadStartedAt = TimeSource.Monotonic.markNow()
                        val tailLoadResult = loadAdapter(loadedAd.wrapper, tailLoadBudgetMs)
                        val tailLoadDuration = tailLoadStartedAt.elapsedNow()
                        trackAdapterLoad(
                            auction = auction,
                            bid = winningBid,
                            durationMs = tailLoadDuration.inWholeMilliseconds,
                            error = tailLoadResult.failureOrNull(),
                            effectiveTimeoutMs = tailLoadBudgetMs,
                        )
                        // The gate runs only after a successful tail load, and only if a gate is
                        // installed at that time.
                        val blocked = if (tailLoadResult is CXResult.Success && adQualityGateProvider() != null) {
                            evaluateAdQualityForOptimisticFill(loadedAd, auction, winningBid)
                        } else {
                            null
                        }
                        if (blocked != null) CXResult.Failure(blocked) else tailLoadResult
                    }
                    // The winner is reported and the result is published as filled before the tail
                    // load finishes, so a later load failure does not change these records.
                    registerBidOutcomes(
                        auction = auction,
                        served = winningBid,
                        failedLoads = emptyList(),
                        notAttempted = emptyList(),
                    )
                    val optimisticTelemetry = notifyWinner(auction, winningBid, backgroundMark)
                    emitAuctionResult(
                        auctionId = auctionId,
                        filled = true,
                        auctionPayload = auction.auctionPayload,
                        configPayload = auction.configPayload,
                        postBid = auction.postBidEnabled ?: postBidEnabled,
                    )
                    OptimisticOutcome.Optimistic(
                        loadedAd.copy(telemetry = optimisticTelemetry),
                        pendingLoad,
                    )
                }

                is CXResult.Failure -> {
                    trackAdapterLoad(
                        auction = auction,
                        bid = winningBid,
                        durationMs = loadDurationExcludingGate(adapterLoadDuration, created.gateWaitMs),
                        error = adapterResult.error,
                        effectiveTimeoutMs = remainingLoadBudgetMs(auction = auction, gateWaitMs = created.gateWaitMs),
                    )
                    notifyBidError(auction, winningBid, adapterResult.error)
                    emitAuctionResult(
                        auctionId = auctionId,
                        filled = false,
                        auctionPayload = auction.auctionPayload,
                        configPayload = auction.configPayload,
                        postBid = auction.postBidEnabled ?: postBidEnabled,
                    )
                    OptimisticOutcome.Blocking(adapterResult)
                }
            }
        }

        val winningResult = loadWinner(auction = auction)
        emitAuctionResult(
            auctionId = auctionId,
            filled = winningResult.isSuccess,
            auctionPayload = auction.auctionPayload,
            configPayload = auction.configPayload,
            postBid = auction.postBidEnabled ?: postBidEnabled,
        )
        return OptimisticOutcome.Blocking(winningResult)
    }

    /**
     * Deletes the saved bid of the auction whose ad starts showing, so it cannot be replayed. A delete
     * failure is only logged.
     */
    override fun onShowStarted(telemetry: AdLoadTelemetry?) {
        // Nothing happens when bid reuse is disabled or the ad has no telemetry. A delete failure
        // is only logged, so showing goes on.
        val reuse = cachedBidReuse ?: return
        val auction = telemetry?.auction ?: return
        try {
            reuse.forgetBeforeShow(auction.adUnitId, auction.auctionId)
        } catch (error: Exception) {
            logger.w("Could not delete the saved bid for ${auction.auctionId}", error)
        }
    }

    /**
     * Records a render failure of [bidder] in the session metrics. Unattributed and no-fill failures are
     * not recorded; the bidder's wire error code is used when present, else the CloudX code.
     */
    override fun recordBidderRenderFailure(bidder: String?, error: CloudXError, latencyMs: Long) {
        // A failure with no known bidder cannot be attributed, so it is dropped.
        bidder ?: return
        val code = error.code.code
        if (code != CloudXErrorCode.NO_FILL.code && code != CloudXErrorCode.ADAPTER_NO_FILL.code) {
            val errorCode = error.wireErrorCode ?: code
            sessionMetricsTracker.recordBidderRenderFailure(bidder, errorCode, latencyMs, adType.toV2Format())
        }
    }

    /** Forgets the saved bid, clears the auction's de-duplication entry and destroys the wrapper. */
    override fun release(loadedAd: LoadedAd<T>) {
        // Telemetry is null for an ad with no recorded win. Then only the wrapper is destroyed.
        loadedAd.telemetry?.let { forgetSavedBid(it) }
        loadedAd.telemetry?.auction?.auctionId?.let(eventTelemetryTracker::clearAuctionDedup)
        loadedAd.wrapper.destroy()
    }

    /** Clears the auction-scoped event de-duplication entry for [auctionId]. */
    override fun clearAuctionDedup(auctionId: String) {
        eventTelemetryTracker.clearAuctionDedup(auctionId)
    }

    /** Convenience overload that generates a new auction id. */
    override suspend fun load(
        loadTimeoutMillis: Long,
        mediatorId: String?
    ): CXResult<LoadedAd<T>> = load(loadTimeoutMillis, mediatorId, randomUUID())

    /**
     * Loads an ad: replays a saved bid when allowed, otherwise runs an auction (with the publisher extras
     * on the coroutine context) and loads its winner.
     */
    suspend fun load(
        loadStartTimeMs: Long,
        orchestrationId: String?,
        auctionId: String,
        mediatorAttemptPayload: String = "",
        orchestrationOutcome: OrchestrationOutcome? = null,
        loadSnapshot: AuctionLoadSnapshot? = null,
    ): CXResult<LoadedAd<T>> {
        lastAuctionSnapshot = AuctionSnapshot()
        // The extras map is copied once per load. The replay decision and the auction both see the
        // same values even if the provider changes.
        val publisherExtras = publisherExtrasProvider?.invoke()?.toMap()
        // Saved bids are only reused when the publisher extras carry no targeting.
        val replayEligible = cachedBidReuse != null &&
            (publisherExtras == null || !carriesPublisherTargeting(publisherExtras))
        // Replay is tried only when bid reuse exists and the extras carry no publisher targeting.
        // A replay that returns null falls through to a new auction.
        if (replayEligible) {
            replaySavedBid(orchestrationId, mediatorAttemptPayload, orchestrationOutcome, loadSnapshot)
                ?.let { return it }
        }
        // Without extras the auction runs on an unchanged context.
        val extrasContext = if (publisherExtras != null) LoadPublisherExtras(publisherExtras) else EmptyCoroutineContext
        val auctionResult = withContext(extrasContext) {
            auctionCoordinator.runAuction(
                auctionId,
                loadStartTimeMs,
                orchestrationId,
                mediatorAttemptPayload,
                loadSnapshot,
            )
        }
        // A NO_FILL failure is published before it is returned. Other failures return without a
        // published result.
        if (auctionResult is CXResult.Failure && auctionResult.error.code == CloudXErrorCode.NO_FILL) {
            emitAuctionResult(
                auctionId = auctionId,
                filled = false,
                orchestrationId = orchestrationId,
                configPayload = auctionResult.error.noFillConfigPayload,
            )
        }
        val auction = when (auctionResult) {
            is CXResult.Success -> auctionResult.value
            is CXResult.Failure -> return auctionResult
        }
        // Outcomes from the orchestration replace the auction's own when present.
        val bidOutcomes = orchestrationOutcome?.bidOutcomes ?: auction.bidOutcomes
        val result = loadWinner(
            auction.copy(orchestrationOutcome = orchestrationOutcome, bidOutcomes = bidOutcomes),
            replayRetirementVisible = replayEligible,
        )
        // The published result reflects the final load outcome, with the auction's post-bid flag
        // taking precedence over the loader default.
        emitAuctionResult(
            auctionId,
            result.isSuccess,
            auction.auctionPayload,
            orchestrationId,
            auction.configPayload,
            auction.postBidEnabled ?: postBidEnabled,
        )
        return result
    }
}

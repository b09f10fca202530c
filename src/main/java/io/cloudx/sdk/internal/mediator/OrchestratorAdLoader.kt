/*
 * Runs one orchestrated ad load in stages. It first checks the load snapshot and the plan, then
 * walks the standard groups in order; within a group all mediator attempts run in parallel, and
 * one successful candidate is chosen. An optional post-bid attempt follows, with the standard
 * winner's revenue as its floor. Each attempt goes either to the CloudX auction loader (mediator
 * name "cloudx") or to a wrapper built by createMediatorWrapper. A per-load OrchestrationOutcome
 * collects attempt results for selection telemetry. Finally blocks release or destroy every loaded
 * ad that is not returned, including on timeout and cancellation.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.AdWrapper
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.randomUUID
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

const val ORCHESTRATION_CANCELLED_MESSAGE = "Orchestration cancelled"

/**
 * Implements AdLoader over a Config.LoadPlan. selectCandidate arbitrates only when a group yields
 * two or more candidates, and it may return null. orchestrationIdProvider is used only when the
 * caller passes no id. loadSnapshotProvider is read once per public load call. Release, expiry and
 * render-failure tracking are delegated to cxAdLoader for ads from every mediator.
 */
internal class OrchestratorAdLoader<T : AdWrapper>(
    private val adUnitId: String,
    private val adUnitName: String?,
    private val adType: AdType,
    private val loadPlan: Config.LoadPlan,
    private val cxAdLoader: CXAdLoader<T>,
    private val createMediatorWrapper: (
        attempt: Config.MediatorAttempt,
        lifecycleTracker: MediatorAdLifecycleTracker,
    ) -> CXResult<T>,
    private val createMediatorAdLifecycleTracker: (
        auctionContext: TelemetryAuctionContext,
        mediatorAttemptPayload: String,
        outcome: OrchestrationOutcome,
    ) -> MediatorAdLifecycleTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val selectCandidate: suspend (
        candidates: List<OrchestratorAdCandidate<T>>,
    ) -> OrchestratorAdCandidate<T>? = OrchestratorCandidateSelector<T>()::select,
    private val orchestrationIdProvider: () -> String = { randomUUID() },
    private val loadSnapshotProvider: () -> CXResult<AuctionLoadSnapshot>,
    private val logger: CloudXLogger = CXLogger.forAdUnit("OrchestratorAdLoader", adUnitId),
) : AdLoader<T> {

    override fun clearAuctionDedup(auctionId: String) {
        cxAdLoader.clearAuctionDedup(auctionId)
    }

    /**
     * Winning bidder wire name of the last load; set only when the CloudX mediator provided the ad.
     */
    @Volatile
    private var lastWinningBidderWireName: String? = null

    // Takes cxAdLoader's snapshot but overrides the bidder name with this loader's own value. That
    // value is null after a load that reached the plan stages and did not end in a "cloudx" win;
    // early rejections and cancellations leave the previous value in place.
    override val lastAuctionSnapshot: CXAdLoader.AuctionSnapshot
        get() = cxAdLoader.lastAuctionSnapshot.copy(winningBidderWireName = lastWinningBidderWireName)

    // Captures the snapshot at call time, so later changes to it do not affect a load already in
    // progress.
    override suspend fun load(loadTimeoutMs: Long, orchestrationId: String?): CXResult<LoadedAd<T>> {
        return load(
            loadTimeoutMs = loadTimeoutMs,
            orchestrationId = orchestrationId,
            loadSnapshot = loadSnapshotProvider(),
        )
    }

    internal suspend fun load(
        loadTimeoutMs: Long,
        orchestrationId: String?,
        loadSnapshot: CXResult<AuctionLoadSnapshot>,
    ): CXResult<LoadedAd<T>> {
        // A caller-supplied id ties this load's events to an outer orchestration; otherwise a new
        // id is generated.
        val currentOrchestrationId = orchestrationId ?: orchestrationIdProvider()
        // A fresh outcome is created for each load and shared by every attempt of that load,
        // including the parallel branches inside a group.
        val outcome = OrchestrationOutcome()
        // Checks cancellation before the start event is sent, so a load that is cancelled at this
        // point emits no telemetry at all.
        coroutineContext.ensureActive()

        // A failed snapshot gives null here. Captured then falls back to the constructor's
        // adUnitName and a null configPayload.
        val snapshot = (loadSnapshot as? CXResult.Success<AuctionLoadSnapshot>)?.value
        val captured = Captured(
            configPayload = snapshot?.configPayload,
            adUnitName = snapshot?.adUnitName ?: adUnitName,
            loadSnapshot = snapshot,
        )
        // Uptime in milliseconds at the start; trackSelection subtracts it to report the total
        // duration.
        val selectionStartMs = timeProvider.uptimeMillis()
        eventTelemetryTracker.trackOrchestrationStart(
            currentOrchestrationId,
            adUnitId,
            adType.name,
            captured.adUnitName,
            captured.configPayload,
        )

        // The start event has already been sent, so a selection-failure event is still emitted to
        // pair with it before the snapshot failure is returned.
        if (loadSnapshot is CXResult.Failure) {
            logger.w("Orchestrator load rejected: ${loadSnapshot.error.message}")
            outcome.postBidAttempted = false
            trackSelection(
                orchestrationId = currentOrchestrationId,
                captured = captured,
                selectionStartMs = selectionStartMs,
                result = loadSnapshot,
                outcome = outcome,
            )
            return loadSnapshot
        }
        // Validation runs after the start event and before any attempt, so an invalid plan also
        // produces a paired failure event.
        validatePlan()?.let {
            outcome.postBidAttempted = false
            trackSelection(currentOrchestrationId, captured, selectionStartMs, it, outcome)
            return@load it
        }
        logger.d(
            "Starting Orchestrator load with ${loadPlan.groups.size} standard groups, " +
                "postBid=${loadPlan.postBid?.mediatorName ?: "none"}",
        )
        // A cancellation is recorded as a failed selection and then rethrown, so the caller's
        // coroutine still sees the cancellation.
        val result = try {
            loadCandidates(
                loadTimeoutMs = loadTimeoutMs,
                orchestrationId = currentOrchestrationId,
                captured = captured,
                outcome = outcome,
            )
        } catch (cancellation: CancellationException) {
            trackCancelledSelection(currentOrchestrationId, captured, selectionStartMs, outcome)
            throw cancellation
        }
        trackSelection(currentOrchestrationId, captured, selectionStartMs, result, outcome)
        // Updated only after loadCandidates finishes. A failure result sets it to null.
        lastWinningBidderWireName = (result as? CXResult.Success<OrchestratorAdCandidate<T>>)
            ?.value
            ?.resolveWinningBidderWireName()
        // The returned LoadedAd is stamped with this load's orchestration id, including when that
        // id was generated here.
        return when (result) {
            is CXResult.Success -> CXResult.Success(
                result.value.loadedAd.copy(orchestrationId = currentOrchestrationId),
            )

            is CXResult.Failure -> result
        }
    }

    // Also used internally to free losing candidates, whichever mediator loaded them.
    override fun release(loadedAd: LoadedAd<T>) {
        cxAdLoader.release(loadedAd)
    }

    override fun trackExpiry(
        telemetry: AdLoadTelemetry?,
        source: TelemetryMetric.AdExpired.Source,
    ) {
        cxAdLoader.trackExpiry(telemetry, source)
    }

    override fun trackExpiryLoss(telemetry: AdLoadTelemetry?) {
        cxAdLoader.trackExpiryLoss(telemetry)
    }

    override fun trackExpiryMetric(
        telemetry: AdLoadTelemetry?,
        source: TelemetryMetric.AdExpired.Source,
    ) {
        cxAdLoader.trackExpiryMetric(telemetry, source)
    }

    override fun recordBidderRenderFailure(
        bidder: String?,
        error: CloudXError,
        latencyMs: Long,
    ) {
        cxAdLoader.recordBidderRenderFailure(bidder, error, latencyMs)
    }

    // Post-bid runs whether the standard waterfall succeeded or failed; a failed waterfall only
    // means post-bid runs without a floor.
    private suspend fun loadCandidates(
        loadTimeoutMs: Long,
        orchestrationId: String,
        captured: Captured,
        outcome: OrchestrationOutcome,
    ): CXResult<OrchestratorAdCandidate<T>> {
        val standardResult = loadStandardWaterfall(
            loadTimeoutMs = loadTimeoutMs,
            orchestrationId = orchestrationId,
            captured = captured,
            outcome = outcome,
        )
        // With no post-bid in the plan, the flag is set explicitly to false so telemetry reports a
        // definite value.
        val postBid = loadPlan.postBid ?: run {
            outcome.postBidAttempted = false
            return standardResult
        }
        return loadPostBid(
            postBid = postBid,
            standardResult = standardResult,
            loadTimeoutMs = loadTimeoutMs,
            orchestrationId = orchestrationId,
            captured = captured,
            outcome = outcome,
        )
    }

    // Groups are tried strictly in order, and the first group that yields a candidate ends the
    // waterfall. Later groups are never started.
    private suspend fun loadStandardWaterfall(
        loadTimeoutMs: Long,
        orchestrationId: String,
        captured: Captured,
        outcome: OrchestrationOutcome,
    ): CXResult<OrchestratorAdCandidate<T>> {
        val failures = mutableListOf<CloudXError>()
        loadPlan.groups.forEachIndexed { index, group ->
            coroutineContext.ensureActive()
            val groupName = "${index + 1}/${loadPlan.groups.size}"
            logger.d("Loading Orchestrator group $groupName with ${group.mediators.size} attempts")
            val groupResult = loadGroup(
                group = group,
                groupIndex = index,
                loadTimeoutMs = loadTimeoutMs,
                orchestrationId = orchestrationId,
                captured = captured,
                outcome = outcome,
            )
            when (groupResult) {
                is CXResult.Success -> {
                    val candidate = groupResult.value
                    logger.i(
                        "Selected standard mediator=${candidate.attempt.mediatorName}, " +
                            "network=${candidate.loadedAd.ad.networkName}, group=$groupName",
                    )
                    return candidate.toSuccess()
                }

                is CXResult.Failure -> failures += groupResult.error
            }
        }
        logger.w("Standard Orchestrator waterfall exhausted after ${failures.size} failed groups")
        // For example, one failed group passes its error through unchanged, while three failed
        // groups give MEDIATOR_NO_FILL.
        return collapseFailures(failures)
    }

    // All attempts in the group start together, and awaitAll waits for every one of them. A group
    // therefore takes as long as its slowest attempt, which is bounded only by that attempt's own
    // timeout.
    private suspend fun loadGroup(
        group: Config.LoadGroup,
        groupIndex: Int,
        loadTimeoutMs: Long,
        orchestrationId: String,
        captured: Captured,
        outcome: OrchestrationOutcome,
    ): CXResult<OrchestratorAdCandidate<T>> {
        val groupNumber = "${groupIndex + 1}/${loadPlan.groups.size}"
        // Every candidate loaded by this group; all but the selected one are released on exit.
        val loadedCandidates = ConcurrentLinkedQueue<OrchestratorAdCandidate<T>>()
        var selectedCandidate: OrchestratorAdCandidate<T>? = null
        try {
            // Attempt failures come back as CXResult values, so only a thrown exception (such as a
            // cancellation) cancels the sibling branches of this scope.
            val loadResults = coroutineScope {
                group.mediators.map { attempt ->
                    async {
                        loadAttempt(
                            attempt = attempt,
                            loadTimeoutMs = loadTimeoutMs,
                            orchestrationId = orchestrationId,
                            captured = captured,
                            outcome = outcome,
                        ).also { result ->
                            if (result is CXResult.Success) {
                                // Each success is queued as soon as its branch finishes. If the
                                // scope is cancelled before awaitAll returns, the finally block
                                // can still release the ads that already loaded.
                                loadedCandidates.add(result.value)
                            }
                        }
                    }
                }.awaitAll()
            }

            val candidates = loadResults.mapNotNull {
                (it as? CXResult.Success<OrchestratorAdCandidate<T>>)?.value
            }
            if (candidates.isEmpty()) {
                // For example, one failing mediator yields its own error, while two failing
                // mediators yield MEDIATOR_NO_FILL.
                return collapseFailures(loadResults.mapNotNull { (it as? CXResult.Failure)?.error })
            }
            // A single candidate skips the arbiter entirely.
            val candidate = if (candidates.size == 1) {
                candidates.first()
            } else {
                logger.d("Selecting ${candidates.size} candidates with the arbiter for group=$groupNumber")
                selectCandidate(candidates)
            }
            // The match is by identity, so the arbiter must return one of the instances it was
            // given. Null or any other object leads to MEDIATOR_NO_FILL, and every loaded
            // candidate is then released.
            selectedCandidate = candidates.firstOrNull { it === candidate }
            return selectedCandidate?.toSuccess() ?: run {
                logger.w("The arbiter did not select a candidate for group=$groupNumber")
                CloudXErrorCode.MEDIATOR_NO_FILL.toFailure("No Orchestrator candidate was selected")
            }
        } finally {
            // selectedCandidate stays null on failure or on an exception, so in those cases every
            // loaded candidate is released.
            val losingCandidates = loadedCandidates.filter { it !== selectedCandidate }
            loadedCandidates.clear()
            for (candidate in losingCandidates) {
                release(candidate.loadedAd)
            }
            if (losingCandidates.isNotEmpty()) {
                logger.d(
                    "Discarded ${losingCandidates.size} losing candidates for group=$groupNumber",
                )
            }
        }
    }

    private suspend fun loadPostBid(
        postBid: Config.PostBid,
        standardResult: CXResult<OrchestratorAdCandidate<T>>,
        loadTimeoutMs: Long,
        orchestrationId: String,
        captured: Captured,
        outcome: OrchestrationOutcome,
    ): CXResult<OrchestratorAdCandidate<T>> {
        // Non-null only when the standard waterfall succeeded; this retained ad is the fallback if
        // post-bid fails.
        val retained = (standardResult as? CXResult.Success<OrchestratorAdCandidate<T>>)?.value
        // The retained standard candidate is released unless it ends up being the returned one.
        var selected: OrchestratorAdCandidate<T>? = null
        try {
            // A null floor, meaning there is no standard winner, lets the post-bid attempt run
            // without a floor.
            val floorUsd = retained?.loadedAd?.ad?.revenue
            val retainedMediatorName = retained?.attempt?.mediatorName ?: "none"
            logger.d(
                "Loading Post Bid mediator=${postBid.mediatorName}" +
                    ", floorRevenuePerImpressionUsd=${floorUsd ?: "none"}" +
                    ", retainedMediator=$retainedMediatorName",
            )

            // Set before the attempt, so a cancellation during post-bid is still reported as
            // post-bid attempted.
            outcome.postBidAttempted = true
            val replacement = loadAttempt(
                attempt = postBid,
                loadTimeoutMs = loadTimeoutMs,
                orchestrationId = orchestrationId,
                captured = captured,
                outcome = outcome,
                floorUsd = floorUsd,
            )
            return when (replacement) {
                is CXResult.Success -> {
                    selected = replacement.value
                    val replacementAd = replacement.value.loadedAd.ad
                    // Only a warning is logged here; a successful post-bid always replaces the
                    // retained ad. The check needs a positive finite floor and a finite
                    // non-negative revenue, and uses a relative tolerance of 1e-9 × floor. With a
                    // floor of 2.0, a revenue of 1.999999999 differs by 1e-9, which is under 2e-9,
                    // so there is no warning; a revenue of 1.5 triggers it.
                    if (floorUsd != null &&
                        floorUsd.isFinite() &&
                        floorUsd > 0.0 &&
                        replacementAd.revenue.isFinite() &&
                        replacementAd.revenue >= 0.0 &&
                        floorUsd - replacementAd.revenue > floorUsd * 1.0e-9
                    ) {
                        logger.w(
                            "Post Bid reported revenue below floor: mediator=${postBid.mediatorName}" +
                                ", network=${replacementAd.networkName}" +
                                ", floorRevenuePerImpressionUsd=$floorUsd" +
                                ", revenuePerImpressionUsd=${replacementAd.revenue}" +
                                ", precision=${replacementAd.revenuePrecision}" +
                                "; keeping Post Bid selection",
                        )
                    }
                    logger.i(
                        "Selected Post Bid mediator=${postBid.mediatorName}" +
                            ", network=${replacementAd.networkName}" +
                            ", revenue=${replacementAd.revenue}" +
                            ", replacedRetainedCandidate=${retained != null}",
                    )
                    replacement
                }

                is CXResult.Failure -> {
                    logger.w(
                        "Failed Post Bid mediator=${postBid.mediatorName}: ${replacement.error.formattedMessage}",
                    )
                    // A null retained means standardResult was a Failure, so the cast holds.
                    // Passing two errors always collapses to MEDIATOR_NO_FILL.
                    if (retained == null) {
                        collapseFailures(
                            listOf((standardResult as CXResult.Failure).error, replacement.error),
                        )
                    } else {
                        selected = retained
                        logger.i(
                            "Retained standard mediator=${retained.attempt.mediatorName} after Post Bid failure",
                        )
                        retained.toSuccess()
                    }
                }
            }
        } finally {
            // Releases the retained standard ad when post-bid won or when an exception was thrown.
            // If the retained ad itself is returned, selected is the same instance and nothing is
            // released.
            if (retained !== selected) {
                retained?.loadedAd?.let { release(it) }
                if (retained != null) {
                    logger.d(
                        "Discarded standard mediator=${retained.attempt.mediatorName} after Post Bid",
                    )
                }
            }
        }
    }

    // Each attempt gets its own auction context with a new auctionId. A null attempt.timeoutMs
    // means no per-attempt limit. loadedCandidate lets the finally block release an ad that loaded
    // but was not handed back, for example when the coroutine is cancelled right after the source
    // finished.
    private suspend fun loadAttempt(
        attempt: Config.MediatorAttempt,
        loadTimeoutMs: Long,
        orchestrationId: String,
        captured: Captured,
        outcome: OrchestrationOutcome,
        floorUsd: Double? = null,
    ): CXResult<OrchestratorAdCandidate<T>> {
        val timeoutMs = attempt.timeoutMs
        val attemptStartMs = timeProvider.uptimeMillis()
        val attemptContext = mediatorAuctionContext(attempt, orchestrationId, captured)
        // Holds a loaded candidate until it is handed to the caller; otherwise it is released.
        var loadedCandidate: OrchestratorAdCandidate<T>? = null

        suspend fun loadSource(): CXResult<OrchestratorAdCandidate<T>> {
            // "cloudx" is routed to the native auction using this attempt's auctionId and the
            // captured snapshot. Every other name goes through a mediator wrapper, with the
            // optional floor.
            val sourceResult = if (attempt.mediatorName == "cloudx") {
                cxAdLoader.load(
                    loadTimeoutMs,
                    orchestrationId,
                    attemptContext.auctionId,
                    attempt.telemetryPayload,
                    outcome,
                    captured.loadSnapshot,
                )
            } else {
                executeMediatorAttempt(attempt, attemptContext, outcome, floorUsd)
            }
            val candidateResult: CXResult<OrchestratorAdCandidate<T>> = when (sourceResult) {
                is CXResult.Success -> CXResult.Success(OrchestratorAdCandidate(attempt, sourceResult.value))
                is CXResult.Failure -> sourceResult
            }
            if (candidateResult is CXResult.Success) {
                loadedCandidate = candidateResult.value
            }
            return candidateResult
        }

        try {
            val result = if (timeoutMs == null) {
                loadSource()
            } else {
                withTimeoutOrNull(timeoutMs) { loadSource() }
            }
            // If the load was cancelled, this throws before any attempt telemetry is sent, and the
            // finally block releases any ad already loaded.
            coroutineContext.ensureActive()
            // A null result can only come from withTimeoutOrNull, so it is a timeout; for example,
            // "x attempt timed out after 3000ms".
            val attemptResult: CXResult<OrchestratorAdCandidate<T>> = result
                ?: CloudXErrorCode.MEDIATOR_TIMEOUT.toFailure(
                    "${attempt.mediatorName} attempt timed out after ${timeoutMs}ms",
                )
            // Runs for successes, failures and timeouts alike, so the outcome counts every attempt
            // that completed or timed out.
            trackMediatorAttempt(
                attempt = attempt,
                attemptContext = attemptContext,
                attemptStartMs = attemptStartMs,
                result = attemptResult,
                floorUsd = floorUsd,
                outcome = outcome,
            )
            // Clearing the field hands ownership of the ad to the caller. After a timeout it stays
            // set, so a late-loaded ad is released.
            if (result != null) {
                loadedCandidate = null
            }
            return attemptResult
        } finally {
            loadedCandidate?.loadedAd?.let { release(it) }
        }
    }

    // Builds a lifecycle tracker for this attempt and a wrapper from it, then loads the wrapper
    // with the floor. On success the wrapper becomes owned by the returned LoadedAd, which is
    // tagged EXTERNAL_MEDIATOR. On failure or an exception the wrapper is destroyed.
    private suspend fun executeMediatorAttempt(
        attempt: Config.MediatorAttempt,
        attemptContext: TelemetryAuctionContext,
        outcome: OrchestrationOutcome,
        floorUsd: Double?,
    ): CXResult<LoadedAd<T>> {
        val wrapperResult = createMediatorWrapper(
            attempt,
            createMediatorAdLifecycleTracker(
                attemptContext,
                attempt.telemetryPayload,
                outcome,
            ),
        )
        // A wrapper-creation failure is returned as it is; no wrapper exists yet, so there is
        // nothing to destroy.
        val mediatorWrapper = when (wrapperResult) {
            is CXResult.Success -> wrapperResult.value
            is CXResult.Failure -> return wrapperResult
        }
        // The wrapper is destroyed unless it produced an ad.
        var destroyWrapper = true
        try {
            return when (val loadResult = mediatorWrapper.load(AdWrapperLoadParams(floorUsd))) {
                is CXResult.Success -> {
                    val ad = loadResult.value
                    destroyWrapper = false
                    val networkName = ad.networkName
                    // A blank network name is stored as a null winning bidder. Ads from external
                    // mediators carry empty auction and bid payloads.
                    val telemetry = AdLoadTelemetry(
                        attemptContext.copy(winningBidderName = networkName.ifBlank { null }),
                        "",
                        "",
                        attempt.telemetryPayload,
                        AppBackgroundLatch.mark(),
                        null,
                    )
                    CXResult.Success(
                        LoadedAd(mediatorWrapper, ad, telemetry, AdOrigin.EXTERNAL_MEDIATOR),
                    )
                }

                is CXResult.Failure -> loadResult
            }
        } finally {
            if (destroyWrapper) {
                mediatorWrapper.destroy()
            }
        }
    }

    // On success, the event is built from the winning ad's telemetry. On failure, it uses this
    // loader's identifiers and the captured values. Both cases report the outcome summary and the
    // post-bid flag.
    private fun trackSelection(
        orchestrationId: String,
        captured: Captured,
        selectionStartMs: Long,
        result: CXResult<OrchestratorAdCandidate<T>>,
        outcome: OrchestrationOutcome,
    ) {
        val totalDurationMs = timeProvider.uptimeMillis() - selectionStartMs
        val attemptCount = outcome.summary()
        when (result) {
            is CXResult.Success -> {
                val ad = result.value.loadedAd
                // A successful candidate must carry telemetry; otherwise this throws
                // IllegalArgumentException.
                val telemetry = requireNotNull(ad.telemetry)
                eventTelemetryTracker.trackOrchestratorSelection(
                    telemetry.auction,
                    telemetry.auctionPayload,
                    telemetry.bidPayload,
                    totalDurationMs,
                    telemetry.mediatorAttemptPayload,
                    attemptCount,
                    outcome.postBidAttempted,
                    ad.ad.revenue,
                )
            }

            is CXResult.Failure -> eventTelemetryTracker.trackOrchestratorSelectionFailure(
                orchestrationId,
                adUnitId,
                adType.name,
                captured.adUnitName,
                result.error,
                totalDurationMs,
                captured.configPayload,
                attemptCount,
                outcome.postBidAttempted,
            )
        }
    }

    // Reports a cancelled load as LOAD_FAILED with the elapsed time. A post-bid flag that is still
    // unset is reported as false.
    private fun trackCancelledSelection(
        orchestrationId: String,
        captured: Captured,
        selectionStartMs: Long,
        outcome: OrchestrationOutcome,
    ) {
        eventTelemetryTracker.trackOrchestratorSelectionFailure(
            orchestrationId,
            adUnitId,
            adType.name,
            captured.adUnitName,
            CloudXError(CloudXErrorCode.LOAD_FAILED, "Orchestration cancelled"),
            timeProvider.uptimeMillis() - selectionStartMs,
            captured.configPayload,
            outcome.summary(),
            outcome.postBidAttempted ?: false,
        )
    }

    // Records the attempt in the shared outcome first. A failed attempt has no ad telemetry, so
    // the event falls back to the attempt's own context, empty payloads and the configured
    // telemetryPayload.
    private fun trackMediatorAttempt(
        attempt: Config.MediatorAttempt,
        attemptContext: TelemetryAuctionContext,
        attemptStartMs: Long,
        result: CXResult<OrchestratorAdCandidate<T>>,
        floorUsd: Double?,
        outcome: OrchestrationOutcome,
    ) {
        val ad = (result as? CXResult.Success<OrchestratorAdCandidate<T>>)?.value?.loadedAd
        outcome.recordAttempt(ad != null, ad?.ad?.revenue)
        val telemetry = ad?.telemetry
        eventTelemetryTracker.trackMediatorAttempt(
            telemetry?.auction ?: attemptContext,
            telemetry?.auctionPayload ?: "",
            telemetry?.bidPayload ?: "",
            timeProvider.uptimeMillis() - attemptStartMs,
            ad?.ad?.revenue,
            ad?.ad?.revenuePrecision,
            floorUsd,
            (result as? CXResult.Failure)?.error,
            telemetry?.mediatorAttemptPayload ?: attempt.telemetryPayload,
        )
    }

    // A new auctionId per attempt keeps each attempt's events distinct, while the shared
    // orchestrationId groups them under one load.
    private fun mediatorAuctionContext(
        attempt: Config.MediatorAttempt,
        orchestrationId: String,
        captured: Captured,
    ) = TelemetryAuctionContext(
        auctionId = randomUUID(),
        adUnitId = adUnitId,
        orchestrationId = orchestrationId,
        adUnitType = adType.name,
        adUnitName = captured.adUnitName,
        mediatorName = attempt.mediatorName,
        configPayload = captured.configPayload,
    )

    // Only the CloudX mediator carries a winning bidder wire name from the native auction.
    private fun OrchestratorAdCandidate<T>.resolveWinningBidderWireName(): String? =
        if (attempt.mediatorName == "cloudx") {
            cxAdLoader.lastAuctionSnapshot.winningBidderWireName
        } else {
            null
        }

    // A single error passes through unchanged; zero errors or several errors become a generic
    // MEDIATOR_NO_FILL.
    private fun collapseFailures(failures: List<CloudXError>): CXResult.Failure {
        if (failures.size == 1) {
            return failures.single().toFailure()
        }
        return CloudXErrorCode.MEDIATOR_NO_FILL.toFailure("No mediator produced an ad")
    }

    private fun invalidPlan(message: String): CXResult.Failure {
        logger.e(message)
        return CloudXErrorCode.MEDIATOR_INVALID_CONFIGURATION.toFailure(message)
    }

    // Rejects a plan with no groups, or with any group that has no mediators, as
    // MEDIATOR_INVALID_CONFIGURATION. A plan with only a post-bid and no groups is therefore
    // rejected.
    private fun validatePlan(): CXResult.Failure? {
        if (loadPlan.groups.isEmpty()) {
            return invalidPlan("Orchestrator load plan has no groups")
        }
        if (loadPlan.groups.any { it.mediators.isEmpty() }) {
            return invalidPlan("Orchestrator load plan contains an empty group")
        }
        return null
    }
}

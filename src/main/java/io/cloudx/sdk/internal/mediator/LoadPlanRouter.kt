package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.ads.AdLoadTelemetry
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdWrapper
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.OptimisticOutcome
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.randomUUID
import kotlinx.coroutines.CoroutineScope

/**
 * Per-call [CXAdLoader] loading facade that routes each `load*` call by the
 * live per-placement `loadPlan` resolved through [loadSnapshotProvider].
 *
 * - **Plan present** (snapshot `loadPlan` non-null): the call routes to an
 *   [OrchestratorAdLoader] built from that plan.
 * - **No plan** (snapshot `loadPlan` null): the call routes to the plain [CXAdLoader].
 * - **Snapshot failure**: the call routes to the orchestrator of the last known plan
 *   ([lastPlan]); with no known plan the failure is returned as the load result.
 *
 * Lifecycle calls are delegated to [cxAdLoader]; [lastAuctionSnapshot] is read from
 * the loader the most recent call was routed to.
 */
internal class LoadPlanRouter<T : AdWrapper>(
    /** Plain-load facade; the no-plan route and lifecycle delegate. */
    private val cxAdLoader: CXAdLoader<T>,
    /**
     * Resolves the live loader snapshot — a [CXResult]-wrapped
     * [AuctionLoadSnapshot] — at call time.
     */
    private val loadSnapshotProvider: () -> CXResult<AuctionLoadSnapshot>,
    /** Builds the per-call orchestrator for a given plan. */
    private val orchestratorFor: (Config.LoadPlan) -> OrchestratorAdLoader<T>,
    /** Seeds [lastPlan], the fallback used while the snapshot fails to resolve. */
    private val initialPlan: Config.LoadPlan? = null,
) : AdLoader<T> {

    /** The [AdLoader] the most recent call was routed to. */
    @Volatile private var lastLoader: AdLoader<T> = cxAdLoader

    /**
     * The plan of the most recent plan-bearing snapshot, seeded from [initialPlan].
     * A plan-less snapshot clears it. Used as the route when the snapshot fails.
     */
    @Volatile private var lastPlan: Config.LoadPlan? = initialPlan

    /**
     * This follows whichever loader the newest call was routed to, even while that call is still
     * in progress.
     */
    override val lastAuctionSnapshot: CXAdLoader.AuctionSnapshot get() = lastLoader.lastAuctionSnapshot

    /**
     * Each plain load gets a fresh random id alongside the caller's orchestrationId, which may be
     * null.
     */
    override suspend fun load(
        loadStartTimeMs: Long,
        orchestrationId: String?
    ): CXResult<LoadedAd<T>> =
        route(loadStartTimeMs, orchestrationId, { snapshot ->
            cxAdLoader.load(
                loadStartTimeMs,
                orchestrationId,
                randomUUID(),
                loadSnapshot = snapshot
            )
        }, { it })

    /**
     * Optimistic loads carry no orchestrationId; an orchestrator result is always wrapped as
     * Blocking.
     */
    override suspend fun loadOrOptimistic(
        scope: CoroutineScope,
        loadStartTimeMs: Long
    ): OptimisticOutcome<T> = route(
        loadStartTimeMs,
        null,
        { snapshot -> cxAdLoader.loadOrOptimistic(scope, loadStartTimeMs, snapshot) },
        { OptimisticOutcome.Blocking(it) }
    )

    // ---- Lifecycle (shared instance, not per-call) ----

    override fun onShowStarted(telemetry: AdLoadTelemetry?) = cxAdLoader.onShowStarted(telemetry)

    override fun recordBidderRenderFailure(bidder: String?, error: CloudXError, latencyMs: Long) =
        cxAdLoader.recordBidderRenderFailure(bidder, error, latencyMs)

    override fun release(loadedAd: LoadedAd<T>) = cxAdLoader.release(loadedAd)

    override fun trackExpiry(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source) =
        cxAdLoader.trackExpiry(telemetry, source)

    override fun trackExpiryLoss(telemetry: AdLoadTelemetry?) = cxAdLoader.trackExpiryLoss(telemetry)

    override fun trackExpiryMetric(telemetry: AdLoadTelemetry?, source: TelemetryMetric.AdExpired.Source) =
        cxAdLoader.trackExpiryMetric(telemetry, source)

    override fun clearAuctionDedup(auctionId: String) = cxAdLoader.clearAuctionDedup(auctionId)

    // ---- Shared plan re-check ----

    /**
     * The single shared plan-routing decision for blocking and optimistic loads.
     *
     * [invoke] runs the plain load with the resolved [AuctionLoadSnapshot]; [wrap]
     * turns an orchestrator result (or an unroutable snapshot failure) into [R].
     */
    private suspend fun <R> route(
        loadStartTimeMs: Long,
        orchestrationId: String?,
        invoke: suspend (AuctionLoadSnapshot) -> R,
        wrap: (CXResult<LoadedAd<T>>) -> R,
    ): R = when (val result = loadSnapshotProvider()) {
        is CXResult.Failure -> {
            // The snapshot failed to resolve: fall back to the last known plan,
            // or return the failure when no plan was ever known.
            val plan = lastPlan
            // No plan was ever seeded or seen, so the failure becomes the load result through
            // wrap; for optimistic loads that is a Blocking outcome.
            if (plan == null) {
                // Reset so lastAuctionSnapshot does not keep reporting an orchestrator from an
                // earlier call.
                lastLoader = cxAdLoader
                wrap(result)
            } else {
                // The orchestrator receives the failed snapshot result itself, so it sees why the
                // snapshot could not resolve and must cope without one.
                wrap(orchestrate(plan, loadStartTimeMs, orchestrationId, result))
            }
        }
        is CXResult.Success -> {
            // The snapshot is resolved once per call, so every decision below uses the same plan
            // even if the live value changes meanwhile.
            val snapshot = result.value
            val plan = snapshot.loadPlan
            if (plan == null) {
                // Plan-less snapshot: clear the fallback plan and load plainly.
                lastPlan = null
                // Repinned to the plain loader so snapshot reads follow this route rather than a
                // stale orchestrator.
                lastLoader = cxAdLoader
                // Only the plain route goes through invoke; both orchestrator routes go through
                // wrap instead.
                invoke(snapshot)
            } else {
                // The live snapshot carries a plan: remember it and run its orchestrator.
                lastPlan = plan
                // The plan is stored before the load runs, so a later snapshot failure falls back
                // to it even if this load fails.
                wrap(orchestrate(plan, loadStartTimeMs, orchestrationId, result))
            }
        }
    }

    /** Builds, pins ([lastLoader]) and runs the orchestrator for [plan]. */
    private suspend fun orchestrate(
        plan: Config.LoadPlan,
        loadStartTimeMs: Long,
        orchestrationId: String?,
        snapshot: CXResult<AuctionLoadSnapshot>,
    ): CXResult<LoadedAd<T>> {
        // A new orchestrator is built on every plan-routed call, so no per-call state carries over
        // between loads.
        val orchestrator = orchestratorFor(plan)
        // Pinned before the load runs, so lastAuctionSnapshot reads this orchestrator even while
        // its load is still suspended or if it fails.
        lastLoader = orchestrator
        return orchestrator.load(loadStartTimeMs, orchestrationId, snapshot)
    }

}

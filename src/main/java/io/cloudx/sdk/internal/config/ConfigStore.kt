package io.cloudx.sdk.internal.config

import android.os.Bundle
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.common.service.TimeProviderService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the effective config snapshots and applies candidate configs to them
 */
internal class ConfigStore(
    initialConfig: Config,
    revision: ConfigRevision? = initialConfig.configRevision,
    private val telemetry: ConfigApplyTelemetry = ConfigApplyTelemetry.None,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val localApplyFlag: () -> Boolean = ::localInSessionConfigApplyFlag
) {

    private val logger = CXLogger.forComponent("ConfigStore")

    private val mutex = Mutex()

    /** Per-network init extras frozen at first sight (cold-field policy cache) */
    private val firstSeenInitData = mutableMapOf<AdNetwork, Bundle>()

    /**
     * The cold-defaulting anchor: the generation-1 snapshot of the initial config
     */
    val initial: ConfigSnapshot = ConfigSnapshot(
        1,
        revision?.takeUnless { it.isZero },
        timeProvider.currentTime(),
        initialConfig,
        ApplySource.Init,
        timeProvider.elapsedRealtime()
    )

    /**
     * Starts at generation 1; every swap publishes the current generation plus one.
     */
    private val _snapshots = MutableStateFlow(initial)

    /** StateFlow-style multicast; never closes. Delivers the current snapshot first */
    val snapshots: StateFlow<ConfigSnapshot> = _snapshots.asStateFlow()

    /** Current snapshot (hot path) */
    val current: ConfigSnapshot get() = _snapshots.value

    /**
     * `true` iff in-session config apply is on: the server switch OR the [localApplyFlag] toggle
     */
    val inSessionConfigApplyEnabled: Boolean
        get() = serverApplySwitch || localApplyFlag()

    /**
     * The server switch, seeded from the initial config and turned off once a non-Init apply
     * carries an explicit `false`
     */
    @Volatile
    private var serverApplySwitch: Boolean = initial.config.inSessionConfigApplyEnabled == true

    /**
     * `true` iff the initial config enabled the server switch and in-session apply is now off
     */
    private val applyStopped: Boolean
        get() = initial.config.inSessionConfigApplyEnabled == true && !inSessionConfigApplyEnabled

    private sealed class Order {
        object Newer : Order()
        object Same : Order()
        class Older(val reason: String) : Order()
    }

    /**
     * Orders a candidate against [current] (zero revisions count as absent):
     * - both revisions present with different algorithms → compared by version alone
     * - both revisions present otherwise → Newer only if [ConfigRevision.isBehind] admits it;
     *   a lower version is Older, anything else Same
     * - otherwise → Newer iff the candidate was fetched later on the elapsed clock, else Older
     */
    private fun order(
        current: ConfigSnapshot,
        revision: ConfigRevision?,
        candidateFetchedAtElapsedRealtimeMs: Long
    ): Order {
        // A zero revision is treated like no revision, so either side being zero falls back to the
        // elapsed-clock comparison.
        val candidate = revision?.takeUnless { it.isZero }
        val currentRevision = current.revision?.takeUnless { it.isZero }
        return if (currentRevision != null && candidate != null) {
            val algorithmsDiffer = currentRevision.algorithm != null &&
                candidate.algorithm != null &&
                currentRevision.algorithm != candidate.algorithm
            if (algorithmsDiffer) {
                when {
                    // With differing algorithms, equal versions are Same even if the contents
                    // differ, so no swap happens.
                    candidate.version > currentRevision.version -> Order.Newer
                    candidate.version < currentRevision.version -> Order.Older(REASON_OLDER_VERSION)
                    else -> Order.Same
                }
            } else {
                when {
                    // With matching or unknown algorithms, a higher version that isBehind does not
                    // admit yields Same, which apply treats as NoOp rather than a swap.
                    currentRevision.isBehind(candidate) -> Order.Newer
                    candidate.version < currentRevision.version -> Order.Older(REASON_OLDER_VERSION)
                    else -> Order.Same
                }
            }
        } else {
            // Strict elapsed-clock comparison admits Newer IFF [candidateFetchedAtElapsedRealtimeMs] >
            // the current snapshot's [ConfigSnapshot.fetchedAtElapsedRealtimeMs]
            if (candidateFetchedAtElapsedRealtimeMs > current.fetchedAtElapsedRealtimeMs) {
                Order.Newer
            } else {
                Order.Older(REASON_OLDER_FETCH)
            }
        }
    }

    /**
     * Structural rejection of a candidate: the cause when it has no bidders, a blank auction endpoint
     * or no ad units, else `null`
     */
    private fun structuralRejectCause(candidate: Config): String? = when {
        candidate.bidders.isEmpty() -> CAUSE_NO_BIDDERS
        candidate.auctionEndpointUrl.isBlank() -> CAUSE_NO_AUCTION_ENDPOINT
        candidate.adUnits.isEmpty() -> CAUSE_NO_AD_UNITS
        else -> null
    }

    /**
     * Applies a candidate config: [ConfigFieldPolicy.pinCold] (hot-swap fields from the
     * candidate, cold fields from [initial] ∪ init extras frozen at first sight of each network) and
     * a locked swap with a fresh `generation + 1` on an ordering-rule win.
     *
     * Returns [ApplyResult.Applied] only when a swap happened, else [ApplyResult.NoOp]
     * (same revision) or [ApplyResult.Rejected] (apply stopped or candidate behind current)
     */
    suspend fun apply(
        config: Config,
        revision: ConfigRevision?,
        source: ApplySource,
        appliedAt: Long = timeProvider.currentTime(),
        appliedAtElapsedRealtime: Long = timeProvider.elapsedRealtime()
    ): ApplyResult {
        // The snapshot read, the ordering, the generation bump and the publish all run under one
        // lock, so concurrent applies cannot both claim the same generation.
        val (result, committed) = mutex.withLock {
            val cur = _snapshots.value
            // Once apply is stopped, every non-Init candidate is rejected before ordering
            if (source != ApplySource.Init && applyStopped) {
                ApplyResult.Rejected(REASON_APPLY_STOPPED) to cur
            } else {
                when (val order = order(cur, revision, appliedAtElapsedRealtime)) {
                    Order.Same -> ApplyResult.NoOp to cur
                    is Order.Older -> ApplyResult.Rejected(order.reason) to cur
                    Order.Newer -> {
                        // A candidate that didn't declare the flag keeps the currently-served value
                        val candidate = if (config.inSessionConfigApplyEnabled != null) {
                            config
                        } else {
                            // Without this copy a candidate that omits the flag would publish
                            // null, and the server switch check in applyStopped would see the
                            // initial value but the served config would lose it.
                            config.copy(inSessionConfigApplyEnabled = cur.config.inSessionConfigApplyEnabled)
                        }
                        // Record init extras of networks absent from the initial config; first sight wins
                        candidate.bidders.forEach { (net, bidder) ->
                            if (net !in initial.config.bidders && net !in firstSeenInitData) {
                                firstSeenInitData[net] = bidder.initData
                            }
                        }
                        val snapshot = ConfigSnapshot(
                            cur.generation + 1,
                            revision?.takeUnless { it.isZero },
                            appliedAt,
                            ConfigFieldPolicy.pinCold(initial.config, candidate, firstSeenInitData),
                            source,
                            appliedAtElapsedRealtime
                        )
                        // The diff is taken against the candidate before pinCold, so it can list
                        // cold-field changes that the published snapshot does not carry.
                        val result = ApplyResult.Applied(ConfigFieldPolicy.diff(cur.config, candidate))
                        // Non-Init results are queued in generation order while apply is enabled;
                        // [reportAppliedThrough] reports them
                        if (source != ApplySource.Init && inSessionConfigApplyEnabled) {
                            synchronized(pendingApplied) {
                                pendingApplied.addLast(PendingApplied(source, result, snapshot))
                            }
                        }
                        // An explicit `false` from a non-Init candidate turns the server switch off
                        // before the snapshot publishes
                        if (source != ApplySource.Init && config.inSessionConfigApplyEnabled == false) {
                            serverApplySwitch = false
                        }
                        // The switch write and queue append happen before publishing, so a
                        // collector that sees this snapshot already sees the updated
                        // inSessionConfigApplyEnabled.
                        _snapshots.value = snapshot
                        result to snapshot
                    }
                }
            }
        }
        logger.i("apply(source=${source.wireName}) -> ${result.wireName} (generation=${committed.generation}, revision=${committed.revision})")
        // Non-Init Applied results are reported by [reportAppliedThrough]; every other result is
        // reported here while in-session apply is on
        if (result is ApplyResult.Applied && source != ApplySource.Init) return result
        // Only the Init Applied result and non-Applied results reach here; while in-session apply
        // is off they go unreported and only the log line above records them.
        if (!inSessionConfigApplyEnabled) return result
        telemetry.onApplyResult(source, result, committed)
        return result
    }

    /**
     * Rejects a structurally unroutable non-Init candidate (logged, and reported while in-session
     * apply is on), else runs [apply]
     *
     * @return the apply result, or [ApplyResult.Rejected] with the structural cause
     */
    suspend fun applyCandidate(
        config: Config,
        revision: ConfigRevision?,
        source: ApplySource,
        appliedAt: Long = timeProvider.currentTime(),
        appliedAtElapsedRealtime: Long = timeProvider.elapsedRealtime()
    ): ApplyResult {
        // Init candidates skip structural checks, so an Init config with no bidders or ad units
        // still reaches apply.
        val cause = structuralRejectCause(config).takeUnless { source == ApplySource.Init }

        if (cause != null) {
            logger.w("Config from ${source.wireName} rejected ($cause); keeping the current config")
            if (inSessionConfigApplyEnabled) telemetry.onCandidateRejected(source, cause)
            return ApplyResult.Rejected(cause)
        }

        return apply(config, revision, source, appliedAt, appliedAtElapsedRealtime)
    }

    /**
     * Drops the queued Applied results that were not reported yet
     */
    fun discardPendingApplied() {
        // After clearing, those results are never reported, even when a later reportAppliedThrough
        // covers their generations.
        synchronized(pendingApplied) { pendingApplied.clear() }
    }

    /** A committed non-Init Applied result awaiting [reportAppliedThrough] */
    private class PendingApplied(
        val source: ApplySource,
        val result: ApplyResult.Applied,
        val snapshot: ConfigSnapshot
    )

    private val pendingApplied = ArrayDeque<PendingApplied>()

    /**
     * Reports the queued Applied results with `generation <= [generation]` through the sink, in
     * apply order; later ones stay queued
     */
    fun reportAppliedThrough(generation: Int) {
        /**
         * Entries are removed under the lock but telemetry runs outside it, so a slow sink does
         * not block apply while it queues results.
         */
        val flush = synchronized(pendingApplied) {
            buildList {
                while (true) {
                    val next = pendingApplied.firstOrNull() ?: break
                    // Generations rise by one per swap and are queued in that order, so the first
                    // entry above the limit ends the scan; for example, with 3, 4, 5 queued,
                    // reportAppliedThrough(4) reports 3 and 4 and leaves 5.
                    if (next.snapshot.generation <= generation) {
                        add(pendingApplied.removeFirst())
                    } else {
                        break
                    }
                }
            }
        }
        flush.forEach { telemetry.onApplyResult(it.source, it.result, it.snapshot) }
    }

    /** Structural reject causes and rejection reasons */
    internal companion object {
        const val CAUSE_NO_BIDDERS = "no_bidders"
        const val CAUSE_NO_AUCTION_ENDPOINT = "no_auction_endpoint"
        const val CAUSE_NO_AD_UNITS = "no_ad_units"

        const val REASON_OLDER_VERSION = "older_version"
        const val REASON_OLDER_FETCH = "older_fetch"
        const val REASON_APPLY_STOPPED = "apply_stopped"
    }
}

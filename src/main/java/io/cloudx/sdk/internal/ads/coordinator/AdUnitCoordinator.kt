/*
 * Manages one ad unit's concurrent publisher loads and a single parked, uncommitted fill.
 * Publisher loads are capped with LoadToken objects kept in a concurrent set, and each token
 * removes itself once when finished. depositUncommitted parks a fill, destroys any fill it
 * displaces and schedules a TTL job. adoptUncommitted hands the fill back when the ad type
 * matches; expiry, flushes or activity teardown destroy it instead. Impressions can start a
 * background preload through the PreloadLoader. Preload failures drive exponential backoff, and a
 * low commit rate can auto-disable preloading. fillEntry and fillExpiryJob are shared atomics
 * updated by compare-and-set, so only one path adopts or destroys a given entry.
 */
package io.cloudx.sdk.internal.ads.coordinator

import android.app.Activity
import android.content.Context
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.ads.reportBidExpiry
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.util.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The event tracker and cached-bid reuse are lambdas called on each use, so they read the current
 * SDK instance and may yield null. cacheEnabledProvider defaults to false, so every deposit is
 * refused until setCacheEnabledProvider supplies another provider.
 */
@Suppress("LargeClass", "TooManyFunctions")
internal class AdUnitCoordinator(
    val adUnitId: String,
    private val metricsTelemetryTracker: TelemetryMetricsCollector = TelemetryMetricsCollector.instance,
    private val eventTelemetryTracker: () -> EventTelemetryTracker? = {
        CXSdk.instanceOrNull?.sdkContext?.eventTelemetryTracker
    },
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val scope: CoroutineScope = ThreadUtils.createMainScope("AdUnitCoordinator"),
    cacheEnabledProvider: () -> Boolean = { false },
    private val cachedBidReuse: () -> CachedBidReuse? = {
        CXSdk.instanceOrNull?.sdkContext?.cachedBidReuse
    },
) {

    private val logger: CloudXLogger = CXLogger.forAdUnit("AdUnitCoordinator", adUnitId)

    // Kept in an AtomicReference so setCacheEnabledProvider can swap the provider while
    // depositUncommitted reads whichever one is current.
    private val cacheEnabledProviderHolder = AtomicReference(cacheEnabledProvider)

    // One token per admitted publisher load. LoadToken does not override equals, so the set
    // matches tokens by identity.
    class LoadToken internal constructor(private val owner: AdUnitCoordinator) {
        private val finished = AtomicBoolean(false)
        fun finish() {
            // The compareAndSet makes finish idempotent: only the first call removes the token and
            // frees a slot under the cap.
            if (finished.compareAndSet(false, true)) {
                owner.remove(this)
            }
        }
    }

    private val activeTokens =
        java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<LoadToken, Boolean>())

    private val capLock = Any()

    // Returns null when the cap is reached. With a cap of 2 and two unfinished tokens, a third
    // call gets null; once one token finishes, the next call is admitted.
    fun tryBeginPublisherLoad(maxConcurrentLoads: Int): LoadToken? {
        // Blank ad unit id or non-positive cap: admit uncapped.
        if (adUnitId.isBlank() || maxConcurrentLoads <= 0) return beginPublisherLoad()
        // Check-then-act under capLock so the size check and the add are atomic.
        synchronized(capLock) {
            if (activeTokens.size >= maxConcurrentLoads) return null
            return LoadToken(this).also { activeTokens.add(it) }
        }
    }

    fun beginPublisherLoad(): LoadToken {
        synchronized(capLock) {
            return LoadToken(this).also { activeTokens.add(it) }
        }
    }

    // Called from LoadToken.finish. It takes capLock so a removal cannot interleave with the size
    // check and add in tryBeginPublisherLoad.
    internal fun remove(token: LoadToken) {
        synchronized(capLock) { activeTokens.remove(token) }
    }

    // Read without capLock, so the count may already be stale when the caller uses it.
    val activeLoadCount: Int get() = activeTokens.size

    // Exposes the coordinator's own scope for work that should not be tied to a caller's lifetime.
    val detachedLoadScope: CoroutineScope get() = scope

    // Holds at most one parked fill; null means nothing is parked.
    private val fillEntry = AtomicReference<FillEntry?>(null)

    // TTL job of the currently parked fill. It is cancelled and cleared whenever that fill is
    // adopted, replaced or flushed.
    private val fillExpiryJob = AtomicReference<Job?>(null)

    // Auction ids already destroyed, so a second destroyFill for the same auction is skipped.
    // adoptUncommitted removes an id again so that auction can later be destroyed if it is
    // re-parked.
    private val destroyedAuctionIds =
        java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap<String, Boolean>())

    private fun cancelPendingLoad(entry: FillEntry) {
        // Only in-flight entries carry a pending load to cancel.
        if (entry is FillEntry.InFlight) runCatching { entry.pendingLoad.cancel() }
    }

    private fun destroyFill(entry: FillEntry, reason: String) {
        if (!destroyedAuctionIds.add(entry.auctionId)) {
            logger.d("Skipping already-destroyed fill (auction=${entry.auctionId})")
            return
        }
        cancelPendingLoad(entry)
        // Each cleanup step is wrapped in runCatching so a failure in one step does not stop the
        // rest.
        runCatching { cachedBidReuse()?.forget(adUnitId, entry.auctionId) }
        // A preload counts as expired-unused whatever the reason for its destruction, including
        // displacement and flushes.
        if (entry.source == "preload") {
            preloadsExpiredUnused.incrementAndGet()
            metricsTelemetryTracker.track(TelemetryMetric.PreloadExpiredUnused)
        }
        metricsTelemetryTracker.track(
            TelemetryMetric.FillExpiredUncommitted(
                entry.auctionContext,
                entry.auctionPayload,
                entry.mediatorAttemptPayload,
                entry.bidPayload,
                reason,
            ),
        )
        // Bid expiry is reported only for deadline-bound entries, and only when time ran out (ttl
        // or preload_expired), not when a fill was displaced or flushed.
        if (entry.bidDeadlineBinding && (reason == REASON_TTL || reason == REASON_PRELOAD_EXPIRED)) {
            runCatching {
                eventTelemetryTracker()?.let { reportBidExpiry(
                    it,
                    metricsTelemetryTracker::track,
                    entry.auctionContext,
                    entry.auctionPayload,
                    entry.bidPayload,
                    TelemetryMetric.AdExpired.Source.TimerElapsed,
                    entry.heldSince,
                    entry.mediatorAttemptPayload,
                ) }
            }
        }
        if (entry.source == "sdk_reload") runCatching { AdQualityGateHolder.notifyDestroyed(entry.wrapper) }
        runCatching { entry.wrapper.trackDestroyed(reason) }
        runCatching { entry.wrapper.destroy() }
        runCatching { eventTelemetryTracker()?.clearAuctionDedup(entry.auctionId) }
        logger.i("Destroyed uncommitted fill (auction=${entry.auctionId}, source=${entry.source}, reason=$reason)")
    }

    // The delay is measured from entry.createdAt, not from the deposit. With ttlMs 60000 and an
    // entry created 15000 ms ago, it waits 45000 ms. An entry already older than its TTL is
    // destroyed at once.
    private fun scheduleExpiry(entry: FillEntry) {
        fillExpiryJob.set(
            scope.launch {
                val elapsed = timeProvider.elapsedRealtime() - entry.createdAt
                delay((entry.ttlMs - elapsed).coerceAtLeast(0L))
                // The identity CAS makes this a no-op if the entry was adopted, flushed or
                // displaced during the wait.
                if (fillEntry.compareAndSet(entry, null)) {
                    fillExpiryJob.getAndSet(null)?.cancel()
                    destroyFill(entry, if (entry.source == "preload") REASON_PRELOAD_EXPIRED else REASON_TTL)
                }
            },
        )
    }

    // Volatile so a loader set from another thread is visible. startPreload aborts while it is
    // null.
    @Volatile
    private var preloadLoader: PreloadLoader? = null

    // Claimed by compareAndSet in onImpression so that at most one preload runs at a time. It is
    // released by the job's finally block, by cancelPreload, or on the early exits.
    private val preloadInFlight = AtomicBoolean(false)

    private val preloadJob = AtomicReference<Job?>(null)

    // Uses elapsedRealtime milliseconds; 0 means no backoff.
    private val backoffUntilMs = AtomicLong(0L)

    // Counts consecutive preload failures and serves as the exponent in recordPreloadFailure.
    private val backoffStep = AtomicInteger(0)

    private val preloadsCreated = AtomicInteger(0)

    private val preloadsCommitted = AtomicInteger(0)

    private val preloadsExpiredUnused = AtomicInteger(0)

    // Once set, nothing in this class clears it, so preloading stays off for this coordinator.
    private val autoDisabled = AtomicBoolean(false)

    fun setPreloadLoader(loader: PreloadLoader) { preloadLoader = loader }

    val preloadCommittedCount: Int get() = preloadsCommitted.get()
    val preloadCreatedCount: Int get() = preloadsCreated.get()
    val preloadExpiredUnusedCount: Int get() = preloadsExpiredUnused.get()
    val isPreloadAutoDisabled: Boolean get() = autoDisabled.get()
    val isPreloadInFlight: Boolean get() = preloadInFlight.get()
    val hasUncommittedFill: Boolean get() = fillEntry.get() != null

    // Clears the flag at once. The cancelled job's finally block then fails its CAS on preloadJob
    // and leaves the flag alone.
    private fun cancelPreload() {
        preloadJob.getAndSet(null)?.cancel()
        preloadInFlight.set(false)
    }

    // Goes through depositUncommitted, so it returns false when caching is disabled or the wrapper
    // is already destroyed.
    private fun coordinatorDepositPreload(entry: FillEntry.Loaded, config: PreloadConfig): Boolean {
        if (!depositUncommitted(entry)) return false
        logger.i("Preloaded fill deposited (auction=${entry.auctionId})")
        return true
    }

    // A floor of 0 or less disables the check, and no verdict is made before 5 preloads have been
    // created. With a floor of 30%, 10 created and 2 committed, the rate is 0.2 < 0.3, so
    // preloading is disabled and telemetry fires once.
    private fun evaluateGuardrail(config: PreloadConfig) {
        if (config.commitRateFloorPct <= 0) return
        val created = preloadsCreated.get()
        if (created < GUARDRAIL_CREATED_FLOOR || autoDisabled.get()) return
        val committed = preloadsCommitted.get()
        val commitRate = if (created > 0) committed.toDouble() / created.toDouble() else 0.0
        if (commitRate < (config.commitRateFloorPct.toDouble() / 100.0) && autoDisabled.compareAndSet(false, true)) {
            metricsTelemetryTracker.track(TelemetryMetric.PreloadDisabled(commitRate))
            logger.w("Preload auto-disabled for $adUnitId (commitRate=$commitRate, floor=${config.commitRateFloorPct}%)")
        }
    }

    // Used when the deposit is refused. It bypasses destroyFill, so the expired-unused count and
    // cached-bid forgetting are not applied.
    private fun destroyOrphanPreloadWrapper(entry: FillEntry.Loaded) {
        runCatching { entry.wrapper.trackDestroyed(REASON_PRELOAD_DEPOSIT_FAILED) }
        runCatching { entry.wrapper.destroy() }
        // The load never committed, so clear the auction's dedup state.
        runCatching { eventTelemetryTracker()?.clearAuctionDedup(entry.auctionId) }
        logger.w("Preload fill rejected by inventory; destroyed orphan (auction=${entry.auctionId})")
    }

    // Step 0 waits 5000 ms, step 1 waits 10000 ms and step 2 waits 20000 ms. Step 6 would be
    // 320000 ms, which is capped to 300000 ms.
    private fun recordPreloadFailure() {
        val step = backoffStep.getAndIncrement()
        val backoff = (PRELOAD_BACKOFF_BASE_MS * PRELOAD_BACKOFF_FACTOR.pow(step)).toLong()
            .coerceAtMost(PRELOAD_BACKOFF_CAP_MS)
        backoffUntilMs.set(timeProvider.elapsedRealtime() + backoff)
        logger.i("Preload failed; backing off for ${backoff}ms (step=$step)")
    }

    // Called after a successful preload deposit, an adoption or a publisher load success.
    private fun resetPreloadBackoff() { backoffStep.set(0); backoffUntilMs.set(0L) }

    // The caller must already hold preloadInFlight; without a loader, the flag is released and
    // nothing is counted.
    private fun startPreload(config: PreloadConfig) {
        val loader = preloadLoader ?: run { preloadInFlight.set(false); return }
        preloadsCreated.incrementAndGet()
        metricsTelemetryTracker.track(TelemetryMetric.PreloadStarted)
        // Lazy start lets preloadJob be stored before the body runs. Otherwise a body finishing
        // first would fail the CAS in finally against an empty slot and leave preloadInFlight
        // stuck true.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            var cancelled = false
            try {
                when (val outcome = loader.load()) {
                    is PreloadOutcome.Loaded -> {
                        if (coordinatorDepositPreload(outcome.entry, config)) {
                            resetPreloadBackoff()
                        } else {
                            destroyOrphanPreloadWrapper(outcome.entry)
                            recordPreloadFailure()
                        }
                    }
                    is PreloadOutcome.Failed -> recordPreloadFailure()
                }
            } catch (ce: CancellationException) {
                cancelled = true
                // Cancellation is rethrown so the coroutine still ends as cancelled; it is not
                // counted as a failure.
                throw ce
            } catch (e: Exception) {
                // Any other exception from the loader counts as a failure and extends the backoff.
                logger.e("Preload load threw", e)
                recordPreloadFailure()
            } finally {
                // The flag is cleared only if this job is still the registered preload; after
                // cancelPreload, the flag was already reset there.
                if (preloadJob.compareAndSet(coroutineContext[Job], null)) preloadInFlight.set(false)
                // A cancelled preload does not count towards the guardrail.
                if (!cancelled) evaluateGuardrail(config)
            }
        }
        preloadJob.set(job)
        job.start()
    }

    // Loops only when the CAS loses to a concurrent change between the get and the CAS. A fill of
    // another ad type stays parked and null is returned.
    private fun takeFillOfType(adType: AdType): FillEntry? {
        while (true) {
            val existing = fillEntry.get() ?: return null
            if (existing.adType != adType) {
                logger.i("Parked fill is ${existing.adType.name}, not ${adType.name}; leaving it parked (auction=${existing.auctionId})")
                return null
            }
            if (fillEntry.compareAndSet(existing, null)) return existing
        }
    }

    // Cancels the TTL job, resumes rendering that was suspended at deposit, and counts a commit
    // when the fill came from a preload.
    fun adoptUncommitted(adType: AdType): FillEntry? {
        val entry = takeFillOfType(adType) ?: return null
        fillExpiryJob.getAndSet(null)?.cancel()
        destroyedAuctionIds.remove(entry.auctionId)
        runCatching { entry.wrapper.resumeRendering() }
        resetPreloadBackoff()
        if (entry.source == "preload") {
            preloadsCommitted.incrementAndGet()
            metricsTelemetryTracker.track(TelemetryMetric.PreloadCommitted)
        }
        metricsTelemetryTracker.track(
            TelemetryMetric.FillAdopted(
                entry.auctionContext,
                entry.auctionPayload,
                entry.mediatorAttemptPayload,
                entry.bidPayload,
            ),
        )
        logger.i("Adopted uncommitted fill (auction=${entry.auctionId}, source=${entry.source})")
        return entry
    }

    // claimCommitDebit lets each preload entry undo its commit count at most once; entries from
    // other sources are ignored.
    fun debitPreloadCommit(entry: FillEntry) {
        if (entry.source != "preload" || !entry.claimCommitDebit()) return
        preloadsCommitted.decrementAndGet()
    }

    @Suppress("LongMethod")
    fun depositUncommitted(entry: FillEntry): Boolean {
        if (!cacheEnabledProviderHolder.get()()) {
            return false
        }
        val wrapper = entry.wrapper
        if (wrapper.isDestroyed) return false
        if (entry.source == "preserved" && !wrapper.isTransferable) return false
        entry.heldSince = AppBackgroundLatch.mark()
        // The swap publishes the new entry and gives this call sole ownership of the displaced one
        // before it is destroyed.
        val displaced = fillEntry.getAndSet(entry)
        // The previous entry's expiry job is cancelled before a new one is scheduled, so two
        // timers never race on the same slot.
        fillExpiryJob.getAndSet(null)?.cancel()
        if (displaced != null) {
            logger.i("Displacing uncommitted fill (auction=${displaced.auctionId}) for new (auction=${entry.auctionId})")
            destroyFill(displaced, REASON_DISPLACED)
        }
        // Rendering stays suspended while parked and resumes in adoptUncommitted.
        runCatching { entry.wrapper.suspendRendering() }
        scheduleExpiry(entry)
        val inFlight = entry is FillEntry.InFlight
        metricsTelemetryTracker.track(
            TelemetryMetric.FillDeposited(
                entry.auctionContext,
                entry.auctionPayload,
                entry.mediatorAttemptPayload,
                entry.bidPayload,
                inFlight,
            ),
        )
        logger.i("Deposited uncommitted fill (auction=${entry.auctionId}, inFlight=$inFlight)")
        return true
    }

    fun setCacheEnabledProvider(provider: () -> Boolean) {
        cacheEnabledProviderHolder.set(provider)
    }

    // Stops any running preload as well as destroying the parked fill; with nothing parked, only
    // the preload is cancelled.
    fun flushUncommitted(reason: String) {
        cancelPreload()
        val prior = fillEntry.getAndSet(null) ?: return
        fillExpiryJob.getAndSet(null)?.cancel()
        destroyFill(prior, reason)
    }

    /*
     * Destroys only the specific parked [entry], never a newer fill that replaced it. A CAS on
     * identity is the guard: if the parked fill has changed, leave it untouched and return false.
     */
    fun flushUncommittedEntry(entry: FillEntry, reason: String): Boolean {
        if (!fillEntry.compareAndSet(entry, null)) return false
        fillExpiryJob.getAndSet(null)?.cancel()
        destroyFill(entry, reason)
        return true
    }

    // Walks the ContextWrapper chain until it reaches an Activity. It returns null for a chain
    // that ends in a non-activity context, or for a null context.
    private fun resolveActivity(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? android.content.ContextWrapper)?.baseContext
        }
        return null
    }

    // Matches by identity against both the recorded originating activity and the activity behind
    // the wrapper's view context.
    fun flushUncommittedIfOriginatingActivity(activity: Activity) {
        val entry = fillEntry.get() ?: return
        val viewActivity = resolveActivity(entry.wrapper.viewContext)
        if (entry.originatingActivity === activity || viewActivity === activity) flushUncommitted(REASON_ACTIVITY)
    }

    // A preload starts only if all three config flags are on, there is no publisher targeting and
    // preloading is not auto-disabled. The network must not be the excluded adapter, no fill may
    // be parked, no preload may be running, and any backoff must have elapsed.
    fun onImpression(networkName: String, config: PreloadConfig) {
        if (!config.globalEnabled || !config.adUnitEnabled || !config.cacheEnabled) return
        if (config.hasPublisherTargeting() || autoDisabled.get()) return
        // Adapter-pool gate: an impression won by the Google waterfall adapter skips this preload.
        if (networkName == ADAPTER_GOOGLE_WATERFALL) {
            metricsTelemetryTracker.track(TelemetryMetric.PreloadSkipped(REASON_ADAPTER_POOL_EXCLUSION))
            return
        }
        if (!hasUncommittedFill && preloadInFlight.compareAndSet(false, true)) {
            // The claim is released when still in backoff so a later impression can try again.
            if (timeProvider.elapsedRealtime() < backoffUntilMs.get()) {
                preloadInFlight.set(false)
                return
            }
            startPreload(config)
        }
    }

    fun onPublisherLoadSuccess() { resetPreloadBackoff() }

    // The reason strings are passed to destroyFill and end up in telemetry. The backoff constants
    // give the 5000 ms base, the doubling factor and the 300000 ms cap.
    companion object {
        const val PRELOAD_BACKOFF_BASE_MS = 5_000L
        const val PRELOAD_BACKOFF_CAP_MS = 300_000L
        const val PRELOAD_BACKOFF_FACTOR = 2.0
        const val GUARDRAIL_CREATED_FLOOR = 5
        // Network name of the Google waterfall adapter.
        const val ADAPTER_GOOGLE_WATERFALL = "googleWaterfall"
        const val REASON_ADAPTER_POOL_EXCLUSION = "adapter_pool_exclusion"
        const val REASON_TTL = "ttl"
        // A preloaded fill whose TTL elapsed before it was adopted.
        const val REASON_PRELOAD_EXPIRED = "preload_expired"
        const val REASON_PRIVACY = "privacy_change"
        const val REASON_AD_QUALITY_BLOCKED = "ad_quality_blocked"
        const val REASON_DEINIT = "deinitialize"
        const val REASON_MEMORY = "memory"
        // A preloaded fill that the inventory refused to take.
        const val REASON_PRELOAD_DEPOSIT_FAILED = "preload_deposit_failed"
        const val REASON_DISPLACED = "displaced"
        const val REASON_ACTIVITY = "activity_destroyed"
    }
}

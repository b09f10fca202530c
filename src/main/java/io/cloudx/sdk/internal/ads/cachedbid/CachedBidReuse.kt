package io.cloudx.sdk.internal.ads.cachedbid

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.Auction
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.FillOrigin
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.bid.parseSavedBid
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryBidOutcome
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.randomUUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the lifecycle of the cached-bid cache:
 *   - a single [CachedBidStore]
 *   - the guarded saving of post-auction winners
 *   - the take-once replay restore (drop-check, adapter-start guard, snapshot rebuild)
 *   - the expiry sweep + per-ad-unit delete timers
 *   - replay telemetry
 *
 * Record reads for a replay run on [Dispatchers.IO]; sweeps and expiry timers run on [scope].
 */
internal class CachedBidReuse internal constructor(
    private val store: CachedBidStore,
    private val adapterStarted: (AdNetwork) -> Boolean,
    private val autoTime: AutoTimeProvider,
    private val trackMetric: (TelemetryMetric) -> Unit,
    /** Monotonic clock for expiry timers, wall clock for the saved-at stamp. */
    private val timeProvider: TimeProviderService = TimeProviderService(),
    /** This run's token; a record carrying it was saved by this run (fresh auction, not a replay). */
    private val processToken: String = PROCESS_TOKEN,
    /** Runs the sweep and the expiry timers. */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    ) {

    private val logger: CloudXLogger = CXLogger.forComponent("CachedBidReuse")

    /** Per-ad-unit self-expiry checks, keyed by ad unit. */
    private val expiryChecks = ConcurrentHashMap<String, ExpiryCheck>()

    private class ExpiryCheck(val auctionId: String, val job: Job)

    /** Deletes [adUnitId]'s record for [auctionId] once [expiresAtElapsedMs] passes. */
    private fun deleteAtExpiry(adUnitId: String, auctionId: String, expiresAtElapsedMs: Long) {
        // Replaces any earlier check for the ad unit. [CachedBidStore.deleteIfSavedHere] keeps a
        // late timer from removing a newer bid.
        scheduleExpiryCheck(adUnitId, auctionId, expiresAtElapsedMs, replace = true) {
            store.deleteIfSavedHere(adUnitId, auctionId)
        }
    }

    /**
     * Saves [winner] for [adUnitId] if it's cacheable and reusable, and schedules its deletion at expiry.
     */
    fun onWinnerLoaded(adUnitId: String, adUnitName: String, adType: AdType, auction: Auction, winner: Bid, bidOutcomes: List<TelemetryBidOutcome>) {
        try {
            if (!winner.cacheable ||
                adType != AdType.Interstitial ||
                winner.adNetwork.isGuarded() ||
                // not an arbiter winner
                auction.orchestrationId != null ||
                // not a mediated winner
                auction.mediatorAttemptPayload.isNotEmpty() ||
                winner.bidPayload.isEmpty() ||
                // not a replay echo (replays carry a reuse mark)
                auction.cachedBidReuse != null
            ) return
            // A winner without a config payload is not saved, because a replay needs it to rebuild
            // the origin.
            val configPayload = auction.configPayload ?: return
            // Expiry is tracked on the monotonic clock; the wall-clock save time is derived once from both clocks.
            val nowElapsedMs = timeProvider.elapsedRealtime()
            val nowWallMs = timeProvider.currentTime()
            val ttlMs = winner.effectiveTtl.inWholeMilliseconds
            // If the auction did not stamp a receive time, the TTL is counted from now.
            val receivedAtElapsedMs = auction.bidReceivedAtElapsedRealtime ?: nowElapsedMs
            // If the factory returns null, nothing is written; the expiry timer below is still
            // scheduled, and `deleteIfSavedHere` makes it harmless.
            store.save(adUnitId, auction.auctionId) {
                // Without automatic time the wall clock can't be trusted, so nothing is saved.
                if (!autoTime.isAutoTime()) return@save null

                CachedBidRecord(
                    processToken = processToken,
                    adUnitId = adUnitId,
                    adUnitName = auction.adUnitName ?: adUnitName,
                    adType = adType,
                    auctionId = auction.auctionId,
                    auctionPayload = auction.auctionPayload,
                    arbiterAuctionPayload = auction.arbiterAuctionPayload,
                    configPayload = configPayload,
                    bidder = winner.adNetwork.networkName,
                    price = winner.revenue,
                    exp = winner.exp,
                    effectiveTtlMs = ttlMs,
                    bidJson = winner.rawJson.toString(),
                    roundId = winner.roundId,
                    lineItemId = winner.lineItemId,
                    bidOutcomes = bidOutcomes,
                    savedAtWallMs = cachedBidSavedAtWallMs(receivedAtElapsedMs, nowElapsedMs, nowWallMs),
                )
            }
            // The saved record is removed once it expires.
            deleteAtExpiry(adUnitId, auction.auctionId, receivedAtElapsedMs + ttlMs)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            logger.w("Could not save the winning bid for $adUnitId", error)
        }
    }

    /** The saved bid for [adUnitId] if one can be safely reused now, else null. */
    suspend fun takeForReplay(adUnitId: String, adUnitName: String, adType: AdType, loadSnapshot: AuctionLoadSnapshot?): CachedBidReplay? = try {
        withContext(Dispatchers.IO) { take(adUnitId, adUnitName, adType, loadSnapshot) }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Exception) {
        // Any read failure becomes "no replay", so loading falls back to a normal auction.
        logger.w("Could not read the saved bid for $adUnitId: ${error.javaClass.simpleName}")
        null
    }

    private suspend fun take(adUnitId: String, adUnitName: String, adType: AdType, snapshot: AuctionLoadSnapshot?): CachedBidReplay? {
        val read = store.read(adUnitId)
        val found = when (read) {
            CachedBidRead.Missing -> return null
            CachedBidRead.Unreadable -> {
                // An unreadable record is reported separately from a missing one.
                trackMetric(
                    TelemetryMetric.CachedBidDropped(
                        auction = TelemetryAuctionContext(
                            auctionId = "",
                            adUnitId = adUnitId,
                            adUnitType = adType.name,
                            adUnitName = adUnitName,
                        ),
                        reason = TelemetryMetric.CachedBidDropped.Reason.Unreadable,
                        bidAgeMs = 0L,
                    )
                )
                return null
            }
            is CachedBidRead.Found -> read
        }

        val record = found.record
        // A record carrying this run's token was written by a fresh auction in this process, so it
        // is never replayed back into the same run.
        if (record.processToken == processToken) return null // our own save, not a replay

        val verdict = verdictNow(record)
        val nowElapsedMs = timeProvider.elapsedRealtime()
        val ageMs = verdict.ageMs()
        val bid = parseSavedBid(record.bidJson, record.roundId, record.lineItemId)
        val dropReason = when {
            record.adType != adType -> TelemetryMetric.CachedBidDropped.Reason.FormatMismatch
            bid == null -> TelemetryMetric.CachedBidDropped.Reason.Unparseable
            bid.adNetwork.isGuarded() -> TelemetryMetric.CachedBidDropped.Reason.GuardedNetwork
            // The adapter-start check applies only to a fresh bid; a stale bid is dropped for its
            // expiry reason even if its adapter isn't running.
            verdict is CachedBidExpiryVerdict.Fresh -> if (adapterStarted(bid.adNetwork)) null else TelemetryMetric.CachedBidDropped.Reason.LoadFailed
            else -> verdict.dropReason()
        }
        // Claim the record so it is taken only once, whether it is replayed or dropped.
        if (!store.claim(adUnitId, found.version, record.auctionId)) return null
        // `dropReason` is null only when the bid parsed and the verdict is Fresh, so this branch
        // always replays. The extra checks let the compiler smart-cast `bid` and `verdict`.
        if (dropReason == null && bid != null && verdict is CachedBidExpiryVerdict.Fresh) {
            val origin = snapshot?.origin(adUnitId, record.auctionId, adUnitName)
                ?: FillOrigin(null, null, 0, adUnitId, adUnitName, record.auctionId)
            return CachedBidReplay(
                auction = Auction(
                    cachedBidReuse = CachedBidReuseMark(ageMs),
                    auctionId = record.auctionId,
                    bids = listOf(bid),
                    auctionPayload = record.auctionPayload,
                    arbiterAuctionPayload = record.arbiterAuctionPayload,
                    bidReceivedAtElapsedRealtime = backdatedReceivedAtElapsedMs(
                        elapsedNowMs = nowElapsedMs,
                        ttlMs = bid.effectiveTtl.inWholeMilliseconds,
                        remainingMs = verdict.remainingMs,
                    ),
                    adapterLoadTimeoutMillis = snapshot?.adapterLoadTimeoutMillis,
                    origin = origin.copy(configPayload = record.configPayload, adUnitName = record.adUnitName),
                    postBidEnabled = snapshot?.postBidEnabled,
                ),
                bidOutcomes = record.bidOutcomes,
                bidAgeMs = ageMs,
                metricAuction = metricAuction(record),
                takenAtElapsedMs = nowElapsedMs,
                expiresAtElapsedMs = nowElapsedMs + verdict.remainingMs,
                resave = record.copy(processToken = processToken),
            )
        }
        // Not reusable: the claimed record is reported as dropped.
        trackMetric(
            TelemetryMetric.CachedBidDropped(
                auction = metricAuction(record),
                auctionPayload = record.auctionPayload,
                bidPayload = bid?.bidPayload ?: "",
                reason = dropReason ?: TelemetryMetric.CachedBidDropped.Reason.Unparseable,
                errorCode = CloudXErrorCode.ADAPTER_NOT_INITIALIZED.code.takeIf { dropReason == TelemetryMetric.CachedBidDropped.Reason.LoadFailed },
                bidAgeMs = ageMs,
            )
        )
        return null
    }

    /** Telemetry context for a saved record's auction. */
    private fun metricAuction(record: CachedBidRecord) = TelemetryAuctionContext(
        auctionId = record.auctionId,
        adUnitId = record.adUnitId,
        adUnitType = record.adType.name,
        adUnitName = record.adUnitName,
        mediatorName = "cloudx",
        winningBidderName = record.bidder,
        configPayload = record.configPayload,
    )

    /**
     * `Unknown` networks are treated like guarded ones, so a bid whose network can't be identified
     * is never saved or replayed.
     */
    private fun AdNetwork.isGuarded(): Boolean = this in GUARDED_NETWORKS || this is AdNetwork.Unknown

    private fun CachedBidExpiryVerdict.ageMs(): Long = when (this) {
        is CachedBidExpiryVerdict.Fresh -> ageMs
        is CachedBidExpiryVerdict.Expired -> ageMs
        else -> 0L
    }

    /** Why a bid with this verdict is dropped, or null when it's fresh. */
    private fun CachedBidExpiryVerdict.dropReason(): TelemetryMetric.CachedBidDropped.Reason? = when (this) {
        is CachedBidExpiryVerdict.Fresh -> null
        is CachedBidExpiryVerdict.Expired -> TelemetryMetric.CachedBidDropped.Reason.Expired
        CachedBidExpiryVerdict.ClockRewound -> TelemetryMetric.CachedBidDropped.Reason.ClockRewound
        CachedBidExpiryVerdict.UntrustedClock -> TelemetryMetric.CachedBidDropped.Reason.UntrustedClock
    }

    private fun verdictNow(record: CachedBidRecord): CachedBidExpiryVerdict {
        // One wall-clock read per decision; the pure policy derives the age from it.
        return decideCachedBidExpiry(
            record = record,
            autoTime = autoTime.isAutoTime(),
            wallNowMs = timeProvider.currentTime(),
        )
    }

    /** Whether [replay]'s bid has expired (monotonic clock). */
    fun isExpired(replay: CachedBidReplay): Boolean {
        // The bid counts as expired at the deadline itself, not only after it.
        return timeProvider.elapsedRealtime() >= replay.expiresAtElapsedMs
    }

    fun onReplayLoaded(replay: CachedBidReplay) {
        trackMetric(
            TelemetryMetric.CachedBidReused(
                auction = replay.metricAuction,
                auctionPayload = replay.auction.auctionPayload,
                bidPayload = replay.auction.bids.first().bidPayload,
                bidAgeMs = replay.bidAgeMs,
            )
        )
        // Save the replayed bid again under this run's token.
        replay.resave?.let { record ->
            try {
                store.save(record.adUnitId, record.auctionId) { record }
                // Expiry keeps the replay's original deadline.
                deleteAtExpiry(record.adUnitId, record.auctionId, replay.expiresAtElapsedMs)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                logger.w("Could not save the replayed bid for ${record.adUnitId}", error)
            }
        }
    }

    fun onReplayFailed(replay: CachedBidReplay, error: CloudXError) {
        trackMetric(dropped(replay, TelemetryMetric.CachedBidDropped.Reason.LoadFailed, error.code.code))
    }

    fun onReplayExpired(replay: CachedBidReplay) {
        trackMetric(dropped(replay, TelemetryMetric.CachedBidDropped.Reason.Expired))
    }

    private fun dropped(replay: CachedBidReplay, reason: TelemetryMetric.CachedBidDropped.Reason, errorCode: Int? = null) = TelemetryMetric.CachedBidDropped(
        auction = replay.metricAuction,
        auctionPayload = replay.auction.auctionPayload,
        bidPayload = replay.auction.bids.first().bidPayload,
        reason = reason,
        errorCode = errorCode,
        bidAgeMs = replay.bidAgeMs +
            (timeProvider.elapsedRealtime() - replay.takenAtElapsedMs)
                .coerceAtLeast(0L),
    )

    /**
     * One background sweep of every saved bid:
     *  - claim and report records that aren't [CachedBidExpiryVerdict.Fresh] (expired,
     *    [CachedBidExpiryVerdict.ClockRewound] or [CachedBidExpiryVerdict.UntrustedClock]);
     *  - schedule an expiry check for fresh ones.
     */
    fun sweepExpired(): Job = scope.launch {
        guarded("sweep the saved bids") {
            for (found in store.readAll()) sweep(found)
        }
    }

    private fun sweep(found: CachedBidRead.Found) {
        val record = found.record
        // A record saved by this run is a fresh auction, not a replay — skip.
        if (record.processToken == processToken) return
        val verdict = verdictNow(record)
        val nowElapsedMs = timeProvider.elapsedRealtime()
        val reason = verdict.dropReason()
        when (reason) {
            null ->
                // Re-read and re-check the record once it should have expired.
                scheduleExpiryCheck(
                    adUnitId = record.adUnitId,
                    auctionId = record.auctionId,
                    atElapsedMs = nowElapsedMs + (verdict as CachedBidExpiryVerdict.Fresh).remainingMs,
                    replace = false,
                ) {
                    val current = store.readNow(record.adUnitId)
                    // Re-running `sweep` on the current record handles a bid replaced or re-saved
                    // meanwhile. A record now carrying this run's token is skipped.
                    if (current is CachedBidRead.Found) sweep(current)
                }
            // Claim the record before reporting it as dropped.
            else -> if (store.claim(record.adUnitId, found.version, record.auctionId)) {
                val bidPayload = parseSavedBid(record.bidJson, record.roundId, record.lineItemId)?.bidPayload ?: ""
                trackMetric(
                    TelemetryMetric.CachedBidDropped(
                        auction = metricAuction(record),
                        auctionPayload = record.auctionPayload,
                        bidPayload = bidPayload,
                        reason = reason,
                        bidAgeMs = verdict.ageMs(),
                    )
                )
            }
        }
    }

    /** Forget the saved bid if it's still [auctionId]'s (so a dismiss can't wipe a newer auction's bid). */
    fun forget(adUnitId: String, auctionId: String) {
        // Only this auction's timer is cancelled; a newer auction's check for the same ad unit
        // keeps running.
        cancelExpiryCheck(adUnitId, auctionId)
        store.deleteIfSavedHere(adUnitId, auctionId)
    }

    /**
     * Forget the saved bid if it's still [auctionId]'s, synchronously, before the show uses the loaded ad.
     */
    fun forgetBeforeShow(adUnitId: String, auctionId: String) {
        cancelExpiryCheck(adUnitId, auctionId)
        // The synchronous delete makes the record gone before the show proceeds, so a concurrent
        // take cannot replay the ad being shown.
        store.deleteNowIfSavedHere(adUnitId, auctionId)
    }

    /** Removes every saved bid. */
    fun clearAll() = store.clearAll()

    fun discard() {
        // Timers and sweeps are cancelled first so none of them touches the store while it is
        // being closed.
        stop()
        store.close()
        store.clearAll()
    }

    fun stop() {
        scope.cancel()
    }

    /**
     * Schedules [action] for when [atElapsedMs] passes on the monotonic clock. With [replace] an earlier
     * check for [adUnitId] is cancelled and replaced; otherwise an existing check is kept and this one is dropped.
     */
    private fun scheduleExpiryCheck(adUnitId: String, auctionId: String, atElapsedMs: Long, replace: Boolean, action: () -> Unit) {
        // The check is built after its job, so the job must start lazily; otherwise it could run
        // before `check` is set and its `remove(adUnitId, check)` would compare against an
        // unassigned value.
        lateinit var check: ExpiryCheck
        val job = scope.launch(start = CoroutineStart.LAZY) {
            awaitElapsed(atElapsedMs)
            // Removes only this exact check, so a replacement scheduled in the meantime stays in
            // the map. It also frees the slot before `action` runs, so a re-sweep from inside
            // `action` can schedule a new check with `replace = false`.
            expiryChecks.remove(adUnitId, check)
            guarded("check the saved bid for $adUnitId", action = action)
        }
        check = ExpiryCheck(auctionId = auctionId, job = job)
        if (replace) {
            // `put` returns the check it displaced; that earlier check's job is cancelled so only
            // one timer per ad unit is live.
            expiryChecks.put(adUnitId, check)?.job?.cancel()
        } else if (expiryChecks.putIfAbsent(adUnitId, check) != null) {
            job.cancel()
            return
        }
        // A check removes itself once it completes, however it ends.
        job.invokeOnCompletion { expiryChecks.remove(adUnitId, check) }
        // Started only after registration and the completion hook are in place, so the job cannot
        // finish before it can clean up.
        job.start()
    }

    /** Sleeps until [atElapsedMs] on the monotonic clock, re-reading it at least every [RECHECK_MS]. */
    private suspend fun awaitElapsed(atElapsedMs: Long) {
        while (true) {
            // If the deadline has already passed, `remaining` is zero or negative and the action
            // runs at once.
            val remaining = atElapsedMs - timeProvider.elapsedRealtime()
            if (remaining <= 0L) break
            // The sleep is capped and the clock re-read each time, so the wake-up follows
            // `elapsedRealtime` even if `delay` drifts from it. For example, 150 000 ms remaining
            // sleeps 60 000, 60 000, then 30 000.
            delay(remaining.coerceAtMost(RECHECK_MS))
        }
    }

    /** Cancels [adUnitId]'s self-expiry check only if it belongs to [auctionId]. */
    private fun cancelExpiryCheck(adUnitId: String, auctionId: String) {
        val check = expiryChecks[adUnitId] ?: return
        if (check.auctionId == auctionId && expiryChecks.remove(adUnitId, check)) check.job.cancel()
    }

    /** Runs [action], re-throwing cancellation and logging any other exception — cached-bid reuse is never fatal. */
    private inline fun guarded(what: String, action: () -> Unit) {
        try {
            action()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            // Only the exception type is logged, not its message.
            logger.w("Could not $what: ${error.javaClass.simpleName}")
        }
    }

    companion object {
        /** Longest single sleep of the self-expiry timer before it re-reads the monotonic clock. */
        const val RECHECK_MS = 60_000L

        /** Networks whose bids are never saved or replayed. */
        val GUARDED_NETWORKS: Set<AdNetwork> = setOf(
            AdNetwork.GoogleWaterfall,
            AdNetwork.GoogleAdManager,
            AdNetwork.AppLovinWaterfall,
            AdNetwork.AppLovin,
        )

        /** Per-run marker; a record carrying another token was saved by an earlier run. */
        val PROCESS_TOKEN: String = randomUUID()
    }
}

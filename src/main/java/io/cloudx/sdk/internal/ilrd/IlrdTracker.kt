package io.cloudx.sdk.internal.ilrd

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXRevenueData
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.toAdTypeOrNull
import io.cloudx.sdk.internal.ads.AuctionResult
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.connector.AdRevenueDispatcher
import io.cloudx.sdk.internal.connector.InternalAdRevenueObserver
import io.cloudx.sdk.internal.ilrd.model.IlrdProviderEvent
import io.cloudx.sdk.internal.ilrd.provider.PublisherReportedIlrd
import io.cloudx.sdk.internal.mediator.MediatorAdFingerprint
import io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

internal class IlrdTracker(
    private val ilrdService: IlrdService,
    private val eventTelemetryTracker: EventTelemetryTracker,
    auctionResults: SharedFlow<AuctionResult>,
    private val publisherReportedIlrd: PublisherReportedIlrd,
    /**
     * CloudX orchestrator: provider events are matched to orchestrator-owned
     * attempt identities through this registry. Null in legacy mode.
     */
    private val impressionRegistry: OrchestratorImpressionRegistry? = null,
    private val scope: CoroutineScope = ThreadUtils.createIOScope(TAG),
    private val timeProvider: TimeProviderService = TimeProviderService(),
    /**
     * Grace for orchestrator ILRD correlation on the AppLovin platform.
     * When AppLovin ILRD arrives in orchestrator mode, the send waits up
     * to this many milliseconds before looking up the orchestrator
     * identity. Default 250ms.
     *
     * Other platforms never wait.
     */
    private val orchestratorCorrelationGraceMs: Long = 250L,
) {

    /**
     * Lifecycle intent: the collector start and the handoff are
     * both serialised on [lifecycleLock], so a handoff reaching the lock
     * either sees the collector published or marks the tracker
     * handed off before the collector is published — with nothing between
     * those outcomes. See [handOff].
     */
    private val lifecycleLock = Any()
    private var collectionJob: Job? = null

    /**
     * Marked true by [handOff] on the outgoing tracker before it
     * snapshots its caches. A collector started after this is
     * cancelled instead of published.
     */
    private var handedOff = false

    private val logger = CXLogger.forComponent("IlrdTracker")

    private val auctionResultsJob: Job

    // No-fill auction results by ad type.
    private val noFillAuctions = ConcurrentHashMap<AdType, AuctionResult>()

    // Post-bid fills by ad type.
    private val postBidFills = ConcurrentHashMap<AdType, PostBidFill>()

    /**
     * Every in-flight send launches here — not in a fire-and-forget
     * launch on the shared [scope] — so [handOff] can await a drain.
     * A drained sibling then cannot overlap the new tracker's sends
     * from a carried fill.
     */
    private val sendJobs: MutableSet<Job> =
        Collections.newSetFromMap(ConcurrentHashMap<Job, Boolean>())

    /**
     * Completed by [handOff] so a gated orchestrator correlation wait
     * ends at handoff time instead of stalling the drain for its
     * full grace window.
     */
    private val correlationWaitEnded = CompletableDeferred<Unit>()

    /**
     * CloudX impression listener. Invalidates the post-bid fill when a
     * CloudX ad of the same format and ad unit is served.
     */
    private val cloudXImpressionListener = object : InternalAdRevenueObserver {
        override fun onAdRevenuePaid(cloudXAd: CloudXAd) {
            onCloudXImpression(cloudXAd)
        }
    }

    init {
        scope.launch {

            // Launch the ILRD collector undispatched BEFORE subscribing so it is
            // already collecting when the service starts delivering events.
            // Publish the collector under the lifecycle lock so a concurrent
            // [handOff] either waits for it or it is cancelled as abandoned.
            // The subscribe itself stays outside the lock: on failure we
            // cancel the collector.
            val collector = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                ilrdService.events.collect { providerEvent -> sendEvent(providerEvent) }
            }
            // The handedOff check and the publish happen under one lock, so handOff either sees
            // this collector and cancels it, or has already set handedOff and this branch cancels
            // it; no collector can outlive a handoff unseen.
            val attached = synchronized(lifecycleLock) {
                if (handedOff) {
                    false
                } else {
                    collectionJob = collector
                    true
                }
            }
            if (!attached) {
                collector.cancel()
                return@launch
            }

            val subscribeResult = ilrdService.subscribe()
            if (subscribeResult is CXResult.Failure) {
                collector.cancel()
                logger.w("ILRD subscribe failed: ${subscribeResult.error.formattedMessage}")
            }
        }

        auctionResultsJob = auctionResults
            .onEach { onAuctionResult(it) }
            .launchIn(scope)

        AdRevenueDispatcher.register(cloudXImpressionListener)
    }

    /**
     * Delays the ILRD send of an AppLovin event in orchestrator mode
     * so the paired orchestrator identity can be registered before
     * it is looked up.
     *
     * Gated only when:
     * - [OrchestratorImpressionRegistry] is wired (orchestrator mode).
     * - The event isn't publisher-reported.
     * - The event's platform is AppLovin.
     *
     * Other platforms never wait.
     *
     * The wait ends after [orchestratorCorrelationGraceMs], or earlier
     * when [correlationWaitEnded] completes because the tracker is
     * handed off, so the wait does not stall [handOff] for the full grace.
     */
    private suspend fun awaitCorrelationRegistration(event: IlrdProviderEvent) {
        if (event.isPublisherReported) return
        if (impressionRegistry == null) return
        // Surrounding whitespace and letter case are ignored when the platform is compared, so "
        // applovin " is still gated.
        if (!event.platform.trim().equals("AppLovin", ignoreCase = true)) return

        // A timeout is the normal outcome; null from withTimeoutOrNull is ignored and the send
        // continues after at most the grace period, 250 ms by default.
        withTimeoutOrNull(orchestratorCorrelationGraceMs) {
            correlationWaitEnded.await()
        }
    }

    private fun cachePostBidFill(result: AuctionResult) {
        postBidFills[result.adType] = PostBidFill(
            auctionId = result.auctionId,
            cloudXAdUnitId = result.adUnitId,
            auctionPayload = result.auctionPayload,
            storedAtMs = timeProvider.currentTime(),
            configPayload = result.configPayload
        )
        logger.d("Post Bid: cached fill (adType=${result.adType}, adUnitId=${result.adUnitId})")
    }

    /**
     * Snapshots [source] and removes exactly the copied entries.
     * Unlike `clear()`, concurrent puts/removes on other keys cannot
     * be wiped in the snapshot-to-wipe window — a late put is simply
     * left behind instead of lost.
     */
    private fun <V : Any> drainCopy(
        source: ConcurrentHashMap<AdType, V>
    ): ConcurrentHashMap<AdType, V> {
        val drained = ConcurrentHashMap<AdType, V>()
        // Iterate over a snapshot of the keys and remove each entry from [source] as it is copied.
        for (adType in source.keys.toList()) {
            source.remove(adType)?.let { drained[adType] = it }
        }
        return drained
    }

    /**
     * Launches [block] on [scope], tracked for [handOff]'s drain.
     * The set removal runs on completion either way — already
     * complete when launching on a cancelled scope, in which case
     * [handOff]'s join-with-timeout-and-cancel still applies.
     */
    private fun launchSend(block: suspend CoroutineScope.() -> Unit): Job {
        val job = scope.launch(block = block)
        // The job is added before its completion handler is registered; if it has already
        // completed, invokeOnCompletion runs the handler at once, so the set never keeps a
        // finished job.
        sendJobs.add(job)
        job.invokeOnCompletion { sendJobs.remove(job) }
        return job
    }

    /**
     * Called when a new auction result arrives. Caches no-fills and
     * post-bid fills of auctions that are not orchestrated.
     */
    private fun onAuctionResult(result: AuctionResult) {
        // Orchestrated auctions are never cached; their revenue is matched through the impression
        // registry instead.
        if (result.orchestrationId != null) return
        if (!result.filled) {
            // Cache all no-fills.
            logger.d("Caching no-fill auction: $result")
            noFillAuctions[result.adType] = result
        } else {
            // A fill makes any earlier no-fill for this format stale, so it is removed even when
            // no post-bid fill is cached.
            noFillAuctions.remove(result.adType)

            // A post-bid fill with a blank payload is not cached, so a later match always has an
            // auction payload to report.
            if (result.postBid && result.auctionPayload.isNotBlank()) {
                cachePostBidFill(result)
            }
        }
    }

    /** CAS-pops and
     *  returns the cached no-fill result, or null if our copy was raced out.
     */
    private fun popAuctionResult(adFormat: AdType?, candidate: AuctionResult?): AuctionResult? {
        if (adFormat == null || candidate == null) return null
        // The pop succeeds only if the entry still equals the peeked candidate; a replaced or
        // already consumed no-fill yields null, so the event is sent without an auction.
        return candidate.takeIf { noFillAuctions.remove(adFormat, it) }
    }

    /**
     * Pops the post-bid fill if (a) the ILRD event has a resolvable
     * AdType, (b) we cached one for that format, (c) it is still
     * within [POST_BID_TTL_MS], and (d) CAS-pop wins the race with
     * any concurrent reader. Returns null when any precondition fails.
     * Does NOT verify auctionId identity. The CloudX impression
     * listener keeps the cache honest by invalidating on a served
     * CloudX ad of the same format and ad unit.
     */
    private fun popPostBidFill(event: IlrdProviderEvent, candidate: PostBidFill?): PostBidFill? {
        val adFormat = event.adFormat ?: return null
        val cached = candidate ?: return null

        val ageMs = timeProvider.currentTime() - cached.storedAtMs
        if (ageMs > POST_BID_TTL_MS) {
            // CAS the exact stale object so a concurrent replacement is never deleted.
            postBidFills.remove(adFormat, cached)
            logger.d("Post Bid: no match (expired)")
            return null
        }

        // CAS the exact object we just read: any concurrent exchange replaces the entry, so
        // [postBidFills] itself is the single arbiter and a fill is consumed exactly once.
        if (!postBidFills.remove(adFormat, cached)) {
            logger.d("Post Bid: no match (replaced concurrently)")
            return null
        }

        logger.d("Post Bid: matched impression (auction attached, revenue=${event.revenue})")
        return cached
    }

    /**
     * Sends an ILRD provider event to telemetry. In orchestrator mode
     * a matching orchestrator identity is attached when one is found.
     * Otherwise auction context from the CAS-won cached entry is
     * attached: post-bid wins over no-fill; without a win the event
     * is sent without an auction.
     */
    private fun sendEvent(providerEvent: IlrdProviderEvent) = launchSend {
        // Best-effort PEEKS — raw reads this invocation can lose. Neither
        // is consumed directly; only a CAS-win via popPostBidFill /
        // popAuctionResult below does, and a losing invocation emits
        // without the payload.
        val postBidCandidate = providerEvent.adFormat?.let { postBidFills[it] }
        val noFillCandidate = providerEvent.adFormat?.let { noFillAuctions[it] }

        // Orchestrator path: look up the attempt identity for this event.
        awaitCorrelationRegistration(providerEvent)
        // Publisher-reported events never look up an orchestrator identity. Without a registry the
        // safe call gives null and the legacy path is used.
        val identity = if (!providerEvent.isPublisherReported) {
            impressionRegistry?.pop(
                platform = providerEvent.platform,
                mediatorAdUnitId = providerEvent.adUnitId,
                fingerprint = MediatorAdFingerprint(
                    providerEvent.creativeId,
                    providerEvent.thirdPartyAdPlacementId,
                    providerEvent.id,
                )
            )
        } else null

        // An orchestrator match is sent only with the identity. It consumes no cached fill or
        // no-fill, so those remain for later events.
        if (identity != null) {
            logger.d("adRevenue event: $providerEvent (orchestrator attempt=${identity.auctionId})")
            eventTelemetryTracker.trackAdRevenue(
                adRevenue = providerEvent.toAdRevenueJson(),
                orchestratorAttempt = identity,
            )
            return@launchSend
        }

        // CAS-win the cached entry for whichever format we matched on
        // (precedence: post-bid > no-fill > none) so concurrent
        // invocations can't both attach the same auction context to
        // their events. A losing caller emits without an auction.
        val winningPostBid = popPostBidFill(providerEvent, postBidCandidate)
        // The no-fill is popped only when no post-bid fill was won, so a won post-bid never also
        // consumes the no-fill entry for the same format.
        val winningNoFill = if (winningPostBid != null) {
            null
        } else {
            popAuctionResult(providerEvent.adFormat, noFillCandidate)
        }
        val auctionPayload = winningPostBid?.auctionPayload ?: winningNoFill?.auctionPayload
        val serverAuctionId = winningPostBid?.auctionId ?: winningNoFill?.auctionId

        logger.d("adRevenue event: $providerEvent (auction=$serverAuctionId)")
        // Report the config snapshot stored with the matched fill or result.
        val configPayload = winningPostBid?.configPayload ?: winningNoFill?.configPayload
        eventTelemetryTracker.trackAdRevenue(
            adRevenue = providerEvent.toAdRevenueJson(),
            auctionPayload = auctionPayload,
            configPayload = configPayload,
        )
    }

    private fun IlrdProviderEvent.toAdRevenueJson(): JSONObject =
        JSONObject().apply {
            put("platform", platform)
            // Revenue is written as a double, so its value is converted from whatever numeric type
            // the event holds.
            revenue?.let { put("revenue", it.toDouble()) }
            currencyCode?.let { put("currencyCode", it) }
            precision?.let { put("precision", it) }
            countryCode?.let { put("countryCode", it) }
            networkName?.let { put("networkName", it) }
            adUnitId?.let { put("adUnitId", it) }
            thirdPartyAdPlacementId?.let { put("thirdPartyAdPlacementId", it) }
            rawAdFormat?.let { put("adFormat", it) }
            creativeId?.let { put("creativeId", it) }
            networkPlacement?.let { put("networkPlacement", it) }
            userSegment?.let { put("userSegment", it) }
            // The event id is written under the key networkAdId.
            id?.let { put("networkAdId", it) }
        }

    /**
     * Hands this tracker's state over to the next generation:
     *
     * 1. Marks the tracker handed off and cancels + awaits the
     *    collector and the auction-results job so no further events
     *    reach this instance.
     * 2. Unsubscribes, unregisters the CloudX impression listener and
     *    ends any gated correlation wait.
     * 3. Drains in-flight sends (bounded) and returns the drained
     *    caches as an [IlrdCarryState].
     *
     * The caller [adopt]s the returned [IlrdCarryState] on the
     * incoming tracker.
     */
    suspend fun handOff(): IlrdCarryState {
        // Mark handed off under the lock: a collector that is not yet
        // published will be cancelled by its starter instead.
        val collectorAtHandoff = synchronized(lifecycleLock) {
            handedOff = true
            collectionJob
        }
        collectorAtHandoff?.cancelAndJoin()
        auctionResultsJob.cancelAndJoin()
        ilrdService.unsubscribe()
        AdRevenueDispatcher.unregister(cloudXImpressionListener)
        // Completing the deferred wakes any send suspended in awaitCorrelationRegistration at
        // once; it must come before the drain below, otherwise each gated AppLovin send could hold
        // the drain for up to the full grace window.
        correlationWaitEnded.complete(Unit) // pull a possible gated send off its grace wait
        // Drain in-flight sends so none overlaps the new tracker's
        // sends from a carried fill. Bounded: a stalled send (e.g.
        // offline telemetry) must not hold up teardown —
        // past the bound, the stragglers are cancelled.
        withTimeoutOrNull(HANDOFF_DRAIN_TIMEOUT_MS) { sendJobs.toList().joinAll() }
            ?: run {
                logger.w("ILRD handoff: queued sends did not drain in ${HANDOFF_DRAIN_TIMEOUT_MS}ms")
                sendJobs.toList().forEach { it.cancel() }
            }
        // The caches are drained only after the collector, the auction job and the sends have
        // stopped, so no local send can still pop an entry that has already been carried.
        return IlrdCarryState(
            noFillAuctions = drainCopy(noFillAuctions),
            postBidFills = drainCopy(postBidFills),
        )
    }

    /**
     * Seeds the caches from a prior generation's carry, never
     * overwriting an entry this tracker has already cached
     * (`putIfAbsent`, not `put`).
     */
    fun adopt(state: IlrdCarryState) {
        // putIfAbsent lets entries this tracker cached before adopt win over older carried ones of
        // the same ad type.
        state.noFillAuctions.forEach { (adType, result) ->
            noFillAuctions.putIfAbsent(adType, result)
        }
        state.postBidFills.forEach { (adType, fill) ->
            postBidFills.putIfAbsent(adType, fill)
        }
    }

    /** Handle CloudX-generated ILRD (`AdRevenuePaid`). */
    internal fun onCloudXImpression(cloudXAd: CloudXAd) {
        val adType = cloudXAd.adFormat.toAdTypeOrNull() ?: return
        postBidFills[adType]?.let { fill ->
            // Same adUnit → the cached fill has been served by CloudX.
            if (fill.cloudXAdUnitId == cloudXAd.adUnitId && postBidFills.remove(adType, fill)) {
                logger.d("Post Bid: invalidated by CloudX impression (adUnitId=${cloudXAd.adUnitId})")
            }
        }
    }

    /**
     * Reports publisher-sourced [CloudXRevenueData]. Returns false for
     * a malformed event the caller should skip.
     *
     * A blank platform is dropped here: publisher data must name its
     * network.
     */
    fun reportRevenueData(data: CloudXRevenueData): Boolean {
        if (data.platform.name.isBlank()) {
            logger.w("reportRevenueData: blank platform, dropping")
            return false
        }
        return publisherReportedIlrd.report(data)
    }

    fun stop() {
        ilrdService.unsubscribe()
        // Cancelling the scope also ends the collector, the auction job and any in-flight sends.
        // Unlike handOff, only the post-bid cache is cleared; no-fills stay in memory.
        scope.coroutineContext.cancel()
        AdRevenueDispatcher.unregister(cloudXImpressionListener)
        postBidFills.clear()
    }

    /**
     * Cached post-bid fill context. These move between generations as
     * part of an [IlrdCarryState].
     */
    data class PostBidFill(
        val auctionId: String,
        val cloudXAdUnitId: String,
        val auctionPayload: String,
        val storedAtMs: Long,
        /**
         * Config snapshot stored with the fill and reported alongside
         * auctionPayload when the fill is matched.
         */
        val configPayload: String?,
    )

    companion object {
        private const val TAG = "IlrdTracker"
        /**
         * Five minutes: 5 × 60 × 1000 = 300000 ms. Older fills are removed when an event reads
         * them, never attached.
         */
        private const val POST_BID_TTL_MS = 5 * 60 * 1000L

        /**
         * Bound for the handoff drain, so a stalled send does not
         * hold up teardown.
         */
        private const val HANDOFF_DRAIN_TIMEOUT_MS = 1_000L
    }
}

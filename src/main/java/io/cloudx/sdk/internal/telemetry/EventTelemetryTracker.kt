/*
 * Builds one JSON telemetry event per call and POSTs it to an endpoint taken from the current
 * endpoints, on a background coroutine scope. Each public track method hands an event builder to
 * postAsync, either directly or through postAuctionEvent, which first drops repeats of
 * once-per-auction event types. postAsync captures the timestamp, live fields and config payload
 * on the caller's thread, then inside the coroutine adds header, sdk block, payload and event
 * fields and sends the result. A failed send is stored in the pending store unless it was a
 * non-retryable client error, and retryPendingEvents later drains the store and resends it. The
 * update methods swap endpoints, default payload and event config at runtime, while
 * sentAuctionEvents is shared dedup state that is guarded by its own lock and trimmed by
 * clearAuctionDedup.
 */
package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuseMark
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.mediator.OrchestratorAttemptIdentity
import io.cloudx.sdk.internal.store.CXPendingEventStore
import io.cloudx.sdk.internal.time.TrustedClock
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import io.cloudx.sdk.internal.wire.v2.forTelemetry
import io.cloudx.sdk.isNonRetryableClientError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends client telemetry events, each with its own header and SDK block.
 * Each event may include an opaque config telemetry payload ([configPayload] by default,
 * [TelemetryAuctionContext.configPayload] for auction events).
 */
internal class EventTelemetryTracker(
    private val sdkBlockProvider: SDKBlockProvider,
    @Volatile private var configPayload: String,
    @Volatile private var endpoints: EventTelemetryEndpoints,
    private val api: EventTelemetryApi,
    private val pendingEventStore: CXPendingEventStore<PendingTelemetryEvent>,
    private val trustedClock: TrustedClock,
    @Volatile private var oncePerAuctionEvents: Set<String> = emptySet(),
    private val scope: CoroutineScope = ThreadUtils.createIOScope("EventTelemetryTracker"),
    // Supplies the [LiveTelemetryFields] merged into every outbound header.
    private val liveFields: () -> LiveTelemetryFields = { LiveTelemetryFields.read() },
) {
    private val logger = CXLogger.forComponent("EventTelemetryTracker")
    // Holds the (auctionId, eventType) pairs already claimed for once-per-auction events. Every
    // read and write synchronizes on the set itself, and entries stay until clearAuctionDedup
    // removes that auction's keys.
    private val sentAuctionEvents = mutableSetOf<AuctionEventKey>()

    // Keys a trackIntegrationEvent payload may not set.
    private val reservedIntegrationKeys = setOf(
        "header",
        "sdk",
        "configTelemetryPayload",
        "source",
        "event",
    )

    /**
     * POSTs one event as a single-element array. The item carries its own header,
     * `sdk` block and optional `configTelemetryPayload`. Does nothing when [url] is null.
     */
    private fun postAsync(
        url: String?,
        payloadToken: String? = null,
        configureEvent: JSONObject.() -> Unit,
    ) {
        // A null endpoint drops the event before any timestamp, snapshot or coroutine is created,
        // so nothing is stored for retry either.
        if (url == null) return
        // The trusted timestamp is taken at call time rather than when the coroutine runs, so a
        // queued event keeps the time of the action it reports.
        val clientTrustedTimestamp = trustedClock.now()
        // Snapshot the live fields on the caller's thread so they match the timestamp taken above.
        val liveFieldsSnapshot = liveFields()
        // Capture now so an [updatePayload] before the coroutine runs does not affect this event
        val payloadForItem = payloadToken ?: configPayload
        // JSON assembly, SDK block creation and the network call all run inside this coroutine,
        // off the caller's thread.
        scope.launch {
            val root = JSONObject()
            val header = newTelemetryHeader(clientTrustedTimestamp = clientTrustedTimestamp)
            liveFieldsSnapshot.putInto(header)
            root.put("header", header)
            val sdkBlock = sdkBlockProvider.create()
            root.put("sdk", sdkBlock.forTelemetry().toJson())
            // Only an empty string omits the key, and an empty token does not fall back to the
            // default because the elvis operator only replaces null. For example, payloadToken ""
            // gives payloadForItem "" and no configTelemetryPayload, even when configPayload is
            // set.
            if (payloadForItem.isNotEmpty()) {
                root.put("configTelemetryPayload", payloadForItem)
            }
            // Event fields are added last, and JSONObject.put replaces existing keys, so a builder
            // that writes header, sdk or configTelemetryPayload overwrites the common value.
            // trackIntegrationEvent filters caller keys for this reason.
            root.configureEvent()
            // The serialized form is kept for the pending-retry entry.
            val item = root.toString()
            // The pending entry keeps the URL captured at call time, so a later updateEndpoints
            // does not redirect its retry.
            val pending = PendingTelemetryEvent(endpointUrl = url, event = item)
            // Single-element lists let live events share the send-and-persist path that
            // retryPendingEvents uses for whole batches.
            sendAndPersistOnFailure(url, listOf(root), listOf(pending))
        }
    }

    /**
     * Posts an auction-scoped event, suppressing it when [eventType] is in
     * [oncePerAuctionEvents] and was already sent for this auction. The key is
     * claimed before dispatch, so a failed event is not re-sent on a later call;
     * failed posts are still persisted for retry.
     */
    private fun postAuctionEvent(
        url: String?,
        eventType: String,
        context: TelemetryAuctionContext,
        configureEvent: JSONObject.() -> Unit,
    ) {
        // Event types not listed in oncePerAuctionEvents skip dedup and post on every call.
        if (eventType in oncePerAuctionEvents) {
            val key = AuctionEventKey(context.auctionId, eventType)
            // Set.add returns false when the key is already present, so the check and the claim
            // happen together under the lock. For example, two impression calls for auction "A"
            // give true for the first, which posts, and false for the second, which returns here.
            val isFirstOccurrence = synchronized(sentAuctionEvents) {
                sentAuctionEvents.add(key)
            }
            if (!isFirstOccurrence) {
                logger.d("Suppressing duplicate $eventType for auction ${context.auctionId}")
                return
            }
        }
        // The auction context's configPayload is passed as the token, so a null there falls back
        // to the tracker default in postAsync.
        postAsync(url, context.configPayload, configureEvent)
    }

    /**
     * Builds the `bidOutcomes` array from outcomes that carry a bid payload. Returns null
     * unless the served count is consistent: none in mediator mode, exactly one otherwise.
     */
    private fun bidOutcomesJson(
        outcomes: List<TelemetryBidOutcome>?,
        auction: TelemetryAuctionContext,
    ): JSONArray? {
        // A null list, or a list with no outcome carrying a bidPayload, adds no bidOutcomes key to
        // the event.
        if (outcomes == null) return null
        val withPayload = outcomes.filter { it.bidPayload.isNotEmpty() }
        if (withPayload.isEmpty()) return null
        // Mediator mode needs both a non-blank orchestrationId and a non-blank mediatorName, and
        // the mediator must not be "cloudx".
        val isMediatorMode = !auction.orchestrationId.isNullOrBlank() &&
            !auction.mediatorName.isNullOrBlank() &&
            auction.mediatorName != "cloudx"
        val servedCount = withPayload.count { it.outcome == TelemetryBidOutcome.Outcome.SERVED }
        // A count mismatch drops the whole array rather than trimming it. For example, a
        // non-mediator auction with two SERVED outcomes gives 2 ≠ 1, so it returns null. A
        // mediator auction with one SERVED outcome gives 1 ≠ 0, so it also returns null.
        if (servedCount != (if (isMediatorMode) 0 else 1)) return null
        val array = JSONArray()
        // Outcomes without a bid payload are left out of both the served count and the array.
        for (outcome in withPayload) {
            val item = JSONObject()
                .put("bidTelemetryPayload", outcome.bidPayload)
                .put("outcome", outcome.outcome.wire)
            if (outcome.auctionPayload.isNotEmpty()) {
                item.put("auctionTelemetryPayload", outcome.auctionPayload)
            }
            array.put(item)
        }
        return array
    }

    // Adds a nested bid object holding whichever client-side bid fields are present. trackClick
    // and trackReward pass only creativeId, while trackImpression also passes revenue and
    // precision.
    private fun JSONObject.putClientBidFields(
        creativeId: String? = null,
        realizedRevenueUsd: Double? = null,
        revenuePrecision: String? = null,
    ) {
        val bidObj = JSONObject().apply {
            // Blank or absent values omit their key.
            if (!creativeId.isNullOrBlank()) {
                put("creativeId", creativeId)
            }
            if (realizedRevenueUsd != null) {
                put("realizedRevenueUsd", realizedRevenueUsd)
            }
            if (!revenuePrecision.isNullOrBlank()) {
                put("revenuePrecision", revenuePrecision)
            }
        }
        // An empty bid object is not emitted, so trackClick with a null creativeId sends no bid
        // key at all.
        if (bidObj.length() > 0) {
            put("bid", bidObj)
        }
    }

    /** Adds the orchestrator's attempt rollup and the post-bid-attempted flag. */
    private fun JSONObject.putOrchestrationSummary(
        summary: OrchestrationOutcome.Summary?,
        postBidAttempted: Boolean?,
    ) {
        if (summary != null) {
            put("attemptCount", summary.attemptCount)
            put("attemptLoadCount", summary.attemptLoadCount)
            // org.json rejects NaN and infinite doubles in put, so a non-finite sum is skipped to
            // keep the event builder from throwing.
            val priceSum = summary.attemptLoadPriceSum.toDouble()
            if (priceSum.isFinite()) put("attemptLoadPriceSum", priceSum)
        }
        if (postBidAttempted != null) put("postBidAttempted", postBidAttempted)
    }

    /**
     * POSTs [events] to [url] and, on a failure other than a non-retryable client
     * error, stores [pending] for later retry.
     */
    private suspend fun sendAndPersistOnFailure(
        url: String,
        events: List<JSONObject>,
        pending: List<PendingTelemetryEvent>,
    ) {
        // The whole list goes in one request, so a single failure result covers every event in the
        // batch.
        val result = api.post(url, events)
        if (result is CXResult.Failure) {
            val code = result.error.code
            // Events rejected with a non-retryable client error are logged and dropped, so
            // retryPendingEvents never sees them.
            if (isNonRetryableClientError(code)) {
                logger.w("Discarding ${pending.size} telemetry events after client error")
            } else {
                logger.d("Persisting ${pending.size} failed telemetry events for retry")
                // Each entry is appended on its own, and the store's size limit comes from
                // updateEventsConfig.
                pending.forEach { pendingEventStore.append(it) }
            }
        }
    }

    // Frees the dedup keys of one auction so the set does not keep growing. After this, a reused
    // auction id can post its once-per-auction events again.
    fun clearAuctionDedup(auctionId: String) {
        synchronized(sentAuctionEvents) {
            sentAuctionEvents.removeAll { it.auctionId == auctionId }
        }
    }

    // readAllAndClear empties the store before anything is sent, and failures re-append through
    // sendAndPersistOnFailure. As a result, the store is refilled only with batches that failed
    // again with a retryable error.
    fun retryPendingEvents() {
        scope.launch {
            val persistedEvents = pendingEventStore.readAllAndClear()
            if (persistedEvents.isEmpty()) return@launch
            logger.d("Retrying ${persistedEvents.size} pending telemetry events")

            // Group by the endpoint each event was stored with and resend one batch per endpoint.
            val grouped = persistedEvents.groupBy { it.endpointUrl }

            for ((url, events) in grouped) {
                // Items that no longer parse are left out of the request.
                val eventObjects = events.mapNotNull { runCatching { JSONObject(it.event) }.getOrNull() }
                // The stored entries, not the parsed objects, are what go back to the store on a
                // retryable failure, so their original strings and URL are kept.
                sendAndPersistOnFailure(url, eventObjects, events)
            }
        }
    }

    fun trackAdRevenue(
        adRevenue: JSONObject,
        auctionPayload: String? = null,
        orchestratorAttempt: OrchestratorAttemptIdentity? = null,
        configPayload: String? = null,
    ) {
        // The attempt's configPayload takes priority over the explicit argument, and when both are
        // null postAsync uses the tracker default. Revenue events skip dedup.
        postAsync(endpoints.adRevenue, payloadToken = orchestratorAttempt?.configPayload ?: configPayload) {
            put("adRevenue", adRevenue)
            if (!auctionPayload.isNullOrEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (orchestratorAttempt != null) {
                put(
                    "auction",
                    JSONObject().apply {
                        put("auctionId", orchestratorAttempt.auctionId)
                        // orchestrationId is written only when the attempt has one, while
                        // auctionId is always present.
                        orchestratorAttempt.orchestrationId?.let { put("orchestrationId", it) }
                    },
                )
            }
        }
    }

    fun trackBidRequest(auction: TelemetryAuctionContext, auctionPayload: String = "", mediatorAttemptPayload: String = "") {
        // Bid requests go through per-auction dedup, so a listed bidReq is sent at most once per
        // auction id until it is cleared.
        postAuctionEvent(endpoints.bidReq, "bidReq", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
        }
    }

    fun trackClick(
        auction: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        clickCount: Int,
        creativeId: String? = null,
        mediatorAttemptPayload: String = "",
        postBidAttempted: Boolean? = null,
    ) {
        postAuctionEvent(endpoints.click, "click", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            // clickCount is always sent, whereas the payload strings are sent only when non-empty.
            put("clickCount", clickCount)
            putClientBidFields(creativeId = creativeId)
            if (postBidAttempted != null) put("postBidAttempted", postBidAttempted)
        }
    }

    fun trackError(message: String, details: String?) {
        // A null token makes error events carry the tracker's current default config payload.
        postAsync(endpoints.error, payloadToken = null) {
            put("message", message)
            if (!details.isNullOrBlank()) {
                put("details", details)
            }
        }
    }

    fun trackImpression(
        auction: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        creativeId: String? = null,
        realizedRevenueUsd: Double? = null,
        revenuePrecision: String? = null,
        mediatorAttemptPayload: String = "",
        postBidAttempted: Boolean? = null,
        bidOutcomes: List<TelemetryBidOutcome>? = null,
        cachedBidReuse: CachedBidReuseMark? = null,
    ) {
        postAuctionEvent(endpoints.impression, "impression", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            putClientBidFields(creativeId, realizedRevenueUsd, revenuePrecision)
            bidOutcomesJson(bidOutcomes, auction)?.let { put("bidOutcomes", it) }
            if (postBidAttempted != null) put("postBidAttempted", postBidAttempted)
            cachedBidReuse?.let { put("cachedBidReuse", it.toJson()) }
        }
    }

    fun trackInit() {
        // The init event carries only the common header, sdk block and default payload.
        postAsync(endpoints.init, payloadToken = null) { }
    }

    /**
     * Tracks an integration-layer event (e.g. GAM bid lifecycle), POSTed to
     * [EventTelemetryEndpoints.gamAuctionResult].
     *
     * The item carries [source], [event] and the fields of [payloadJson], a flat JSON
     * object whose entries are copied to the top level. Reserved keys (`header`, `sdk`,
     * `source`, `event`, `configTelemetryPayload`) and keys already present are dropped
     * and logged. An unparsable [payloadJson] adds no fields.
     */
    fun trackIntegrationEvent(
        source: String,
        event: String,
        payloadJson: String,
    ) {
        postAsync(endpoints.gamAuctionResult, payloadToken = null) {
            put("source", source)
            put("event", event)
            // An unparsable payloadJson yields null here, so the event carries only source and
            // event.
            runCatching { JSONObject(payloadJson) }.getOrNull()?.let { fields ->
                val keys = fields.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // has(key) also catches keys the item already holds, so a payload entry can
                    // never overwrite a field set earlier.
                    if (key in reservedIntegrationKeys || has(key)) {
                        logger.w("Dropping reserved key '$key' from integration payload")
                    } else {
                        // Values are copied as parsed, so nested objects or arrays carry over
                        // unchanged.
                        put(key, fields.get(key))
                    }
                }
            }
        }
    }

    fun trackLoadSuccess(
        auction: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        mediatorAttemptPayload: String = "",
        cachedBidReuse: CachedBidReuseMark? = null,
    ) {
        // loadSuccess is deduplicated like the other auction events, and its cachedBidReuse mark
        // is added only when given.
        postAuctionEvent(endpoints.loadSuccess, "loadSuccess", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            cachedBidReuse?.let { put("cachedBidReuse", it.toJson()) }
        }
    }

    fun trackLoss(
        auction: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        lossReason: LossReason,
        error: CloudXError? = null,
        mediatorAttemptPayload: String = "",
    ) {
        postAuctionEvent(endpoints.loss, "loss", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            // lossReason is always sent, and the error code and message are added only when an
            // error is given.
            put("lossReason", lossReason.code)
            if (error != null) {
                put("errorCode", error.code.code)
                put("errorMessage", error.message)
            }
        }
    }

    fun trackMediatorAttempt(
        auction: TelemetryAuctionContext,
        auctionPayload: String = "",
        bidPayload: String = "",
        durationMs: Long,
        priceUsd: Double? = null,
        revenuePrecision: String? = null,
        floorUsd: Double? = null,
        error: CloudXError? = null,
        mediatorAttemptPayload: String = "",
    ) {
        // Mediator attempts bypass dedup, so every call posts, using the auction's payload or the
        // default.
        postAsync(endpoints.mediatorAttempt, payloadToken = auction.configPayload) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            put("durationMs", durationMs)
            // A price is reported only for a successful attempt with a finite, non-negative value.
            // For example, priceUsd -1.0, NaN, or any error leaves out both priceUsd and
            // revenuePrecision.
            if (error == null && priceUsd != null && priceUsd.isFinite() && priceUsd >= 0.0) {
                put("priceUsd", priceUsd)
                if (!revenuePrecision.isNullOrBlank()) put("revenuePrecision", revenuePrecision)
            }
            // Emitted regardless of outcome; omitted when absent, non-finite or negative.
            if (floorUsd != null && floorUsd.isFinite() && floorUsd >= 0.0) {
                put("floorUsd", floorUsd)
            }
            if (error != null) {
                put("errorCode", error.code.code)
                put("errorMessage", error.message)
            }
        }
    }

    fun trackOrchestrationStart(
        orchestrationId: String,
        adUnitId: String,
        adUnitType: String,
        adUnitName: String?,
        configPayload: String? = null,
    ) {
        // No auction context exists yet at this point, so a minimal auction object is built from
        // the raw identifiers.
        postAsync(endpoints.orchestrationStart, payloadToken = configPayload) {
            put(
                "auction",
                JSONObject()
                    .put("orchestrationId", orchestrationId)
                    .put("adUnitId", adUnitId)
                    .put("adUnitType", adUnitType)
                    .apply {
                        if (adUnitName != null) {
                            put("adUnitName", adUnitName)
                        }
                    },
            )
        }
    }

    fun trackOrchestratorSelection(
        auction: TelemetryAuctionContext,
        auctionPayload: String = "",
        bidPayload: String = "",
        durationMs: Long,
        mediatorAttemptPayload: String = "",
        summary: OrchestrationOutcome.Summary? = null,
        postBidAttempted: Boolean? = null,
        priceUsd: Double? = null,
    ) {
        // Selections are not deduplicated, and this one carries no error fields.
        postAsync(endpoints.orchestratorSelection, payloadToken = auction.configPayload) {
            put("durationMs", durationMs)
            putOrchestrationSummary(summary, postBidAttempted)
            // Unlike trackMediatorAttempt, no error check is made here, only the finite,
            // non-negative range that org.json and the event need.
            if (priceUsd != null && priceUsd.isFinite() && priceUsd >= 0.0) {
                put("priceUsd", priceUsd)
            }
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
        }
    }

    fun trackOrchestratorSelectionFailure(
        orchestrationId: String,
        adUnitId: String,
        adUnitType: String,
        adUnitName: String?,
        error: CloudXError,
        durationMs: Long,
        configPayload: String? = null,
        summary: OrchestrationOutcome.Summary? = null,
        postBidAttempted: Boolean? = null,
    ) {
        // Failures post to the same orchestratorSelection endpoint as successes and are told apart
        // by errorCode and errorMessage.
        postAsync(endpoints.orchestratorSelection, payloadToken = configPayload) {
            put("durationMs", durationMs)
            putOrchestrationSummary(summary, postBidAttempted)
            put(
                "auction",
                JSONObject()
                    .put("orchestrationId", orchestrationId)
                    .put("adUnitId", adUnitId)
                    .put("adUnitType", adUnitType)
                    .apply {
                        if (adUnitName != null) {
                            put("adUnitName", adUnitName)
                        }
                    },
            )
            put("errorCode", error.code.code)
            put("errorMessage", error.message)
        }
    }

    fun trackReward(
        auction: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        rewardAmount: Int,
        rewardLabel: String,
        creativeId: String? = null,
        mediatorAttemptPayload: String = "",
        postBidAttempted: Boolean? = null,
    ) {
        postAuctionEvent(endpoints.reward, "reward", auction) {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            // Reward amount and label are always sent, with the bid object following the same
            // rules as in trackClick.
            put("rewardAmount", rewardAmount)
            put("rewardLabel", rewardLabel)
            putClientBidFields(creativeId = creativeId)
            if (postBidAttempted != null) put("postBidAttempted", postBidAttempted)
        }
    }

    fun updateEndpoints(endpoints: EventTelemetryEndpoints) {
        // Only events posted after this call use the new endpoints, because pending retry entries
        // keep their stored URL.
        this.endpoints = endpoints
    }

    /** Applies a new [TelemetryEventsConfig]. */
    fun updateEventsConfig(config: TelemetryEventsConfig) {
        // Replacing the set does not touch keys already in sentAuctionEvents. A type removed from
        // the list stops being checked, and a type newly added is checked from this point on.
        oncePerAuctionEvents = config.oncePerAuctionEvents
        // The delay is converted from seconds to milliseconds, so 1.5 becomes 1500. toLong
        // truncates the result, so 0.0004 becomes 0.
        api.updateRetry(config.maxRetries, (config.retryBaseDelaySeconds * 1000).toLong())
        pendingEventStore.updateMaxFileSizeBytes(config.maxPendingStoreSizeBytes)
    }

    fun updatePayload(configPayload: String) {
        // Events that already captured the payload in postAsync keep the old value, and only later
        // calls see the new one.
        this.configPayload = configPayload
    }

    // Data-class equality makes set membership compare by auctionId and eventType values, so each
    // distinct pair is claimed once.
    private data class AuctionEventKey(val auctionId: String, val eventType: String)
}

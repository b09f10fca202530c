/*
 * Runs one bid auction for an ad unit and turns the bid response into an Auction ready for
 * loading. runAuction first resolves a load snapshot, taken from its argument or from
 * loadSnapshotProvider. It then builds the request payload through bidSignalsProvider, passes
 * emptied token slots to the refiller, sends the request through bidApi, records metrics and a
 * bid-request event, and converts a success into an Auction whose bids are ordered by rank.
 * Snapshot values, when present, replace the constructor's arbiter and Nefta settings and supply
 * bid API settings and timeouts.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest
import io.cloudx.sdk.internal.bid.BidApi
import io.cloudx.sdk.internal.bid.BidResponse
import io.cloudx.sdk.internal.bid.BidSignalsProvider
import io.cloudx.sdk.internal.bid.BidTokenRefiller
import io.cloudx.sdk.internal.bid.nonBidSummary
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.nefta.CXNeftaService
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

/**
 * Providers are invoked per auction rather than captured once. loadSnapshotProvider is only
 * consulted when runAuction gets no snapshot, and adaptiveRequestProvider is read once per call.
 */
internal class AuctionCoordinator(
    private val appKey: String,
    private val adUnitId: String,
    private val adUnitName: String,
    private val adType: AdType,
    private val bidSignalsProvider: BidSignalsProvider,
    private val pubBidRequestExtrasProvider: () -> Map<String, Any> = { emptyMap() },
    private val neftaServiceProvider: () -> CXNeftaService? = { null },
    private val arbiterEnabled: Boolean = false,
    private val bidApi: BidApi,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    /** Notified with the emptied token slots before the bid request is sent; null disables. */
    private val bidTokenRefiller: BidTokenRefiller? = null,
    /** Adaptive banner request, read once per auction. */
    private val adaptiveRequestProvider: () -> AdaptiveBannerRequest? = { null },
    /** Load snapshot source (failure = load rejection); null result means no snapshot. */
    private val loadSnapshotProvider: () -> CXResult<AuctionLoadSnapshot>? = { null },
) {
    private val logger: CloudXLogger = CXLogger.forAdUnit("AuctionCoordinator", adUnitId)

    // Flattens every seat's bids into one list in ascending rank order. sortedBy is stable, so
    // equal ranks keep seat order: seat A with ranks 2 and 1 and seat B with rank 1 yield A1, B1,
    // A2.
    private fun BidResponse.toAuction(
        auctionId: String,
        orchestrationId: String?,
        mediatorAttemptPayload: String?,
        adaptiveRequest: AdaptiveBannerRequest?,
        adapterLoadTimeoutMillis: Long?,
        adLoadFallbackTimeoutMillis: Long?,
        origin: FillOrigin?,
        postBidEnabled: Boolean?,
    ): Auction {
        val sortedBids = seatBids.asSequence()
            .flatMap { seatBid -> seatBid.bids }
            .sortedBy { bid -> bid.rank }
            .toList()

        // A null mediatorAttemptPayload is stored as an empty string.
        return Auction(
            auctionId = auctionId,
            bids = sortedBids,
            auctionPayload = auctionPayload,
            arbiterAuctionPayload = arbiterAuctionPayload,
            orchestrationId = orchestrationId,
            mediatorAttemptPayload = mediatorAttemptPayload.orEmpty(),
            bidReceivedAtElapsedRealtime = receivedAtElapsedRealtime,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            origin = origin,
            postBidEnabled = postBidEnabled,
            adaptiveRequest = adaptiveRequest,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        )
    }

    // Returns the snapshot provider's failure untouched when the load is rejected. Otherwise
    // returns a NO_FILL error when the response holds no bids. Any other bid failure is passed
    // through, with NO_FILL failures gaining the origin's config payload.
    suspend fun runAuction(
        auctionId: String,
        loadStartMillis: Long = 0L,
        orchestrationId: String? = null,
        mediatorAttemptPayload: String = "",
        // null = read loadSnapshotProvider.
        snapshot: AuctionLoadSnapshot? = null,
    ): CXResult<Auction> {
        // An explicit snapshot wins. A null from the provider means the auction runs without a
        // snapshot, falling back to constructor defaults for arbiter and Nefta and to null
        // settings and timeouts.
        val load = snapshot ?: when (val loaded = loadSnapshotProvider()) {
            null -> null
            is CXResult.Success -> loaded.value
            is CXResult.Failure -> {
                logger.w("Load rejected: ${loaded.error.message}")
                // Returning here skips every metric, the token refill, the bid request and its
                // telemetry event.
                return loaded
            }
        }
        // Without a snapshot there is no origin, so no config payload reaches the request or any
        // error.
        val origin = load?.origin(adUnitId, auctionId, adUnitName)

        // The default of 0 suppresses the LoadToBid metric. A load started at uptime 1000 and
        // reaching this point at 1250 records 250.
        if (loadStartMillis > 0L) {
            metricsTelemetryTracker.track(TelemetryMetric.LoadToBid(timeProvider.uptimeMillis() - loadStartMillis))
        }

        // BidToAuction covers only building the payload, including any switch to the snapshot's
        // bidders context, and not the network request.
        val bidStart = timeProvider.uptimeMillis()
        // Read once for the whole auction.
        val adaptiveRequest = adaptiveRequestProvider()
        // Builds the payload on the snapshot's bidders context when one is given.
        val bidPayload = withContext(load?.bidders ?: EmptyCoroutineContext) {
            bidSignalsProvider.createBidRequestPayload(
                auctionId = auctionId,
                adUnitId = adUnitId,
                adType = adType,
                pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
                // A snapshot with Nefta disabled passes no Nefta service.
                nefta = if (load != null && !load.neftaEnabled) null else neftaServiceProvider(),
                arbiterEnabled = load?.arbiterEnabled ?: arbiterEnabled,
                orchestrationId = orchestrationId,
                // Raw per-load config payload; null when there is no origin.
                configPayloadToken = origin?.configPayload,
                adaptiveRequest = adaptiveRequest,
            )
        }
        metricsTelemetryTracker.track(TelemetryMetric.BidToAuction(timeProvider.uptimeMillis() - bidStart))

        // Shared by the bid request and its telemetry event.
        val telemetryContext = origin?.toTelemetryAuctionContext(adType, orchestrationId)
            ?: TelemetryAuctionContext(
                auctionId = auctionId,
                adUnitId = adUnitId,
                orchestrationId = orchestrationId,
                adUnitType = adType.name,
                adUnitName = adUnitName,
                mediatorName = "cloudx",
            )
        // Hand the emptied token slots to the refiller before the request goes out.
        if (bidPayload.emptiedTokenSlots.isNotEmpty()) {
            // The refiller learns of the slots before requestBid runs. A null refiller drops them.
            bidTokenRefiller?.onBidRequestSent(bidPayload.emptiedTokenSlots)
        }
        var result = bidApi.requestBid(
            token = appKey,
            payload = bidPayload,
            context = telemetryContext,
            settings = load?.bidApiSettings,
            mediatorAttemptId = mediatorAttemptPayload,
        )
        // On NO_FILL, attach the per-load config payload to the error.
        val cloudXError: CloudXError? = (result as? CXResult.Failure)?.error
        // NO_FILL failures are rewritten only when an origin exists. A CXError is copied, keeping
        // its message and cause. Any other CloudXError is rebuilt as a CXError with the same
        // message and cause.
        if (origin != null) {
            if (cloudXError?.code == CloudXErrorCode.NO_FILL) {
                val upgraded = (cloudXError as? CXError)?.copy(configPayload = origin.configPayload)
                    ?: CXError(
                        code = CloudXErrorCode.NO_FILL,
                        message = cloudXError.message,
                        cause = cloudXError.cause,
                        configPayload = origin.configPayload,
                    )
                result = upgraded.toFailure()
            }
        }

        // On failure the event is still tracked, with an empty auction payload.
        val rawResponse = (result as? CXResult.Success)?.value?.auctionPayload.orEmpty()
        eventTelemetryTracker.trackBidRequest(
            auction = telemetryContext,
            auctionPayload = rawResponse,
            mediatorAttemptPayload = mediatorAttemptPayload
        )

        return when (result) {
            is CXResult.Success -> {
                val bidResponse = result.value
                val auction = bidResponse.toAuction(
                    auctionId = auctionId,
                    orchestrationId = orchestrationId,
                    mediatorAttemptPayload = mediatorAttemptPayload,
                    adaptiveRequest = bidPayload.adaptiveRequest,
                    adapterLoadTimeoutMillis = load?.adapterLoadTimeoutMillis,
                    adLoadFallbackTimeoutMillis = load?.adLoadFallbackTimeoutMillis,
                    origin = origin,
                    postBidEnabled = load?.postBidEnabled,
                )
                // A successful response with no bids becomes NO_FILL after the telemetry event has
                // already recorded the raw payload as a success. For example, a non-bid summary
                // "X" gives the message "No bids to load. X".
                if (auction.bids.isEmpty()) {
                    // Surface the non-bid summary, when present, in the no-fill message.
                    val summary = nonBidSummary(bidResponse)
                    val message = if (summary != null) "No bids to load. $summary" else "No bids to load"
                    return CXError(
                        code = CloudXErrorCode.NO_FILL,
                        message = message,
                        cause = null,
                        configPayload = origin?.configPayload,
                    ).toFailure()
                }
                // Only auctions with at least one bid are returned as success.
                auction.toSuccess()
            }
            is CXResult.Failure -> result
        }
    }
}

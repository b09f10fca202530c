/*
 * Picks one winner among loaded ad candidates. Each candidate becomes an arbiter bid, and the
 * coordinator runs over those bids. Its callback result is then mapped back to a candidate by bid
 * id, with the highest plaintext bid used when no id matches. The orchestration id and config
 * token passed to the coordinator come from candidate telemetry. Lists of zero or one candidate
 * skip the arbiter entirely.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.CloudXArbiterListener
import io.cloudx.sdk.CloudXArbiterPrecision
import io.cloudx.sdk.CloudXArbiterResult
import io.cloudx.sdk.highestPlaintextBid
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.AdWrapper
import io.cloudx.sdk.internal.arbiter.CXArbiterCoordinator
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Selects one of several loaded candidates by running the arbiter over their bids. When the arbiter's
 * winning bid matches no candidate, the highest plaintext bid ([highestPlaintextBid]) is used instead.
 */
internal class OrchestratorCandidateSelector<T : AdWrapper>(
    private val arbiterCoordinator: CXArbiterCoordinator = CXArbiterCoordinator()
) {
    /**
     * Keeps each bid tied to the candidate it came from, so the winning bid can be traced back to
     * its ad.
     */
    private data class CandidateBid<T : AdWrapper>(
        val candidate: OrchestratorAdCandidate<T>,
        val bid: CloudXArbiterBid
    )

    /**
     * Uses the config payload of the first CloudX-auction candidate. If that candidate has none,
     * or no candidate is auction-origin, it takes the first non-null payload from any candidate,
     * else null.
     */
    private fun arbiterConfigPayloadToken(candidates: List<OrchestratorAdCandidate<T>>): String? =
        candidates
            .firstOrNull { it.loadedAd.origin == AdOrigin.CLOUDX_AUCTION }
            ?.loadedAd
            ?.telemetry
            ?.auction
            ?.configPayload
            ?: candidates.firstNotNullOfOrNull { it.loadedAd.telemetry?.auction?.configPayload }

    /**
     * Suspends until the listener's onCompleted fires, turning the coordinator's callback into a
     * return value.
     */
    private suspend fun runArbiter(
        configuration: CloudXArbiterConfiguration,
        orchestrationId: String?,
        configPayloadToken: String?
    ): CloudXArbiterResult =
        suspendCancellableCoroutine { continuation ->
            arbiterCoordinator.run(
                configuration = configuration,
                listener = object : CloudXArbiterListener {
                    override fun onCompleted(result: CloudXArbiterResult) {
                        continuation.resume(result)
                    }
                },
                orchestrationId = orchestrationId,
                configPayloadToken = configPayloadToken
            )
        }

    private fun toArbiterBid(candidate: OrchestratorAdCandidate<T>): CloudXArbiterBid {
        // The auction id goes into the bid extras only when telemetry carries auction data;
        // otherwise the extras are empty.
        val clientMedia = candidate.loadedAd.telemetry?.auction?.let { auction ->
            mapOf("auctionId" to auction.auctionId)
        } ?: emptyMap()
        return if (candidate.loadedAd.origin == AdOrigin.CLOUDX_AUCTION) {
            CloudXArbiterBid.cloudX(candidate.loadedAd.ad, clientMedia)
        } else {
            CloudXArbiterBid.custom(
                platformName = candidate.attempt.mediatorName,
                networkName = candidate.loadedAd.ad.networkName,
                revenuePerImpressionUSD = candidate.loadedAd.ad.revenue,
                precision = CloudXArbiterPrecision.of(candidate.loadedAd.ad.revenuePrecision),
                extras = clientMedia
            )
        }
    }

    suspend fun select(list: List<OrchestratorAdCandidate<T>>): OrchestratorAdCandidate<T>? =
        if (list.size <= 1) {
            // An empty list yields null, and a single candidate is returned without consulting the
            // arbiter.
            list.firstOrNull()
        } else {
            val candidateBids = list.map { candidate ->
                CandidateBid(candidate = candidate, bid = toArbiterBid(candidate))
            }
            val bids = candidateBids.map { it.bid }

            val configuration = CloudXArbiterConfiguration.Builder(bids = bids).build()
            // Only the first candidate's telemetry supplies the orchestration id.
            val orchestrationId = list.first().loadedAd.telemetry?.auction?.orchestrationId
            val configPayloadToken = arbiterConfigPayloadToken(list)
            val result = runArbiter(
                configuration = configuration,
                orchestrationId = orchestrationId,
                configPayloadToken = configPayloadToken
            )

            // Fall back to the highest plaintext bid when the arbiter's winner matches no candidate.
            val winningBid = candidateBids.firstOrNull { it.bid.id == result.bidId }?.bid
                ?: highestPlaintextBid(bids)
            // Reference equality matches only if the fallback returns one of these same bid
            // instances; otherwise the result is null.
            candidateBids.firstOrNull { it.bid === winningBid }?.candidate
        }
}

/*
 * Walks an auction's bids in list order, loading each through its adapter within a budget computed
 * from the auction and the bid's index, and stops at the first ad that loads, passes the
 * ad-quality gate and has not expired. Each failure or block is logged, tracked and reported for
 * that bid. A winner leads to bid-outcome registration, or reuse of frozen outcomes, then optional
 * winner caching and winner and loser notifications. An AppLovin waterfall failure after its
 * network request started ends the walk early. Without a winner, the result is the last error or a
 * generic no-fill.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAdQualityVerdict
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.connector.AdQualityGateHolder
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.toCloudXError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.time.TimeSource

/** Runs adapter load and winner commit for one auction. */
private suspend fun CXAdLoader<*>.loadWinner(
    scope: CoroutineScope,
    auction: Auction,
    replayExpired: (() -> Boolean)?,
    frozenBidOutcomes: List<Bid>?,
    saveWinner: Boolean,
): CXResult<LoadedAd> {
    val bids = auction.bids
    // An empty auction fails at once, before a background mark is taken or any adapter is created.
    if (bids.isEmpty()) {
        return CloudXErrorCode.NO_FILL.toFailure("No bids to load")
    }

    // Background mark handed to the winner notification.
    val backgroundMark = AppBackgroundLatch.mark()

    // Updated on every load failure or quality block; read only after the loop ends.
    var lastError: CloudXError? = null
    // Set only by an AppLovin waterfall failure, and checked at the end of each iteration to break
    // out of the loop.
    var appLovinWaterfallPreemptedCandidates = false
    // Bids that failed to load or were blocked; passed to registerBidOutcomes if a later bid wins.
    val failedBids = ArrayList<Bid>()

    for ((index, bid) in bids.withIndex()) {
        // Throws if the scope was cancelled, so no further adapter is created once the caller
        // gives up.
        scope.ensureActive()

        val loadBudgetMs = adapterLoadBudgetMs(auction, index)
        val adapterLoadStart = TimeSource.Monotonic.markNow()
        val attempt = createAndLoadAdapter(auction, bid, loadBudgetMs)
        val loadAttemptDuration = adapterLoadStart.elapsedNow()
        val adapterLoad = attempt.result
        // The gate wait reported by the attempt is passed here, both for the tracked duration and
        // for the remaining budget.
        trackAdapterLoad(
            auction,
            bid,
            loadDurationExcludingGate(loadAttemptDuration, attempt.gateWaitMs),
            adapterLoad.failureOrNull(),
            remainingLoadBudgetMs(auction, attempt.gateWaitMs, loadBudgetMs),
        )
        if (adapterLoad is CXResult.Success) {
            val ad = adapterLoad.value
            logger.i("Loaded: ${bid.adNetwork.networkName} (rank=${bid.rank})")

            // With no gate provider, evaluation is skipped and the ad is treated as allowed.
            val qualityVerdict = if (adQualityGateProvider() == null) {
                CloudXAdQualityVerdict.Allowed
            } else {
                evaluateAdQuality(ad, auction, bid)
            }
            if (qualityVerdict is CloudXAdQualityVerdict.Blocked) {
                val networkName = bid.adNetwork.networkName
                logger.i("Ad-quality blocked: $networkName (${qualityVerdict.reason})")
                // A blocked ad is released and its bid counts as failed, so the loop moves on to
                // the next bid with AD_QUALITY_BLOCKED as lastError.
                AdQualityGateHolder.notifyDestroyed(ad.wrapper)
                ad.wrapper.destroy()
                val error =
                    CloudXErrorCode.AD_QUALITY_BLOCKED.toCloudXError(qualityVerdict.reason)
                lastError = error
                failedBids.add(bid)
                notifyBidError(auction, bid, error)
                continue
            }

            // A null callback means no expiry check. If the bid expired, the whole load ends here
            // without trying lower bids or notifying the winner or losers.
            if (replayExpired?.invoke() == true) {
                logger.i("Saved bid expired while loading: ${bid.adNetwork.networkName}")
                AdQualityGateHolder.notifyDestroyed(ad.wrapper)
                ad.wrapper.destroy()
                reportBidExpiryLoss(
                    eventTelemetryTracker,
                    auction.toAuctionContext(),
                    auction.auctionPayload,
                    bid.bidPayload,
                )
                return CloudXErrorCode.ADAPTER_AD_EXPIRED.toFailure(
                    "Saved bid expired while loading"
                )
            }

            // Every bid after the winner loses. For example, if the winner is at index 1 of 4,
            // bids 2 and 3 are losers, while bid 0 sits in failedBids.
            val losers = bids.drop(index + 1)
            // Frozen outcomes replace fresh registration, which also skips winner caching.
            if (frozenBidOutcomes != null) {
                auction.bidOutcomes.setBidOutcomes(
                    auction.auctionId,
                    auction.auctionPayload,
                    frozenBidOutcomes,
                )
            } else {
                val updatedBidOutcomes =
                    registerBidOutcomes(auction, bid, failedBids, losers)
                // Caching happens only when saveWinner is set and a bid-reuse component is
                // present.
                if (saveWinner) {
                    cachedBidReuse?.onWinnerLoaded(
                        adUnitId,
                        auction.adUnitName ?: adUnitName,
                        adType,
                        auction,
                        bid,
                        updatedBidOutcomes,
                    )
                }
            }

            // Uses the background mark taken before the loop started.
            val telemetry = notifyWinner(auction, bid, backgroundMark)
            notifyLosers(auction, losers)

            return ad.copy(telemetry = telemetry).toSuccess()
        }
        if (adapterLoad is CXResult.Failure) {
            val error = adapterLoad.error
            logger.w(
                "Failed: ${bid.adNetwork.networkName} " +
                    "(rank=${bid.rank}, budget=${loadBudgetMs}ms)"
            )

            // Keep track of the last error to eventually return if all fail.
            lastError = error
            failedBids.add(bid)

            notifyBidError(auction, bid, error)

            // After the AppLovin waterfall has started its network request, every lower bid is
            // marked as a loser and no further bids are tried.
            if (
                bid.adNetwork == AdNetwork.AppLovinWaterfall &&
                attempt.networkRequestStarted
            ) {
                val losers = bids.drop(index + 1)
                notifyLosers(auction, losers)
                appLovinWaterfallPreemptedCandidates = true
            }
        }

        if (appLovinWaterfallPreemptedCandidates) {
            break
        }
    }

    val failure = lastError
    // No winner; single candidate or stopped early: last error; otherwise generic no-fill.
    if (bids.size == 1 || appLovinWaterfallPreemptedCandidates) {
        if (failure != null) {
            return failure.toFailure()
        }
    }

    return CloudXErrorCode.NO_FILL.toFailure(
        "No fill - all ${bids.size} candidates failed to load"
    )
}

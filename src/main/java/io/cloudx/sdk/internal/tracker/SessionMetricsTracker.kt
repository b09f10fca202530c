/*
 * Keeps per-session counters on one tracker instance: impressions per ad type, clicks per auction
 * id, a one-shot first-impression latency, and a failure history for each bidder. Every public
 * method is @Synchronized on the instance, so the maps and mutable outcome objects are only
 * touched under that lock. Writer methods update the maps in place. getMetrics and
 * getBidderLoadOutcomes build new result objects at call time and turn stored uptime stamps into
 * ages against the current uptime. A bidder success wipes that bidder's failure state, so failure
 * figures reflect only what happened since its last success.
 */
package io.cloudx.sdk.internal.tracker

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.common.service.TimeProviderService
import java.util.concurrent.TimeUnit

/**
 * Caps only the per-bidder failure list; loadFailures and renderFailures keep counting past it, so
 * a count of 14 can sit beside 10 records.
 */
private const val MAX_RETAINED_BIDDER_LOAD_FAILURES = 10

internal class SessionMetricsTracker(
    private val timeProvider: TimeProviderService = TimeProviderService()
) {

    private var firstImpressionRecorded = false
    /**
     * Captured once at construction, so session duration and first-impression latency are measured
     * from when this tracker is created.
     */
    private val sessionStartUptimeMs = timeProvider.uptimeMillis()
    /**
     * withDefault only affects getValue, which yields 0 for an unseen type; plain indexing would
     * still return null.
     */
    private val impressionCounts = mutableMapOf<AdType, Int>().withDefault { 0 }
    /**
     * Entries are added per auction id and never removed, so the map grows with each distinct id
     * clicked.
     */
    private val clickCountsByAuctionId = mutableMapOf<String, Int>().withDefault { 0 }
    private val bidderLoadOutcomes = mutableMapOf<String, MutableBidderOutcome>()

    @Synchronized
    fun getMetrics(): SessionMetrics {
        // toSeconds truncates, so 2,999 ms of uptime gives 2.0 rather than 3.0.
        val durationSeconds = TimeUnit
            .MILLISECONDS
            .toSeconds(timeProvider.uptimeMillis() - sessionStartUptimeMs)
            .toFloat()

        val bannerImpressionCount = impressionCounts.getValue(AdType.AdView.Banner)
        val mrecImpressionCount = impressionCounts.getValue(AdType.AdView.MREC)
        val interstitialImpressionCount = impressionCounts.getValue(AdType.Interstitial)
        val appOpenImpressionCount = impressionCounts.getValue(AdType.AppOpen)
        val rewardedImpressionCount = impressionCounts.getValue(AdType.Rewarded)
        val nativeImpressionCount = impressionCounts.getValue(AdType.Native)
        // Summed over every stored key rather than the six fields above, so any other recorded ad
        // type also counts toward the total.
        val totalImpressionCount = impressionCounts.values.sum().toFloat()

        return SessionMetrics(
            totalImpressionCount = totalImpressionCount,
            bannerImpressionCount = bannerImpressionCount.toFloat(),
            mrecImpressionCount = mrecImpressionCount.toFloat(),
            interstitialImpressionCount = interstitialImpressionCount.toFloat(),
            appOpenImpressionCount = appOpenImpressionCount.toFloat(),
            rewardedImpressionCount = rewardedImpressionCount.toFloat(),
            nativeImpressionCount = nativeImpressionCount.toFloat(),
            durationSeconds = durationSeconds,
        )
    }

    @Synchronized
    fun recordImpression(adType: AdType) {
        impressionCounts[adType] = impressionCounts.getValue(adType) + 1
    }

    /**
     * Records the click on [auctionId] and returns the updated click count for
     * that auction id.
     */
    @Synchronized
    fun incrementAndGetClickCount(auctionId: String): Int {
        val updated = clickCountsByAuctionId.getValue(auctionId) + 1
        clickCountsByAuctionId[auctionId] = updated
        return updated
    }

    /**
     * On the first call returns the ms elapsed since session start; returns null
     * on every later call.
     */
    @Synchronized
    fun maybeRecordFirstImpression(): Long? {
        // Because the check and the set both run under the lock, racing callers cannot both see
        // false.
        if (firstImpressionRecorded) return null
        firstImpressionRecorded = true
        return timeProvider.uptimeMillis() - sessionStartUptimeMs
    }

    @Synchronized
    fun recordBidderLoadFailure(
        bidder: String,
        errorCode: Int,
        latencyMs: Long,
        timeoutMs: Long,
        format: String
    ) {
        // Blank bidder names are dropped so they never create an outcome entry.
        if (bidder.isBlank()) {
            return
        }
        val outcome = outcomeForBidder(bidder)
        outcome.loadFailures += 1
        appendFailure(
            outcome = outcome,
            stage = "load",
            latencyMs = latencyMs,
            errorCode = errorCode,
            timeoutMs = timeoutMs,
            format = format
        )
    }

    @Synchronized
    fun recordBidderLoadSuccess(bidder: String) {
        if (bidder.isBlank()) {
            return
        }
        val outcome = outcomeForBidder(bidder)
        outcome.hasSucceeded = true
        outcome.lastSuccessAtUptimeMs = timeProvider.uptimeMillis()
        // Resetting both counters and the history makes later failure figures count only from this
        // success onward.
        outcome.loadFailures = 0
        outcome.renderFailures = 0
        outcome.failures.clear()
    }

    @Synchronized
    fun recordBidderRenderFailure(
        bidder: String,
        errorCode: Int,
        latencyMs: Long,
        format: String
    ) {
        if (bidder.isBlank()) {
            return
        }
        val outcome = outcomeForBidder(bidder)
        outcome.renderFailures += 1
        // Render failures carry no timeout, so the record stores null there.
        appendFailure(
            outcome = outcome,
            stage = "render",
            latencyMs = latencyMs,
            errorCode = errorCode,
            timeoutMs = null,
            format = format
        )
    }

    @Synchronized
    fun getBidderLoadOutcomes(): List<BidderLoadOutcome> {
        // One timestamp is shared by every age in this call; coerceAtLeast(0) keeps an age from
        // going negative.
        val nowUptimeMs = timeProvider.uptimeMillis()
        // Each call builds new result objects, so later updates do not change what the caller
        // already holds.
        return bidderLoadOutcomes.map { (bidderName, outcome) ->
            BidderLoadOutcome(
                bidder = bidderName,
                lastSuccessAgeMs = if (outcome.hasSucceeded) {
                    (nowUptimeMs - outcome.lastSuccessAtUptimeMs).coerceAtLeast(0L)
                } else {
                    // Null marks a bidder that has failed but never succeeded, as distinct from an
                    // age of zero.
                    null
                },
                loadFailures = outcome.loadFailures,
                renderFailures = outcome.renderFailures,
                failures = outcome.failures.map { record ->
                    BidderLoadFailure(
                        ageMs = (nowUptimeMs - record.occurredAtUptimeMs).coerceAtLeast(0L),
                        stage = record.stage,
                        latencyMs = record.latencyMs,
                        errorCode = record.errorCode,
                        timeoutMs = record.timeoutMs,
                        format = record.format,
                    )
                },
            )
        }
    }

    private fun outcomeForBidder(bidder: String): MutableBidderOutcome {
        return bidderLoadOutcomes.getOrPut(bidder) { MutableBidderOutcome() }
    }

    private fun appendFailure(
        outcome: MutableBidderOutcome,
        stage: String,
        latencyMs: Long,
        errorCode: Int,
        timeoutMs: Long?,
        format: String
    ) {
        // The newest record goes first, so the returned failure list runs from newest to oldest.
        outcome.failures.addFirst(
            BidderLoadFailureRecord(
                occurredAtUptimeMs = timeProvider.uptimeMillis(),
                stage = stage,
                latencyMs = latencyMs,
                errorCode = errorCode,
                timeoutMs = timeoutMs,
                format = format
            )
        )
        // Trims from the oldest end: when an 11th record arrives, the one added first is dropped,
        // leaving 10.
        while (outcome.failures.size > MAX_RETAINED_BIDDER_LOAD_FAILURES) {
            outcome.failures.removeLast()
        }
    }
}

private class MutableBidderOutcome {
    var hasSucceeded = false
    var lastSuccessAtUptimeMs = 0L
    var loadFailures = 0
    var renderFailures = 0
    val failures = ArrayDeque<BidderLoadFailureRecord>()
}

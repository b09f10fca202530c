/*
 * Turns ad adapter callbacks into session counters, event telemetry and metric telemetry. The
 * callbacks covered are impression, click, reward, error, destroy and impression-before-load.
 * Every record is tagged with the auction, payloads and mediator attempt held in one
 * AdLifecycleTrackingContext. Each call builds its auction context by copying the stored auction
 * with that call's placement and custom data. An optional ILRD bundle can supply a creative id and
 * realized revenue. When a realized price feed is given and the context allows it, the bundle's
 * price is also stored in that feed. Destroy is reported at most once per tracker; the other calls
 * are not deduplicated.
 */
package io.cloudx.sdk.internal.ads

import android.os.Bundle
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.realizedprice.RealizedPriceFeed
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.toPrecisionToken
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared impression/click/reward/error/destroy tracking for ad adapters.
 */
internal class AdLifecycleTracker(
    private val context: AdLifecycleTrackingContext,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val realizedPriceFeed: RealizedPriceFeed? = null,
) {
    private val logger = CXLogger.forComponent("AdLifecycleTracker")

    /**
     * Lets other threads read the flag without locking. Only trackImpression sets it, and it is
     * never reset to false.
     */
    @Volatile
    var didFireImpression: Boolean = false
        private set

    /**
     * Guards trackDestroyed so that only the first call reports, even if several threads call it
     * at once.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Both parameters default to null, so a call made without them clears any placement or custom
     * data on the stored auction rather than keeping it.
     */
    private fun auctionContext(
        placement: String? = null,
        customData: String? = null,
    ): TelemetryAuctionContext = context.auction.copy(placement = placement, customData = customData)

    /**
     * Stores the realized USD price from an ILRD bundle into [realizedPriceFeed].
     * Only USD (or an unspecified currency) is stored; other currencies are skipped
     * without conversion.
     */
    private fun captureRealizedPrice(extraInfo: Bundle?) {
        val feed = realizedPriceFeed ?: return
        if (!context.capturesGoogleRealizedPrice || extraInfo == null) return
        // A missing or blank ad unit id means there is no key to store the price under, so nothing
        // is stored.
        val adUnitId = extraInfo.getString("adUnitId")?.takeIf { it.isNotBlank() } ?: return
        // Bundle.getLong returns 0 for a missing key, so the presence check keeps an absent value
        // apart from a real one.
        if (!extraInfo.containsKey("valueMicros")) return
        val currency = extraInfo.getString("currencyCode")
        // The currency comparison ignores case, so "usd" passes. Any other non-blank code skips
        // storage.
        if (!currency.isNullOrBlank() && !currency.equals("USD", ignoreCase = true)) return
        // Dividing micros by 1,000 gives a CPM; for example, a valueMicros of 2_500 yields 2.5.
        val usd = extraInfo.getLong("valueMicros") / MICROS_PER_CPM
        // Rejects zero, negative and non-finite prices so that only positive values reach the
        // feed.
        if (!usd.isFinite() || usd <= 0.0) return
        feed.storeRealized(adUnitId, usd, extraInfo.toPrecisionToken())
    }

    // The bundle's creative id is reported only when the context has none of its own.
    private fun resolveCreativeId(extraInfo: Bundle?): String? {
        if (!context.creativeId.isNullOrBlank()) return null
        return extraInfo?.tryExtractCreativeId()
    }

    /**
     * Unlike captureRealizedPrice, the helper divides by 1,000,000, so the same 2_500 micros is
     * reported here as 0.0025.
     */
    private fun resolveRealizedRevenueUsd(extraInfo: Bundle?): Double? =
        extraInfo?.tryExtractIlrdRevenueUsd(logger)

    fun trackClick(
        placement: String? = null,
        customData: String? = null,
        extraInfo: Bundle? = null,
    ) {
        // The click count is kept per auction id and fetched before the event is built, so each
        // click event carries the updated total.
        val count = sessionMetricsTracker.incrementAndGetClickCount(context.auction.auctionId)
        eventTelemetryTracker.trackClick(
            auction = auctionContext(placement, customData),
            auctionPayload = context.auctionPayload,
            bidPayload = context.bidPayload,
            clickCount = count,
            creativeId = resolveCreativeId(extraInfo),
            mediatorAttemptPayload = context.mediatorAttemptPayload,
            postBidAttempted = context.orchestrationOutcome?.postBidAttempted,
        )
    }

    fun trackDestroyed(reason: String) {
        // Once the flag is set, later calls return at once and their reason is dropped.
        if (!destroyed.compareAndSet(false, true)) return
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterDestroyed(
                auction = auctionContext(),
                auctionPayload = context.auctionPayload,
                mediatorAttemptPayload = context.mediatorAttemptPayload,
                bidPayload = context.bidPayload,
                reason = reason,
            )
        )
    }

    fun trackError(error: CloudXError) {
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterError(
                auction = auctionContext(),
                auctionPayload = context.auctionPayload,
                mediatorAttemptPayload = context.mediatorAttemptPayload,
                bidPayload = context.bidPayload,
                error = error.toTelemetryError(),
            )
        )
        // The error is also sent as a plain event with its message and the cause's stack trace,
        // which is null when there is no cause.
        eventTelemetryTracker.trackError(error.message, error.cause?.stackTraceToString())
    }

    /**
     * Tracks impression with analytics and timing metrics, then captures the realized price.
     */
    fun trackImpression(
        placement: String? = null,
        customData: String? = null,
        extraInfo: Bundle? = null,
    ) {
        // The flag is set before any reporting, so it is already true even if a later step throws.
        didFireImpression = true
        sessionMetricsTracker.recordImpression(context.adType)
        // The time-to-first-ad metric is emitted only when the session tracker returns a value,
        // converted to a Long.
        sessionMetricsTracker.maybeRecordFirstImpression()?.let {
            metricsTelemetryTracker.track(TelemetryMetric.TimeToFirstAd(it.toLong()))
        }
        eventTelemetryTracker.trackImpression(
            auction = auctionContext(placement, customData),
            auctionPayload = context.auctionPayload,
            bidPayload = context.bidPayload,
            creativeId = resolveCreativeId(extraInfo),
            realizedRevenueUsd = resolveRealizedRevenueUsd(extraInfo),
            mediatorAttemptPayload = context.mediatorAttemptPayload,
            postBidAttempted = context.orchestrationOutcome?.postBidAttempted,
            bidOutcomes = context.bidOutcomes.takeBidOutcomes(context.auction.auctionId),
            cachedBidReuse = context.cachedBidReuse,
        )
        // The realized price is stored only after the impression event has been sent.
        captureRealizedPrice(extraInfo)
    }

    /**
     * Reports a metric only: it neither sets didFireImpression nor touches the session counters.
     */
    fun trackImpressionBeforeLoad(placement: String? = null, customData: String? = null) {
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterImpressionBeforeLoad(
                auction = auctionContext(placement, customData),
                auctionPayload = context.auctionPayload,
                mediatorAttemptPayload = context.mediatorAttemptPayload,
                bidPayload = context.bidPayload,
            )
        )
    }

    /**
     * Reward events carry the amount and label but no realized revenue, and they leave session
     * counters unchanged.
     */
    fun trackReward(
        reward: CloudXReward,
        placement: String? = null,
        customData: String? = null,
        extraInfo: Bundle? = null,
    ) {
        eventTelemetryTracker.trackReward(
            auction = auctionContext(placement, customData),
            auctionPayload = context.auctionPayload,
            bidPayload = context.bidPayload,
            rewardAmount = reward.amount,
            rewardLabel = reward.label,
            creativeId = resolveCreativeId(extraInfo),
            mediatorAttemptPayload = context.mediatorAttemptPayload,
            postBidAttempted = context.orchestrationOutcome?.postBidAttempted,
        )
    }

    private companion object {
        // Divisor turning ILRD micros into a CPM price.
        const val MICROS_PER_CPM = 1_000.0
    }
}

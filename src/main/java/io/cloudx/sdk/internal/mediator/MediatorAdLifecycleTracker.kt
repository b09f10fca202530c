/*
 * Turns one mediator attempt's ad lifecycle callbacks into telemetry metrics, events and session
 * counters, and keeps the orchestrator impression registry in step with that attempt. Each
 * callback copies the attempt's auction context with the placement, custom data and network name
 * from a MediatorAdLifecycleData before reporting. registerLoadedAd and releaseSelection share the
 * registrationClosed flag under the instance lock, so whichever runs first closes registration. An
 * impression sets the shown flag, which stops releaseSelection from forgetting the registry entry,
 * and trackDestroyed reports only once per tracker.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import java.util.concurrent.atomic.AtomicBoolean

internal class MediatorAdLifecycleTracker(
    private val attemptContext: TelemetryAuctionContext,
    private val adType: AdType,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val impressionRegistry: OrchestratorImpressionRegistry? = null,
    private val mediatorAttemptPayload: String = "",
    private val orchestrationOutcome: OrchestrationOutcome? = null,
) {

    /**
     * Flipped by compareAndSet in trackDestroyed so a second destroy call, even from another
     * thread, reports nothing.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Set by trackImpression and never cleared; read by didFireImpression and releaseSelection.
     */
    private val shown = AtomicBoolean(false)

    /**
     * True once an impression has been tracked for this attempt.
     */
    val didFireImpression: Boolean
        get() = shown.get()

    /**
     * Closes the impression-selection window. If the ad was never shown, its cached
     * registration is forgotten.
     */
    @Synchronized
    fun releaseSelection() {
        // Closing here makes any later registerLoadedAd return without recording.
        registrationClosed = true
        // An attempt that already showed keeps its registry entry so its impression can still be
        // matched.
        if (!shown.get()) {
            impressionRegistry?.forget(attemptContext.auctionId)
        }
    }

    /**
     * Every field of data replaces the context's value, including nulls; for example, a null
     * networkName clears winningBidderName.
     */
    private fun auction(data: MediatorAdLifecycleData) = attemptContext.copy(
        placement = data.placement,
        customData = data.customData,
        winningBidderName = data.networkName,
    )

    private fun trackError(error: CloudXError, auction: TelemetryAuctionContext) {
        // The mediator attempt payload goes in its own slot; auction and bid payloads are sent
        // empty.
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterError(
                auction = auction,
                auctionPayload = "",
                mediatorAttemptPayload = mediatorAttemptPayload,
                bidPayload = "",
                error = error.toTelemetryError(),
            )
        )
        // The cause, when present, is sent as its stack trace.
        eventTelemetryTracker.trackError(
            message = error.message,
            details = error.cause?.stackTraceToString(),
        )
    }

    // ------------------------------------------------------------------
    // Orchestrator-level impression dedupe: the mediator attempt records the
    // identity of the ad it loaded.
    // ------------------------------------------------------------------

    private var registrationClosed = false

    /** Records the identity of the ad this attempt loaded, for impression matching. */
    @Synchronized
    fun registerLoadedAd(adInfo: CloudXMediatorAdInfo, mediationAuctionId: String? = null) {
        // Only the first registerLoadedAd call can record; repeat calls, or calls after
        // releaseSelection, return here.
        if (registrationClosed) return
        registrationClosed = true
        // Registration is already closed at this point, so a missing mediator name means this
        // attempt never records an entry.
        val source = attemptContext.mediatorName ?: return
        impressionRegistry?.record(
            platform = source,
            mediatorAdUnitId = adInfo.mediatorAdUnitId,
            attempt = OrchestratorAttemptIdentity.from(attemptContext),
            fingerprint = MediatorAdFingerprint(
                creativeId = adInfo.creativeId,
                networkPlacement = adInfo.networkPlacement,
                mediationAuctionId = mediationAuctionId,
            ),
        )
    }

    /** Refreshes the cached identity once the loaded ad reports a more specific one. */
    @Synchronized
    fun updateLoadedAd(adInfo: CloudXMediatorAdInfo, mediationAuctionId: String? = null) {
        // Unlike registerLoadedAd, this checks no closed flag, so it reaches the registry on every
        // call that has a mediator name.
        val source = attemptContext.mediatorName ?: return
        impressionRegistry?.update(
            platform = source,
            mediatorAdUnitId = adInfo.mediatorAdUnitId,
            auctionId = attemptContext.auctionId,
            fingerprint = MediatorAdFingerprint(
                creativeId = adInfo.creativeId,
                networkPlacement = adInfo.networkPlacement,
                mediationAuctionId = mediationAuctionId,
            ),
        )
    }

    // ------------------------------------------------------------------
    // Public callbacks
    // ------------------------------------------------------------------

    fun trackLoadError(error: CloudXError) {
        // No ad data exists at load time, so the unmodified attempt context is reported.
        trackError(error, attemptContext)
    }

    fun trackClick(data: MediatorAdLifecycleData) {
        // The counter is keyed by auction id, so repeated clicks on the same ad report 1, 2, 3 and
        // so on.
        val clickCount = sessionMetricsTracker.incrementAndGetClickCount(attemptContext.auctionId)
        eventTelemetryTracker.trackClick(
            auction = auction(data),
            auctionPayload = "",
            bidPayload = "",
            clickCount = clickCount,
            creativeId = data.creativeId,
            mediatorAttemptPayload = mediatorAttemptPayload,
            postBidAttempted = orchestrationOutcome?.postBidAttempted,
        )
    }

    fun trackDestroyed(reason: String, data: MediatorAdLifecycleData?) {
        // Only the caller that wins the false-to-true swap gets past this line.
        if (!destroyed.compareAndSet(false, true)) return
        // With null data the plain attempt context is reported.
        metricsTelemetryTracker.track(
            TelemetryMetric.AdapterDestroyed(
                auction = data?.let { auction(it) } ?: attemptContext,
                mediatorAttemptPayload = mediatorAttemptPayload,
                reason = reason,
            )
        )
    }

    fun trackDisplayError(error: CloudXError, data: MediatorAdLifecycleData) {
        trackError(error, auction(data))
    }

    fun trackImpression(data: MediatorAdLifecycleData) {
        // Set first, so a releaseSelection that runs during the rest of this method still keeps
        // the registry entry.
        shown.set(true)
        sessionMetricsTracker.recordImpression(adType)
        // A TimeToFirstAd metric is sent only when the session tracker returns a value.
        sessionMetricsTracker.maybeRecordFirstImpression()?.let {
            metricsTelemetryTracker.track(TelemetryMetric.TimeToFirstAd(it))
        }
        eventTelemetryTracker.trackImpression(
            auction = auction(data),
            auctionPayload = "",
            bidPayload = "",
            creativeId = data.creativeId,
            realizedRevenueUsd = data.revenueUsd,
            revenuePrecision = data.revenuePrecision,
            mediatorAttemptPayload = mediatorAttemptPayload,
            postBidAttempted = orchestrationOutcome?.postBidAttempted,
            bidOutcomes = orchestrationOutcome?.bidOutcomes?.takeBidOutcomes(attemptContext.auctionId),
        )
    }

    fun trackReward(reward: CloudXReward, data: MediatorAdLifecycleData) {
        eventTelemetryTracker.trackReward(
            auction = auction(data),
            auctionPayload = "",
            bidPayload = "",
            rewardAmount = reward.amount,
            rewardLabel = reward.label,
            creativeId = data.creativeId,
            mediatorAttemptPayload = mediatorAttemptPayload,
            postBidAttempted = orchestrationOutcome?.postBidAttempted,
        )
    }
}

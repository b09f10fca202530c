package io.cloudx.sdk.internal.ads.coordinator

import android.app.Activity
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.ads.AdOrigin
import io.cloudx.sdk.internal.ads.FillOrigin
import io.cloudx.sdk.internal.ads.TransferableFillWrapper
import io.cloudx.sdk.internal.common.service.AppBackgroundLatch
import io.cloudx.sdk.internal.common.service.BackgroundMark
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.util.CXResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred

/**
 * Base of the two fill states. Both subclasses pass every shared field straight through, so a new
 * field must be added to the base and to both constructors. Each instance carries its own one-shot
 * commit guard, so a state change that builds a new entry also starts with a fresh, unclaimed
 * guard.
 */
internal sealed class FillEntry(
    val wrapper: TransferableFillWrapper,
    val auctionContext: TelemetryAuctionContext,
    val auctionPayload: String,
    val bidPayload: String,
    val auctionId: String,
    val createdAt: Long,
    val ttlMs: Long,
    /** The [Activity] the fill belongs to. */
    val originatingActivity: Activity?,
    /**
     * Inventory-source attribution for the fill. `"preserved"` by default; other values come
     * from [io.cloudx.sdk.internal.ads.coordinator.FillSource].
     */
    val source: String = FillSource.PRESERVED,
    /** Whether this entry's TTL was bound to the bid deadline (see [FillTtl]). */
    val bidDeadlineBinding: Boolean = false,
    /** The winning demand partner's wire name, or `null` when unknown. */
    val winningBidderWireName: String? = null,
    /** Serialized payload of the mediation attempt that produced this fill; `""` when none. */
    val mediatorAttemptPayload: String = "",
    /** Origin captured for this fill; `null` when unknown. */
    val origin: FillOrigin?,
    /** The ad's render type. */
    val adType: AdType,
    /** Which pipeline produced this fill. */
    val adOrigin: AdOrigin = AdOrigin.CLOUDX_AUCTION,
) {
    /** One-shot guard for the per-fill commit. See [claimCommitDebit]. */
    private val commitDebitClaimed = AtomicBoolean(false)

    /** Background-latch mark taken when this fill entry was created. */
    @Volatile
    var heldSince: BackgroundMark = AppBackgroundLatch.mark()
        /**
         * Only code in this module may move the mark forward. The field is volatile so a reset on
         * one thread is seen by readers on another without further locking.
         */
        internal set

    /**
     * InFlight state: wrapper present but the adapter `load` may not have completed yet.
     */
    class InFlight(
        wrapper: TransferableFillWrapper,
        auctionContext: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        auctionId: String,
        createdAt: Long,
        ttlMs: Long,
        originatingActivity: Activity?,
        pendingLoad: Deferred<CXResult<CloudXAd>>,
        source: String = FillSource.PRESERVED,
        bidDeadlineBinding: Boolean = false,
        winningBidderWireName: String? = null,
        mediatorAttemptPayload: String = "",
        origin: FillOrigin?,
        adType: AdType,
        adOrigin: AdOrigin = AdOrigin.CLOUDX_AUCTION,
    ) : FillEntry(
        wrapper, auctionContext, auctionPayload, bidPayload, auctionId,
        createdAt, ttlMs, originatingActivity, source, bidDeadlineBinding, winningBidderWireName,
        mediatorAttemptPayload, origin, adType, adOrigin,
    ) {
        /** Outcome of the adapter `load`. */
        val pendingLoad: Deferred<CXResult<CloudXAd>> = pendingLoad
    }

    /**
     * Loaded state: the adapter `load` has completed.
     */
    class Loaded(
        wrapper: TransferableFillWrapper,
        auctionContext: TelemetryAuctionContext,
        auctionPayload: String,
        bidPayload: String,
        auctionId: String,
        createdAt: Long,
        ttlMs: Long,
        originatingActivity: Activity?,
        source: String = FillSource.PRESERVED,
        bidDeadlineBinding: Boolean = false,
        winningBidderWireName: String? = null,
        mediatorAttemptPayload: String = "",
        origin: FillOrigin?,
        adType: AdType,
        adOrigin: AdOrigin = AdOrigin.CLOUDX_AUCTION,
    ) : FillEntry(
        wrapper, auctionContext, auctionPayload, bidPayload, auctionId,
        createdAt, ttlMs, originatingActivity, source, bidDeadlineBinding, winningBidderWireName,
        mediatorAttemptPayload, origin, adType, adOrigin,
    )

    /**
     * Claims the per-fill commit debit exactly once. Returns `true` to the first caller and
     * `false` to every subsequent caller.
     */
    fun claimCommitDebit(): Boolean = commitDebitClaimed.compareAndSet(false, true)

}

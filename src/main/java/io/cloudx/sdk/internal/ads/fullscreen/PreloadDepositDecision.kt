package io.cloudx.sdk.internal.ads.fullscreen

import io.cloudx.sdk.internal.ads.coordinator.FillTtl

/** [preloadDepositDecision] verdict: [Deposit] carries the fill's TTL; [Expired] means the bid's
 *  remaining lifetime has already run out. */
internal sealed interface PreloadDepositDecision {
    data class Deposit(val ttlMs: Long, val bidDeadlineBinding: Boolean) : PreloadDepositDecision
    data object Expired : PreloadDepositDecision
}

/** [remainingBidTtlMs] is the winner's remaining bid lifetime (null = no deadline). Expired when it
 *  has elapsed; otherwise a deposit with the TTL derived by [FillTtl.of]. */
internal fun preloadDepositDecision(remainingBidTtlMs: Long?): PreloadDepositDecision {
    // A remaining TTL of zero counts as expired; null means no deadline and always yields a
    // deposit.
    if (remainingBidTtlMs != null && remainingBidTtlMs <= 0) return PreloadDepositDecision.Expired
    // The TTL and the binding flag both come from FillTtl, so a null input still gets whatever
    // default TTL it produces.
    val ttl = FillTtl.of(remainingBidTtlMs)
    return PreloadDepositDecision.Deposit(ttlMs = ttl.ttlMs, bidDeadlineBinding = ttl.bidDeadlineBinding)
}

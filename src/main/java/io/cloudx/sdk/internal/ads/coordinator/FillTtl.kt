package io.cloudx.sdk.internal.ads.coordinator

import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL

/**
 * The lifetime a fill inherits. A fill either binds to the remaining bid-validity window or
 * falls back to the default bid TTL when no deadline is carried.
 */
internal data class FillTtl(val ttlMs: Long, val bidDeadlineBinding: Boolean) {
    companion object {
        /**
         * @param remainingBidTtlMs remaining bid lifetime in milliseconds; `null` when no deadline
         *   is carried, in which case the default applies and the entry is not deadline-bound.
         */
        fun of(remainingBidTtlMs: Long?): FillTtl = if (remainingBidTtlMs == null) {
            // With no deadline, the default bid TTL applies and the entry stays unbound, so it is
            // not treated as expiring with a bid.
            FillTtl(DEFAULT_BID_TTL.inWholeMilliseconds, bidDeadlineBinding = false)
        } else {
            // The remaining window is taken as given, with no clamp. For example, 1500 becomes
            // FillTtl(1500, true). A zero or negative value also binds, and the fill is then
            // already expired.
            FillTtl(remainingBidTtlMs, bidDeadlineBinding = true)
        }
    }
}

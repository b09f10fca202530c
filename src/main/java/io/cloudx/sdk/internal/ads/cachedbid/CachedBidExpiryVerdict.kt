package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Wall-clock expiry verdict for a cached-bid record, computed from [CachedBidRecord.savedAtWallMs] and
 * [CachedBidRecord.effectiveTtlMs] against an explicit `wallNowMs` and whether the platform clock is automatic.
 */
internal sealed interface CachedBidExpiryVerdict {
    /**
     * remainingMs is always positive, since Fresh needs an age below the ttl.
     */
    data class Fresh(val remainingMs: Long, val ageMs: Long) : CachedBidExpiryVerdict

    /**
     * ageMs is at least effectiveTtlMs and never negative.
     */
    data class Expired(val ageMs: Long) : CachedBidExpiryVerdict

    /** Wall clock is behind `savedAtWallMs`. */
    data object ClockRewound : CachedBidExpiryVerdict

    /** Platform not on automatic time. */
    data object UntrustedClock : CachedBidExpiryVerdict
}

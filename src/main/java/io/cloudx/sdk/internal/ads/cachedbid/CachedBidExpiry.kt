package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Checks run in order: an untrusted clock wins over rewind, and rewind wins over expiry, so a
 * non-automatic clock never yields Fresh.
 */
internal fun decideCachedBidExpiry(
    record: CachedBidRecord,
    wallNowMs: Long,
    autoTime: Boolean,
): CachedBidExpiryVerdict {
    if (!autoTime) return CachedBidExpiryVerdict.UntrustedClock
    val ageMs = wallNowMs - record.savedAtWallMs
    if (ageMs < 0) return CachedBidExpiryVerdict.ClockRewound
    // Expiry is inclusive: with a ttl of 60000 ms, an age of exactly 60000 ms is Expired, and
    // 59999 ms is Fresh with 1 ms remaining.
    return if (ageMs >= record.effectiveTtlMs) CachedBidExpiryVerdict.Expired(ageMs)
    else CachedBidExpiryVerdict.Fresh(record.effectiveTtlMs - ageMs, ageMs)
}

/**
 * Maps the receipt's monotonic instant onto the wall clock captured at this read.
 */
internal fun cachedBidSavedAtWallMs(receivedAtElapsedMs: Long, elapsedNowMs: Long, wallNowMs: Long): Long =
    wallNowMs - (elapsedNowMs - receivedAtElapsedMs)

/**
 * Reconstructs the receipt instant on the monotonic clock from the TTL already consumed
 * (`ttlMs - remainingMs`, never negative).
 */
internal fun backdatedReceivedAtElapsedMs(elapsedNowMs: Long, ttlMs: Long, remainingMs: Long): Long =
    elapsedNowMs - (ttlMs - remainingMs).coerceAtLeast(0L)

package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Whether the platform keeps the device clock automatic. When it does not, expiry decisions report
 * [CachedBidExpiryVerdict.UntrustedClock].
 */
internal fun interface AutoTimeProvider {
    /**
     * Returning false makes every expiry verdict UntrustedClock.
     */
    fun isAutoTime(): Boolean
}

package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Seals and opens cached-bid bytes. Either operation returns null when it cannot produce a result.
 */
internal interface CachedBidCipher {
    /**
     * A null from either call means no usable result, so callers must not persist or trust it.
     */
    fun seal(plain: ByteArray): ByteArray?

    fun open(sealed: ByteArray): ByteArray?
}

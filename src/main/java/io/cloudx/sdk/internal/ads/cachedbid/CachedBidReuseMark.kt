package io.cloudx.sdk.internal.ads.cachedbid

import org.json.JSONObject

/**
 * Context for a reused cached bid: its age at reuse.
 */
internal data class CachedBidReuseMark(
    val bidAgeMs: Long
) {
    /**
     * Serializes to a single "bidAgeMs" field holding the age in milliseconds.
     */
    fun toJson(): JSONObject = JSONObject().put("bidAgeMs", bidAgeMs)
}

/*
 * Keeps publisher bid request extras in a concurrent map. set ignores blank keys, removes the key
 * on null and otherwise stores the coerced value; snapshot returns a copy for reading.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.bid.coercePubBidRequestExtra
import java.util.concurrent.ConcurrentHashMap

internal class PubBidRequestExtras {
    private val logger = CXLogger.forComponent("PubBidRequestExtras")

    private val map = ConcurrentHashMap<String, Any>()

    operator fun set(key: String, value: Any?) {
        if (key.isBlank()) {
            logger.w("Ignoring local extra parameter with empty key")
            return
        }
        if (value == null) {
            map.remove(key)
            return
        }
        // If coercion returns null, any value already stored for this key stays in place.
        val coerced = coercePubBidRequestExtra(key, value, logger) ?: return
        map[key] = coerced
    }

    fun snapshot(): Map<String, Any> = HashMap(map)
}

package io.cloudx.sdk.internal.ads.banner

import org.json.JSONObject

/** Adaptive banner dimensions serialized as an inline banner request. */
internal data class AdaptiveBannerRequest(val widthDp: Int, val maxHeightDp: Int?) {
    /**
     * A null maxHeightDp leaves the "maxHeight" key out of the object entirely rather than writing
     * it as null.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", "inline")
        put("w", widthDp)
        maxHeightDp?.let { put("maxHeight", it) }
    }
}

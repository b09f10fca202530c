/*
 * Pairs an endpoint URL with an event string and converts the pair to one JSON object string and
 * back.
 */
package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

internal data class PendingTelemetryEvent(
    val endpointUrl: String,
    val event: String,
) {
    fun toJsonLine(): String = JSONObject()
        .put("endpointUrl", endpointUrl)
        .put("event", event)
        .toString()

    companion object {
        fun fromJsonLine(json: String): PendingTelemetryEvent? {
            // Malformed JSON throws JSONException here instead of returning null.
            val obj = JSONObject(json)
            val endpointUrl = obj.optString("endpointUrl")
            val event = obj.optString("event")
            // optString yields an empty string for an absent key, so missing fields also return
            // null.
            if (endpointUrl.isBlank() || event.isBlank()) return null
            return PendingTelemetryEvent(endpointUrl, event)
        }
    }
}

package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.internal.util.randomUUID
import org.json.JSONObject

/**
 * Creates a new telemetry JSON header.
 *
 * @param id identifier of the header
 * @param timestamp timestamp of the header
 * @param clientTrustedTimestamp optional trusted timestamp, added only when not null
 * @return JSONObject containing telemetry header fields
 */
internal fun newTelemetryHeader(
    id: String = randomUUID(),
    timestamp: Long = System.currentTimeMillis(),
    clientTrustedTimestamp: Long? = null
): JSONObject = JSONObject().apply {
    // A new random id and the current time are used unless the caller passes them.
    put("id", id)
    put("timestamp", timestamp)
    // When the trusted timestamp is null, the key is left out entirely rather than written as
    // null.
    clientTrustedTimestamp?.let { put("clientTrustedTimestamp", it) }
}

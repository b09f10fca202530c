package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * The transport block of a network-call metric: how long the call took, the HTTP status it got
 * (null when no response arrived) and the error, if it failed.
 */
data class TelemetryHttp(
    val duration: Long,
    val statusCode: Int? = null,
    val error: TelemetryError? = null,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        // duration is always written; statusCode and error only when present.
        put("duration", duration)
        statusCode?.let { put("statusCode", it) }
        error?.let { put("error", it.toJson()) }
    }
}

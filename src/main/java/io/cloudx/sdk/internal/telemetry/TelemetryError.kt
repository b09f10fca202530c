package io.cloudx.sdk.internal.telemetry

import io.cloudx.sdk.CloudXError
import org.json.JSONObject

/**
 * The error block of a telemetry metric: the numeric error [code], its [message] and a
 * [description] (the formatted cause chain), written under the keys errorCode, errorMessage and
 * errorCause. Absent parts are left out of the JSON.
 */
data class TelemetryError(
    val code: Int?,
    val message: String?,
    val description: String? = null,
) {
    /**
     * Aliases named after the JSON keys, returning code, message and description unchanged.
     */
    val errorCode: Int? get() = code
    val errorMessage: String? get() = message
    val errorCause: String? get() = description

    /**
     * Null parts are omitted, so an all-null error writes {}.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        code?.let { put("errorCode", it) }
        message?.let { put("errorMessage", it) }
        description?.let { put("errorCause", it) }
    }
}

/** The telemetry form of an SDK error: its code number, message and cause chain. */
fun CloudXError.toTelemetryError(): TelemetryError =
    TelemetryError(code = code.code, message = message, description = formatCauseChain(cause))

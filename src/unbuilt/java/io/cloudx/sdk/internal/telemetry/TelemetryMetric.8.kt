package io.cloudx.sdk.internal.telemetry

import org.json.JSONException
import org.json.JSONObject

/**
 * Each subclass passes its fixed event name as type, and toJson builds only the payload, so type
 * is never written into that JSON object.
 */
internal sealed class TelemetryMetric(val type: String) {

    /**
     * toJson is declared to throw JSONException, which JSONObject.put raises on a null key or a
     * non-finite number; the values written here are strings, ints, longs and nested objects.
     */
    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    data class MediatorInit(
        val mediatorName: String,
        val duration: Long,
        val error: TelemetryError? = null,
        // Optional mediator details, written to JSON only when present.
        val mediatorVersion: String? = null,
        val mediatorSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val mediatorApiVersion: Int? = null
    ) : TelemetryMetric("network_call_mediator_init") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("mediatorName", mediatorName)
            // Duration is written as the raw Long with no unit conversion.
            put("duration", duration)
            // Null fields are skipped rather than written as JSON null, so consumers must treat a
            // missing key as absent.
            error?.let { put("error", it.toJson()) }
            mediatorVersion?.let { put("mediatorVersion", it) }
            mediatorSdkVersion?.let { put("mediatorSdkVersion", it) }
            minimumSdkVersion?.let { put("minimumSdkVersion", it) }
            mediatorApiVersion?.let { put("mediatorApiVersion", it) }
        }
    }

    /**
     * Reports one duration for initialising all mediators together, alongside how many there were.
     */
    data class MediatorInitAll(
        val duration: Long,
        val mediatorCount: Int
    ) : TelemetryMetric("mediator_init_all") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
            put("mediatorCount", mediatorCount)
        }
    }

    /**
     * Emitted when a mediator does not pass compatibility checks.
     */
    data class MediatorCompatibilityFailure(
        val mediatorName: String,
        val error: TelemetryError,
        val mediatorVersion: String? = null,
        val mediatorSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val mediatorApiVersion: Int? = null
    ) : TelemetryMetric("mediator_compatibility_failure") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("mediatorName", mediatorName)
            // Unlike MediatorInit, error is required here, so the payload always carries an error
            // object.
            put("error", error.toJson())
            mediatorVersion?.let { put("mediatorVersion", it) }
            mediatorSdkVersion?.let { put("mediatorSdkVersion", it) }
            minimumSdkVersion?.let { put("minimumSdkVersion", it) }
            mediatorApiVersion?.let { put("mediatorApiVersion", it) }
        }
    }

    /**
     * Emitted when a mediator class could not be discovered.
     */
    data class MediatorDiscoveryFailure(
        val className: String,
        val error: TelemetryError
    ) : TelemetryMetric("mediator_discovery_failure") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("className", className)
            put("error", error.toJson())
        }
    }

    /** Duration of the method arbiter. */
    data class MethodArbiter(
        val duration: Long
    ) : TelemetryMetric("method_arbiter") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }
}

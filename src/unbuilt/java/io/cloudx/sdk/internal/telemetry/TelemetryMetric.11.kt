package io.cloudx.sdk.internal.telemetry

import org.json.JSONException
import org.json.JSONObject

/**
 * Each subclass pairs a fixed metric name with its own JSON payload; the name is not put into
 * toJson, so whoever sends the metric must attach it separately.
 */
sealed class TelemetryMetric(
    val name: String
) {

    /**
     * JSONException can only come from put; with Long and non-null String values it is not
     * expected, but callers must still handle it.
     */
    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    data class TimeToFirstAd(
        val duration: Long,
    ) : TelemetryMetric(
        name = "network_call_time_to_first_ad",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            // Duration is written as a raw Long with no unit conversion.
            put("duration", duration)
        }
    }

    data class TokenStoreHit(
        val adNetwork: String
    ) : TelemetryMetric(
        name = "token_store_hit",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
        }
    }

    data class TokenStoreMiss(
        val adNetwork: String
    ) : TelemetryMetric(
        name = "token_store_miss",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
        }
    }

    data class TokenStoreStale(
        val adNetwork: String
    ) : TelemetryMetric(
        name = "token_store_stale",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
        }
    }
}

package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Each subclass passes its event name to the constructor and builds its own JSONObject body in
 * toJson().
 */
sealed class TelemetryMetric(val eventName: String) {

    // --- Adapter Init Metrics ---
    data class AdapterInit(
        val adNetwork: String,
        val duration: Long,
        val error: TelemetryError? = null,
        val adapterVersion: String? = null,
        val networkSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val adapterApiVersion: Int? = null
    ) : TelemetryMetric("network_call_adapter_init") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            // When there is no error the "error" key is left out entirely instead of being written
            // as null.
            if (error != null) put("error", error.toJson())
            // Adapter metadata goes in after the error, so the same fields are written here as in
            // the soft-timeout metric.
            putAdapterMetadata(adapterVersion, networkSdkVersion, minimumSdkVersion, adapterApiVersion)
        }
    }

    /**
     * This is a single summary of the whole init pass, with no per-network name or metadata.
     */
    data class AdapterInitAll(
        val duration: Long,
        val adapterCount: Int
    ) : TelemetryMetric("adapter_init_all") {
        override fun toJson() = JSONObject().apply {
            put("duration", duration)
            put("adapterCount", adapterCount)
        }
    }

    data class AdapterInitSoftTimeout(
        val adNetwork: String,
        val duration: Long,
        val adapterVersion: String? = null,
        val networkSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val adapterApiVersion: Int? = null
    ) : TelemetryMetric("network_call_adapter_init_soft_timeout") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            putAdapterMetadata(adapterVersion, networkSdkVersion, minimumSdkVersion, adapterApiVersion)
        }
    }

    // --- Adapter Load Metric ---
    data class AdapterLoad(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val duration: Long,
        val error: TelemetryError? = null
    ) : TelemetryMetric("network_call_adapter_load") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // The auction context is nested as its own object, not flattened into this one.
            put("auction", auction.toJson())
            // Empty payloads are left out of the JSON
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            if (bidPayload.isNotEmpty()) {
                put("bidTelemetryPayload", bidPayload)
            }
            // Duration is always written, even when it is zero.
            put("duration", duration)
            if (error != null) put("error", error.toJson())
        }
    }
}

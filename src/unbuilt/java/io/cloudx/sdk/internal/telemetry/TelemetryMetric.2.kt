package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Telemetry event with a stable [name] and a typed [toJson] payload.
 */
sealed class TelemetryMetric(val name: String) {

    /**
     * Each call builds a new JSONObject, so callers may modify the result without affecting later
     * calls.
     */
    abstract fun toJson(): JSONObject

    /**
     * The payload strings default to empty, so a caller that knows only the auction context can
     * still report; each name passed to the superclass is the stable event name and must not
     * change.
     */
    data class AdapterDestroyed(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val reason: String
    ) : TelemetryMetric("adapter_destroyed") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("auction", auction.toJson())
                // An empty payload string means absent, so the key is left out instead of being
                // sent as an empty string; a non-empty payload goes in as a raw string, not parsed
                // into nested JSON.
                if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
                if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
                put("reason", reason)
            }
        }
    }

    data class AdapterDiscoveryFailure(
        val className: String,
        val error: TelemetryError
    ) : TelemetryMetric("adapter_discovery_failure") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("className", className)
                put("error", error.toJson())
            }
        }
    }

    /**
     * The event name differs from the class name; consumers key on "network_call_adapter_error",
     * so renaming the class leaves the event unchanged.
     */
    data class AdapterError(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val error: TelemetryError
    ) : TelemetryMetric("network_call_adapter_error") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("auction", auction.toJson())
                if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
                if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
                put("error", error.toJson())
            }
        }
    }

    data class AdapterImpressionBeforeLoad(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = ""
    ) : TelemetryMetric("adapter_impression_before_load") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                put("auction", auction.toJson())
                if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
                if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            }
        }
    }

}

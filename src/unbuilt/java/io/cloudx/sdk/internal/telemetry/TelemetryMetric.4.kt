package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Each subclass passes a fixed event name as type; toJson builds only the payload, so the type
 * string is not included in that object.
 */
sealed class TelemetryMetric(
    val type: String
) {
    /**
     * Returns a new object on each call for every subclass except ArbiterRequest, which returns
     * whatever http.toJson gives.
     */
    abstract fun toJson(): JSONObject

    data class BidTokenCollection(
        val adNetwork: String,
        val duration: Long,
        val error: TelemetryError? = null,
        val adapterVersion: String? = null,
        val networkSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val adapterApiVersion: Int? = null,
    ) : TelemetryMetric("network_call_bid_token") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            // A null error leaves the key out entirely instead of writing a JSON null.
            error?.also { put("error", it.toJson()) }
            putAdapterMetadata(
                adapterVersion = adapterVersion,
                networkSdkVersion = networkSdkVersion,
                minimumSdkVersion = minimumSdkVersion,
                adapterApiVersion = adapterApiVersion
            )
        }
    }

    data class BidRequest(
        val http: TelemetryHttp,
        val auction: TelemetryAuctionContext?,
        val mediatorAttemptPayload: String = ""
    ) : TelemetryMetric("network_call_bid_req") {
        /**
         * Starts from the HTTP fields and adds to that same object, so an auction or payload key
         * that matches an HTTP key would overwrite it.
         */
        override fun toJson(): JSONObject {
            return http.toJson().apply {
                auction?.also { put("auction", it.toJson()) }
                // An empty payload counts as absent: the key is left out rather than sent as an
                // empty string, which is also the default.
                if (mediatorAttemptPayload.isNotEmpty()) {
                    put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                }
            }
        }
    }

    data class ArbiterRequest(
        val http: TelemetryHttp
    ) : TelemetryMetric("network_call_arbiter_req") {
        override fun toJson(): JSONObject = http.toJson()
    }

    data class BidToAuction(
        val duration: Long
    ) : TelemetryMetric("bid_to_auction_latency") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class BannerRefresh(
        val duration: Long
    ) : TelemetryMetric("method_banner_refresh") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class AppLifecycleTransition(
        val foregrounded: Boolean
    ) : TelemetryMetric("app_lifecycle_transition") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // The boolean is sent as a readable reason string rather than true or false.
            put("reason", if (foregrounded) "foregrounded" else "backgrounded")
        }
    }

    data class AdapterVisible(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = ""
    ) : TelemetryMetric("adapter_visible") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                auction?.also { put("auction", it.toJson()) }
                // Each payload follows the same rule: it is written only when non-empty, so an
                // instance built with defaults and a null auction yields an empty object.
                if (auctionPayload.isNotEmpty()) {
                    put("auctionTelemetryPayload", auctionPayload)
                }
                if (mediatorAttemptPayload.isNotEmpty()) {
                    put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                }
            }
        }
    }

    data class AdapterLoadWaitedOnInit(
        val adNetwork: String,
        val duration: Long,
        val timedOut: Boolean
    ) : TelemetryMetric("adapter_load_waited_on_init") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            put("timedOut", timedOut)
        }
    }

}

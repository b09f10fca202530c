package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Each subclass fixes its event name through the constructor; toJson builds only the attributes,
 * so the name is never written into the JSON here.
 */
internal sealed class TelemetryMetric(val name: String) {

    abstract fun toJson(): JSONObject

    data object PreloadStarted : TelemetryMetric("preload_started") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object PreloadCommitted : TelemetryMetric("preload_committed") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object PreloadExpiredUnused : TelemetryMetric("preload_expired_unused") {
        override fun toJson(): JSONObject = JSONObject()
    }

    /**
     * The reason is written as given; an empty string is still put under "reason".
     */
    data class PreloadSkipped(val reason: String) : TelemetryMetric("preload_skipped") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("reason", reason)
        }
    }

    data class PreloadDisabled(val commitRate: Double) : TelemetryMetric("preload_disabled") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("commitRate", commitRate)
        }
    }

    /**
     * configPayload is kept on the metric but toJson never writes it, so it does not appear in the
     * JSON.
     */
    data class MethodLoad(
        val duration: Long,
        val auction: TelemetryAuctionContext? = null,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val error: TelemetryError? = null,
        val configPayload: String? = null,
    ) : TelemetryMetric("method_load") {
        // Empty payloads are left out of the JSON.
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
            auction?.let { put("auction", it.toJson()) }
            // An empty string and an absent payload look the same in the JSON, since both leave
            // the key out.
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            error?.let { put("error", it.toJson()) }
        }
    }

    data class MethodShow(
        val duration: Long,
        val auction: TelemetryAuctionContext? = null,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val error: TelemetryError? = null,
    ) : TelemetryMetric("method_show") {
        // Empty payloads are left out of the JSON.
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
            auction?.let { put("auction", it.toJson()) }
            if (auctionPayload.isNotEmpty()) {
                put("auctionTelemetryPayload", auctionPayload)
            }
            if (mediatorAttemptPayload.isNotEmpty()) {
                put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            }
            error?.let { put("error", it.toJson()) }
        }
    }

    /**
     * Unlike the other metrics, the event name comes from metricName, so one class covers several
     * renderer events.
     */
    data class RendererError(
        val rendererContext: RendererTelemetryContext,
        val metricName: String,
        val reason: String? = null,
        val errorDomain: String? = null,
        val errorCode: Int? = null,
        val value: Long? = null,
    ) : TelemetryMetric(metricName) {
        /**
         * Null fields are skipped rather than written, so absent values never appear as keys in
         * the JSON.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("renderer", rendererContext.toRendererJson())
            reason?.let { put("reason", it) }
            // The optional value is written under the key "duration", not "value".
            value?.let { put("duration", it) }
            // The error object is only added when a domain or a code is known.
            if (errorDomain != null || errorCode != null) {
                put(
                    "error",
                    JSONObject().apply {
                        errorDomain?.let { put("domain", it) }
                        errorCode?.let { put("code", it) }
                    },
                )
            }
        }
    }
}

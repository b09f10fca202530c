package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Typed, on-device metric. Each subtype carries its metric name and serializes its own fields.
 */
internal sealed class TelemetryMetric(val name: String) {

    /**
     * Returns a fresh object on each call, so callers may add keys to it without affecting this
     * metric.
     */
    abstract fun toJson(): JSONObject

    // -------------------------------------------------------------------------------------------
    // SDK lifecycle & setters (public-API entry points)
    // -------------------------------------------------------------------------------------------

    data class SdkInit(
        val duration: Long,
        val error: TelemetryError? = null,
    ) : TelemetryMetric("method_init") {

        override fun toJson(): JSONObject {
            val json = JSONObject()
            json.put("duration", duration)
            // The "error" key is absent, not null, when init succeeded, so its presence alone
            // marks a failed init.
            error?.let { json.put("error", it.toJson()) }
            return json
        }
    }

    /** The SDK-init request HTTP call, emitted as its transport block. */
    data class SdkInitRequest(
        val http: TelemetryHttp,
    ) : TelemetryMetric("network_call_sdk_init_req") {

        /**
         * The body is exactly the HTTP block with no wrapper key, so this metric carries no fields
         * beyond what TelemetryHttp writes.
         */
        override fun toJson(): JSONObject = http.toJson()
    }

    /** User privacy/consent preference setters. */
    data object SetDoNotSell : TelemetryMetric("method_set_do_not_sell") {
        /**
         * Setter metrics carry no fields: the metric name alone records that the method was
         * called, and the set values are never serialized.
         */
        override fun toJson(): JSONObject = JSONObject()
    }

    data object SetHasUserConsent : TelemetryMetric("method_set_has_user_consent") {
        override fun toJson(): JSONObject = JSONObject()
    }

    /** Targeting-key setters. */
    data object SetUserKeyValues : TelemetryMetric("method_set_user_key_values") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object SetAppKeyValues : TelemetryMetric("method_set_app_key_values") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object SetHashedUserId : TelemetryMetric("method_set_hashed_user_id") {
        override fun toJson(): JSONObject = JSONObject()
    }

    /**
     * Result of a show recovery attempt: its outcome, duration and where the recovered ad came from.
     */
    data class ShowRecovery(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val bidPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val outcome: Outcome,
        val duration: Long,
        val source: Source,
        val error: TelemetryError? = null,
        val recoveryAuctionId: String = "",
    ) : TelemetryMetric("show_recovery") {

        /**
         * The code strings, not the enum names, go into the JSON, so renaming a constant keeps the
         * output unchanged but changing a code string changes it.
         */
        enum class Outcome(val code: String) {
            Shown("shown"),
            TimedOut("timed_out"),
            Failed("failed"),
            Backgrounded("backgrounded"),
            Destroyed("destroyed"),
        }

        enum class Source(val code: String) {
            Auction("auction"),
            ExpiredReload("expired_reload"),
        }

        override fun toJson(): JSONObject = JSONObject().apply {
            // When the auction context is null the "auction" key is left out entirely, the same
            // way empty payload strings are.
            auction?.let { put("auction", it.toJson()) }
            // Auction payloads — written after [auction], omitted when empty.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            put("outcome", outcome.code)
            put("duration", duration)
            put("source", source.code)
            error?.let { put("error", it.toJson()) }
            // An empty recoveryAuctionId, the default, means the key is omitted rather than
            // written as an empty string.
            if (recoveryAuctionId.isNotEmpty()) put("recoveryAuctionId", recoveryAuctionId)
        }
    }

    /**
     * Emitted when a stalled show was recovered, with the stall's duration.
     */
    data class ShowStallRecovered(
        val auction: TelemetryAuctionContext? = null,
        val auctionPayload: String = "",
        val bidPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val duration: Long,
    ) : TelemetryMetric("show_stall_recovered") {

        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // Auction payloads — written after [auction], omitted when empty.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            // This is the stall's duration; unlike ShowRecovery this metric writes no outcome or
            // source.
            put("duration", duration)
        }
    }
}

package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

// A telemetry event: its metric name, the time it was created and its JSON body.
sealed class TelemetryMetric(val name: String) {

    /**
     * Stamped once when the metric object is built, not when toJson runs, so a metric serialized
     * later still reports its creation time.
     */
    val timestamp: Long = System.currentTimeMillis()

    /**
     * Each call builds a fresh JSONObject; callers mutating the result do not affect the metric.
     */
    abstract fun toJson(): JSONObject

    /**
     * Payload for `ad_expired` metric.
     *
     * Empty payload strings and a null [appForegrounded] are left out of the JSON.
     *
     * @property auction Captured auction snapshot, or null when not tied to an auction.
     * @property source  Where the expiry was detected.
     */
    data class AdExpired(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val appForegrounded: Boolean?,
        val source: Source,
    ) : TelemetryMetric("ad_expired") {
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // An empty payload string is treated as absent, so there is no way to send an empty
            // string for this key.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) {
                put(
                    "mediatorAttemptTelemetryPayload",
                    mediatorAttemptPayload
                )
            }
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            // Null means unknown and the key is omitted entirely; false is still written, so
            // consumers must treat a missing key differently from false.
            appForegrounded?.let { put("appForegrounded", it) }
            // Source is always written, unlike the optional fields above, so every ad_expired body
            // carries a source.
            put("source", source.code)
        }

        /**
         * The code strings are what go on the wire; renaming an enum constant is safe, but
         * changing a code changes the reported value.
         */
        enum class Source(val code: String) {
            TimerElapsed("timer_elapsed"),
            StaleOnReload("stale_on_reload"),
            LoadPastDeadline("load_past_deadline"),
            ShowPastDeadline("show_past_deadline"),
            AdoptionPastDeadline("adoption_past_deadline"),
            DestroyPastDeadline("destroy_past_deadline"),
            DeadAtShow("dead_at_show"),
        }
    }

    /**
     * Payload for `adapter_close` metric.
     *
     * Emitted whenever the SDK asks an adapter to close.
     *
     * @property auction Captured auction snapshot, or null when the close is not tied to an auction.
     * @property reason  Human-readable close reason.
     */
    data class AdapterClose(
        val auction: TelemetryAuctionContext?,
        val reason: String,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
    ) : TelemetryMetric("adapter_close") {
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // Reason is written unconditionally, even when empty, since only the payload fields
            // are filtered by isNotEmpty.
            put("reason", reason)
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) {
                put(
                    "mediatorAttemptTelemetryPayload",
                    mediatorAttemptPayload
                )
            }
        }
    }

    /**
     * Payload for `adapter_compatibility_failure`.
     *
     * Carries the network id, the [TelemetryError], and optional adapter compatibility
     * metadata.
     *
     * @property network Network identifier.
     * @property error   The failure as a [TelemetryError].
     * @property adapterVersion Adapter artifact version if the adapter identified itself.
     * @property networkSdkVersion Network SDK version if the adapter identified itself.
     * @property minimumSdkVersion Lowest SDK version supported by the adapter.
     * @property adapterApiVersion Adapter bridge API version discovered from the adapter.
     */
    data class AdapterCompatibilityFailure(
        val network: String,
        val error: TelemetryError,
        val adapterVersion: String? = null,
        val networkSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val adapterApiVersion: Int? = null,
    ) : TelemetryMetric("adapter_compatibility_failure") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("network", network)
            put("error", error.toJson())
            // The optional version fields are handed to the shared helper rather than put here, so
            // how nulls are written is decided there.
            putAdapterMetadata(
                this,
                adapterVersion,
                networkSdkVersion,
                minimumSdkVersion,
                adapterApiVersion,
            )
        }
    }
}

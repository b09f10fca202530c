package io.cloudx.sdk.internal.telemetry

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each subclass fixes its metric name and builds its own JSON body; toJson can throw
 * JSONException, for example when a non-finite number is put.
 */
internal sealed class TelemetryMetric(val name: String) {
    /** Duration of collecting bid tokens from all adapters. */
    data class BidTokenCollectionAll(
        val duration: Long,
        val adapterCount: Int,
    ) : TelemetryMetric("bid_token_collection_all") {
        /**
         * duration and adapterCount are always written, even when zero.
         */
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("duration", duration)
            put("adapterCount", adapterCount)
        }
    }

    /**
     * A cached bid was dropped; [reason] records why.
     */
    data class CachedBidDropped(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val bidPayload: String = "",
        val reason: Reason,
        val errorCode: Int? = null,
        val bidAgeMs: Long,
    ) : TelemetryMetric("cached_bid_dropped") {
        /**
         * The code strings, not the enum names, are what get serialized as "reason", so renaming a
         * constant is harmless but changing a code string changes the reported value.
         */
        enum class Reason(val code: String) {
            Expired("expired"),
            Unreadable("unreadable"),
            FormatMismatch("format_mismatch"),
            Unparseable("unparseable"),
            GuardedNetwork("guarded_network"),
            ClockRewound("clock_rewound"),
            UntrustedClock("untrusted_clock"),
            LoadFailed("load_failed"),
        }

        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // Empty payloads are left out rather than sent as empty strings, because the empty
            // default stands for "no payload".
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            put("reason", reason.code)
            errorCode?.let { put("errorCode", it) }
            // bidAgeMs is always written, even when no auction context is attached.
            put("bidAgeMs", bidAgeMs)
        }
    }

    /**
     * A cached bid was reused; [bidAgeMs] is the age of the bid.
     */
    data class CachedBidReused(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val bidPayload: String = "",
        val bidAgeMs: Long,
    ) : TelemetryMetric("cached_bid_reused") {
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            put("bidAgeMs", bidAgeMs)
        }
    }

    /**
     * Outcome of applying a config from [source]; the revision is reported under the
     * keys "v" (version) and "h" (hash) when known.
     */
    data class ConfigApplied(
        val source: String,
        val result: String,
        val generation: Int,
        val revisionVersion: Long?,
        val revisionHash: String?,
        val hotChanged: List<String>,
    ) : TelemetryMetric("config_applied") {
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("source", source)
            put("result", result)
            put("generation", generation)
            // Either revision part may be unknown on its own; a null value omits its key, so "v"
            // can appear without "h" and the other way round.
            revisionVersion?.let { put("v", it) }
            revisionHash?.let { put("h", it) }
            // An empty hotChanged list is still written, as [].
            put("hotChanged", JSONArray(hotChanged))
        }
    }

    /** A config candidate from [source] was rejected; reported with result "rejected". */
    data class ConfigCandidateRejected(
        val source: String,
        val cause: String,
    ) : TelemetryMetric("config_applied") {
        /**
         * Shares the "config_applied" name with ConfigApplied, so a rejection is told apart only
         * by result "rejected" and the cause key; it carries no generation, revision or
         * hotChanged.
         */
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("source", source)
            put("result", "rejected")
            put("cause", cause)
        }
    }

    /**
     * Config keys in [coldChanged] that differ for the given [generation].
     */
    data class ConfigDrift(
        val coldChanged: List<String>,
        val generation: Int,
    ) : TelemetryMetric("config_drift") {
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("coldChanged", JSONArray(coldChanged))
            put("generation", generation)
        }
    }
}

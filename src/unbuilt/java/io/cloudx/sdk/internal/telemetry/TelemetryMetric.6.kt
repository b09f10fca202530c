package io.cloudx.sdk.internal.telemetry

import org.json.JSONException
import org.json.JSONObject

/**
 * name identifies the metric kind and is not part of toJson output, so callers must send it
 * alongside the JSON body.
 */
internal sealed class TelemetryMetric(val name: String) {

    /**
     * Each Create* metric differs only in its name; the payload is always a single "duration"
     * field holding the raw Long.
     */
    data class CreateAppOpen(val duration: Long) : TelemetryMetric("method_create_app_open") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class CreateRewarded(val duration: Long) : TelemetryMetric("method_create_rewarded") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class CreateInterstitial(val duration: Long) : TelemetryMetric("method_create_interstitial") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class CreateBanner(val duration: Long) : TelemetryMetric("method_create_banner") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class CreateMrec(val duration: Long) : TelemetryMetric("method_create_mrec") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class CreateNative(val duration: Long) : TelemetryMetric("method_create_native") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class FillAdopted(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
    ) : TelemetryMetric("fill_adopted") {

        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
            // Empty payloads are left out of the JSON, so the default "" means "no payload" and
            // never appears as an empty string field.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
        }
    }

    data class ExpiredAdReload(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val bidPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val outcome: Outcome,
        val attempt: Int,
        val publisherJoined: Boolean,
        val skipReason: SkipReason? = null,
        val expiredAuctionId: String,
    ) : TelemetryMetric(name = "expired_ad_reload") {

        /**
         * The code strings, not the enum names, are what gets serialized, so renaming a constant
         * is safe but changing a code changes the reported value.
         */
        enum class Outcome(val code: String) {
            Filled("filled"),
            Failed("failed"),
            Cancelled("cancelled"),
            Skipped("skipped"),
            Deferred("deferred"),
        }

        /**
         * Like Outcome, only code is written out; skipReason stays absent from the JSON when null.
         */
        enum class SkipReason(val code: String) {
            Disabled("disabled"),
            LoadInFlight("load_in_flight"),
            Destroyed("destroyed"),
            Showing("showing"),
            Idle("idle"),
        }

        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            // A null auction omits the "auction" key entirely rather than writing JSON null, since
            // JSONObject.put with a null value removes the key.
            auction?.let { put("auction", it.toJson()) }
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            put("outcome", outcome.code)
            put("attempt", attempt)
            put("publisherJoined", publisherJoined)
            skipReason?.let { put("skipReason", it.code) }
            put("expiredAuctionId", expiredAuctionId)
        }
    }

    /**
     * Subclasses build a fresh JSONObject on every call, so repeated serialization does not share
     * state.
     */
    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject
}

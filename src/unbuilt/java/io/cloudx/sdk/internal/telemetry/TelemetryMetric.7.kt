package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject

/**
 * Each subclass fixes its wire name through the constructor. These names are matched on the
 * receiving side, so renaming a class is harmless but changing a name string is not.
 */
sealed class TelemetryMetric(val name: String) {

    abstract fun toJson(): JSONObject

    /**
     * Envelope sent for every metric. The subclass payload is nested under "metricTypeObject", and
     * "name" and "type" carry the same value.
     */
    fun toJsonFlat(): JSONObject = JSONObject().apply {
        put("name", name)
        put("type", name) // todo: delete this redundant field
        // Seconds, not milliseconds: integer division truncates, so 1700000000999 ms becomes
        // 1700000000. The time is taken at serialization, not when the metric was created.
        put("unix_timestamp", System.currentTimeMillis() / 1000)
        put("metricTypeObject", toJson())
    }

    // region INIT
    data object InitialConfigFetchStart : TelemetryMetric("initial_config_fetch_start") {
        /**
         * Objects with no fields still send an empty object, so "metricTypeObject" is never
         * missing from the envelope.
         */
        override fun toJson() = JSONObject()
    }

    data class InitialConfigFetchSuccess(
        val fetchDuration: Long,
        val configVersionId: String
    ) : TelemetryMetric("initial_config_fetch_success") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("fetchDuration", fetchDuration)
            put("configVersionId", configVersionId)
        }
    }

    /**
     * @param configVersionId is used for latest saved config, since cache is empty and zero-config is used for init
     * @param fetchDuration is absent if configVersionId is absent and vice versa. Xor: configVersionId Or fetchDuration.
     */
    data class InitialConfigFetchFailure(
        val configVersionId: String?,
        val error: TelemetryError,
        val fetchDuration: Long?,
    ) : TelemetryMetric("initial_config_fetch_failure") {

        /**
         * Construction throws IllegalStateException when both configVersionId and fetchDuration
         * are set; both null is allowed, so this enforces "at most one", not a strict xor.
         */
        init {
            check(configVersionId == null || fetchDuration == null)
        }

        override fun toJson(): JSONObject = JSONObject().apply {
            put("configVersionId", configVersionId ?: JSONObject.NULL)
            // The key is "latestFetchDuration" even though the property is fetchDuration, so it
            // matches the key InitRequestFailure writes.
            put("latestFetchDuration", fetchDuration ?: JSONObject.NULL)
            put("error", error.toJson())
        }
    }
    // endregion


    // region LIBRARY INIT
    data class InitRequestSuccess(
        val fetchDuration: Long,
        val configVersionId: String
    ) : TelemetryMetric("init_request_success") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("fetchDuration", fetchDuration)
            put("configVersionId", configVersionId)
        }
    }

    /**
     * @param configVersionId is used for latest saved config, since cache is empty and zero-config is used for init
     * @param latestFetchDuration is absent if configVersionId is absent and vice versa. Xor: configVersionId Or latestFetchDuration.
     */
    data class InitRequestFailure(
        val configVersionId: String?,
        val error: TelemetryError,
        val latestFetchDuration: Long?,
    ) : TelemetryMetric("init_request_failure") {

        /**
         * Same rule as InitialConfigFetchFailure: setting both configVersionId and
         * latestFetchDuration throws, and both null passes.
         */
        init {
            check(configVersionId == null || latestFetchDuration == null)
        }

        override fun toJson(): JSONObject = JSONObject().apply {
            put("configVersionId", configVersionId ?: JSONObject.NULL)
            put("latestFetchDuration", latestFetchDuration ?: JSONObject.NULL)
            put("error", error.toJson())
        }
    }

    data class InitHostPinUsed(
        val host: String,
        val duration: Long,
        val providerId: String? = null,
        val dnsFilteredReason: String? = null,
    ) : TelemetryMetric("pinned_lookup_used") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("host", host)
            put("duration", duration)
            // providerId is sent under the key "reason", and null and empty are treated alike, so
            // an empty id leaves the key out entirely.
            if (!providerId.isNullOrEmpty()) put("reason", providerId)
            // The filtered reason is nested as {"errorCause": ...} under "error", the shape
            // TelemetryError uses elsewhere, but no code or message is added.
            if (!dnsFilteredReason.isNullOrEmpty()) put("error", JSONObject().put("errorCause", dnsFilteredReason))
        }
    }

    data class InitHostPinFailed(
        val host: String,
        val duration: Long,
        val reason: String,
        val error: TelemetryError? = null,
    ) : TelemetryMetric("pinned_lookup_failed") {
        override fun toJson(): JSONObject {
            val errJson = error?.let { e ->
                JSONObject().apply {
                    // A present code is widened to Long before wrapping, while a missing code,
                    // cause or message is written as JSON null, so every key of the error object
                    // always appears.
                    put("errorCode", e.errorCode?.toLong()?.let { c -> JSONObject.wrap(c) } ?: JSONObject.NULL)
                    put("errorCause", e.errorCause ?: JSONObject.NULL)
                    put("errorMessage", e.errorMessage ?: JSONObject.NULL)
                }
            } ?: JSONObject.NULL
            return JSONObject().apply {
                put("host", host)
                put("duration", duration)
                put("reason", reason)
                // With no error the key is still written, with JSON null as its value.
                put("error", errJson)
            }
        }
    }
    // endregion


    // region CACHE LOAD (preload path)
    data class CacheLoadRequest(
        val prepareRequestId: String,
        val networkConcurrencyId: String,
        val adUnitId: String,
        val adType: String,
        val impId: String,
        val cacheKey: String,
        val auctionAgeMillis: Long? // may be null
    ) : TelemetryMetric("cache_load_request") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("prepareRequestId", prepareRequestId)
            put("networkConcurrencyId", networkConcurrencyId)
            put("adUnitId", adUnitId)
            put("adType", adType)
            put("impId", impId)
            put("cacheKey", cacheKey)
            // An unknown auction age is sent as explicit JSON null, so the key is always present;
            // this differs from the payload strings below, which are dropped when empty.
            put("auctionAgeMillis", auctionAgeMillis ?: JSONObject.NULL)
        }
    }

    data class CacheLoadSuccess(
        val prepareRequestId: String,
        val networkConcurrencyId: String,
        val latencyMillis: Long
    ) : TelemetryMetric("cache_load_success") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("prepareRequestId", prepareRequestId)
            put("networkConcurrencyId", networkConcurrencyId)
            put("latencyMillis", latencyMillis)
        }
    }

    data class CacheLoadFailure(
        val prepareRequestId: String,
        val networkConcurrencyId: String,
        val error: TelemetryError
    ) : TelemetryMetric("cache_load_failure") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("prepareRequestId", prepareRequestId)
            put("networkConcurrencyId", networkConcurrencyId)
            put("error", error.toJson())
        }
    }
    // endregion CACHE LOAD (preload path)


    // Empty payloads are left out of the JSON
    data class FillDeposited(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val inFlight: Boolean = false,
    ) : TelemetryMetric("fill_deposited") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
            // Payloads default to "", and an empty string means "not provided", so a payload that
            // really is empty cannot be told apart from an absent one.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            // inFlight is always written, including its default false.
            put("inFlight", inFlight)
        }
    }

    data class FillExpiredUncommitted(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
        val reason: String,
    ) : TelemetryMetric("fill_expired_uncommitted") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
            // Same omission rule as FillDeposited. reason has no default, so every expiry must
            // state one.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            put("reason", reason)
        }
    }

    data class GlobalAdRevenueListenerError(
        val className: String,
        val error: TelemetryError,
    ) : TelemetryMetric("ad_revenue_listener_error") {
        override fun toJson(): JSONObject = JSONObject().apply {
            put("className", className)
            // className identifies the listener whose callback failed; it is sent as given.
            put("error", error.toJson())
        }
    }

    data object LoadQueuedWhileShowing : TelemetryMetric("load_queued_while_showing") {
        override fun toJson() = JSONObject()
    }

    data object LoadRejectedAutoRefresh : TelemetryMetric("load_rejected_autorefresh") {
        override fun toJson() = JSONObject()
    }

    data object LoadRejectedConcurrency : TelemetryMetric("load_rejected_concurrency") {
        override fun toJson() = JSONObject()
    }

    data object LoadRejectedInflight : TelemetryMetric("load_rejected_inflight") {
        override fun toJson() = JSONObject()
    }

    data object LoadServedCached : TelemetryMetric("load_served_cached") {
        override fun toJson() = JSONObject()
    }

    data class LoadToBid(
        val duration: Long
    ) : TelemetryMetric("ad_load_to_bid_latency") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // The unit comes from the caller; nothing here converts it.
            put("duration", duration)
        }
    }


}

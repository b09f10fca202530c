/*
 * Defines the SDK's telemetry events as subtypes of one sealed class, each pairing a fixed metric
 * name with a JSON body built by toJson. A caller creates a subtype with its measured values, and
 * toJsonFlat wraps that body in an envelope holding the name and a send time in seconds. Most
 * bodies follow shared conventions: the auction context is nested under "auction", opaque payload
 * strings are added only when non-empty, enum values are written as their string code, and errors
 * are nested through TelemetryError.toJson. A few failure events instead keep absent values as
 * explicit JSON null, so their keys are always present.
 */
package io.cloudx.sdk.internal.telemetry

import org.json.JSONObject
import org.json.JSONArray
import org.json.JSONException

// A telemetry event: its metric name, the time it was created and its JSON body.
sealed class TelemetryMetric(val name: String) {

    /**
     * Read from the wall clock when each instance is constructed. It is declared in the sealed
     * parent rather than in a constructor, so it is not part of data-class equals, hashCode,
     * toString or copy, and copy() gets a fresh time. For the data object subtypes it is captured
     * once, when the object is first initialized, and stays the same for every emission of that
     * object.
     */
    val timestamp: Long = System.currentTimeMillis()

    /**
     * Builds only the event-specific body. The name and the send time are added around it by
     * toJsonFlat.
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
        /**
         * The auction snapshot is nested only when non-null. Source is always written as its code,
         * so Source.DeadAtShow gives "source":"dead_at_show".
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) {
                put(
                    "mediatorAttemptTelemetryPayload",
                    mediatorAttemptPayload
                )
            }
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            appForegrounded?.let { put("appForegrounded", it) }
            put("source", source.code)
        }

        /**
         * The JSON carries the code string, not the constant name. Renaming a constant leaves the
         * wire value unchanged, but editing a code changes what is reported.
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
        /**
         * Reason is always written, even when it is an empty string. The two payload strings are
         * dropped when empty.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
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
        /**
         * Network and error are always present. The four optional version fields go to
         * putAdapterMetadata together, here with the object being built passed explicitly as the
         * first argument.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("network", network)
            put("error", error.toJson())
            putAdapterMetadata(
                this,
                adapterVersion,
                networkSdkVersion,
                minimumSdkVersion,
                adapterApiVersion,
            )
        }
    }

    /**
     * Unlike AdExpired, auction is required here, so "auction" is always in the body. Reason is
     * always written after the optional payloads.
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
                if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
                if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
                put("reason", reason)
            }
        }
    }

    /**
     * The body has exactly two keys: className and the nested error.
     */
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
     * The metric name is "network_call_adapter_error", not derived from the class name, so
     * anything matching on names must use that string.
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

    /**
     * Same auction and payload layout as AdapterError, with no error or other field added.
     */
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
        /**
         * Error is nested only when non-null, while duration is always written. The optional
         * version fields go to putAdapterMetadata, which is called here without passing the target
         * object.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            if (error != null) put("error", error.toJson())
            putAdapterMetadata(adapterVersion, networkSdkVersion, minimumSdkVersion, adapterApiVersion)
        }
    }

    /**
     * Holds only totals, duration and adapterCount, with no per-network detail.
     */
    data class AdapterInitAll(
        val duration: Long,
        val adapterCount: Int
    ) : TelemetryMetric("adapter_init_all") {
        /**
         * The return type is inferred as JSONObject from apply.
         */
        override fun toJson() = JSONObject().apply {
            put("duration", duration)
            put("adapterCount", adapterCount)
        }
    }

    /**
     * Carries no error field, only the elapsed duration and the optional version fields.
     */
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
        /**
         * The auction and duration are always written, while error is nested only when non-null.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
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
            put("duration", duration)
            if (error != null) put("error", error.toJson())
        }
    }

    data class BidTokenCollection(
        val adNetwork: String,
        val duration: Long,
        val error: TelemetryError? = null,
        val adapterVersion: String? = null,
        val networkSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val adapterApiVersion: Int? = null,
    ) : TelemetryMetric("network_call_bid_token") {
        /**
         * Error is added through also only when non-null. The version fields are passed by name,
         * so their order here does not have to match the helper's parameter order.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            error?.also { put("error", it.toJson()) }
            putAdapterMetadata(
                adapterVersion = adapterVersion,
                networkSdkVersion = networkSdkVersion,
                minimumSdkVersion = minimumSdkVersion,
                adapterApiVersion = adapterApiVersion
            )
        }
    }

    /**
     * Both the auction and the mediator attempt payload are optional here; an empty payload string
     * is omitted.
     */
    data class BidRequest(
        val http: TelemetryHttp,
        val auction: TelemetryAuctionContext?,
        val mediatorAttemptPayload: String = ""
    ) : TelemetryMetric("network_call_bid_req") {
        override fun toJson(): JSONObject {
            // Starts from the object returned by http.toJson() rather than an empty one. The
            // auction and payload keys therefore sit at the same level as the HTTP keys, and a put
            // with an existing key would replace it.
            return http.toJson().apply {
                auction?.also { put("auction", it.toJson()) }
                if (mediatorAttemptPayload.isNotEmpty()) {
                    put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
                }
            }
        }
    }

    data class ArbiterRequest(
        val http: TelemetryHttp
    ) : TelemetryMetric("network_call_arbiter_req") {
        /**
         * The body is exactly the HTTP block, with nothing added.
         */
        override fun toJson(): JSONObject = http.toJson()
    }

    data class BidToAuction(
        val duration: Long
    ) : TelemetryMetric("bid_to_auction_latency") {
        /**
         * The body is only the duration value.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class BannerRefresh(
        val duration: Long
    ) : TelemetryMetric("method_banner_refresh") {
        /**
         * The body is only the duration value.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class AppLifecycleTransition(
        val foregrounded: Boolean
    ) : TelemetryMetric("app_lifecycle_transition") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // The boolean is reported as a string under "reason": true gives "foregrounded" and
            // false gives "backgrounded".
            put("reason", if (foregrounded) "foregrounded" else "backgrounded")
        }
    }

    /**
     * Auction is optional here, unlike the adapter events above that require it.
     */
    data class AdapterVisible(
        val auction: TelemetryAuctionContext?,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = ""
    ) : TelemetryMetric("adapter_visible") {
        override fun toJson(): JSONObject {
            return JSONObject().apply {
                auction?.also { put("auction", it.toJson()) }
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
        /**
         * All three keys are always written. timedOut is a plain JSON boolean.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("adNetwork", adNetwork)
            put("duration", duration)
            put("timedOut", timedOut)
        }
    }

    /** Duration of collecting bid tokens from all adapters. */
    data class BidTokenCollectionAll(
        val duration: Long,
        val adapterCount: Int,
    ) : TelemetryMetric("bid_token_collection_all") {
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
         * Each code is written under "reason" in the body. The order of the constants is not used
         * anywhere in the JSON.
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

        /**
         * errorCode is written only when non-null, and bidAgeMs always. For example,
         * Reason.Expired with bidAgeMs 90000 and no errorCode gives
         * "reason":"expired","bidAgeMs":90000 with no errorCode key.
         */
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            put("reason", reason.code)
            errorCode?.let { put("errorCode", it) }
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
        /**
         * Carries the bid age but no reason. The auction and payloads follow the same omission
         * rules as CachedBidDropped.
         */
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
        /**
         * Version and hash are each written only when known, independently of each other.
         * hotChanged is always written, as [] when the list is empty, and JSONArray copies the
         * list's elements when the body is built.
         */
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("source", source)
            put("result", result)
            put("generation", generation)
            revisionVersion?.let { put("v", it) }
            revisionHash?.let { put("h", it) }
            put("hotChanged", JSONArray(hotChanged))
        }
    }

    /** A config candidate from [source] was rejected; reported with result "rejected". */
    data class ConfigCandidateRejected(
        val source: String,
        val cause: String,
    ) : TelemetryMetric("config_applied") {
        /**
         * Shares the name config_applied with ConfigApplied. Consumers tell the two apart by
         * result "rejected" and by the presence of cause in place of generation and hotChanged.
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
        /**
         * coldChanged is always present, even as an empty array.
         */
        @Throws(JSONException::class)
        override fun toJson() = JSONObject().apply {
            put("coldChanged", JSONArray(coldChanged))
            put("generation", generation)
        }
    }

    /**
     * The six Create* classes differ only in metric name; each body is just the duration.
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

    /**
     * Auction is required, and the body has no field beyond the auction and the non-empty
     * payloads.
     */
    data class FillAdopted(
        val auction: TelemetryAuctionContext,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val bidPayload: String = "",
    ) : TelemetryMetric("fill_adopted") {

        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
        }
    }

    /**
     * expiredAuctionId is required and always written. The auction for this event is optional.
     */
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
         * Written as the "outcome" code, which is always present in the body.
         */
        enum class Outcome(val code: String) {
            Filled("filled"),
            Failed("failed"),
            Cancelled("cancelled"),
            Skipped("skipped"),
            Deferred("deferred"),
        }

        /**
         * skipReason is written only when non-null. The code does not tie it to Outcome.Skipped,
         * so the two are set independently by the caller.
         */
        enum class SkipReason(val code: String) {
            Disabled("disabled"),
            LoadInFlight("load_in_flight"),
            Destroyed("destroyed"),
            Showing("showing"),
            Idle("idle"),
        }

        /**
         * For example, Outcome.Failed with attempt 2, publisherJoined false and no skipReason
         * gives "outcome":"failed","attempt":2,"publisherJoined":false plus expiredAuctionId, with
         * no skipReason key.
         */
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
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
     * Envelope around the body: name, a unix_timestamp and the body under "metricTypeObject".
     */
    fun toJsonFlat(): JSONObject = JSONObject().apply {
        put("name", name)
        put("type", name) // todo: delete this redundant field
        // Taken from the clock when this method runs, not from the timestamp field. Integer
        // division truncates to whole seconds, so 12999 ms gives 12.
        put("unix_timestamp", System.currentTimeMillis() / 1000)
        // toJson runs on every call, so each call to toJsonFlat builds a separate body object.
        put("metricTypeObject", toJson())
    }

    // region INIT
    data object InitialConfigFetchStart : TelemetryMetric("initial_config_fetch_start") {
        /**
         * Empty body; the event is identified by its name alone.
         */
        override fun toJson() = JSONObject()
    }

    data class InitialConfigFetchSuccess(
        val fetchDuration: Long,
        val configVersionId: String
    ) : TelemetryMetric("initial_config_fetch_success") {
        /**
         * Both fields are always written.
         */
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

        init {
            // check throws IllegalStateException when both values are non-null, so such an
            // instance cannot be constructed. Both null passes this check.
            check(configVersionId == null || fetchDuration == null)
        }

        override fun toJson(): JSONObject = JSONObject().apply {
            // Nulls become JSONObject.NULL so both keys are always present. Note that
            // fetchDuration is written under "latestFetchDuration"; for example, configVersionId
            // null and fetchDuration 350 gives "configVersionId":null,"latestFetchDuration":350.
            put("configVersionId", configVersionId ?: JSONObject.NULL)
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
        /**
         * Same body as InitialConfigFetchSuccess, reported under a different name.
         */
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

        init {
            // Fails construction with IllegalStateException when both values are non-null. Both
            // null is accepted.
            check(configVersionId == null || latestFetchDuration == null)
        }

        /**
         * Both keys are always present, with JSONObject.NULL standing for an absent value.
         */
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
        /**
         * providerId is written under "reason", and dnsFilteredReason is wrapped as {"errorCause":
         * ...} under "error". Each is omitted when null or empty.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("host", host)
            put("duration", duration)
            if (!providerId.isNullOrEmpty()) put("reason", providerId)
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
            // Without an error, "error" is explicit JSON null. With one, the object is rebuilt
            // field by field instead of through TelemetryError.toJson, and each missing field
            // becomes JSON null. errorCode is converted with toLong before wrapping.
            val errJson = error?.let { e ->
                JSONObject().apply {
                    put("errorCode", e.errorCode?.toLong()?.let { c -> JSONObject.wrap(c) } ?: JSONObject.NULL)
                    put("errorCause", e.errorCause ?: JSONObject.NULL)
                    put("errorMessage", e.errorMessage ?: JSONObject.NULL)
                }
            } ?: JSONObject.NULL
            // All four keys are always present.
            return JSONObject().apply {
                put("host", host)
                put("duration", duration)
                put("reason", reason)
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
        /**
         * Every id string is always written. A null auctionAgeMillis is kept as JSON null rather
         * than omitted.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("prepareRequestId", prepareRequestId)
            put("networkConcurrencyId", networkConcurrencyId)
            put("adUnitId", adUnitId)
            put("adType", adType)
            put("impId", impId)
            put("cacheKey", cacheKey)
            put("auctionAgeMillis", auctionAgeMillis ?: JSONObject.NULL)
        }
    }

    data class CacheLoadSuccess(
        val prepareRequestId: String,
        val networkConcurrencyId: String,
        val latencyMillis: Long
    ) : TelemetryMetric("cache_load_success") {
        /**
         * All three fields are always written.
         */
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
        /**
         * Both ids are always written alongside the nested error.
         */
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
        /**
         * inFlight is always written and is false unless the caller sets it.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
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
        /**
         * Reason is always written after the optional payloads.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("auction", auction.toJson())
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
        /**
         * The body has exactly two keys: className and the nested error.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("className", className)
            put("error", error.toJson())
        }
    }

    /**
     * These load_* data objects each have an empty body and are told apart only by name.
     */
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
        /**
         * The body is only the duration value.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    data class MediatorInit(
        val mediatorName: String,
        val duration: Long,
        val error: TelemetryError? = null,
        // Optional mediator details, written to JSON only when present.
        val mediatorVersion: String? = null,
        val mediatorSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val mediatorApiVersion: Int? = null
    ) : TelemetryMetric("network_call_mediator_init") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("mediatorName", mediatorName)
            put("duration", duration)
            error?.let { put("error", it.toJson()) }
            mediatorVersion?.let { put("mediatorVersion", it) }
            mediatorSdkVersion?.let { put("mediatorSdkVersion", it) }
            minimumSdkVersion?.let { put("minimumSdkVersion", it) }
            mediatorApiVersion?.let { put("mediatorApiVersion", it) }
        }
    }

    data class MediatorInitAll(
        val duration: Long,
        val mediatorCount: Int
    ) : TelemetryMetric("mediator_init_all") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
            put("mediatorCount", mediatorCount)
        }
    }

    /**
     * Emitted when a mediator does not pass compatibility checks.
     */
    data class MediatorCompatibilityFailure(
        val mediatorName: String,
        val error: TelemetryError,
        val mediatorVersion: String? = null,
        val mediatorSdkVersion: String? = null,
        val minimumSdkVersion: String? = null,
        val mediatorApiVersion: Int? = null
    ) : TelemetryMetric("mediator_compatibility_failure") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("mediatorName", mediatorName)
            put("error", error.toJson())
            mediatorVersion?.let { put("mediatorVersion", it) }
            mediatorSdkVersion?.let { put("mediatorSdkVersion", it) }
            minimumSdkVersion?.let { put("minimumSdkVersion", it) }
            mediatorApiVersion?.let { put("mediatorApiVersion", it) }
        }
    }

    /**
     * Emitted when a mediator class could not be discovered.
     */
    data class MediatorDiscoveryFailure(
        val className: String,
        val error: TelemetryError
    ) : TelemetryMetric("mediator_discovery_failure") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("className", className)
            put("error", error.toJson())
        }
    }

    /** Duration of the method arbiter. */
    data class MethodArbiter(
        val duration: Long
    ) : TelemetryMetric("method_arbiter") {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            put("duration", duration)
        }
    }

    /**
     * The preload_* data objects below have empty bodies.
     */
    data object PreloadStarted : TelemetryMetric("preload_started") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object PreloadCommitted : TelemetryMetric("preload_committed") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data object PreloadExpiredUnused : TelemetryMetric("preload_expired_unused") {
        override fun toJson(): JSONObject = JSONObject()
    }

    data class PreloadSkipped(val reason: String) : TelemetryMetric("preload_skipped") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // Reason is always written as given, including an empty string.
            put("reason", reason)
        }
    }

    data class PreloadDisabled(val commitRate: Double) : TelemetryMetric("preload_disabled") {
        override fun toJson(): JSONObject = JSONObject().apply {
            // org.json put with a double throws JSONException for NaN or infinity, so a commitRate
            // such as 0.0/0.0 makes toJson fail.
            put("commitRate", commitRate)
        }
    }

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
            // Duration is always written, while the auction and error are nested only when
            // non-null.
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

    data class MethodShow(
        val duration: Long,
        val auction: TelemetryAuctionContext? = null,
        val auctionPayload: String = "",
        val mediatorAttemptPayload: String = "",
        val error: TelemetryError? = null,
    ) : TelemetryMetric("method_show") {
        // Empty payloads are left out of the JSON.
        override fun toJson(): JSONObject = JSONObject().apply {
            // Same layout as MethodLoad: duration always, the auction and error only when
            // non-null.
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
     * The metric name comes from the caller's metricName rather than being fixed, so one class
     * reports several names.
     */
    data class RendererError(
        val rendererContext: RendererTelemetryContext,
        val metricName: String,
        val reason: String? = null,
        val errorDomain: String? = null,
        val errorCode: Int? = null,
        val value: Long? = null,
    ) : TelemetryMetric(metricName) {
        override fun toJson(): JSONObject = JSONObject().apply {
            // Nested under "renderer" using the renderer context's own toRendererJson, not a
            // TelemetryAuctionContext.
            put("renderer", rendererContext.toRendererJson())
            reason?.let { put("reason", it) }
            // value is reported under the key "duration".
            value?.let { put("duration", it) }
            // The error object is only added when a domain or a code is known.
            if (errorDomain != null || errorCode != null) {
                put(
                    "error",
                    JSONObject().apply {
                        // Only the known parts are added, so errorCode 3 with no domain gives
                        // "error":{"code":3}.
                        errorDomain?.let { put("domain", it) }
                        errorCode?.let { put("code", it) }
                    },
                )
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // SDK lifecycle & setters (public-API entry points)
    // -------------------------------------------------------------------------------------------

    data class SdkInit(
        val duration: Long,
        val error: TelemetryError? = null,
    ) : TelemetryMetric("method_init") {

        /**
         * Built with a local variable instead of apply, with the same effect: duration always, and
         * error only when non-null.
         */
        override fun toJson(): JSONObject {
            val json = JSONObject()
            json.put("duration", duration)
            error?.let { json.put("error", it.toJson()) }
            return json
        }
    }

    /** The SDK-init request HTTP call, emitted as its transport block. */
    data class SdkInitRequest(
        val http: TelemetryHttp,
    ) : TelemetryMetric("network_call_sdk_init_req") {

        /**
         * The body is exactly the HTTP block.
         */
        override fun toJson(): JSONObject = http.toJson()
    }

    /** User privacy/consent preference setters. */
    data object SetDoNotSell : TelemetryMetric("method_set_do_not_sell") {
        /**
         * The setter events here have empty bodies, so only the name and send time are reported.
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
         * Written as the "outcome" code.
         */
        enum class Outcome(val code: String) {
            Shown("shown"),
            TimedOut("timed_out"),
            Failed("failed"),
            Backgrounded("backgrounded"),
            Destroyed("destroyed"),
        }

        /**
         * Written as the "source" code, which is always present.
         */
        enum class Source(val code: String) {
            Auction("auction"),
            ExpiredReload("expired_reload"),
        }

        /**
         * For example, Outcome.TimedOut with duration 5000, Source.Auction, no error and an empty
         * recoveryAuctionId gives "outcome":"timed_out","duration":5000,"source":"auction" with no
         * error or recoveryAuctionId key.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // Auction payloads — written after [auction], omitted when empty.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            put("outcome", outcome.code)
            put("duration", duration)
            put("source", source.code)
            error?.let { put("error", it.toJson()) }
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

        /**
         * Auction defaults to null here, so a caller can report the stall without any auction
         * context.
         */
        override fun toJson(): JSONObject = JSONObject().apply {
            auction?.let { put("auction", it.toJson()) }
            // Auction payloads — written after [auction], omitted when empty.
            if (auctionPayload.isNotEmpty()) put("auctionTelemetryPayload", auctionPayload)
            if (bidPayload.isNotEmpty()) put("bidTelemetryPayload", bidPayload)
            if (mediatorAttemptPayload.isNotEmpty()) put("mediatorAttemptTelemetryPayload", mediatorAttemptPayload)
            put("duration", duration)
        }
    }

    data class TimeToFirstAd(
        val duration: Long,
    ) : TelemetryMetric(
        name = "network_call_time_to_first_ad",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            // The body is only the duration value.
            put("duration", duration)
        }
    }

    /**
     * The three token-store classes share a body holding only adNetwork and differ only in metric
     * name.
     */
    data class TokenStoreHit(
        val adNetwork: String
    ) : TelemetryMetric(
        name = "token_store_hit",
    ) {
        @Throws(JSONException::class)
        override fun toJson(): JSONObject = JSONObject().apply {
            // adNetwork is always written as given.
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
            // adNetwork is always written as given.
            put("adNetwork", adNetwork)
        }
    }
}

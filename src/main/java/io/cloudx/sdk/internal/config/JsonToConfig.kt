/*
 * Converts the server's configuration response from JSON text into a Config, returning a CXResult
 * success or a NETWORK_INVALID_RESPONSE failure. jsonToConfig reads the top-level fields and
 * passes each nested section to a private extension parser. Mediators are parsed first and handed
 * to ad-unit parsing so each unit's load plan can use them. Required keys are read with get*
 * calls, which throw, so one missing required key fails the whole parse. Optional keys are read
 * with opt* calls and defaults, and blank strings or non-positive numbers usually become null or
 * zero.
 */
package io.cloudx.sdk.internal.config

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXReward
import io.cloudx.sdk.internal.remotelog.RemoteLogConfig
import io.cloudx.sdk.internal.telemetry.TelemetryEventsConfig
import io.cloudx.sdk.internal.telemetry.TelemetryLogsConfig
import io.cloudx.sdk.internal.telemetry.TelemetryMetricConfig
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsConfig
import io.cloudx.sdk.internal.toAdNetwork
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toBundle
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.withIOContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * The whole parse runs inside withIOContext, and the function returns a result value for every
 * outcome except coroutine cancellation.
 */
internal suspend fun jsonToConfig(responseJsonString: String): CXResult<Config> = withIOContext {
    try {
        val json = JSONObject(responseJsonString)
        // Parsed once, up front, because the result feeds both adUnits (as load-plan input) and
        // the mediators field. It may be null, which is why the field uses orEmpty().
        val mediators = json.parseMediators()

        // Optional fields normalise absent values. For example, a missing "arbiterTimeoutMs" gives
        // optLong 0, which takeIf turns into null. A missing URL gives "", which isNotBlank turns
        // into null. The opt(...) as? Boolean flags accept only real JSON booleans, so "true" as a
        // string becomes false. A missing showRecoveryTimeoutMs becomes -1, and a serverTimeMs of
        // 0 or below becomes null.
        CXResult.Success(
            Config(
                accountId = json.getString("accountID"),
                accountName = json.getString("accountName"),
                country = json.optString("country"),
                configPayload = json.getString("configPayload"),

                auctionEndpointUrl = json.toAuctionEndpointUrl(),
                arbiterEndpointUrl = json.optString("arbiterEndpointURL").takeIf(String::isNotBlank),
                arbiterTimeoutMs = json.optLong("arbiterTimeoutMs").takeIf { it > 0L },
                neftaInitUrl = json.optString("neftaInitURL").takeIf(String::isNotBlank),

                sdkInitEndpointUrl = json.optString("sdkInitEndpointURL").takeIf(String::isNotBlank),
                sdkBidReqEndpointUrl = json.optString("sdkBidReqEndpointURL").takeIf(String::isNotBlank),
                sdkLoadSuccessEndpointUrl = json.optString("sdkLoadSuccessEndpointURL").takeIf(String::isNotBlank),
                sdkLossEndpointUrl = json.optString("sdkLossEndpointURL").takeIf(String::isNotBlank),
                sdkOrchestrationStartEndpointUrl = json.optString("sdkOrchestrationStartEndpointURL").takeIf(String::isNotBlank),
                sdkMediatorAttemptEndpointUrl = json.optString("sdkMediatorAttemptEndpointURL").takeIf(String::isNotBlank),
                sdkOrchestratorSelectionEndpointUrl = json.optString("sdkOrchestratorSelectionEndpointURL").takeIf(String::isNotBlank),
                sdkImpressionEndpointUrl = json.optString("sdkImpressionEndpointURL").takeIf(String::isNotBlank),
                sdkClickEndpointUrl = json.optString("sdkClickEndpointURL").takeIf(String::isNotBlank),
                sdkRewardEndpointUrl = json.optString("sdkRewardEndpointURL").takeIf(String::isNotBlank),
                sdkAdRevenueEndpointUrl = json.optString("sdkAdRevenueEndpointURL").takeIf(String::isNotBlank),
                sdkGamAuctionResultEndpointUrl = json.optString("sdkGamAuctionResultEndpointURL").takeIf(String::isNotBlank),
                sdkErrorEndpointUrl = json.optString("sdkErrorEndpointURL").takeIf(String::isNotBlank),
                sdkMetricsEndpointUrl = json.optString("sdkMetricsEndpointURL").takeIf(String::isNotBlank),
                sdkCrashEndpointUrl = json.optString("sdkCrashEndpointURL").takeIf(String::isNotBlank),
                sdkLogEndpointUrl = json.optString("sdkLogEndpointURL").takeIf(String::isNotBlank),

                bidders = json.getJSONArray("bidders").toBidders(),
                adUnits = json.getJSONArray("adUnits").toAdUnits(parsedMediators = mediators),
                mediators = mediators.orEmpty(),
                metrics = json.optJSONArray("metrics").toMetricsConfig(),
                deviceConfig = json.optJSONObject("deviceConfig").toDeviceConfig(),
                remoteLogConfig = json.optJSONObject("remoteLogConfig").toRemoteLogConfig(),
                telemetryMetricsConfig = json.optJSONObject("telemetryMetricsConfig").toTelemetryMetricsConfig(),
                telemetryEventsConfig = json.optJSONObject("telemetryEventsConfig").toTelemetryEventsConfig(),
                telemetryLogsConfig = json.optJSONObject("telemetryLogsConfig").toTelemetryLogsConfig(),
                adCacheConfig = json.optJSONObject("adCacheConfig").toAdCacheConfig(),
                integrations = json.optJSONObject("integrations").toIntegrations(),
                tokenPrefetchEnabled = json.opt("tokenPrefetchEnabled") as? Boolean ?: false,
                tokenRefillEnabled = json.opt("tokenRefillEnabled") as? Boolean ?: false,
                inSessionConfigApplyEnabled = json.opt("inSessionConfigApplyEnabled") as? Boolean,
                rewardOnGrantEnabled = json.opt("rewardOnGrantEnabled") as? Boolean ?: false,
                showRecoveryEnabled = json.opt("showRecoveryEnabled") as? Boolean ?: false,
                showRecoveryTimeoutMs = json.optInt("showRecoveryTimeoutMs", -1),
                serverTimeMs = json.optLong("serverTimeMs", 0L).takeIf { it > 0L },
                configRevision = ConfigRevision.fromJson(json.optJSONObject("configRevision")),
            )
        )
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so without this rethrow the catch below would
        // turn coroutine cancellation into a failure result.
        throw e
    } catch (e: Exception) {
        // Any parse error ends up here and becomes the same error code, with the original
        // exception kept as the cause. This includes a JSONException from a missing required key
        // or a wrong type, and the auction-endpoint exception.
        CXLogger.e("jsonToConfig", "Failed to parse config JSON", e)
        CloudXErrorCode.NETWORK_INVALID_RESPONSE.toFailure(cause = e)
    }
}

/** Parses [Config.AdCacheConfig] from JSON, returns default if null or missing. */
private fun JSONObject?.toAdCacheConfig(): Config.AdCacheConfig {
    // A missing or JSON-null "adCacheConfig" section gives the constructor's defaults, not the
    // defaults listed below.
    if (this == null) return Config.AdCacheConfig()
    // The commit-rate floor is clamped to a percentage, so 150 becomes 100 and -5 becomes 0.
    return Config.AdCacheConfig(
        enabled = optBoolean("enabled", false),
        preloadEnabled = optBoolean("preloadEnabled", false),
        preloadCommitRateFloorPct = optInt("preloadCommitRateFloorPct", 0).coerceIn(0, 100),
    )
}

/** Parses ad units keyed by id; entries of unknown type are logged and skipped. */
private fun JSONArray.toAdUnits(parsedMediators: List<Config.Mediator>?): Map<String, Config.AdUnit> {
    // Ad units are keyed by id, so a later entry with the same id replaces an earlier one.
    val adUnits = mutableMapOf<String, Config.AdUnit>()
    for (i in 0 until length()) {
        // A non-object element makes getJSONObject throw, which fails the whole config rather than
        // skipping the entry.
        val adUnitJson = getJSONObject(i)
        val id = adUnitJson.getString("id")
        val name = adUnitJson.getString("name")
        // If the field is absent, both timeouts default to 10000 ms and a value present in the
        // JSON is used unchanged. No lower bound is applied here.
        val bidResponseTimeoutMs = adUnitJson.optInt("bidResponseTimeoutMs", 10000)
        val adLoadTimeoutMs = adUnitJson.optInt("adLoadTimeoutMs", 10000)
        // The takeIf/elvis pair maps negative values to 0, so -200 becomes 0 and 1500 stays 1500.
        // The same pattern is used for showStallTimeoutMs, cacheTtlMs and maxConcurrentLoads.
        val adLoadFallbackTimeoutMs = adUnitJson.optInt("adLoadFallbackTimeoutMs", 0).takeIf { it > 0 } ?: 0
        val bidRequestMaxRetries = adUnitJson.optInt("bidRequestMaxRetries", 1)
        val showTimeoutMs = adUnitJson.optInt("showTimeoutMs", 30000)
        val showStallTimeoutMs = adUnitJson.optInt("showStallTimeoutMs", 0).takeIf { it > 0 } ?: 0
        val arbiterEnabled = adUnitJson.optBoolean("arbiterEnabled", false)
        val adCacheEnabled = adUnitJson.optBoolean("adCacheEnabled", false)
        val cacheTtlMs = adUnitJson.optInt("cacheTtlMs", 0).takeIf { it > 0 } ?: 0
        val preloadEnabled = adUnitJson.optBoolean("preloadEnabled", false)
        val maxConcurrentLoads = adUnitJson.optInt("maxConcurrentLoads", 0).takeIf { it > 0 } ?: 0
        val postBidEnabled = adUnitJson.optBoolean("postBidEnabled", false)
        val expiredAdReloadEnabled = adUnitJson.optBoolean("expiredAdReloadEnabled", true)
        // Clamped to 0..6, so 10 becomes 6 and -1 becomes 0.
        val expiredAdReloadMaxRetries = adUnitJson.optInt("expiredAdReloadMaxRetries", 0).coerceIn(0, 6)
        // A missing "type" throws and fails the whole parse. A present but unrecognised type only
        // skips this unit, in the else branch below.
        val type = adUnitJson.getString("type")

        // Matching ignores case, so "banner" and "Banner" both select BANNER. NATIVE_REEL produces
        // the same Native class as NATIVE.
        val adUnit: Config.AdUnit? = when (type.uppercase()) {
            "NATIVE", "NATIVE_REEL" -> {
                // Every branch builds its load plan from this unit's id and the mediators parsed
                // earlier.
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.Native(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries,
                    arbiterEnabled, adCacheEnabled, cacheTtlMs, preloadEnabled, maxConcurrentLoads,
                    loadPlan, adLoadFallbackTimeoutMs
                )
            }

            "INTERSTITIAL" -> {
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.Interstitial(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries, showTimeoutMs,
                    arbiterEnabled, adCacheEnabled, cacheTtlMs, preloadEnabled, maxConcurrentLoads,
                    postBidEnabled, loadPlan, expiredAdReloadEnabled, expiredAdReloadMaxRetries,
                    adLoadFallbackTimeoutMs, showStallTimeoutMs
                )
            }

            "MREC" -> {
                // Only the ad-view types, MREC and BANNER, read the refresh settings. The default
                // is a 30000 ms refresh with auto-refresh left on.
                val bannerRefreshRateMs = adUnitJson.optInt("bannerRefreshRateMs", 30000)
                val bannerAutoRefreshDisabled = adUnitJson.optBoolean("bannerAutoRefreshDisabled", false)
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.AdView.MREC(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries,
                    bannerRefreshRateMs, bannerAutoRefreshDisabled, arbiterEnabled, adCacheEnabled,
                    cacheTtlMs, preloadEnabled, maxConcurrentLoads, loadPlan, adLoadFallbackTimeoutMs
                )
            }

            "REWARDED" -> {
                // A unit with no reward fields still gets a CXReward of 0 and an empty currency.
                val rewardAmount = adUnitJson.optInt("rewardAmount", 0)
                val rewardCurrency = adUnitJson.optString("rewardCurrency", "")
                val reward = CXReward(rewardAmount, rewardCurrency)
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.Rewarded(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries, reward,
                    showTimeoutMs, arbiterEnabled, adCacheEnabled, cacheTtlMs, preloadEnabled,
                    maxConcurrentLoads, postBidEnabled, loadPlan, expiredAdReloadEnabled,
                    expiredAdReloadMaxRetries, adLoadFallbackTimeoutMs, showStallTimeoutMs
                )
            }

            "BANNER" -> {
                val bannerRefreshRateMs = adUnitJson.optInt("bannerRefreshRateMs", 30000)
                val bannerAutoRefreshDisabled = adUnitJson.optBoolean("bannerAutoRefreshDisabled", false)
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.AdView.Banner(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries,
                    bannerRefreshRateMs, bannerAutoRefreshDisabled, arbiterEnabled, adCacheEnabled,
                    cacheTtlMs, preloadEnabled, maxConcurrentLoads, loadPlan, adLoadFallbackTimeoutMs
                )
            }

            "APP_OPEN" -> {
                val loadPlan = adUnitJson.parseLoadPlan(id, parsedMediators)
                Config.AdUnit.AppOpen(
                    id, name, bidResponseTimeoutMs, adLoadTimeoutMs, bidRequestMaxRetries, showTimeoutMs,
                    arbiterEnabled, adCacheEnabled, cacheTtlMs, preloadEnabled, maxConcurrentLoads,
                    postBidEnabled, loadPlan, expiredAdReloadEnabled, expiredAdReloadMaxRetries,
                    adLoadFallbackTimeoutMs, showStallTimeoutMs
                )
            }

            else -> {
                // An unknown type is logged and yields null, so the unit is left out of the map
                // without failing the config.
                CXLogger.w("JSONArray.toAdUnits()", "unknown ad unit type: $type")
                null
            }
        }

        if (adUnit != null) {
            adUnits[id] = adUnit
        }
    }
    return adUnits
}

/**
 * isNull is true both when the key is absent and when it holds JSON null, so both cases raise the
 * dedicated exception instead of a generic JSONException.
 */
private fun JSONObject.toAuctionEndpointUrl(): String {
    if (isNull("auctionEndpointURL")) throw MissingAuctionEndpointException()
    return toEndpointUrl("auctionEndpointURL")
}

/**
 * Parses bidders keyed by network. Repeated entries for the same network are merged
 * with the earlier one; an explicit "afterInit" token strategy takes precedence.
 */
private fun JSONArray.toBidders(): Map<AdNetwork, Config.Bidder> {
    // Strategy resolution is tracked apart from the Bidder objects, so precedence between repeated
    // entries for a network survives each rebuild.
    val bidders = mutableMapOf<AdNetwork, Config.Bidder>()
    val strategies = mutableMapOf<AdNetwork, StrategyResolution>()
    for (i in 0 until length()) {
        val bidderJson = getJSONObject(i)
        // Several array entries can map to the same network. Each one is merged into the Bidder
        // already stored for it.
        val network = bidderJson.getString("networkName").toAdNetwork()
        // A missing initData becomes an empty object, which the merge below treats as "keep the
        // earlier entry's data".
        val initData = bidderJson.optJSONObject("initData") ?: JSONObject()
        // Non-positive or absent timeouts become null, so they fall back to the earlier entry's
        // value or the default.
        val softInitTimeoutMs = bidderJson.optLong("softInitTimeoutMs", 0L).takeIf { it > 0L }
        val bidRequestExtrasTimeoutMs = bidderJson.optLong("bidRequestExtrasTimeoutMs", 0L).takeIf { it > 0L }

        // Only these two exact strings count. Any other value, including a non-string or a
        // different case, leaves the earlier resolution in place.
        val explicitStrategy = when (bidderJson.opt("tokenStrategy")) {
            "onInitStart" -> StrategyResolution.EXPLICIT_ON_INIT_START
            "afterInit" -> StrategyResolution.EXPLICIT_AFTER_INIT
            else -> null
        }
        // Once afterInit has been recorded it is never replaced. Both "onInitStart" then
        // "afterInit" and "afterInit" then "onInitStart" end as EXPLICIT_AFTER_INIT.
        if (explicitStrategy != null) {
            val previous = strategies[network]
            strategies[network] =
                if (previous == StrategyResolution.EXPLICIT_AFTER_INIT) previous else explicitStrategy
        }

        // Presence is tracked apart from validity. If an earlier entry had 60000 and a later one
        // has "tokenMaxAgeMs": -1, the result is 300000, not 60000. If the later entry omits the
        // key, 60000 is kept.
        val rawTokenMaxAge = bidderJson.opt("tokenMaxAgeMs").takeIf { it != null && it != JSONObject.NULL }
        val hasTokenMaxAge = rawTokenMaxAge != null
        val tokenMaxAgeMs = (rawTokenMaxAge as? Number)?.toLong()?.takeIf { it > 0L }
        // Only a JSON boolean is read. Below, the flag is ANDed with the earlier entry's value, so
        // one false for a network makes the merged result false.
        val connectorRevenueEnabled = bidderJson.opt("connectorRevenueEnabled") as? Boolean

        val existing = bidders[network]
        // A non-empty initData replaces the earlier bundle entirely. Keys are not merged between
        // entries.
        val initDataBundle =
            if (initData.length() == 0 && existing != null) existing.initData else initData.toBundle()

        // Each field takes this entry's value if valid, otherwise the earlier entry's value,
        // otherwise a default: 5000 ms soft init, 1000 ms extras, 300000 ms token age.
        // DEFAULT_TOKEN_STRATEGY applies when no entry named a strategy.
        bidders[network] = Config.Bidder(
            initDataBundle,
            softInitTimeoutMs ?: existing?.softInitTimeoutMs ?: 5000L,
            bidRequestExtrasTimeoutMs ?: existing?.bidRequestExtrasTimeoutMs ?: 1000L,
            strategies[network]?.strategy ?: DEFAULT_TOKEN_STRATEGY,
            // An explicitly present but invalid value does not fall back to the earlier entry.
            tokenMaxAgeMs ?: (if (hasTokenMaxAge) null else existing?.tokenMaxAgeMs) ?: 300000L,
            (connectorRevenueEnabled ?: true) && (existing?.connectorRevenueEnabled ?: true),
        )
    }
    return bidders
}

/** Reads an endpoint URL given either as a plain string or as an object with a "default" entry. */
fun JSONObject.toEndpointUrl(field: String): String {
    // get throws JSONException if the field is absent. An object value must contain a string
    // "default" key. Numbers, booleans and other types raise the error below.
    return when (val value = get(field)) {
        is String -> value
        is JSONObject -> value.getString("default")
        else -> throw JSONException(
            "Field '$field' must be either a String or JSONObject, but was ${value.javaClass.simpleName}"
        )
    }
}

private fun JSONArray?.toMetricsConfig(): Config.MetricsConfig {
    // A missing "metrics" array gives the constructor's defaults.
    if (this == null) return Config.MetricsConfig()
    // Only the first array element is read. An empty array or a non-object first element leaves m
    // null, so every flag is null and the numeric fields take 60, 300 and 1.0.
    val m = this.optJSONObject(0)
    val sdkAPI = m?.optJSONObject("sdkAPICalls")
    val net = m?.optJSONObject("networkCalls")
    val bidReq = net?.optJSONObject("bidReq")
    val initSdkReq = net?.optJSONObject("initSdkReq")
    val adapterInit = net?.optJSONObject("adapterInit")
    val adapterLoad = net?.optJSONObject("adapterLoad")
    val adapterError = net?.optJSONObject("adapterError")
    val timeToFirstAd = net?.optJSONObject("timeToFirstAd")
    val bidToken = net?.optJSONObject("bidToken")
    // Each flag stays null unless its object has an "enabled" key, so "not configured" stays
    // distinct from false.
    return Config.MetricsConfig(
        sdkApiCallsEnabled = sdkAPI?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsEnabled = net?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsBidReqEnabled = bidReq?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsInitSdkReqEnabled = initSdkReq?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsAdapterInitEnabled = adapterInit?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsAdapterLoadEnabled = adapterLoad?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsAdapterErrorEnabled = adapterError?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsTimeToFirstAdEnabled = timeToFirstAd?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        networkCallsBidTokenEnabled = bidToken?.takeIf { it.has("enabled") }?.optBoolean("enabled"),
        sendIntervalSeconds = m?.optLong("sendIntervalSeconds", 60L) ?: 60L,
        maxQueueSize = m?.optInt("maxQueueSize", 300) ?: 300,
        sampleRate = m?.optDouble("sampleRate", 1.0) ?: 1.0,
    )
}

/** Parses [Config.DeviceConfig] from JSON, return default if null or missing. */
private fun JSONObject?.toDeviceConfig(): Config.DeviceConfig {
    // A missing section gives the constructor's defaults.
    if (this == null) return Config.DeviceConfig()
    // The omidInlineVideoEnabled and inlineVideoMuteEnabled fields use as? Boolean, so a string
    // "false" is ignored and the defaults apply (false and true). The optBoolean fields also
    // accept "true" and "false" strings.
    return Config.DeviceConfig(
        test = optInt("test", 0),
        debug = optBoolean("debug", false),
        cachedInitEnabled = optBoolean("cachedInitEnabled", true),
        optimisticLoadingEnabled = optBoolean("optimisticLoadingEnabled", false),
        maxConcurrentLoadsPerAdUnit = optInt("maxConcurrentLoadsPerAdUnit", 0).takeIf { it > 0 } ?: 0,
        omidInlineVideoEnabled = opt("omidInlineVideoEnabled") as? Boolean ?: false,
        inlineVideoMuteEnabled = opt("inlineVideoMuteEnabled") as? Boolean ?: true,
    )
}

/** Parses [RemoteLogConfig] from JSON, returns null if 'remoteLogConfig' is null or not enabled. */
private fun JSONObject?.toRemoteLogConfig(): RemoteLogConfig? {
    // Returning null rather than a default object means remote logging stays unconfigured unless
    // the section exists and "enabled" is true.
    if (this == null) return null
    if (!this.optBoolean("enabled", false)) return null
    // Blank filter strings are dropped, and a missing array gives an empty list.
    val filters = this.optJSONArray("messageFilters")?.let { filtersJson ->
        buildList<String> {
            for (i in 0 until filtersJson.length()) {
                filtersJson.optString(i).takeIf(String::isNotBlank)?.let { add(it) }
            }
        }
    } ?: emptyList()

    // Level names match without regard to case, so "WARN" gives WARN. Unknown names such as
    // "warning" fall back to VERBOSE, as does a missing key.
    val levelStr = this.optString("minLevel", "verbose")
    val minLevel = when (levelStr.lowercase()) {
        "verbose" -> CloudXLogLevel.VERBOSE
        "debug" -> CloudXLogLevel.DEBUG
        "info" -> CloudXLogLevel.INFO
        "warn" -> CloudXLogLevel.WARN
        "error" -> CloudXLogLevel.ERROR
        else -> CloudXLogLevel.VERBOSE
    }

    // Zero, negative or non-numeric values read as 0 and become null, just as an absent key does.
    val durationSeconds = if (has("durationSeconds")) {
        this.optLong("durationSeconds").takeIf { it > 0 }
    } else null

    // Same rule as durationSeconds: only a positive count is kept.
    val maxEntries = if (has("maxEntries")) {
        this.optInt("maxEntries").takeIf { it > 0 }
    } else null

    return RemoteLogConfig(
        minLevel = minLevel,
        messageFilters = filters,
        durationSeconds = durationSeconds,
        maxEntries = maxEntries
    )
}

/** Parses integrations from JSON, returns empty map if null or missing. */
fun JSONObject?.toIntegrations(): Map<String, String> {
    // A null section yields an empty map, not an error.
    if (this == null) return emptyMap()
    val map = mutableMapOf<String, String>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Only object-valued entries are kept, each re-serialised to a JSON string. An entry like
        // "x": "abc" or "x": 5 is silently dropped.
        val value = this.optJSONObject(key)
        if (value != null) {
            map[key] = value.toString()
        }
    }
    return map
}

/** Parses [TelemetryMetricsConfig] from JSON, returns default if null or missing. */
private fun JSONObject?.toTelemetryMetricsConfig(): TelemetryMetricsConfig {
    // A missing section gives the constructor's defaults.
    if (this == null) return TelemetryMetricsConfig()

    val metricsMap = mutableMapOf<String, TelemetryMetricConfig>()
    val metricsObj = optJSONObject("metrics")
    if (metricsObj != null) {
        // Entries whose value is not an object are skipped. Each metric's sampleRate is clamped to
        // 0..1, so 1.5 becomes 1.0.
        metricsObj.keys().forEach { key ->
            val metricObj = metricsObj.optJSONObject(key)
            if (metricObj != null) {
                metricsMap[key] = TelemetryMetricConfig(
                    sampleRate = metricObj.optDouble("sampleRate", 1.0).coerceIn(0.0, 1.0)
                )
            }
        }
    }

    // Lower bounds keep the values usable: a sendIntervalSeconds of 0 becomes 1, a maxQueueSize of
    // -10 becomes 1, and a sampleRate of -0.2 becomes 0.0.
    return TelemetryMetricsConfig(
        sendIntervalSeconds = optLong("sendIntervalSeconds", 60L).coerceAtLeast(1L),
        maxQueueSize = optInt("maxQueueSize", 300).coerceAtLeast(1),
        sampleRate = optDouble("sampleRate", 1.0).coerceIn(0.0, 1.0),
        metrics = metricsMap,
    )
}

/**
 * Parses [TelemetryEventsConfig] from JSON, returns default if null or missing.
 *
 * Supports missing optional fields (`maxRetries`, `retryBaseDelaySeconds`,
 * `maxPendingStoreSizeBytes`, `oncePerAuctionEvents`) with defaults.
 * Numeric validation: `maxRetries >= 0`, `retryBaseDelaySeconds >= 0.1`, `maxPendingStoreSizeBytes >= 1024`.
 */
private fun JSONObject?.toTelemetryEventsConfig(): TelemetryEventsConfig {
    if (this == null) return TelemetryEventsConfig()

    // The set drops repeated names, and blank entries are skipped.
    val oncePerAuctionSet = mutableSetOf<String>()
    val oncePerAuctionArray = optJSONArray("oncePerAuctionEvents")
    if (oncePerAuctionArray != null) {
        for (i in 0 until oncePerAuctionArray.length()) {
            val eventName = oncePerAuctionArray.optString(i)
            if (!eventName.isNullOrBlank()) {
                oncePerAuctionSet.add(eventName)
            }
        }
    }

    // As a worked case, a retryBaseDelaySeconds of 0.05 is raised to 0.1, and a
    // maxPendingStoreSizeBytes of 100 is raised to 1024.
    return TelemetryEventsConfig(
        maxRetries = optInt("maxRetries", 3).coerceAtLeast(0),
        retryBaseDelaySeconds = optDouble("retryBaseDelaySeconds", 1.0).coerceAtLeast(0.1),
        maxPendingStoreSizeBytes = optLong("maxPendingStoreSizeBytes", 5_242_880L).coerceAtLeast(1024L),
        oncePerAuctionEvents = oncePerAuctionSet,
    )
}

/**
 * Parses [TelemetryLogsConfig] from JSON, returns default if null or missing.
 *
 * Supports missing optional fields (`maxBufferSize`, `flushIntervalSeconds`)
 * with defaults.
 * Numeric validation: `maxBufferSize >= 1`, `flushIntervalSeconds >= 1`.
 */
private fun JSONObject?.toTelemetryLogsConfig(): TelemetryLogsConfig {
    if (this == null) return TelemetryLogsConfig()

    // A flushIntervalSeconds of 0 becomes 1, so the interval never reaches zero or a negative
    // value.
    return TelemetryLogsConfig(
        maxBufferSize = optInt("maxBufferSize", 300).coerceAtLeast(1),
        flushIntervalSeconds = optLong("flushIntervalSeconds", 10L).coerceAtLeast(1L),
    )
}

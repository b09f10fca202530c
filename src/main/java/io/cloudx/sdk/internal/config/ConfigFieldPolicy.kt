package io.cloudx.sdk.internal.config

import android.os.Bundle
import io.cloudx.sdk.internal.AdNetwork

/** Projects the bidder settings that are read live into a [BidderHotView]. */
internal fun Config.Bidder.hotView(): BidderHotView = BidderHotView(
    softInitTimeoutMs,
    bidRequestExtrasTimeoutMs,
    tokenStrategy,
    tokenMaxAgeMs,
    connectorRevenueEnabled,
)

/**
 * Sorts each [Config] field into LIVE or COLD. LIVE fields are compared by [diff]
 * and reported as live changes. COLD fields, and the [COLD_PARTS] inside live
 * fields, are reported as cold changes and pinned to the current value by [pinCold].
 */
internal object ConfigFieldPolicy {

    /**
     * These path names repeat the string literals used in diff and in COLD_PARTS and IGNORED; a
     * rename must change both places, or lookups by constant stop matching the reported paths.
     */
    const val AD_UNITS_CACHE_TTL_MS = "adUnits.cacheTtlMs"
    const val BIDDERS_ADDED = "bidders.added"
    const val BIDDERS_INIT_DATA = "bidders.initData"
    const val DEVICE_CONFIG_DEBUG = "deviceConfig.debug"
    const val DEVICE_CONFIG_TEST = "deviceConfig.test"

    /** Getters of the live fields, keyed by field name. */
    val LIVE: Map<String, (Config) -> Any?> = mapOf(
        Config::accountName.name to Config::accountName,
        Config::country.name to Config::country,
        Config::configPayload.name to Config::configPayload,
        Config::auctionEndpointUrl.name to Config::auctionEndpointUrl,
        Config::arbiterEndpointUrl.name to Config::arbiterEndpointUrl,
        Config::arbiterTimeoutMs.name to Config::arbiterTimeoutMs,
        Config::neftaInitUrl.name to Config::neftaInitUrl,
        Config::sdkInitEndpointUrl.name to Config::sdkInitEndpointUrl,
        Config::sdkBidReqEndpointUrl.name to Config::sdkBidReqEndpointUrl,
        Config::sdkLoadSuccessEndpointUrl.name to Config::sdkLoadSuccessEndpointUrl,
        Config::sdkLossEndpointUrl.name to Config::sdkLossEndpointUrl,
        Config::sdkOrchestrationStartEndpointUrl.name to Config::sdkOrchestrationStartEndpointUrl,
        Config::sdkMediatorAttemptEndpointUrl.name to Config::sdkMediatorAttemptEndpointUrl,
        Config::sdkOrchestratorSelectionEndpointUrl.name to Config::sdkOrchestratorSelectionEndpointUrl,
        Config::sdkImpressionEndpointUrl.name to Config::sdkImpressionEndpointUrl,
        Config::sdkClickEndpointUrl.name to Config::sdkClickEndpointUrl,
        Config::sdkRewardEndpointUrl.name to Config::sdkRewardEndpointUrl,
        Config::sdkAdRevenueEndpointUrl.name to Config::sdkAdRevenueEndpointUrl,
        Config::sdkGamAuctionResultEndpointUrl.name to Config::sdkGamAuctionResultEndpointUrl,
        Config::sdkErrorEndpointUrl.name to Config::sdkErrorEndpointUrl,
        Config::sdkMetricsEndpointUrl.name to Config::sdkMetricsEndpointUrl,
        Config::sdkCrashEndpointUrl.name to Config::sdkCrashEndpointUrl,
        Config::sdkLogEndpointUrl.name to Config::sdkLogEndpointUrl,
        Config::bidders.name to { config: Config -> config.bidders.mapValues { (_, bidder) -> bidder.hotView() } },
        Config::adUnits.name to Config::adUnits,
        Config::metrics.name to Config::metrics,
        Config::deviceConfig.name to { config: Config -> config.deviceConfig.copy(test = 0, debug = false) },
        Config::remoteLogConfig.name to Config::remoteLogConfig,
        Config::telemetryMetricsConfig.name to Config::telemetryMetricsConfig,
        Config::telemetryEventsConfig.name to Config::telemetryEventsConfig,
        Config::telemetryLogsConfig.name to Config::telemetryLogsConfig,
        Config::adCacheConfig.name to Config::adCacheConfig,
        Config::integrations.name to Config::integrations,
        Config::tokenPrefetchEnabled.name to Config::tokenPrefetchEnabled,
        Config::tokenRefillEnabled.name to Config::tokenRefillEnabled,
        Config::showRecoveryEnabled.name to Config::showRecoveryEnabled,
        Config::showRecoveryTimeoutMs.name to Config::showRecoveryTimeoutMs,
        Config::inSessionConfigApplyEnabled.name to Config::inSessionConfigApplyEnabled,
        Config::serverTimeMs.name to Config::serverTimeMs,
        Config::rawJson.name to Config::rawJson,
        Config::configRevision.name to Config::configRevision,
    )

    /** Metadata fields; [diff] never reports them as changed. */
    val METADATA = setOf(
        Config::serverTimeMs.name,
        Config::rawJson.name,
        Config::configRevision.name,
    )

    /** Cold fields compared as a whole. */
    val COLD: Map<String, (Config) -> Any?> = mapOf(
        Config::accountId.name to Config::accountId,
        Config::mediators.name to Config::mediators,
        Config::rewardOnGrantEnabled.name to Config::rewardOnGrantEnabled,
    )

    /** Bidder fields that stay pinned. */
    val BIDDER_COLD_FIELDS = setOf(Config.Bidder::initData.name)

    /** Cold slices inside live fields. */
    val COLD_PARTS = setOf(
        "bidders.added",
        "bidders.initData",
        "deviceConfig.test",
        "deviceConfig.debug",
    )

    /** Field paths that are ignored. */
    val IGNORED = setOf("adUnits.cacheTtlMs")

    /**
     * Compares the two configs field by field with ConfigEquality.deepEquals and splits the
     * changed names into live and cold lists. Identical configs give two empty lists.
     */
    fun diff(old: Config, new: Config): ConfigDiff {
        // Metadata fields stay in LIVE only so every field has a getter; they are dropped here so
        // a new serverTimeMs or rawJson alone never counts as a live change.
        val changedLive = LIVE
            .filterKeys { it !in METADATA }
            .filter { (_, getter) -> !ConfigEquality.deepEquals(getter(old), getter(new)) }
            .keys.toList()

        // A field can appear in both lists: a new bidder or a changed initData also changes the
        // live "bidders" view, and a test or debug flip is masked out of the live deviceConfig
        // view, so it shows up only here.
        val changedCold = buildList {
            for ((field, getter) in COLD) {
                if (!ConfigEquality.deepEquals(getter(old), getter(new))) add(field)
            }
            // Only additions are cold; a bidder removed in the new config changes just the live
            // "bidders" entry.
            if ((new.bidders.keys - old.bidders.keys).isNotEmpty()) add("bidders.added")
            // Bidders missing from either side are skipped, so a new bidder's initData is never
            // compared here; it is covered by "bidders.added".
            for ((code, oldBidder) in old.bidders) {
                val newBidder = new.bidders[code] ?: continue
                if (!ConfigEquality.deepEquals(oldBidder.initData, newBidder.initData)) {
                    add("bidders.initData")
                    // One changed bidder is enough to report the path, and the break keeps it from
                    // being added once per bidder.
                    break
                }
            }
            if (old.deviceConfig.test != new.deviceConfig.test) add("deviceConfig.test")
            if (old.deviceConfig.debug != new.deviceConfig.debug) add("deviceConfig.debug")
        }

        // changedCold is already a read-only list; the toList() hands ConfigDiff its own copy.
        return ConfigDiff(
            hotChanged = changedLive,
            coldChanged = changedCold.toList(),
        )
    }

    /**
     * Copies [candidate] with its cold fields pinned to [current]'s values: account id,
     * mediator list, the reward-on-grant flag, device test/debug and bidder `initData`.
     * A bidder's `initData` falls back to [firstSeenInitData] when [current] has none;
     * if neither has one, the candidate's bidder is kept unchanged.
     */
    fun pinCold(
        current: Config,
        candidate: Config,
        firstSeenInitData: Map<AdNetwork, Bundle> = emptyMap(),
    ): Config = candidate.copy(
        accountId = current.accountId,
        rewardOnGrantEnabled = current.rewardOnGrantEnabled,
        mediators = current.mediators,
        bidders = candidate.bidders.mapValues { (code, bidder) ->
            val pinnedInitData = current.bidders[code]?.initData ?: firstSeenInitData[code]
            // When neither current nor first-seen data exists, the candidate's own initData is
            // kept, so a bidder that first appears in the candidate takes its initData as sent.
            if (pinnedInitData == null) bidder else bidder.copy(initData = pinnedInitData)
        },
        deviceConfig = candidate.deviceConfig.copy(
            test = current.deviceConfig.test,
            debug = current.deviceConfig.debug,
        ),
    )
}

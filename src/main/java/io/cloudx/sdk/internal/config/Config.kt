/*
 * Holds the SDK's parsed configuration as an immutable tree of values with no behavior of its own:
 * account details, optional endpoint URLs, per-network bidder settings, mediator init data,
 * per-ad-unit settings, and nested metrics, device, cache and telemetry settings. Config is the
 * root, with bidders keyed by AdNetwork and adUnits keyed by string. Each AdUnit may carry a
 * LoadPlan of ordered LoadGroups plus an optional PostBid step. LoadGroupMediator and PostBid
 * share the sealed MediatorAttempt interface, so either can be read through one type. Every
 * property is a val, so changes are made by building a new object, though the Bundle values inside
 * stay mutable.
 */
package io.cloudx.sdk.internal.config

import android.os.Bundle
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.remotelog.RemoteLogConfig
import io.cloudx.sdk.internal.telemetry.TelemetryEventsConfig
import io.cloudx.sdk.internal.telemetry.TelemetryLogsConfig
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsConfig

/**
 * Root of the tree. Optional endpoint URLs and flags use null for absent, while country defaults
 * to an empty string instead. As a data class, its equals and copy cover every constructor
 * property. AdUnit values in adUnits compare by identity, because AdUnit is not a data class. The
 * Bundle fields inside Bidder and Mediator compare by reference, because Bundle does not override
 * equals. So two Configs built separately from the same input are not equal unless they share
 * those objects.
 */
internal data class Config(
    val accountId: String,
    val accountName: String,
    val country: String = "",
    val configPayload: String,
    val auctionEndpointUrl: String,
    val arbiterEndpointUrl: String? = null,
    val arbiterTimeoutMs: Long? = null,
    val neftaInitUrl: String? = null,
    val sdkInitEndpointUrl: String? = null,
    val sdkBidReqEndpointUrl: String? = null,
    val sdkLoadSuccessEndpointUrl: String? = null,
    val sdkLossEndpointUrl: String? = null,
    val sdkOrchestrationStartEndpointUrl: String? = null,
    val sdkMediatorAttemptEndpointUrl: String? = null,
    val sdkOrchestratorSelectionEndpointUrl: String? = null,
    val sdkImpressionEndpointUrl: String? = null,
    val sdkClickEndpointUrl: String? = null,
    val sdkRewardEndpointUrl: String? = null,
    val sdkAdRevenueEndpointUrl: String? = null,
    val sdkGamAuctionResultEndpointUrl: String? = null,
    val sdkErrorEndpointUrl: String? = null,
    val sdkMetricsEndpointUrl: String? = null,
    val sdkCrashEndpointUrl: String? = null,
    val sdkLogEndpointUrl: String? = null,
    val bidders: Map<AdNetwork, Bidder>,
    val adUnits: Map<String, AdUnit>,
    val mediators: List<Mediator> = emptyList(),
    val metrics: MetricsConfig,
    val deviceConfig: DeviceConfig = DeviceConfig(),
    val remoteLogConfig: RemoteLogConfig? = null,
    val telemetryMetricsConfig: TelemetryMetricsConfig = TelemetryMetricsConfig(),
    val telemetryEventsConfig: TelemetryEventsConfig = TelemetryEventsConfig(),
    val telemetryLogsConfig: TelemetryLogsConfig = TelemetryLogsConfig(),
    val adCacheConfig: AdCacheConfig = AdCacheConfig(),
    /** Arbitrary integration configuration as key/value pairs. */
    val integrations: Map<String, String> = emptyMap(),
    /** Enables bidder token prefetching (default: false). */
    val tokenPrefetchEnabled: Boolean = false,
    /** Enables token refill (default: false). */
    val tokenRefillEnabled: Boolean = false,
    /** Whether in-session config apply is enabled; `null` when unspecified. */
    val inSessionConfigApplyEnabled: Boolean? = null,
    val rewardOnGrantEnabled: Boolean = false,
    val showRecoveryEnabled: Boolean = false,
    /** Show recovery timeout in ms; -1 when unset. */
    val showRecoveryTimeoutMs: Int = -1,
    val serverTimeMs: Long? = null,
    val configRevision: ConfigRevision? = null,
    /** Raw config JSON, if available. */
    val rawJson: String? = null,
) {
    // Per-network settings stored in Config.bidders, whose AdNetwork key allows at most one Bidder
    // per network. Nothing here checks that the timeouts or tokenMaxAgeMs are positive, so any
    // range rule lies with the code that reads them. connectorRevenueEnabled defaults to true, so
    // leaving it out turns it on.
    internal data class Bidder(
        val initData: Bundle,
        val softInitTimeoutMs: Long,
        val bidRequestExtrasTimeoutMs: Long,
        val tokenStrategy: TokenStrategy,
        val tokenMaxAgeMs: Long,
        val connectorRevenueEnabled: Boolean = true,
    )

    // Entry in Config.mediators. Because that is a list, nothing here prevents two entries with
    // the same mediatorName. hardInitTimeoutMs stays null when no value is supplied, so readers
    // must handle a missing limit.
    internal data class Mediator(
        val mediatorName: String,
        val initData: Bundle,
        val hardInitTimeoutMs: Long? = null
    )

    // Defaults are a send every 60 seconds, a queue of up to 300 entries and a sampleRate of 1.0.
    // The Boolean? switches are tri-state: null means the config gave no value, which a reader can
    // tell apart from an explicit false.
    internal data class MetricsConfig(
        val sendIntervalSeconds: Long = 60L,
        val maxQueueSize: Int = 300,
        val sampleRate: Double = 1.0,
        val sdkApiCallsEnabled: Boolean? = null,
        val networkCallsEnabled: Boolean? = null,
        val networkCallsBidReqEnabled: Boolean? = null,
        val networkCallsInitSdkReqEnabled: Boolean? = null,
        val networkCallsAdapterInitEnabled: Boolean? = null,
        val networkCallsAdapterLoadEnabled: Boolean? = null,
        val networkCallsAdapterErrorEnabled: Boolean? = null,
        val networkCallsTimeToFirstAdEnabled: Boolean? = null,
        val networkCallsBidTokenEnabled: Boolean? = null
    )

    // Device-level switches. cachedInitEnabled and inlineVideoMuteEnabled default to true, the
    // other flags to false. maxConcurrentLoadsPerAdUnit and test default to 0, and this class
    // gives 0 no special meaning, so the reader decides how a zero cap is treated.
    internal data class DeviceConfig(
        val test: Int = 0,
        val debug: Boolean = false,
        val cachedInitEnabled: Boolean = true,
        val optimisticLoadingEnabled: Boolean = false,
        val maxConcurrentLoadsPerAdUnit: Int = 0,
        /** Enables OMID for inline video players (default: false). */
        val omidInlineVideoEnabled: Boolean = false,
        /** Mute flag for inline video players (default: true). */
        val inlineVideoMuteEnabled: Boolean = true,
    )

    // One mediator inside a LoadGroup. It has exactly the same properties as PostBid, but the two
    // are distinct types, so a when over MediatorAttempt can tell a group entry from the post-bid
    // step. timeoutMs defaults to null and telemetryPayload defaults to an empty string.
    internal data class LoadGroupMediator(
        override val mediatorName: String,
        override val mediatorDisplayName: String,
        override val mediatorExtras: Bundle,
        override val timeoutMs: Long? = null,
        override val telemetryPayload: String = "",
    ) : MediatorAttempt

    // Stored apart from the groups in LoadPlan.postBid, so a plan holds at most one PostBid. Its
    // fields match LoadGroupMediator, but the generated data-class equals checks the class first.
    // A PostBid is therefore never equal to a LoadGroupMediator with the same values.
    internal data class PostBid(
        override val mediatorName: String,
        override val mediatorDisplayName: String,
        override val mediatorExtras: Bundle,
        override val timeoutMs: Long? = null,
        override val telemetryPayload: String = "",
    ) : MediatorAttempt

    // One group of mediators, kept in list order. Nothing here rejects an empty list or duplicate
    // entries.
    internal data class LoadGroup(
        val mediators: List<LoadGroupMediator>,
    )

    // groups keeps its list order, and postBid is null when the plan has no post-bid step. An
    // AdUnit whose loadPlan is null has no plan at all, which is a different state from a plan
    // with an empty groups list.
    internal data class LoadPlan(
        val groups: List<LoadGroup>,
        val postBid: PostBid? = null,
    )

    // Global cache settings, all off or zero by default. preloadCommitRateFloorPct is an Int, and
    // no 0 to 100 bound is enforced here. AdUnit has its own adCacheEnabled and preloadEnabled, so
    // the global and per-unit flags are separate values.
    internal data class AdCacheConfig(
        val enabled: Boolean = false,
        val preloadEnabled: Boolean = false,
        val preloadCommitRateFloorPct: Int = 0,
    )

    /**
     * Shared view of [LoadGroupMediator] and [PostBid].
     */
    internal sealed interface MediatorAttempt {
        val mediatorName: String
        val mediatorDisplayName: String
        /**
         * A Bundle is mutable, so whoever holds an attempt can change its extras even though the
         * reference itself is a val.
         */
        val mediatorExtras: Bundle
        /**
         * Nullable in both implementations and null by default, so every reader must handle a
         * missing timeout.
         */
        val timeoutMs: Long?
        val telemetryPayload: String
    }

    // Sealed base for per-unit settings, stored in Config.adUnits. These are plain classes, not
    // data classes, so equality is by identity and there is no copy; changing one field means
    // building a new unit through a subclass constructor. Subclasses pass their values up by name.
    // A new base parameter with a default silently keeps that default in any subclass that does
    // not forward it.
    internal sealed class AdUnit(
        val id: String,
        val name: String,
        val bidResponseTimeoutMillis: Int,
        val adapterLoadTimeoutMillis: Int,
        val bidRequestMaxRetries: Int,
        val arbiterEnabled: Boolean = false,
        val adCacheEnabled: Boolean = false,
        val cacheTtlMs: Int = 0,
        val preloadEnabled: Boolean = false,
        val maxConcurrentLoads: Int = 0,
        val postBidEnabled: Boolean = false,
        val loadPlan: LoadPlan? = null,
        val adLoadFallbackTimeoutMillis: Int = 0,
    ) {
        /**
         * Adds showConfirmationTimeoutMillis with a default of 30_000 ms, which is 30 seconds. It
         * also adds expired-ad reload, which is on by default with expiredAdReloadMaxRetries at 0,
         * and showStallTimeoutMillis, which defaults to 0. It forwards postBidEnabled to the base,
         * unlike Native and the AdView types.
         */
        internal class Interstitial(
            id: String,
            name: String,
            bidResponseTimeoutMillis: Int,
            adapterLoadTimeoutMillis: Int,
            bidRequestMaxRetries: Int,
            val showConfirmationTimeoutMillis: Int = 30_000,
            arbiterEnabled: Boolean = false,
            adCacheEnabled: Boolean = false,
            cacheTtlMs: Int = 0,
            preloadEnabled: Boolean = false,
            maxConcurrentLoads: Int = 0,
            postBidEnabled: Boolean = false,
            loadPlan: LoadPlan? = null,
            val expiredAdReloadEnabled: Boolean = true,
            val expiredAdReloadMaxRetries: Int = 0,
            adLoadFallbackTimeoutMillis: Int = 0,
            val showStallTimeoutMillis: Int = 0,
        ) : AdUnit(
            id = id,
            name = name,
            bidResponseTimeoutMillis = bidResponseTimeoutMillis,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            bidRequestMaxRetries = bidRequestMaxRetries,
            arbiterEnabled = arbiterEnabled,
            adCacheEnabled = adCacheEnabled,
            cacheTtlMs = cacheTtlMs,
            preloadEnabled = preloadEnabled,
            maxConcurrentLoads = maxConcurrentLoads,
            postBidEnabled = postBidEnabled,
            loadPlan = loadPlan,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        )

        /**
         * Same settings as Interstitial plus a required reward, which sits right after
         * bidRequestMaxRetries. From the sixth argument on, positional calls therefore line up
         * differently than for Interstitial and AppOpen; named arguments avoid mixing them up.
         */
        internal class Rewarded(
            id: String,
            name: String,
            bidResponseTimeoutMillis: Int,
            adapterLoadTimeoutMillis: Int,
            bidRequestMaxRetries: Int,
            val reward: CloudXReward,
            val showConfirmationTimeoutMillis: Int = 30_000,
            arbiterEnabled: Boolean = false,
            adCacheEnabled: Boolean = false,
            cacheTtlMs: Int = 0,
            preloadEnabled: Boolean = false,
            maxConcurrentLoads: Int = 0,
            postBidEnabled: Boolean = false,
            loadPlan: LoadPlan? = null,
            val expiredAdReloadEnabled: Boolean = true,
            val expiredAdReloadMaxRetries: Int = 0,
            adLoadFallbackTimeoutMillis: Int = 0,
            val showStallTimeoutMillis: Int = 0,
        ) : AdUnit(
            id = id,
            name = name,
            bidResponseTimeoutMillis = bidResponseTimeoutMillis,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            bidRequestMaxRetries = bidRequestMaxRetries,
            arbiterEnabled = arbiterEnabled,
            adCacheEnabled = adCacheEnabled,
            cacheTtlMs = cacheTtlMs,
            preloadEnabled = preloadEnabled,
            maxConcurrentLoads = maxConcurrentLoads,
            postBidEnabled = postBidEnabled,
            loadPlan = loadPlan,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        )

        /**
         * Takes no postBidEnabled parameter, so every Native unit keeps the base default of false.
         * It also has no show-confirmation, stall or expired-ad reload settings.
         */
        internal class Native(
            id: String,
            name: String,
            bidResponseTimeoutMillis: Int,
            adapterLoadTimeoutMillis: Int,
            bidRequestMaxRetries: Int,
            arbiterEnabled: Boolean = false,
            adCacheEnabled: Boolean = false,
            cacheTtlMs: Int = 0,
            preloadEnabled: Boolean = false,
            maxConcurrentLoads: Int = 0,
            loadPlan: LoadPlan? = null,
            adLoadFallbackTimeoutMillis: Int = 0,
        ) : AdUnit(
            id = id,
            name = name,
            bidResponseTimeoutMillis = bidResponseTimeoutMillis,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            bidRequestMaxRetries = bidRequestMaxRetries,
            arbiterEnabled = arbiterEnabled,
            adCacheEnabled = adCacheEnabled,
            cacheTtlMs = cacheTtlMs,
            preloadEnabled = preloadEnabled,
            maxConcurrentLoads = maxConcurrentLoads,
            loadPlan = loadPlan,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        )

        /**
         * Field for field the same as Interstitial, but a separate type, so a when over AdUnit can
         * tell the two formats apart.
         */
        internal class AppOpen(
            id: String,
            name: String,
            bidResponseTimeoutMillis: Int,
            adapterLoadTimeoutMillis: Int,
            bidRequestMaxRetries: Int,
            val showConfirmationTimeoutMillis: Int = 30_000,
            arbiterEnabled: Boolean = false,
            adCacheEnabled: Boolean = false,
            cacheTtlMs: Int = 0,
            preloadEnabled: Boolean = false,
            maxConcurrentLoads: Int = 0,
            postBidEnabled: Boolean = false,
            loadPlan: LoadPlan? = null,
            val expiredAdReloadEnabled: Boolean = true,
            val expiredAdReloadMaxRetries: Int = 0,
            adLoadFallbackTimeoutMillis: Int = 0,
            val showStallTimeoutMillis: Int = 0,
        ) : AdUnit(
            id = id,
            name = name,
            bidResponseTimeoutMillis = bidResponseTimeoutMillis,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            bidRequestMaxRetries = bidRequestMaxRetries,
            arbiterEnabled = arbiterEnabled,
            adCacheEnabled = adCacheEnabled,
            cacheTtlMs = cacheTtlMs,
            preloadEnabled = preloadEnabled,
            maxConcurrentLoads = maxConcurrentLoads,
            postBidEnabled = postBidEnabled,
            loadPlan = loadPlan,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        )

        /**
         * Sealed base for view-style units. It adds refreshRateMillis, which is required, and
         * autoRefreshDisabled. Like Native, it forwards no postBidEnabled, so every AdView keeps
         * postBidEnabled false. arbiterEnabled has no default at this level, but both subclasses
         * supply false.
         */
        internal sealed class AdView(
            id: String,
            name: String,
            bidResponseTimeoutMillis: Int,
            adapterLoadTimeoutMillis: Int,
            bidRequestMaxRetries: Int,
            val refreshRateMillis: Int,
            val autoRefreshDisabled: Boolean,
            arbiterEnabled: Boolean,
            adCacheEnabled: Boolean = false,
            cacheTtlMs: Int = 0,
            preloadEnabled: Boolean = false,
            maxConcurrentLoads: Int = 0,
            loadPlan: LoadPlan? = null,
            adLoadFallbackTimeoutMillis: Int = 0,
        ) : AdUnit(
            id = id,
            name = name,
            bidResponseTimeoutMillis = bidResponseTimeoutMillis,
            adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
            bidRequestMaxRetries = bidRequestMaxRetries,
            arbiterEnabled = arbiterEnabled,
            adCacheEnabled = adCacheEnabled,
            cacheTtlMs = cacheTtlMs,
            preloadEnabled = preloadEnabled,
            maxConcurrentLoads = maxConcurrentLoads,
            loadPlan = loadPlan,
            adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
        ) {
            // Adds defaults only for autoRefreshDisabled and arbiterEnabled; refreshRateMillis
            // must still be given. No check is made on it here, so a value of 0 or below passes
            // through unchanged.
            internal class Banner(
                id: String,
                name: String,
                bidResponseTimeoutMillis: Int,
                adapterLoadTimeoutMillis: Int,
                bidRequestMaxRetries: Int,
                refreshRateMillis: Int,
                autoRefreshDisabled: Boolean = false,
                arbiterEnabled: Boolean = false,
                adCacheEnabled: Boolean = false,
                cacheTtlMs: Int = 0,
                preloadEnabled: Boolean = false,
                maxConcurrentLoads: Int = 0,
                loadPlan: LoadPlan? = null,
                adLoadFallbackTimeoutMillis: Int = 0,
            ) : AdView(
                id = id,
                name = name,
                bidResponseTimeoutMillis = bidResponseTimeoutMillis,
                adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
                bidRequestMaxRetries = bidRequestMaxRetries,
                refreshRateMillis = refreshRateMillis,
                autoRefreshDisabled = autoRefreshDisabled,
                arbiterEnabled = arbiterEnabled,
                adCacheEnabled = adCacheEnabled,
                cacheTtlMs = cacheTtlMs,
                preloadEnabled = preloadEnabled,
                maxConcurrentLoads = maxConcurrentLoads,
                loadPlan = loadPlan,
                adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
            )

            // Same parameters and defaults as Banner. It is a separate class so that code can tell
            // the format apart by type.
            internal class MREC(
                id: String,
                name: String,
                bidResponseTimeoutMillis: Int,
                adapterLoadTimeoutMillis: Int,
                bidRequestMaxRetries: Int,
                refreshRateMillis: Int,
                autoRefreshDisabled: Boolean = false,
                arbiterEnabled: Boolean = false,
                adCacheEnabled: Boolean = false,
                cacheTtlMs: Int = 0,
                preloadEnabled: Boolean = false,
                maxConcurrentLoads: Int = 0,
                loadPlan: LoadPlan? = null,
                adLoadFallbackTimeoutMillis: Int = 0,
            ) : AdView(
                id = id,
                name = name,
                bidResponseTimeoutMillis = bidResponseTimeoutMillis,
                adapterLoadTimeoutMillis = adapterLoadTimeoutMillis,
                bidRequestMaxRetries = bidRequestMaxRetries,
                refreshRateMillis = refreshRateMillis,
                autoRefreshDisabled = autoRefreshDisabled,
                arbiterEnabled = arbiterEnabled,
                adCacheEnabled = adCacheEnabled,
                cacheTtlMs = cacheTtlMs,
                preloadEnabled = preloadEnabled,
                maxConcurrentLoads = maxConcurrentLoads,
                loadPlan = loadPlan,
                adLoadFallbackTimeoutMillis = adLoadFallbackTimeoutMillis,
            )
        }
    }
}

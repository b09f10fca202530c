/*
 * Builds a debugger snapshot from the config, adapter readiness, registered factories and
 * installed adapter metadata passed to each call, keeping no state except the injected build info
 * provider. build gathers SDK, device, account and privacy fields. It computes per-ad-unit flags
 * through featuresOf and hands network rows to buildNetworkRows. Each known network except
 * AppLovin gets a row from its metadata, bidder config and factory registrations, and bucketFor
 * classifies that row. incompleteReasonFor then explains Incomplete rows, but only for compatible
 * installs. CloudX gets a fixed renderer row, and configured bidders absent from AdNetwork.entries
 * are appended as Missing.
 */
package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.appinfo.AppInfo
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.isArbiterEnabledFor
import io.cloudx.sdk.internal.config.isPostBidEnabledFor
import io.cloudx.sdk.internal.config.resolveMaxConcurrentLoads
import io.cloudx.sdk.internal.initialization.AdapterCompatibility
import io.cloudx.sdk.internal.initialization.AdapterFactories
import io.cloudx.sdk.internal.initialization.AdapterInitStatus
import io.cloudx.sdk.internal.initialization.AdapterMetadata
import io.cloudx.sdk.internal.initialization.AdapterReadinessRegistry
import io.cloudx.sdk.internal.initialization.supportsAppOpen
import io.cloudx.sdk.internal.privacy.CmpDirectory
import io.cloudx.sdk.internal.toAdapterPackagePrefix

/**
 * Assembles [DebuggerSnapshot] from SDK state handed in by the caller.
 */
internal class DebuggerSnapshotBuilder(
    private val buildInfo: BuildInfoProvider,
) {

    /**
     * Reads only its arguments and buildInfo, so repeated calls with the same inputs yield equal
     * snapshots; privacy flags, plugin version and forceTestMode pass through unchanged.
     */
    fun build(
        config: Config,
        readiness: AdapterReadinessRegistry,
        factories: AdapterFactories,
        pluginVersion: String?,
        installedAdapters: List<AdapterMetadata>,
        appInfo: AppInfo?,
        cmpSdkId: Int?,
        hasTcData: Boolean,
        hasGppData: Boolean,
        gppSectionIds: List<Int>?,
        manualHasUserConsent: Boolean?,
        manualDoNotSell: Boolean?,
        verboseLogging: Boolean,
        forceTestMode: Boolean?,
    ): DebuggerSnapshot {
        val sdkVersion = buildInfo.sdkVersion
        // Any non-zero test value counts as test mode, so test = 2 gives true and only 0 gives
        // false.
        val testApp = config.deviceConfig.test != 0
        val accountId = config.accountId
        val accountName = config.accountName

        val deviceInfo = DebuggerSnapshot.DeviceInfoRow(
            manufacturer = buildInfo.manufacturer,
            model = buildInfo.model,
            osVersion = buildInfo.versionRelease,
            apiLevel = buildInfo.sdkInt,
        )

        val cmpSdkName = CmpDirectory.nameFor(cmpSdkId)

        // Ad units are listed in the order the config map yields its values.
        val adUnits = config.adUnits.values.toList()
        // Keyed by ad unit id; if two ad units share an id, associate keeps the later one.
        val adUnitFeatures: Map<String, DebuggerSnapshot.AdUnitFeatures> =
            config.adUnits.values.associate { adUnit ->
                adUnit.id to featuresOf(config, adUnit)
            }

        val networks = buildNetworkRows(config, readiness, factories, installedAdapters)

        return DebuggerSnapshot(
            sdkVersion = sdkVersion,
            pluginVersion = pluginVersion,
            testModeEnabled = testApp,
            forceTestMode = forceTestMode,
            verboseLogging = verboseLogging,
            accountId = accountId,
            accountName = accountName,
            appInfo = appInfo,
            device = deviceInfo,
            cmpName = cmpSdkName,
            hasTcData = hasTcData,
            hasGppData = hasGppData,
            gppSectionIds = gppSectionIds,
            manualHasUserConsent = manualHasUserConsent,
            manualDoNotSell = manualDoNotSell,
            adUnits = adUnits,
            adUnitFeatures = adUnitFeatures,
            networks = networks,
        )
    }

    private fun buildNetworkRows(
        config: Config,
        readiness: AdapterReadinessRegistry,
        factories: AdapterFactories,
        installedAdapters: List<AdapterMetadata>,
    ): List<DebuggerSnapshot.NetworkRow> {
        // If two installed adapters report the same network, associateBy keeps the last one in the
        // list.
        val metadataByNetwork = installedAdapters.associateBy { it.network }
        val configuredBidders: Set<AdNetwork> = config.bidders.keys

        // AppLovin never gets a row of its own.
        val knownRows = AdNetwork.entries.mapNotNull fn@ { network ->
            if (network == AdNetwork.AppLovin) return@fn null
            val metadata = metadataByNetwork[network]
            val configured = network in configuredBidders

            when (network) {
                // CloudX skips the package-prefix and metadata checks; rendererRow returns null
                // when it is not configured, and mapNotNull then drops it.
                AdNetwork.CloudX -> rendererRow(configured, readiness)
                else -> {
                    val prefix = network.toAdapterPackagePrefix()
                    // Skip networks that are neither installed nor configured — they
                    // are not "missing", they are simply not part of this install.
                    if (prefix == null || (metadata == null && !configured)) {
                        // Returning null drops the network, because mapNotNull keeps only non-null
                        // rows.
                        null
                    } else {
                        // Compatibility stays null without metadata, but bucketFor already returns
                        // Missing in that case.
                        val compatibility = metadata?.let {
                            // Prefer the compatibility stored with the registered factories.
                            factories.compatibility[network] ?: AdapterCompatibility.of(it, buildInfo)
                        }

                        // A key in the factories' compatibility map marks the network as
                        // registered under its own name; only then is the initializer map
                        // consulted.
                        val hasExactInitializerEntry = factories.compatibility.containsKey(network)
                        val lookupFactories = if (hasExactInitializerEntry) factories else null
                        // The value is null when there is no exact entry, which makes bucketFor
                        // and incompleteReasonFor skip the initializer check; it is false only
                        // when compatibility lists the network but initializers does not.
                        val initializerResolved = lookupFactories
                            ?.initializers
                            ?.containsKey(network)

                        // Looks for a different registered network that shares this network's
                        // adapter package prefix, taking the first match in key order; the match
                        // is reported as sharedAdapterWith.
                        val alternateInitializerKey: AdNetwork? = if (hasExactInitializerEntry) null else {
                            factories.initializers.keys
                                .firstOrNull { it != network && it.toAdapterPackagePrefix() == prefix }
                        }
                        // When a shared adapter is found, both the init status and the formats are
                        // read under its key rather than this network's.
                        val initNetwork = alternateInitializerKey ?: network
                        // With any factory registration, formats come from the factory maps;
                        // otherwise they come from the metadata's declared formats, or are empty
                        // when there is no metadata.
                        val formats = if (hasExactInitializerEntry || alternateInitializerKey != null) {
                            formatsFor(initNetwork, factories)
                        } else {
                            metadata?.declaredFormats() ?: emptySet()
                        }
                        val initStatus = readiness.statusOf(initNetwork)

                        // consideredByResolver is true only for an exact entry, so an empty format
                        // set makes the row Incomplete only then; declared or shared formats never
                        // do.
                        val bucket = bucketFor(
                            metadata = metadata,
                            configured = configured,
                            compatibility = compatibility,
                            initializerResolved = initializerResolved,
                            initStatus = initStatus,
                            formats = formats,
                            consideredByResolver = hasExactInitializerEntry,
                        )

                        DebuggerSnapshot.NetworkRow(
                            network = network,
                            metadata = metadata,
                            configured = configured,
                            compatibility = compatibility,
                            initStatus = initStatus,
                            formats = formats,
                            bucket = bucket,
                            incompleteReason = incompleteReasonFor(
                                bucket = bucket,
                                compatibility = compatibility,
                                initializerResolved = initializerResolved,
                                initStatus = initStatus,
                                formats = formats,
                            ),
                            sharedAdapterWith = alternateInitializerKey,
                        )
                    }
                }
            }
        }

        // Configured bidders outside the known network list are reported as missing.
        val unknownBidderRows = configuredBidders
            .filter { it !in AdNetwork.entries }
            .map { network ->
                DebuggerSnapshot.NetworkRow(
                    network = network,
                    metadata = null,
                    configured = true,
                    compatibility = null,
                    initStatus = AdapterInitStatus.NotStarted,
                    formats = emptySet(),
                    bucket = DebuggerSnapshot.Bucket.Missing,
                    incompleteReason = null,
                    sharedAdapterWith = null,
                )
            }

        // Known rows come first in AdNetwork.entries order, followed by the unknown bidders.
        return knownRows + unknownBidderRows
    }

    private fun rendererRow(
        configured: Boolean,
        readiness: AdapterReadinessRegistry,
    ): DebuggerSnapshot.NetworkRow? {
        // The renderer only appears when CloudX is among the configured bidders.
        if (!configured) return null
        val status = readiness.statusOf(AdNetwork.CloudX)
        // Only Failed marks the renderer Incomplete; NotStarted or any other status counts as
        // Complete.
        val bucket = if (status == AdapterInitStatus.Failed) {
            DebuggerSnapshot.Bucket.Incomplete
        } else {
            DebuggerSnapshot.Bucket.Complete
        }
        // The renderer has no adapter metadata, is always reported Compatible and claims all six
        // formats.
        return DebuggerSnapshot.NetworkRow(
            network = AdNetwork.CloudX,
            metadata = null,
            configured = configured,
            compatibility = AdapterCompatibility.Compatible,
            initStatus = status,
            formats = setOf(
                AdType.AdView.Banner,
                AdType.AdView.MREC,
                AdType.Interstitial,
                AdType.Rewarded,
                AdType.AppOpen,
                AdType.Native,
            ),
            bucket = bucket,
            incompleteReason = if (bucket == DebuggerSnapshot.Bucket.Incomplete) {
                // InitFailed is the only reason the renderer row can carry.
                DebuggerSnapshot.NetworkRow.IncompleteReason.InitFailed
            } else {
                null
            },
            sharedAdapterWith = null,
        )
    }

    /**
     * Merges global and per-ad-unit settings into the feature flags shown for one ad unit.
     */
    private fun featuresOf(config: Config, adUnit: Config.AdUnit): DebuggerSnapshot.AdUnitFeatures {
        val postBidEnabled = config.isPostBidEnabledFor(adUnit)
        val arbiter = config.isArbiterEnabledFor(adUnit)
        // Caching needs both the global and the per-ad-unit switch on.
        val cache = config.adCacheConfig.enabled && adUnit.adCacheEnabled
        // Preload needs the global and per-unit preload switches, caching on at both levels, and a
        // full-screen ad unit type. For example, a banner with every switch on still reports
        // false.
        val preload = config.adCacheConfig.preloadEnabled &&
            adUnit.preloadEnabled &&
            config.adCacheConfig.enabled &&
            adUnit.adCacheEnabled &&
            adUnit.supportsPreload()
        // Only positive TTLs are reported.
        val ttl = adUnit.cacheTtlMs.takeIf { it > 0 }
        // The resolved limit comes from the resolveMaxConcurrentLoads extension and is reported as
        // it returns.
        val maxConcurrent = config.resolveMaxConcurrentLoads(adUnit)
        return DebuggerSnapshot.AdUnitFeatures(
            postBidEnabled = postBidEnabled,
            arbiterEnabled = arbiter,
            adCacheEnabled = cache,
            preloadEnabled = preload,
            cacheTtlMs = ttl,
            maxConcurrentLoads = maxConcurrent,
        )
    }

    /**
     * Only interstitial, app-open and rewarded ad units can preload.
     */
    private fun Config.AdUnit.supportsPreload(): Boolean =
        this is Config.AdUnit.Interstitial || this is Config.AdUnit.AppOpen || this is Config.AdUnit.Rewarded

    /**
     * Map a factory network to the set of ad formats its registered factories support.
     */
    private fun formatsFor(
        network: AdNetwork,
        factories: AdapterFactories,
    ): Set<AdType> = buildSet {
        // A banner factory registration counts for both the Banner and MREC formats.
        if (network in factories.banners) {
            add(AdType.AdView.Banner)
            add(AdType.AdView.MREC)
        }
        if (network in factories.interstitials) add(AdType.Interstitial)
        // App-open support comes from the supportsAppOpen extension rather than a map lookup.
        if (factories.supportsAppOpen(network)) add(AdType.AppOpen)
        if (network in factories.rewardedAds) add(AdType.Rewarded)
        if (network in factories.nativeAds) add(AdType.Native)
    }

    /**
     * Mirrors the Incomplete checks in bucketFor in the same order, so the reason names the first
     * failing condition.
     */
    private fun incompleteReasonFor(
        bucket: DebuggerSnapshot.Bucket,
        compatibility: AdapterCompatibility?,
        initializerResolved: Boolean?,
        initStatus: AdapterInitStatus,
        formats: Set<AdType>,
    ): DebuggerSnapshot.NetworkRow.IncompleteReason? {
        // Complete, Missing and NotConfigured rows never carry a reason.
        if (bucket != DebuggerSnapshot.Bucket.Incomplete) return null

        // Only compatible installs get a reason.
        if (compatibility?.isCompatible != true) return null

        // Checks run in a fixed order. For example, a compatible configured row with
        // initializerResolved null, status Failed and no formats gets InitFailed. With
        // initializerResolved false it would get InitializerMissing instead.
        return when {
            initializerResolved == false -> DebuggerSnapshot.NetworkRow.IncompleteReason.InitializerMissing
            initStatus == AdapterInitStatus.Failed -> DebuggerSnapshot.NetworkRow.IncompleteReason.InitFailed
            // Only exact-entry rows can reach this branch, since bucketFor marks empty formats
            // Incomplete only when the row was considered by the resolver.
            formats.isEmpty() -> DebuggerSnapshot.NetworkRow.IncompleteReason.NoAdFormats
            else -> null
        }
    }

    private fun bucketFor(
        metadata: AdapterMetadata?,
        configured: Boolean,
        compatibility: AdapterCompatibility?,
        initializerResolved: Boolean?,
        initStatus: AdapterInitStatus,
        formats: Set<AdType>,
        consideredByResolver: Boolean,
    ): DebuggerSnapshot.Bucket {
        // Not installed always means Missing, even for a configured bidder.
        if (metadata == null) return DebuggerSnapshot.Bucket.Missing
        // An installed adapter with unknown or failed compatibility is Incomplete, and
        // incompleteReasonFor gives it no reason.
        if (compatibility?.isCompatible != true) return DebuggerSnapshot.Bucket.Incomplete

        // From this point we have an installed, version-compatible network:
        // - Not configured → NotConfigured
        // - Anything that prevents it from truly participating → Incomplete
        // - Anything else → Complete
        if (!configured) return DebuggerSnapshot.Bucket.NotConfigured
        // A null value means the initializer was never looked up, so it passes this check.
        if (initializerResolved == false) return DebuggerSnapshot.Bucket.Incomplete
        // Only an explicit Failed status blocks the row; NotStarted does not.
        if (initStatus == AdapterInitStatus.Failed) return DebuggerSnapshot.Bucket.Incomplete
        if (consideredByResolver && formats.isEmpty()) return DebuggerSnapshot.Bucket.Incomplete

        // Installed, compatible and configured, with no blocking initializer, status or format
        // problem.
        return DebuggerSnapshot.Bucket.Complete
    }
}

/*
 * Captures SDK state for the debugger: versions and logging flags, account and device details,
 * consent signals, configured ad units with per-unit features, and rows for ad networks. The
 * consent summaries are derived on every read from the stored flags, not stored themselves. Each
 * network row holds its own bucket, which networksIn uses to group rows.
 */
package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.appinfo.AppInfo
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.initialization.AdapterCompatibility
import io.cloudx.sdk.internal.initialization.AdapterInitStatus
import io.cloudx.sdk.internal.initialization.AdapterMetadata

internal data class DebuggerSnapshot(
    val sdkVersion: String,
    val pluginVersion: String?,
    val testModeEnabled: Boolean,
    val forceTestMode: Boolean?,
    val verboseLogging: Boolean,
    val accountId: String,
    val accountName: String,
    val appInfo: AppInfo?,
    val device: DeviceInfoRow,
    val cmpName: String?,
    val hasTcData: Boolean,
    val hasGppData: Boolean,
    val gppSectionIds: List<Int>?,
    val manualHasUserConsent: Boolean?,
    val manualDoNotSell: Boolean?,
    val adUnits: List<Config.AdUnit>,
    val adUnitFeatures: Map<String, AdUnitFeatures>,
    val networks: List<NetworkRow>,
) {
    /**
     * True when either TCF or GPP data is present, whatever the GPP section list holds.
     */
    val hasConsentData: Boolean get() = hasTcData || hasGppData
    /**
     * GPP data alone counts only if section id 2 is listed; with hasTcData false and hasGppData
     * true, ids [7] or null give false, while [2, 7] gives true.
     */
    val hasTcfConsent: Boolean get() = hasTcData || (hasGppData && (gppSectionIds?.contains(2) == true))

    data class DeviceInfoRow(
        val manufacturer: String,
        val model: String,
        val osVersion: String,
        val apiLevel: Int,
    )

    enum class Bucket { Complete, Incomplete, Missing, NotConfigured }

    data class NetworkRow(
        val network: AdNetwork,
        val metadata: AdapterMetadata?,
        val configured: Boolean,
        val compatibility: AdapterCompatibility?,
        val initStatus: AdapterInitStatus,
        val formats: Set<AdType>,
        val bucket: Bucket,
        val incompleteReason: IncompleteReason?,
        val sharedAdapterWith: AdNetwork?,
    ) {
        enum class IncompleteReason { InitializerMissing, InitFailed, NoAdFormats }

        /**
         * True only for rows whose network equals AdNetwork.CloudX.
         */
        val isBuiltInRenderer: Boolean get() = network == AdNetwork.CloudX
    }

    data class AdUnitFeatures(
        val arbiterEnabled: Boolean,
        val postBidEnabled: Boolean,
        val adCacheEnabled: Boolean,
        val preloadEnabled: Boolean,
        val cacheTtlMs: Int?,
        val maxConcurrentLoads: Int,
    )

    /**
     * Keeps the original row order; yields an empty list when no row has the bucket.
     */
    fun networksIn(bucket: Bucket): List<NetworkRow> = networks.filter { it.bucket == bucket }
}

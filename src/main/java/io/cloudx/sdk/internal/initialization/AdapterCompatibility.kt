/*
 * Decides whether one network adapter's metadata fits the running SDK, and turns any unfitting
 * outcome into a failure result. The companion's of checks three conditions in order: missing
 * metadata, then adapter API version, then minimum SDK version code. The first match wins, so an
 * API mismatch is reported even when the SDK is also too old. toFailureOrNull maps Compatible to
 * null and every other case to an ADAPTER_INVALID_CONFIGURATION failure naming the network.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure

/**
 * Compatibility status for a single network adapter.
 */
internal sealed class AdapterCompatibility {

    data object Compatible : AdapterCompatibility()

    data object NoMetadataProvider : AdapterCompatibility()

    data class AdapterApiVersionMismatch(
        val adapterApiVersion: Int,
        val sdkAdapterApiVersion: Int,
    ) : AdapterCompatibility()

    data class MinimumSdkNotMet(
        val requiredSdkVersion: String,
        val currentSdkVersion: String,
    ) : AdapterCompatibility()

    /**
     * Only Compatible counts; every other case is treated as incompatible.
     */
    val isCompatible: Boolean get() = this is Compatible

    fun toFailureOrNull(network: AdNetwork): CXResult.Failure? {
        val networkName = network.networkName
        return when (this) {
            Compatible ->
                null

            NoMetadataProvider ->
                CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toFailure(
                    "$networkName adapter has no MetadataProvider, " +
                            "skipping (incompatible adapter version)"
                )

            is AdapterApiVersionMismatch ->
                CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toFailure(
                    "$networkName adapter API version " +
                            "($adapterApiVersion) does not match SDK ($sdkAdapterApiVersion), skipping"
                )

            is MinimumSdkNotMet ->
                CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toFailure(
                    "$networkName adapter requires CloudX SDK " +
                            ">= $requiredSdkVersion, current SDK is $currentSdkVersion, skipping"
                )
        }
    }

    companion object {
        fun of(
            metadata: AdapterMetadata?,
            buildInfo: BuildInfoProvider,
        ): AdapterCompatibility = when {
            // Checked first, and it smart-casts metadata to non-null for the later branches.
            metadata == null -> NoMetadataProvider
            // Requires exact equality: an adapter at 3 fails against an SDK at 4, and so does one
            // at 5.
            metadata.adapterApiVersion != buildInfo.adapterApiVersion ->
                AdapterApiVersionMismatch(
                    adapterApiVersion = metadata.adapterApiVersion,
                    sdkAdapterApiVersion = buildInfo.adapterApiVersion,
                )

            // Compares integer version codes, but the result carries the string versions for the
            // failure message.
            buildInfo.sdkVersionCode < metadata.minimumSdkVersionCode ->
                MinimumSdkNotMet(
                    requiredSdkVersion = metadata.minimumSdkVersion,
                    currentSdkVersion = buildInfo.sdkVersion,
                )

            else -> Compatible
        }
    }
}

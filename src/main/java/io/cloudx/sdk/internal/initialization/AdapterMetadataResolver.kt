/*
 * Builds a list of metadata for the ad network adapters whose metadata provider object is present,
 * and answers lookups from that list. The list is built lazily on first access: each AdNetwork
 * entry is turned into a provider class name, the object is loaded through AdapterObjectLoader,
 * and its fields are copied into an AdapterMetadata. resolve and metadataFor read the same cached
 * list, so whichever is called first triggers the discovery.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.toAdapterPackagePrefix

/** Discovers adapter metadata from [CloudXAdapterMetadataProvider] implementations on the classpath. */
internal class AdapterMetadataResolver {

    private val logger: CloudXLogger = CXLogger.forComponent("AdapterMetadataResolver")

    // resolved once on first access rather than eagerly at singleton construction.
    private val cachedMetadata: List<AdapterMetadata> by lazy {
        AdNetwork.entries.mapNotNull { network ->
            if (network == AdNetwork.AppLovin) return@mapNotNull null
            val prefix = network.toAdapterPackagePrefix() ?: return@mapNotNull null
            // The class name is the network's package prefix plus "MetadataProvider". A missing
            // class, a failed load or an object that is not a CloudXAdapterMetadataProvider each
            // drop the network. No tracker is passed, so failures here are only logged.
            val provider = AdapterObjectLoader.load(
                "${prefix}MetadataProvider",
                logger,
            ) as? CloudXAdapterMetadataProvider ?: return@mapNotNull null
            logger.d(
                "Discovered adapter metadata: network=${network.networkName}, " +
                        "adapterVersion=${provider.adapterVersion}, " +
                        "networkSdkVersion=${provider.networkSdkVersion}, " +
                        "minimumSdkVersion=${provider.minimumSdkVersion}, " +
                        "minimumSdkVersionCode=${provider.minimumSdkVersionCode}, " +
                        "adapterApiVersion=${provider.adapterApiVersion}, " +
                        "extras=${provider.extras}",
            )
            AdapterMetadata(
                network = network,
                adapterVersion = provider.adapterVersion,
                networkSdkVersion = provider.networkSdkVersion,
                minimumSdkVersion = provider.minimumSdkVersion,
                minimumSdkVersionCode = provider.minimumSdkVersionCode,
                adapterApiVersion = provider.adapterApiVersion,
                extras = provider.extras,
            )
        }
    }

    fun resolve(): List<AdapterMetadata> = cachedMetadata

    /**
     * Returns null for excluded networks and for networks without a provider. The list holds at
     * most one entry per network, because it is built from one pass over the entries.
     */
    fun metadataFor(network: AdNetwork): AdapterMetadata? = cachedMetadata.firstOrNull { it.network == network }

    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first callers share one resolver.
         */
        val instance: AdapterMetadataResolver by lazy { AdapterMetadataResolver() }
    }
}

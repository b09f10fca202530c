/*
 * Finds each mediator's metadata provider by a class name built from the mediator name, copies its
 * version fields into MediatorMetadata, and caches the outcome per name. metadataFor is the single
 * lookup path, and both resolve overloads go through it. The no-argument overload computes its
 * list once for all AdMediator entries. Failed lookups are cached as Missing and entries are never
 * removed, so a name that failed is not loaded again.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdMediator
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.toConfigRequestString
import io.cloudx.sdk.mediator.CloudXMediatorMetadataProvider
import java.util.concurrent.ConcurrentHashMap

internal class MediatorMetadataResolver(
    private val loadObject: (String, CloudXLogger) -> Any? = { className, logger ->
        MediatorObjectLoader.load(className, logger)
    },
) {
    private val logger = CXLogger.forComponent("MediatorMetadataResolver")
    // Stores Found or Missing per mediator name; the Missing marker lets a failed lookup be
    // cached, since ConcurrentHashMap cannot hold null values.
    private val cachedMetadata = ConcurrentHashMap<String, CachedMetadata>()
    // Computed on the first resolve() call and then kept; mediators without a readable provider
    // drop out through mapNotNull.
    private val installedMetadata: List<MediatorMetadata> by lazy {
        AdMediator.entries.mapNotNull { metadataFor(it.toConfigRequestString()) }
    }

    companion object {
        val instance by lazy { MediatorMetadataResolver() }
    }

    // Reading provider properties can throw, including LinkageError when the mediator's classes
    // don't link; both cases are logged and yield null.
    private fun readMetadata(
        mediatorName: String,
        provider: CloudXMediatorMetadataProvider,
    ): MediatorMetadata? =
        try {
            MediatorMetadata(
                mediatorName = mediatorName,
                mediatorVersion = provider.mediatorVersion,
                mediatorSdkVersion = provider.mediatorSdkVersion,
                minimumSdkVersion = provider.minimumSdkVersion,
                minimumSdkVersionCode = provider.minimumSdkVersionCode,
                mediatorApiVersion = provider.mediatorApiVersion,
                extras = provider.extras,
            )
        } catch (e: LinkageError) {
            logger.e("Failed to read $mediatorName mediator metadata", e)
            null
        } catch (e: Exception) {
            logger.e("Failed to read $mediatorName mediator metadata", e)
            null
        }

    private fun resolveMetadata(mediatorName: String): CachedMetadata {
        // For mediatorName "foo" the class looked up is io.cloudx.mediator.foo.MetadataProvider.
        val className = "io.cloudx.mediator.$mediatorName.MetadataProvider"
        // An object that is not a CloudXMediatorMetadataProvider is treated the same as an absent
        // class.
        val provider = loadObject(className, logger) as? CloudXMediatorMetadataProvider
            ?: return CachedMetadata.Missing

        val metadata = readMetadata(mediatorName, provider)
            ?: return CachedMetadata.Missing

        logger.d(
            "Discovered mediator metadata: name=${metadata.mediatorName}, " +
                "mediatorVersion=${metadata.mediatorVersion}, " +
                "mediatorSdkVersion=${metadata.mediatorSdkVersion}, " +
                "minimumSdkVersion=${metadata.minimumSdkVersion}, " +
                "minimumSdkVersionCode=${metadata.minimumSdkVersionCode}, " +
                "mediatorApiVersion=${metadata.mediatorApiVersion}"
        )
        return CachedMetadata.Found(metadata)
    }

    // The first, unlocked read serves cached names; on a miss, the locked second read makes
    // resolveMetadata run at most once per name, even when threads race.
    fun metadataFor(mediatorName: String): MediatorMetadata? =
        (cachedMetadata[mediatorName] ?: synchronized(cachedMetadata) {
            cachedMetadata[mediatorName]
                ?: resolveMetadata(mediatorName).also { cachedMetadata[mediatorName] = it }
        }).let { cached ->
            when (cached) {
                is CachedMetadata.Found -> cached.metadata
                CachedMetadata.Missing -> null
            }
        }

    fun resolve(): List<MediatorMetadata> = installedMetadata

    // Unknown or unreadable names are skipped, so the list can be shorter than the set.
    fun resolve(mediatorNames: Set<String>): List<MediatorMetadata> =
        mediatorNames.mapNotNull { metadataFor(it) }
}

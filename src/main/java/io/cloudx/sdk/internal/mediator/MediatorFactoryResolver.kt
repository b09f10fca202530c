/*
 * Turns a set of mediator names into a MediatorFactories holding, per name, the initializer and ad
 * factories that could be loaded. Each name first has its metadata checked against the SDK's build
 * info. A failed check is logged and reported to the telemetry tracker, and no classes are loaded
 * for that name. A compatible name gets up to six class-name lookups under a package derived from
 * the name, and only objects of the expected interface type are kept. The loader, metadata
 * resolver and build info are constructor parameters, so a caller can supply its own.
 */
package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.mediator.CloudXAdViewMediatorFactory
import io.cloudx.sdk.mediator.CloudXAppOpenMediatorFactory
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorFactory
import io.cloudx.sdk.mediator.CloudXMediatorInitializer
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorFactory
import io.cloudx.sdk.mediator.CloudXRewardedMediatorFactory

/**
 * Resolves mediator factories dynamically.
 */
internal class MediatorFactoryResolver(
    private val metadataResolver: MediatorMetadataResolver = MediatorMetadataResolver.instance,
    private val buildInfo: BuildInfoProvider = BuildInfoProvider(),
    private val loadObject: (String, CloudXLogger, MetricsTelemetryTracker) -> Any? =
        MediatorObjectLoader::load
) {

    private val logger = CXLogger.forComponent("MediatorFactoryResolver")

    /**
     * Checks run in order and the first one that fails is returned. For example, metadata with API
     * version 2 fails against an SDK API version of 3, whatever the version codes are. An SDK
     * version code of 100 with a minimum of 120 fails, while equal codes pass.
     */
    private fun checkCompatibility(name: String, metadata: MediatorMetadata?): CXResult<Unit> =
        if (metadata == null) {
            CloudXErrorCode.MEDIATOR_INVALID_CONFIGURATION.toFailure(
                "$name mediator has no MetadataProvider, skipping incompatible module"
            )
        } else if (metadata.mediatorApiVersion != buildInfo.mediatorApiVersion) {
            CloudXErrorCode.MEDIATOR_INVALID_CONFIGURATION.toFailure(
                "$name mediator API version (${metadata.mediatorApiVersion}) does not match SDK (${buildInfo.mediatorApiVersion}), skipping"
            )
        } else if (buildInfo.sdkVersionCode < metadata.minimumSdkVersionCode) {
            CloudXErrorCode.MEDIATOR_INVALID_CONFIGURATION.toFailure(
                "$name mediator requires CloudX SDK >= ${metadata.minimumSdkVersion}, current SDK is ${buildInfo.sdkVersion}, skipping"
            )
        } else {
            Unit.toSuccess()
        }

    /**
     * Reified so that `as? T` checks the real factory interface at runtime. A null from the loader
     * or an object of another type leaves `destination` without a key for that mediator.
     */
    private inline fun <reified T : Any> resolveFactory(
        factoryPackage: String,
        factoryClassName: String,
        mediatorName: String,
        destination: MutableMap<String, T>,
        tracker: MetricsTelemetryTracker
    ) {

        // Objects of an unexpected type are skipped.
        val factory: T? = loadObject("$factoryPackage$factoryClassName", logger, tracker) as? T
        // Keys come from a Set of names, so each map gets at most one entry per mediator.
        factory?.let {
            destination[mediatorName] = it
        }
    }

    /**
     * Resolves all the mediator factories for the given set of mediator names.
     * Each mediator is validated for API compatibility with the SDK before its factories are loaded.
     */
    fun resolveMediatorFactories(
        mediatorNames: Set<String>,
        tracker: MetricsTelemetryTracker
    ): MediatorFactories {
        // An empty set returns without logging or touching the tracker.
        if (mediatorNames.isEmpty()) {
            return MediatorFactories.empty()
        }

        // Sorted so the log line is the same for the same set, whatever the set's iteration order.
        logger.i("Resolving mediator factories for: ${mediatorNames.sorted().joinToString()}")

        // One map per factory kind, keyed by mediator name, so a mediator may be present in some
        // maps and absent from others.
        val initializers = mutableMapOf<String, CloudXMediatorInitializer>()
        val appOpens = mutableMapOf<String, CloudXAppOpenMediatorFactory>()
        val interstitials = mutableMapOf<String, CloudXInterstitialMediatorFactory>()
        val rewarded = mutableMapOf<String, CloudXRewardedMediatorFactory>()
        val adViews = mutableMapOf<String, CloudXAdViewMediatorFactory>()
        val natives = mutableMapOf<String, CloudXNativeAdMediatorFactory>()

        for (name in mediatorNames) {
            val metadata = metadataResolver.metadataFor(name)

            when (val compatibility = checkCompatibility(name, metadata)) {
                is CXResult.Failure -> {
                    // The failure is both logged and tracked. Whatever metadata exists, possibly
                    // null, goes into the metric for diagnostics.
                    logger.e(compatibility.error.message)
                    tracker.track(
                        TelemetryMetric.MediatorCompatibilityFailure(
                            mediatorName = name,
                            error = compatibility.error.toTelemetryError(),
                            mediatorVersion = metadata?.mediatorVersion,
                            mediatorSdkVersion = metadata?.mediatorSdkVersion,
                            minimumSdkVersion = metadata?.minimumSdkVersion,
                            mediatorApiVersion = metadata?.mediatorApiVersion,
                        )
                    )
                    // Skipping here means no factory classes of an incompatible module are ever
                    // loaded.
                    continue
                }

                is CXResult.Success -> Unit
            }

            // For a name "foo" this yields class names such as
            // "io.cloudx.mediator.foo.Initializer" and "io.cloudx.mediator.foo.NativeFactory".
            val packagePrefix = "io.cloudx.mediator.$name."

            resolveFactory(packagePrefix, "Initializer", name, initializers, tracker)
            resolveFactory(packagePrefix, "AppOpenFactory", name, appOpens, tracker)
            resolveFactory(packagePrefix, "InterstitialFactory", name, interstitials, tracker)
            resolveFactory(packagePrefix, "RewardedFactory", name, rewarded, tracker)
            resolveFactory(packagePrefix, "AdViewFactory", name, adViews, tracker)
            resolveFactory(packagePrefix, "NativeFactory", name, natives, tracker)

            // containsKey reports which of the six lookups produced an object of the expected
            // type.
            logger.d(
                "Resolved $name mediator factories: " +
                        "initializer=${initializers.containsKey(name)}, " +
                        "appOpen=${appOpens.containsKey(name)}, " +
                        "interstitial=${interstitials.containsKey(name)}, " +
                        "rewarded=${rewarded.containsKey(name)}, " +
                        "adView=${adViews.containsKey(name)}, " +
                        "native=${natives.containsKey(name)}"
            )
        }

        // Only mediators that passed the compatibility check appear, and each one appears only in
        // the maps whose class loaded with the right type.
        return MediatorFactories(
            initializers = initializers,
            appOpens = appOpens,
            interstitials = interstitials,
            rewardedAds = rewarded,
            adViews = adViews,
            nativeAds = natives
        )
    }
}

/*
 * Maps a set of ad networks to the adapter objects each one supplies, and builds the
 * AdapterFactories bundle from them. resolveAdapterFactories walks the networks and checks each
 * third-party adapter's metadata against the build. For compatible networks only, resolveFactory
 * loads eight role-specific classes by name into per-role maps. Incompatibilities are logged and
 * reported through the caller's tracker. The result is a failure only when there are no networks
 * or no initializers.
 */
package io.cloudx.sdk.internal.initialization

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdapterBidRequestExtrasProvider
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.adapter.CloudXAdapterRequestReadinessProvider
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.toAdapterPackagePrefix
import io.cloudx.sdk.internal.buildinfo.BuildInfoProvider
import io.cloudx.sdk.internal.renderer.CloudXRendererAdViewFactory
import io.cloudx.sdk.internal.renderer.CloudXRendererInitializer
import io.cloudx.sdk.internal.renderer.CloudXRendererInterstitialFactory
import io.cloudx.sdk.internal.renderer.CloudXRendererRewardedFactory
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.telemetry.toTelemetryError
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess

internal class AdapterFactoryResolver(
    private val metadataResolver: AdapterMetadataResolver = AdapterMetadataResolver.instance,
    private val buildInfo: BuildInfoProvider = BuildInfoProvider(),
) {

    private val logger = CXLogger.forComponent("AdapterFactoryResolver")

    /**
     * Loads the class and stores it under the network only if it is an instance of T. A missing
     * class or one of the wrong type leaves destination untouched, so this never fails. Reified T
     * is what lets the as? cast check the real role type.
     */
    private inline fun <reified T : Any> resolveFactory(
        adapterPackagePrefix: String,
        classNameSuffix: String,
        network: AdNetwork,
        destination: MutableMap<AdNetwork, T>,
        tracker: MetricsTelemetryTracker,
    ) {
        // The suffix is appended with no separator, so the prefix must already end with whatever
        // joins it to the class stem.
        val className = "$adapterPackagePrefix$classNameSuffix"
        (AdapterObjectLoader.load(className, logger, tracker) as? T)?.let { instance ->
            destination[network] = instance
        }
    }

    /**
     * allowEmpty only relaxes the empty-input case. An empty set then succeeds with empty role
     * maps plus the renderer set, instead of returning NO_NETWORKS_CONFIGURED.
     */
    fun resolveAdapterFactories(networks: Set<AdNetwork>, tracker: MetricsTelemetryTracker, allowEmpty: Boolean = false): CXResult<AdapterFactories> {
        if (networks.isEmpty() && !allowEmpty) {
            logger.e("No ad networks configured")
            return CloudXError(CloudXErrorCode.NO_NETWORKS_CONFIGURED).toFailure()
        }

        // The names are sorted, so the log line has a stable order whatever the set's iteration
        // order.
        logger.i("Resolving adapter factories for: ${networks.map { it.networkName }.toSortedSet().joinToString()}")

        val initializers = mutableMapOf<AdNetwork, CloudXAdapterInitializer>()
        val bidRequestExtrasProviders = mutableMapOf<AdNetwork, CloudXAdapterBidRequestExtrasProvider>()
        val requestReadinessProviders = mutableMapOf<AdNetwork, CloudXAdapterRequestReadinessProvider>()
        val adViews = mutableMapOf<AdNetwork, CloudXAdViewAdapterFactory>()
        val interstitials = mutableMapOf<AdNetwork, CloudXInterstitialAdapterFactory>()
        val appOpens = mutableMapOf<AdNetwork, CloudXAppOpenAdapterFactory>()
        val rewarded = mutableMapOf<AdNetwork, CloudXRewardedAdapterFactory>()
        val native = mutableMapOf<AdNetwork, CloudXNativeAdAdapterFactory>()
        val adapterCompatibilities = mutableMapOf<AdNetwork, AdapterCompatibility>()

        networks.forEach { network ->
            // AppLovin is skipped here
            if (network == AdNetwork.AppLovin) return@forEach

            // CloudX gets only the built-in renderer initializer. No metadata, compatibility entry
            // or adapter lookup is made for it.
            if (network == AdNetwork.CloudX) {
                initializers[network] = CloudXRendererInitializer
                return@forEach
            }

            // A network with no adapter package prefix is dropped silently, with no compatibility
            // entry and no factories.
            val prefix = network.toAdapterPackagePrefix() ?: return@forEach
            val metadata = metadataResolver.metadataFor(network)
            // This is stored before the failure check, so incompatible networks still appear in
            // the compatibility map even though they get no factories.
            adapterCompatibilities[network] = AdapterCompatibility.of(metadata, buildInfo)
            // A non-null failure skips the network. Metadata may be null, in which case the
            // version fields in the metric are null too.
            adapterCompatibilities[network]?.toFailureOrNull(network)?.let { failure ->
                logger.e(failure.error.message)
                tracker.track(
                    TelemetryMetric.AdapterCompatibilityFailure(
                        network.networkName,
                        failure.error.toTelemetryError(),
                        metadata?.adapterVersion,
                        metadata?.networkSdkVersion,
                        metadata?.minimumSdkVersion,
                        metadata?.adapterApiVersion,
                    )
                )
                return@forEach
            }

            // Each role is looked up independently. A network can, for example, end up with an
            // initializer and an interstitial factory but no native factory.
            resolveFactory(prefix, "Initializer", network, initializers, tracker)
            resolveFactory(prefix, "BidRequestExtrasProvider", network, bidRequestExtrasProviders, tracker)
            resolveFactory(prefix, "RequestReadinessProvider", network, requestReadinessProviders, tracker)
            resolveFactory(prefix, "AdViewFactory", network, adViews, tracker)
            resolveFactory(prefix, "InterstitialFactory", network, interstitials, tracker)
            resolveFactory(prefix, "AppOpenFactory", network, appOpens, tracker)
            resolveFactory(prefix, "RewardedFactory", network, rewarded, tracker)
            resolveFactory(prefix, "NativeFactory", network, native, tracker)
        }

        // Require at least 1 initializer (skip if only AppLovin configured)
        if (initializers.isEmpty() && networks != setOf(AdNetwork.AppLovin) && !(allowEmpty && networks.isEmpty())) {
            // Reached when no initializer resolved, unless networks is exactly {AppLovin} or is
            // empty with allowEmpty. For example, {AppLovin, N} where N has no prefix leaves
            // initializers empty and fails here.
            logger.e("No ad network adapters found")
            return CloudXError(CloudXErrorCode.NO_ADAPTERS_FOUND).toFailure()
        }

        // The renderer factory set is attached to every successful result, whatever networks were
        // requested.
        return AdapterFactories(
            initializers = initializers,
            adapterBidRequestExtrasProviders = bidRequestExtrasProviders,
            requestReadinessProviders = requestReadinessProviders,
            banners = adViews,
            interstitials = interstitials,
            appOpens = appOpens,
            rewardedAds = rewarded,
            nativeAds = native,
            renderer = CloudXRendererFactorySet(
                banner = CloudXRendererAdViewFactory,
                interstitial = CloudXRendererInterstitialFactory,
                rewarded = CloudXRendererRewardedFactory,
            ),
            compatibility = adapterCompatibilities,
        ).toSuccess()
    }

}

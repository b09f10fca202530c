/*
 * Builds native ad adapters and fully wired native ad managers, sharing one application context,
 * one mediator wrapper factory and the injected trackers. createNativeManager puts an
 * auction-driven CXAdLoader behind a LoadPlanRouter, which can also build an OrchestratorAdLoader
 * around that same loader for a given load plan. Each winning bid becomes a NativeAdapterWrapper
 * whose real adapter is made later through createAdapter. There, CloudX bids go to the built-in
 * renderer and other networks go to the factory registered in adapterFactories.nativeAds.
 * hasAdapterFor applies the same network rule and is handed to the loader as its hasAdapter check.
 */
package io.cloudx.sdk.internal.ads.nativead

import android.content.Context
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdapterInitOutcome
import io.cloudx.sdk.internal.ads.AuctionCoordinator
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.BroadcastFillSourceNotifier
import io.cloudx.sdk.internal.ads.toAdLifecycleTrackingContext
import io.cloudx.sdk.internal.bid.AuctionConfigSignalSink
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.bid.BidContext
import io.cloudx.sdk.internal.bid.BidSignalsProvider
import io.cloudx.sdk.internal.bid.BidTokenRefiller
import io.cloudx.sdk.internal.bid.createBidApi
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.initialization.AdapterFactories
import io.cloudx.sdk.internal.mediator.LoadPlanRouter
import io.cloudx.sdk.internal.mediator.MediatorAdLifecycleTracker
import io.cloudx.sdk.internal.mediator.MediatorFactories
import io.cloudx.sdk.internal.mediator.MediatorNativeWrapperFactory
import io.cloudx.sdk.internal.mediator.OrchestratorAdLoader
import io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry
import io.cloudx.sdk.internal.realizedprice.RealizedPriceFeed
import io.cloudx.sdk.internal.renderer.CreativeType
import io.cloudx.sdk.internal.renderer.MetricsRendererTelemetry
import io.cloudx.sdk.internal.renderer.buildRendererTelemetryContext
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.internal.toCloudXAd
import io.cloudx.sdk.internal.toCloudXAdFormat

internal class NativeManagerFactory(
    context: Context,
    private val appKey: String,
    private val configStore: ConfigStore,
    private val adapterFactories: AdapterFactories,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val bidSignalsProvider: BidSignalsProvider,
    private val bidTokenRefiller: BidTokenRefiller?,
    private val realizedPriceFeed: RealizedPriceFeed? = null,
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> AdapterInitOutcome,
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None,
    mediatorFactories: MediatorFactories = MediatorFactories.empty(),
    private val orchestratorImpressionRegistry: OrchestratorImpressionRegistry? = null,
) {
    // Only the application context is kept, so the renderer, adapters, mediator wrappers and
    // broadcast notifier built later never hold on to the context passed in.
    private val appContext = context.applicationContext

    // A single mediator wrapper factory serves every manager this factory creates.
    private val mediatorWrapperFactory = MediatorNativeWrapperFactory(appContext, mediatorFactories, timeProvider)

    // Null means no included adapter module registered a native factory for this network; both
    // createAdapter and hasAdapterFor treat that as not servable.
    private fun nativeFactoryFor(network: AdNetwork): CloudXNativeAdAdapterFactory? =
        adapterFactories.nativeAds[network]

    // Picks the adapter from the bid's network: CloudX bids get the in-SDK renderer and every
    // other network goes through its registered factory. It throws instead of returning null when
    // the bid cannot be served.
    internal fun createAdapter(
        bidContext: BidContext,
        localExtras: Map<String, Any>,
        listener: CloudXNativeAdAdapterListener,
    ): CloudXNativeAdAdapter {
        val bid = bidContext.bid

        if (bid.adNetwork == AdNetwork.CloudX) {
            // requireNotNull throws IllegalArgumentException when a CloudX bid carries no creative
            // type.
            val creativeType = requireNotNull(bid.creativeType) {
                "CloudX bid missing creativeType -- should be filtered in jsonToBidResponse"
            }
            // check throws IllegalStateException for any other creative type, so a CloudX bid
            // whose creative is not native never reaches the renderer.
            check(creativeType == CreativeType.NATIVE) {
                "CloudX ${creativeType.name} creative on a native placement -- not renderable"
            }

            // The renderer gets the bid's raw adm markup, a logger scoped to the ad unit, and
            // metrics telemetry tagged with the auction id, the Native ad type and the auction
            // payload.
            return CloudXRendererNativeAdapter(
                appContext,
                bid.adm,
                listener,
                CXLogger.forAdUnit("CloudXRendererNative", bidContext.adUnitId),
                rendererTelemetry = MetricsRendererTelemetry(
                    metricsTelemetryTracker,
                    buildRendererTelemetryContext(
                        bid,
                        bidContext.auctionId,
                        AdType.Native.name,
                        bidContext.auctionPayload,
                    ),
                ),
            )
        }

        // error throws IllegalStateException here. hasAdapterFor does the same lookup, and the
        // loader receives it as hasAdapter.
        val factory = nativeFactoryFor(bid.adNetwork)
            ?: error(
                "No native ad adapter factory registered for '${bid.adNetwork.networkName}'. " +
                "Ensure the " + bid.adNetwork.networkName + " adapter module is included as a " +
                "dependency and registers a native ad factory."
            )

        // The component label uses the network's string form, which need not match the networkName
        // used in the error message above.
        return factory.create(
            AdapterParamsFactory.createNativeParams(
                context = appContext,
                adUnitId = bidContext.adUnitId,
                adm = bidContext.bid.adm,
                serverExtras = bidContext.bid.adapterExtras,
                localExtras = localExtras,
                listener = listener,
                component = "${bidContext.bid.adNetwork}NativeAdapter",
            )
        )
    }

    // The providers are lambdas, so placement, custom data, bid request extras and local extras
    // are read each time they are needed, not fixed when the manager is created.
    fun createNativeManager(
        adUnit: Config.AdUnit.Native,
        placementProvider: () -> String?,
        customDataProvider: () -> String?,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
        adapterLocalExtrasProvider: () -> Map<String, Any>,
    ): NativeManager {
        // The auction coordinator takes a fresh config snapshot for each auction, and both
        // timeouts arrive as Ints and are widened to Long. Each bid response becomes a LoadedAd
        // wrapping a NativeAdapterWrapper. That wrapper is transferable only for CloudX bids and
        // carries the bid's effective TTL and receipt time. It calls createAdapter only when it
        // asks for the network adapter, so the local extras in use are the latest ones at that
        // moment.
        val adLoader = CXAdLoader<NativeWrapper>(
            adUnitId = adUnit.id,
            adUnitName = adUnit.name,
            auctionCoordinator = AuctionCoordinator(
                appKey = appKey,
                adUnitId = adUnit.id,
                adUnitName = adUnit.name,
                adType = AdType.Native,
                bidSignalsProvider = bidSignalsProvider,
                pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
                bidApi = createBidApi(appContext, configStore, adUnit, eventTelemetryTracker, configSignalSink),
                eventTelemetryTracker = eventTelemetryTracker,
                metricsTelemetryTracker = metricsTelemetryTracker,
                bidTokenRefiller = bidTokenRefiller,
                loadSnapshotProvider = { AuctionLoadSnapshot.from(configStore, adUnit.id, AdType.Native) },
            ),
            adapterLoadTimeoutMillis = adUnit.adapterLoadTimeoutMillis.toLong(),
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            adType = AdType.Native,
            sessionMetricsTracker = sessionMetricsTracker,
            createAdapter = { bidResponse ->
                val ad = bidResponse.toCloudXAd(adFormat = AdType.Native.toCloudXAdFormat(), placementProvider())
                val lifecycleTracker = AdLifecycleTracker(
                    bidResponse.toAdLifecycleTrackingContext(),
                    sessionMetricsTracker,
                    eventTelemetryTracker,
                    metricsTelemetryTracker,
                    realizedPriceFeed,
                )

                LoadedAd(
                    NativeAdapterWrapper(
                        ad = ad,
                        adLifecycleTracker = lifecycleTracker,
                        bidPayload = bidResponse.bidPayload,
                        transferable = bidResponse.bid.adNetwork == AdNetwork.CloudX,
                        ttl = bidResponse.bid.effectiveTtl,
                        bidReceivedAtElapsedRealtime = bidResponse.bidReceivedAtElapsedRealtime,
                        timeProvider = timeProvider,
                        createNativeAdapter = { listener ->
                            createAdapter(
                                bidContext = bidResponse,
                                // Note: Use latest value just before creating adapter
                                localExtras = adapterLocalExtrasProvider(),
                                listener = listener,
                            )
                        },
                    ),
                    ad,
                )
            },
            currentAdapterInitFailed = currentAdapterInitFailed,
            hasAdapter = ::hasAdapterFor,
            awaitAdapterInitConcluded = awaitAdapterInitConcluded,
            adLoadFallbackTimeoutMillis = adUnit.adLoadFallbackTimeoutMillis.toLong(),
        )

        // This is the plan configured for the ad unit when the manager is built; the router
        // receives it as its starting plan.
        val loadPlan = adUnit.loadPlan
        // The router and every orchestrator share this snapshot provider, and each call reads
        // configStore again.
        val snapshotProvider = {
            AuctionLoadSnapshot.from(configStore, adUnit.id, AdType.Native)
        }
        // Builds one OrchestratorAdLoader per plan it is given, all around the same adLoader.
        // Placement and custom data are read when each mediator wrapper is created, and mediator
        // lifecycle trackers are tagged as Native and share the orchestrator impression registry,
        // which may be null.
        val loadPlanToOrchestrator =
            { plan: Config.LoadPlan ->
                OrchestratorAdLoader(
                    adUnitId = adUnit.id,
                    adUnitName = adUnit.name,
                    adType = AdType.Native,
                    loadPlan = plan,
                    cxAdLoader = adLoader,
                    createMediatorWrapper = { attempt, tracker ->
                        mediatorWrapperFactory.create(adUnit.id, attempt, tracker, placementProvider(), customDataProvider())
                    },
                    createMediatorAdLifecycleTracker = { ctx, payload, outcome ->
                        MediatorAdLifecycleTracker(ctx, AdType.Native, sessionMetricsTracker, eventTelemetryTracker, metricsTelemetryTracker, orchestratorImpressionRegistry, payload, outcome)
                    },
                    eventTelemetryTracker = eventTelemetryTracker,
                    timeProvider = timeProvider,
                    loadSnapshotProvider = snapshotProvider,
                )
            }
        // The router gets the plain adLoader, the snapshot provider and the means to build an
        // orchestrator for a plan, so the manager only deals with the router.
        val loader = LoadPlanRouter(adLoader, snapshotProvider, loadPlanToOrchestrator, loadPlan)

        // Each manager gets its own broadcast fill-source notifier and a live-settings reader over
        // configStore for this ad unit.
        return NativeManager(
            adUnitId = adUnit.id,
            adLoader = loader,
            fillSourceNotifier = BroadcastFillSourceNotifier(appContext),
            liveSettingsProvider = AdUnitLiveSettings.reader(configStore, adUnit, false),
        )
    }

    // CloudX bids count as servable whatever their creative type, while createAdapter can still
    // throw for a CloudX bid whose creative type is missing or not native. Other networks need a
    // registered native factory.
    internal fun hasAdapterFor(bid: Bid): Boolean =
        bid.adNetwork == AdNetwork.CloudX || nativeFactoryFor(bid.adNetwork) != null
}

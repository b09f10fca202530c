/*
 * Builds the interstitial ad object for a configured ad unit by assembling a layered loader from
 * shared config, telemetry, bid and adapter dependencies. Each auction loader pairs a fresh
 * auction coordinator with a per-bid callback that creates the ad wrapper and its adapter. That
 * loader is then wrapped in a LoadPlanRouter, which can also create an OrchestratorAdLoader for
 * the unit's load plan. Creating a manager also registers a preload loader for the ad unit; each
 * preload run builds its own loaders, loads once, and either deposits the ad as a fill entry or
 * records expiry and releases it. The trackers, time provider and adapter factories held by the
 * factory are shared by every loader it builds.
 */
package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import android.content.Context

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXInterstitialAd
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.toCloudXAd
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdapterInitOutcome
import io.cloudx.sdk.internal.ads.AuctionCoordinator
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.NetworkRequestStartGate
import io.cloudx.sdk.internal.ads.WaterfallRequestStartCoordinator
import io.cloudx.sdk.internal.ads.toAdLifecycleTrackingContext
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdFreshness
import io.cloudx.sdk.internal.ads.fullscreen.PreloadDepositDecision
import io.cloudx.sdk.internal.ads.fullscreen.preloadDepositDecision
import io.cloudx.sdk.internal.bid.AuctionConfigSignalSink
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.bid.createBidApi
import io.cloudx.sdk.internal.bid.BidContext
import io.cloudx.sdk.internal.bid.BidSignalsProvider
import io.cloudx.sdk.internal.bid.BidTokenRefiller
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.initialization.AdapterFactories
import io.cloudx.sdk.internal.mediator.LoadPlanRouter
import io.cloudx.sdk.internal.mediator.MediatorAdLifecycleTracker
import io.cloudx.sdk.internal.mediator.MediatorFactories
import io.cloudx.sdk.internal.mediator.MediatorFullscreenWrapperFactory
import io.cloudx.sdk.internal.mediator.OrchestrationOutcome
import io.cloudx.sdk.internal.mediator.OrchestratorAdLoader
import io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry
import io.cloudx.sdk.internal.nefta.CXNeftaService
import io.cloudx.sdk.internal.realizedprice.RealizedPriceFeed
import io.cloudx.sdk.internal.renderer.MetricsRendererTelemetry
import io.cloudx.sdk.internal.renderer.buildRendererTelemetryContext
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryAuctionContext
import io.cloudx.sdk.internal.telemetry.TelemetryMetric
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.internal.util.CXResult

/**
 * Holds the dependencies shared by every interstitial loader it creates; context and
 * mediatorFactories are constructor-only and are not kept as properties. By default the callbacks
 * treat every adapter as ready, never failed, and supply no Nefta service.
 */
internal class InterstitialManagerFactory(
    context: Context,
    private val appKey: String,
    private val configStore: ConfigStore,
    private val adapterFactories: AdapterFactories,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    // Bid token support
    private val bidSignalsProvider: BidSignalsProvider,
    mediatorFactories: MediatorFactories = MediatorFactories.empty(),
    // Bid-token refiller handed to the auction coordinator; may be null.
    private val bidTokenRefiller: BidTokenRefiller?,
    // Realized-price feed for lifecycle tracking; null = none.
    private val realizedPriceFeed: RealizedPriceFeed? = null,
    // Coordinates waterfall request starts; null = not wired.
    private val waterfallStartCoordinator: WaterfallRequestStartCoordinator? = null,
    private val currentAdapterReady: (AdNetwork) -> Boolean = { true },
    // Whether the given network's adapter init has failed.
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    // Suspends until the given network's adapter init concludes.
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> AdapterInitOutcome,
    // Provides the Nefta service, if any.
    private val neftaServiceProvider: () -> CXNeftaService? = { null },
    private val orchestratorImpressionRegistry: OrchestratorImpressionRegistry? = null,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    // Receives auction config signals; defaults to none.
    private val configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None,
    /** Cached-bid reuse handed to the ad loader; null = none. */
    private val cachedBidReuse: io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse? = null,
) {

    // Only the application context is kept, so adapters, bid APIs and broadcast notifiers built
    // here never hold the caller's context.
    private val appContext = context.applicationContext
    // Built once per factory and shared by every OrchestratorAdLoader that createAdLoader
    // produces.
    private val mediatorWrapperFactory = MediatorFullscreenWrapperFactory(appContext, mediatorFactories)

    // The order is fixed: build the auction loader, wrap it in the router, read live settings,
    // register the preload loader, then create the manager. Each call registers a preload loader
    // again under the ad unit id.
    fun createInterstitialManager(
        adUnit: Config.AdUnit.Interstitial,
        pubBidRequestExtrasProvider: (() -> Map<String, Any>),
    ): CloudXInterstitialAd {
        // This path passes the publisher's extras provider and the factory's cachedBidReuse,
        // unlike the preload path, which uses empty extras and no reuse.
        val cxAdLoader = createCXAdLoader(adUnit = adUnit, pubBidRequestExtrasProvider = pubBidRequestExtrasProvider)

        val orchestratedAdLoader = createAdLoader(
            adUnit = adUnit,
            cxAdLoader = cxAdLoader,
        )

        // Reads the unit's settings from the config store with the preload config enabled and the
        // same publisher extras provider the auction uses.
        val liveAdUnitSettings = io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings.reader(
            configStore = configStore,
            adUnit = adUnit,
            usePreloadConfig = true,
            publisherExtrasProvider = pubBidRequestExtrasProvider,
        )

        // Register this ad-unit's preload loader so the coordinator can auto-fill it.
        registerPreloadLoader(adUnit, AdType.Interstitial)

        // The manager gets the routed loader, not the raw CXAdLoader. Its loaderProvider builds a
        // new coordinator, auction loader and router on each call, so no auction state is shared
        // between loaders it creates.
        return InterstitialManager(
            adUnitId = adUnit.id,
            cxAdLoader = orchestratedAdLoader,
            fillSourceNotifier = io.cloudx.sdk.internal.ads.coordinator.BroadcastFillSourceNotifier(appContext),
            liveAdUnitSettings = liveAdUnitSettings,
            loaderProvider = { createAdLoader(adUnit, createCXAdLoader(adUnit, pubBidRequestExtrasProvider)) },
        )
    }

    // Creates one auction coordinator and wraps it in a CXAdLoader that uses this factory's
    // cachedBidReuse.
    private fun createCXAdLoader(
        adUnit: Config.AdUnit.Interstitial,
        pubBidRequestExtrasProvider: (() -> Map<String, Any>),
    ): CXAdLoader<InterstitialWrapper> {
        // Despite its name, this holds AdType.Interstitial, which is passed as the ad type to both
        // the coordinator and the loader.
        val snapshot = AdType.Interstitial

        val auctionCoordinator = buildAuctionCoordinator(
            unit = adUnit, type = snapshot, pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
        )

        return buildAdLoader(
            interstitial = adUnit,
            type = snapshot,
            coordinator = auctionCoordinator,
            reuse = cachedBidReuse,
            pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
        )
    }

    // The extras provider defaults to null for the preload path. For each winning bid context,
    // createAdapter builds the ad, a freshness guard from the bid's effective TTL and receive
    // time, and a lifecycle tracker. It then returns a LoadedAd whose wrapper builds its adapter
    // only through a lambda that receives the wrapper's listener. Only CloudX bids are marked
    // transferable, and a missing request start gate is replaced by a new NetworkRequestStartGate.
    private fun buildAdLoader(
        interstitial: Config.AdUnit.Interstitial,
        type: AdType,
        coordinator: AuctionCoordinator,
        reuse: io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse?,
        pubBidRequestExtrasProvider: (() -> Map<String, Any>)? = null,
    ): CXAdLoader<InterstitialWrapper> {
        // Read as an Int from the ad unit and converted to Long only when passed to the loader.
        val timeoutMs = interstitial.adLoadFallbackTimeoutMillis

        // The config revision is read from configStore.initial at the time of each call and is
        // null when the bidder or its init data is absent. hasAdapter points at hasAdapterFor, so
        // bids for networks that createAdapter could not build for can be screened out up front.
        return CXAdLoader(
            adUnitId = interstitial.id,
            adUnitName = interstitial.name,
            auctionCoordinator = coordinator,
            adapterLoadTimeoutMillis = interstitial.adapterLoadTimeoutMillis.toLong(),
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            adType = type,
            sessionMetricsTracker = sessionMetricsTracker,
            createAdapter = { ctx ->
                val ad = ctx.toCloudXAd(CloudXAdFormat.INTERSTITIAL)
                val expirationGuard = FullscreenAdFreshness(
                    ttl = ctx.bid.effectiveTtl,
                    bidReceivedAtElapsedRealtime = ctx.bidReceivedAtElapsedRealtime,
                    timeProvider = timeProvider
                )
                val lifecycleTracker = AdLifecycleTracker(
                    context = ctx.toAdLifecycleTrackingContext(),
                    sessionMetricsTracker = sessionMetricsTracker,
                    eventTelemetryTracker = eventTelemetryTracker,
                    metricsTelemetryTracker = metricsTelemetryTracker,
                    realizedPriceFeed = realizedPriceFeed
                )
                LoadedAd(
                    wrapper = InterstitialAdapterWrapper(
                        ad = ad,
                        adLifecycleTracker = lifecycleTracker,
                        bidPayload = ctx.bidPayload,
                        transferable = ctx.bid.adNetwork == AdNetwork.CloudX,
                        freshness = expirationGuard,
                        networkRequestStartGate = ctx.networkRequestStartGate ?: NetworkRequestStartGate(),
                        createInterstitialAdapter = { listener ->
                            createAdapter(
                                bidContext = ctx,
                                adUnitName = ctx.adUnitName,
                                adapterListener = listener,
                                isEnforced = expirationGuard::isEnforced,
                            )
                        },
                    ),
                    ad = ad,
                )
            },
            // Reads the bidder's config revision from its init data in the current config.
            currentAdapterConfigRevision = { net ->
                configStore.initial.config.bidders[net]?.initData?.getString("configRevision")
            },
            currentAdapterReady = currentAdapterReady,
            currentAdapterInitFailed = currentAdapterInitFailed,
            hasAdapter = ::hasAdapterFor,
            waterfallStartCoordinator = waterfallStartCoordinator,
            awaitAdapterInitConcluded = awaitAdapterInitConcluded,
            cachedBidReuse = reuse,
            publisherExtrasProvider = pubBidRequestExtrasProvider,
            adLoadFallbackTimeoutMillis = timeoutMs.toLong(),
        )
    }

    // The same cxAdLoader instance is given to the router directly and to each
    // OrchestratorAdLoader it creates, so both routes share one auction loader. The orchestrator
    // factory is a lambda that the router calls with a load plan.
    private fun createAdLoader(
        adUnit: Config.AdUnit.Interstitial,
        cxAdLoader: CXAdLoader<InterstitialWrapper>,
    ): AdLoader<InterstitialWrapper> {
        // A lambda rather than a value, so every call reads the config store as it is at that
        // moment. The same lambda is shared by the router and the orchestrator.
        val loadSnapshotSource = { AuctionLoadSnapshot.from(configStore, adUnit.id, AdType.Interstitial) }
        // Receives the unit's configured loadPlan as its last argument, along with the auction
        // loader, the snapshot source and the orchestrator factory.
        return LoadPlanRouter(
            cxAdLoader,
            loadSnapshotSource,
            { loadPlan ->
                OrchestratorAdLoader(
                    adUnitId = adUnit.id,
                    adUnitName = adUnit.name,
                    adType = AdType.Interstitial,
                    loadPlan = loadPlan,
                    cxAdLoader = cxAdLoader,
                    createMediatorWrapper = { mediatorAttempt, adLifecycleTracker ->
                        mediatorWrapperFactory.createInterstitial(
                            adUnitId = adUnit.id,
                            attempt = mediatorAttempt,
                            adLifecycleTracker = adLifecycleTracker,
                        )
                    },
                    createMediatorAdLifecycleTracker = ::createMediatorAdLifecycleTracker,
                    eventTelemetryTracker = eventTelemetryTracker,
                    timeProvider = timeProvider,
                    loadSnapshotProvider = loadSnapshotSource,
                )
            },
            adUnit.loadPlan,
        )
    }

    // region CloudX ad creation
    private fun createAdapter(
        bidContext: BidContext,
        adUnitName: String,
        adapterListener: CloudXInterstitialAdapterListener,
        isEnforced: () -> Boolean,
    ): CloudXInterstitialAdapter {
        // CloudX bids are rendered by the built-in renderer factory; every other network goes
        // through its registered interstitial adapter factory.
        return if (bidContext.bid.adNetwork == AdNetwork.CloudX) {
            // Throws IllegalArgumentException if a CloudX bid has no creativeType. The TTL,
            // receive time and isEnforced come from the same bid and freshness guard the wrapper
            // uses, so renderer and wrapper judge expiry the same way. Renderer telemetry is
            // tagged with the auction id, the bid and the format name "Interstitial".
            adapterFactories.renderer.interstitial.create(
                context = appContext,
                rawBidAdm = bidContext.bid.adm,
                adapterListener = adapterListener,
                creativeType = requireNotNull(bidContext.bid.creativeType) {
                    "CloudX bid missing creativeType -- should be filtered in jsonToBidResponse"
                },
                playerConfig = bidContext.bid.playerConfig,
                effectiveTtlMillis = bidContext.bid.effectiveTtl,
                bidReceivedAtElapsedRealtime = bidContext.bidReceivedAtElapsedRealtime,
                isEnforced = isEnforced,
                rendererTelemetry =
                    MetricsRendererTelemetry(
                        tracker = metricsTelemetryTracker,
                        rendererContext = buildRendererTelemetryContext(
                            bid = bidContext.bid,
                            auctionId = bidContext.auctionId,
                            adFormat = AdType.Interstitial.name,
                            auctionTelemetryPayload = bidContext.auctionPayload,
                        ),
                    ),
                bidId = bidContext.bid.id,
                adomain = bidContext.bid.adomain,
            )
        } else {
            // Server extras come from the bid's adapterExtras, and local extras are always empty.
            // The component label is the network's string form followed by "InterstitialAdapter".
            val adapterParams = AdapterParamsFactory.createInterstitialParams(
                context = appContext,
                adUnitId = bidContext.adUnitId,
                adm = bidContext.bid.adm,
                serverExtras = bidContext.bid.adapterExtras,
                localExtras = emptyMap(),
                listener = adapterListener,
                component = "${bidContext.bid.adNetwork}InterstitialAdapter",
            )

            // Throws IllegalArgumentException when no factory is registered for the network;
            // hasAdapterFor uses the same lookup, so a bid that passed that check reaches this
            // point with a factory.
            requireNotNull(interstitialFactoryFor(bidContext.bid.adNetwork)) {
                "No interstitial adapter for ${bidContext.bid.adNetwork}"
            }.create(adapterParams)
        }
    }

    // Returns true for CloudX bids because they never need a registered factory; for any other
    // network it returns true only when interstitialFactoryFor finds one.
    internal fun hasAdapterFor(bid: Bid): Boolean {
        return if (bid.adNetwork == AdNetwork.CloudX) {
            true
        } else {
            interstitialFactoryFor(bid.adNetwork) != null
        }
    }

    // Looks up the network in the interstitial factory map; a network with no entry yields null.
    private fun interstitialFactoryFor(network: AdNetwork): CloudXInterstitialAdapterFactory? =
        adapterFactories.interstitials[network] as CloudXInterstitialAdapterFactory?
    // endregion

    private fun buildAuctionCoordinator(
        unit: Config.AdUnit,
        type: AdType,
        pubBidRequestExtrasProvider: (() -> Map<String, Any>),
    ): AuctionCoordinator {
        // Each coordinator gets its own bid API, which reports config signals to configSignalSink.
        val api = createBidApi(
            context = appContext,
            configStore = configStore,
            adUnit = unit,
            eventTelemetryTracker = eventTelemetryTracker,
            configSignalSink = configSignalSink,
        )
        // The coordinator's snapshot provider reads the live config store on every call instead of
        // capturing the config at construction.
        return AuctionCoordinator(
            appKey = appKey,
            adUnitId = unit.id,
            adUnitName = unit.name,
            adType = type,
            bidSignalsProvider = bidSignalsProvider,
            pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
            neftaServiceProvider = neftaServiceProvider,
            bidApi = api,
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            bidTokenRefiller = bidTokenRefiller,
            // Load snapshot read from the live config store.
            loadSnapshotProvider = { io.cloudx.sdk.internal.ads.AuctionLoadSnapshot.from(configStore, unit.id, type) },
        )
    }

    // Passed by reference to OrchestratorAdLoader; every mediator attempt gets a tracker fixed to
    // the interstitial ad type, the factory's trackers and the optional impression registry.
    private fun createMediatorAdLifecycleTracker(
        attemptContext: TelemetryAuctionContext,
        mediatorAttemptPayload: String,
        orchestrationOutcome: OrchestrationOutcome,
    ): MediatorAdLifecycleTracker = MediatorAdLifecycleTracker(
        attemptContext = attemptContext,
        adType = AdType.Interstitial,
        sessionMetricsTracker = sessionMetricsTracker,
        eventTelemetryTracker = eventTelemetryTracker,
        metricsTelemetryTracker = metricsTelemetryTracker,
        impressionRegistry = orchestratorImpressionRegistry,
        mediatorAttemptPayload = mediatorAttemptPayload,
        orchestrationOutcome = orchestrationOutcome,
    )

    // Registers an anonymous PreloadLoader on the coordinator for this ad unit id. Nothing runs
    // until that coordinator calls load().
    private fun registerPreloadLoader(adUnit: Config.AdUnit.Interstitial, adType: AdType) {
        io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators.forAdUnit(adUnit.id).setPreloadLoader(
            object : io.cloudx.sdk.internal.ads.coordinator.PreloadLoader {
                // Each call builds a new coordinator, auction loader and router, loads once, and
                // maps the result to Loaded or Failed; a Failure from the loader always becomes
                // Failed.
                override suspend fun load(): io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome {
                    // Fresh coordinator and loaders per preload attempt.
                    val coordinator = buildAuctionCoordinator(adUnit, adType) { emptyMap<String, Any>() }
                    // Preload never reuses cached bids and never uses publisher extras. The
                    // coordinator gets an empty map, and the loader's extras provider falls back
                    // to its null default.
                    val cxAdLoader = buildAdLoader(
                        interstitial = adUnit,
                        type = adType,
                        coordinator = coordinator,
                        reuse = null,
                    )
                    // Routed the same way as the manager's loader, so a unit's load plan applies
                    // to preloads too.
                    val loader = createAdLoader(adUnit, cxAdLoader)
                    // Success is deposited only if it has auction telemetry and the deposit
                    // decision accepts its remaining time.
                    return when (val result = loader.load()) {
                        is CXResult.Success -> {
                            val loaded = result.value
                            val telemetry = loaded.telemetry
                            @Suppress("UNCHECKED_CAST")
                            val wrapper = loaded.wrapper as InterstitialWrapper
                            // Without an auction context, no fill entry can be built, so the
                            // preload reports Failed.
                            val auctionContext = telemetry?.auction
                                ?: return io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome.Failed
                            // Null when the wrapper has no deadline; otherwise it is the
                            // milliseconds left before the bid expires, which
                            // preloadDepositDecision uses to choose between Deposit and the other
                            // outcomes.
                            val remainingMs = wrapper.deadline?.remainingMs()
                            // Only Deposit yields a fill entry, stamped with the current elapsed
                            // realtime, the decision's ttlMs and deadline binding, the winning
                            // bidder from the loader's last auction snapshot, and source
                            // "preload". Any other decision is treated as an ad already past its
                            // deadline.
                            when (val decision = preloadDepositDecision(remainingMs)) {
                                is PreloadDepositDecision.Deposit -> io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome.Loaded(
                                    io.cloudx.sdk.internal.ads.coordinator.FillEntry.Loaded(
                                        wrapper = wrapper,
                                        auctionContext = auctionContext,
                                        auctionPayload = telemetry.auctionPayload,
                                        bidPayload = wrapper.bidPayload,
                                        auctionId = auctionContext.auctionId,
                                        createdAt = timeProvider.elapsedRealtime(),
                                        ttlMs = decision.ttlMs,
                                        originatingActivity = null,
                                        source = "preload",
                                        bidDeadlineBinding = decision.bidDeadlineBinding,
                                        winningBidderWireName = loader.lastAuctionSnapshot.winningBidderWireName,
                                        mediatorAttemptPayload = telemetry.mediatorAttemptPayload,
                                        origin = telemetry.origin,
                                        adType = adType,
                                        adOrigin = loaded.origin,
                                    )
                                )
                                else -> {
                                    // Expiry is recorded with source LoadPastDeadline before the
                                    // ad is released, so the telemetry still refers to the live
                                    // load result.
                                    loader.trackExpiry(
                                        telemetry = telemetry,
                                        source = TelemetryMetric.AdExpired.Source.LoadPastDeadline,
                                    )
                                    // The loaded ad is handed back to the loader before reporting
                                    // Failed, because no fill entry takes ownership of it.
                                    loader.release(loaded)
                                    io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome.Failed
                                }
                            }
                        }
                        is CXResult.Failure -> io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome.Failed
                    }
                }
            }
        )
    }
}

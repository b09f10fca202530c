/*
 * Builds the rewarded ad pipeline for an ad unit. An auction coordinator feeds a CXAdLoader, which
 * a LoadPlanRouter wraps so a load plan can hand work to a mediator orchestrator instead. Each
 * winning bid becomes a LoadedAd: a RewardedAdapterWrapper that holds freshness, lifecycle
 * tracking and a lambda that creates the adapter when called. The adapter is either the CloudX
 * renderer or a network factory. createRewardedManager also registers a preload loader with the ad
 * unit's coordinator; a successful preload becomes a FillEntry only when the deadline check allows
 * a deposit. Rewards are re-read from the current config at each use.
 */
package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import android.content.Context
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.CloudXRewardedAd
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterFactory
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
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
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.BroadcastFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.FillEntry
import io.cloudx.sdk.internal.ads.coordinator.PreloadLoader
import io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdFreshness
import io.cloudx.sdk.internal.ads.fullscreen.PreloadDepositDecision
import io.cloudx.sdk.internal.ads.fullscreen.preloadDepositDecision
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
 * Holds the services shared by every ad unit it serves. Each createRewardedManager call builds
 * fresh coordinators and loaders, so ad units share no per-load state through this class.
 */
internal class RewardedManagerFactory(
    context: Context,
    private val appKey: String,
    private val configStore: ConfigStore,
    private val adapterFactories: AdapterFactories,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val bidSignalsProvider: BidSignalsProvider,
    mediatorFactories: MediatorFactories = MediatorFactories.empty(),
    private val bidTokenRefiller: BidTokenRefiller?,
    private val realizedPriceFeed: RealizedPriceFeed? = null,
    private val waterfallStartCoordinator: WaterfallRequestStartCoordinator? = null,
    // Live per-network adapter ready / init-failed state and the init-conclusion
    // suspension, handed through to the ad loader.
    private val currentAdapterReady: (AdNetwork) -> Boolean = { true },
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> AdapterInitOutcome,
    // Resolved lazily at auction time.
    private val neftaServiceProvider: () -> CXNeftaService? = { null },
    private val orchestratorImpressionRegistry: OrchestratorImpressionRegistry? = null,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    // Forwarded into createBidApi.
    private val configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None,
) {
    // Only the application context is kept; the context passed to the constructor is not stored,
    // and every renderer and adapter params call below gets this one.
    private val appContext: Context = context.applicationContext
    // One wrapper factory, built from the constructor's mediator factories, is shared by every
    // orchestrator that createAdLoader builds.
    private val mediatorWrapperFactory = MediatorFullscreenWrapperFactory(appContext, mediatorFactories)

    // Each call creates its own bid API through createBidApi for this ad unit. The extras lambda
    // is handed over rather than evaluated, so the coordinator decides when to call it. The
    // snapshot lambda reads configStore each time it runs, so config changes made after this
    // coordinator is built still reach later loads.
    private fun buildAuctionCoordinator(
        adUnit: Config.AdUnit,
        adType: AdType,
        getAdUnitExtras: () -> Map<String, Any>,
    ): AuctionCoordinator =
        AuctionCoordinator(
            appKey = appKey,
            adUnitId = adUnit.id,
            adUnitName = adUnit.name,
            adType = adType,
            bidSignalsProvider = bidSignalsProvider,
            pubBidRequestExtrasProvider = getAdUnitExtras,
            neftaServiceProvider = neftaServiceProvider,
            bidApi = createBidApi(
                appContext,
                configStore,
                adUnit,
                eventTelemetryTracker,
                configSignalSink,
            ),
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            bidTokenRefiller = bidTokenRefiller,
            // Re-read on every load.
            loadSnapshotProvider = { AuctionLoadSnapshot.from(configStore, adUnit.id, adType) },
        )

    // The two timeouts are read from the adUnit passed in and converted to Long once, so they stay
    // fixed for this loader's life even if config changes. createAdapter closes over the same
    // adUnit, so the reward fallback in createLoadedAd also uses it. hasAdapterFor lets the loader
    // reject a bid from a network with no rewarded factory.
    private fun buildAdLoader(
        adUnit: Config.AdUnit.Rewarded,
        adType: AdType,
        auction: AuctionCoordinator,
    ): CXAdLoader<RewardedWrapper> = CXAdLoader(
        adUnitId = adUnit.id,
        adUnitName = adUnit.name,
        auctionCoordinator = auction,
        adapterLoadTimeoutMillis = adUnit.adapterLoadTimeoutMillis.toLong(),
        eventTelemetryTracker = eventTelemetryTracker,
        metricsTelemetryTracker = metricsTelemetryTracker,
        adType = adType,
        sessionMetricsTracker = sessionMetricsTracker,
        createAdapter = { bidContext -> createLoadedAd(adUnit, bidContext) },
        // Config revision taken from the bidder's init data.
        currentAdapterConfigRevision = { network ->
            configStore.initial.config.bidders[network]?.initData?.getString("configRevision")
        },
        currentAdapterReady = currentAdapterReady,
        currentAdapterInitFailed = currentAdapterInitFailed,
        hasAdapter = ::hasAdapterFor,
        waterfallStartCoordinator = waterfallStartCoordinator,
        awaitAdapterInitConcluded = awaitAdapterInitConcluded,
        adLoadFallbackTimeoutMillis = adUnit.adLoadFallbackTimeoutMillis.toLong(),
    )

    // The coordinator must exist before the loader, because the loader takes it as a constructor
    // argument.
    private fun createCXAdLoader(
        adUnit: Config.AdUnit.Rewarded,
        getAdUnitExtras: () -> Map<String, Any>,
    ): CXAdLoader<RewardedWrapper> {
        val adType = AdType.Rewarded
        val auction = buildAuctionCoordinator(adUnit, adType, getAdUnitExtras)
        return buildAdLoader(adUnit, adType, auction)
    }

    // Called by CXAdLoader for each bid it tries to load. The adapter is not built here: the
    // wrapper calls createRewardedAdapter with its own listener. At that point the reward is read
    // from the current config and falls back to adUnit.reward when the unit is missing or not
    // Rewarded. Only CloudX bids are marked transferable.
    internal fun createLoadedAd(
        adUnit: Config.AdUnit.Rewarded,
        bidContext: BidContext,
    ): LoadedAd<RewardedWrapper> {
        val cxAd = bidContext.toCloudXAd(CloudXAdFormat.REWARDED)

        // The freshness check uses the bid's effective TTL, counted from the elapsed-realtime
        // moment the bid arrived. Its isEnforced method is also passed to the renderer, so the
        // wrapper and the renderer read the same state.
        val freshness = FullscreenAdFreshness(
            ttl = bidContext.bid.effectiveTtl,
            bidReceivedAtElapsedRealtime = bidContext.bidReceivedAtElapsedRealtime,
            timeProvider = timeProvider,
        )
        // A bid context without a gate gets its own new one, so the wrapper always holds a
        // non-null gate.
        val networkRequestStartGate = bidContext.networkRequestStartGate
            ?: NetworkRequestStartGate()

        val wrapper = RewardedAdapterWrapper(
            ad = cxAd,
            adLifecycleTracker = AdLifecycleTracker(
                context = bidContext.toAdLifecycleTrackingContext(),
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTelemetryTracker,
                metricsTelemetryTracker = metricsTelemetryTracker,
                realizedPriceFeed = realizedPriceFeed,
            ),
            bidPayload = bidContext.bidPayload,
            transferable = bidContext.bid.adNetwork == AdNetwork.CloudX,
            freshness = freshness,
            networkRequestStartGate = networkRequestStartGate,
            rewardProvider = { currentReward(configStore, adUnit.id) },
            createRewardedAdapter = { listener ->
                createAdapter(
                    context = bidContext,
                    adUnitName = bidContext.adUnitName,
                    reward = currentReward(configStore, adUnit.id) ?: adUnit.reward,
                    listener = listener,
                    isFreshnessEnforced = freshness::isEnforced,
                )
            },
        )

        return LoadedAd(
            wrapper = wrapper,
            ad = cxAd,
        )
    }

    // Builds two loaders for the manager. adLoader is built once, now. adLoaderProvider builds a
    // new routed loader, with a new auction coordinator and bid API, every time it is called. Both
    // use the publisher extras provider, unlike the registered preload loader.
    fun createRewardedManager(
        adUnit: Config.AdUnit.Rewarded,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
    ): CloudXRewardedAd {
        // createCXAdLoader builds the auction and the CXAdLoader; createAdLoader then wraps them
        // in the plan router.
        val adLoader = createAdLoader(adUnit, createCXAdLoader(adUnit, pubBidRequestExtrasProvider))

        // Reader over the live config for this ad unit, falling back to the open-time unit.
        val liveAdUnit = AdUnitLiveSettings.reader(
            configStore = configStore,
            adUnit = adUnit,
            usePreloadConfig = true,
            publisherExtrasProvider = pubBidRequestExtrasProvider,
        )

        // Let this ad unit's coordinator run a full preload on demand.
        registerPreloadLoader(adUnit, AdType.Rewarded)

        return RewardedManager(
            adUnitId = adUnit.id,
            adLoader = adLoader,
            fillSourceNotifier = BroadcastFillSourceNotifier(appContext),
            liveSettingsProvider = liveAdUnit,
            // Fresh full-load factory for the manager's catch-up path.
            adLoaderProvider = { createAdLoader(adUnit, createCXAdLoader(adUnit, pubBidRequestExtrasProvider)) },
        )
    }

    // CloudX bids always pass, because they are rendered by adapterFactories.renderer and not by a
    // network factory. Any other network passes only when rewardedAds has a factory for it. For
    // example, a bid from a network missing from that map returns false.
    internal fun hasAdapterFor(bid: Bid): Boolean =
        bid.adNetwork == AdNetwork.CloudX || rewardedFactoryFor(bid.adNetwork) != null

    // Builds the adapter for one bid. CloudX bids go to the built-in renderer with the bid markup
    // and telemetry context. Any other network goes through AdapterParamsFactory and that
    // network's registered factory. Both branches use the same reward and listener.
    private fun createAdapter(
        context: BidContext,
        adUnitName: String,
        reward: CloudXReward,
        listener: CloudXRewardedAdapterListener,
        isFreshnessEnforced: () -> Boolean,
    ): CloudXRewardedAdapter =
        if (context.bid.adNetwork == AdNetwork.CloudX) {
            // A CloudX bid with a null creativeType throws IllegalArgumentException here instead
            // of building a renderer.
            adapterFactories.renderer.rewarded.create(
                appContext = appContext,
                cloudXResponseData = context.bid.adm,
                reward = reward,
                listener = listener,
                creativeType = context.bid.creativeType
                    ?: throw IllegalArgumentException(
                        "CloudX bid missing creativeType -- should be filtered in jsonToBidResponse",
                    ),
                playerConfig = context.bid.playerConfig,
                effectiveTtl = context.bid.effectiveTtl,
                bidReceivedAtElapsedRealtime = context.bidReceivedAtElapsedRealtime,
                isFreshnessEnforced = isFreshnessEnforced,
                metricsTelemetry = MetricsRendererTelemetry(
                    tracker = metricsTelemetryTracker,
                    rendererContext = buildRendererTelemetryContext(
                        bid = context.bid,
                        auctionId = context.auctionId,
                        adFormat = AdType.Rewarded.name,
                        auctionTelemetryPayload = context.auctionPayload,
                    ),
                ),
                bidId = context.bid.id,
                adomain = context.bid.adomain,
            )
        } else {
            // Local extras carry the initial config's rewardOnGrantEnabled under
            // KEY_REWARD_ON_GRANT. The component name is the network value followed by
            // "RewardedAdapter".
            val params = AdapterParamsFactory.createRewardedParams(
                context = appContext,
                adUnitId = context.adUnitId,
                adm = context.bid.adm,
                serverExtras = context.bid.adapterExtras,
                localExtras = mapOf(
                    KEY_REWARD_ON_GRANT to configStore.initial.config.rewardOnGrantEnabled,
                ),
                reward = reward,
                listener = listener,
                component = "${context.bid.adNetwork}RewardedAdapter",
            )
            // Throws IllegalArgumentException when no factory is registered; hasAdapterFor is the
            // same map lookup that lets a bid be turned away before this point.
            requireNotNull(rewardedFactoryFor(context.bid.adNetwork)) {
                "No rewarded adapter for ${context.bid.adNetwork}"
            }.create(params)
        }

    private fun rewardedFactoryFor(network: AdNetwork): CloudXRewardedAdapterFactory? =
        adapterFactories.rewardedAds[network]

    // The router starts from the ad unit's loadPlan as it was at open time. For each plan it
    // builds an OrchestratorAdLoader through orchestratorFor. Every orchestrator wraps the same
    // cxAdLoader, so direct loads and orchestrated loads run through one auction coordinator.
    private fun createAdLoader(
        adUnit: Config.AdUnit.Rewarded,
        cxAdLoader: CXAdLoader<RewardedWrapper>,
    ): AdLoader<RewardedWrapper> {
        // A single snapshot lambda is shared by the router and every orchestrator, so both read
        // the same config source on each load.
        val snapshotProvider = { AuctionLoadSnapshot.from(configStore, adUnit.id, AdType.Rewarded) }
        return LoadPlanRouter(
            cxAdLoader = cxAdLoader,
            loadSnapshotProvider = snapshotProvider,
            orchestratorFor = { loadPlan ->
                OrchestratorAdLoader(
                    adUnitId = adUnit.id,
                    adUnitName = adUnit.name,
                    adType = AdType.Rewarded,
                    loadPlan = loadPlan,
                    cxAdLoader = cxAdLoader,
                    createMediatorWrapper = { attempt, tracker ->
                        mediatorWrapperFactory.createRewarded(adUnit.id, attempt, tracker)
                    },
                    createMediatorAdLifecycleTracker = ::createMediatorAdLifecycleTracker,
                    eventTelemetryTracker = eventTelemetryTracker,
                    timeProvider = timeProvider,
                    loadSnapshotProvider = snapshotProvider,
                )
            },
            initialPlan = adUnit.loadPlan,
        )
    }

    // Passed as a function reference, so the orchestrator builds one tracker per mediator attempt.
    // Each tracker is tagged Rewarded and shares the optional impression registry.
    private fun createMediatorAdLifecycleTracker(
        attemptContext: TelemetryAuctionContext,
        mediatorAttemptPayload: String,
        orchestrationOutcome: OrchestrationOutcome,
    ): MediatorAdLifecycleTracker =
        MediatorAdLifecycleTracker(
            attemptContext = attemptContext,
            adType = AdType.Rewarded,
            sessionMetricsTracker = sessionMetricsTracker,
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            impressionRegistry = orchestratorImpressionRegistry,
            mediatorAttemptPayload = mediatorAttemptPayload,
            orchestrationOutcome = orchestrationOutcome,
        )

    // Registers, for this ad unit id, a loader the coordinator can call to run a full load. Each
    // load builds a new auction, CXAdLoader and router, so preloads share no loader state with the
    // manager's own loaders.
    private fun registerPreloadLoader(adUnit: Config.AdUnit.Rewarded, adType: AdType) {
        AdUnitCoordinators.forAdUnit(adUnit.id).setPreloadLoader(object : PreloadLoader {
            override suspend fun load(): PreloadOutcome {
                // Preload auctions send empty publisher extras, because no publisher extras
                // provider is passed in here.
                val auction = buildAuctionCoordinator(adUnit, adType) { emptyMap() }
                val adLoader = buildAdLoader(adUnit, adType, auction)
                val routedAdLoader = createAdLoader(adUnit, adLoader)
                return when (val result = routedAdLoader.load()) {
                    is CXResult.Success -> {
                        val loaded = result.value
                        val telemetry = loaded.telemetry
                        val auction = telemetry?.auction
                        // A success is usable only with both telemetry and its auction context,
                        // because the FillEntry below needs the auction and its auctionId.
                        if (telemetry == null || auction == null) {
                            PreloadOutcome.Failed
                        } else {
                            // Decision is taken from the wrapper's live deadline.
                            val decision = preloadDepositDecision(loaded.wrapper.deadline?.remainingMs())
                            if (decision !is PreloadDepositDecision.Deposit) {
                                // A load that comes back past its deadline is reported as expired
                                // with the LoadPastDeadline source. It is then released through
                                // the same router before Failed is returned.
                                routedAdLoader.trackExpiry(
                                    telemetry,
                                    TelemetryMetric.AdExpired.Source.LoadPastDeadline,
                                )
                                routedAdLoader.release(loaded)
                                PreloadOutcome.Failed
                            } else {
                                // Builds the cache entry from the loaded wrapper, the auction
                                // telemetry, the deposit decision's TTL and deadline binding, and
                                // the current elapsed-realtime time. The winning bidder name comes
                                // from the router's last auction snapshot.
                                PreloadOutcome.Loaded(
                                    FillEntry.Loaded(
                                        loaded.wrapper,
                                        auction,
                                        telemetry.auctionPayload,
                                        loaded.wrapper.bidPayload,
                                        auction.auctionId,
                                        timeProvider.elapsedRealtime(),
                                        decision.ttlMs,
                                        null,
                                        "preload",
                                        decision.bidDeadlineBinding,
                                        routedAdLoader.lastAuctionSnapshot.winningBidderWireName,
                                        telemetry.mediatorAttemptPayload,
                                        telemetry.origin,
                                        adType,
                                        loaded.origin,
                                    ),
                                )
                            }
                        }
                    }

                    is CXResult.Failure -> PreloadOutcome.Failed
                }
            }
        })
    }

    companion object {
        /**
         * Key under which the initial config's reward-on-grant flag reaches network adapters in
         * their local extras; CloudX renderer bids do not receive it.
         */
        const val KEY_REWARD_ON_GRANT = "cloudx_reward_on_grant"

        // Reward read from the current config; null when the ad unit is absent or not Rewarded.
        fun currentReward(configStore: ConfigStore, adUnitId: String): CloudXReward? =
            configStore.current.config.adUnits[adUnitId]
                ?.let { it as? Config.AdUnit.Rewarded }
                ?.reward
    }
}

/*
 * Assembles the app-open loading pipeline for an ad unit: an auction coordinator that requests
 * bids, a CXAdLoader that turns each winning bid into an AppOpenAdapterWrapper, and a
 * LoadPlanRouter that routes loads either to that loader or to a mediator orchestrator built from
 * the unit's load plan. The adapter behind a wrapper is chosen per bid: a non-CloudX network uses
 * its own app-open factory when it has one; otherwise an interstitial adapter is wrapped as
 * app-open. That interstitial adapter is the renderer for CloudX bids, a network's interstitial
 * factory when that network supports app-open, or a failing adapter as the last resort.
 * createAppOpenManager builds one chain for the manager, gives the manager a provider that builds
 * further chains on demand, and registers a preload loader that builds its own chain on each run.
 * A preloaded fill is deposited only when the remaining deadline allows it; otherwise it is
 * tracked as expired and released.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.content.Context
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterFactory
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterFactory
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.toCloudXAd
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.toAdLifecycleTrackingContext
import io.cloudx.sdk.internal.ads.AdLoader
import io.cloudx.sdk.internal.ads.AdapterInitOutcome
import io.cloudx.sdk.internal.ads.AuctionCoordinator
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.coordinator.AdUnitCoordinators
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.BroadcastFillSourceNotifier
import io.cloudx.sdk.internal.ads.coordinator.FillEntry
import io.cloudx.sdk.internal.ads.coordinator.PreloadLoader
import io.cloudx.sdk.internal.ads.coordinator.PreloadOutcome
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
import io.cloudx.sdk.internal.initialization.supportsAppOpen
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
 * Builds [AppOpenManager] instances together with the auction coordinators and loaders behind
 * them, and registers a [PreloadLoader] for each app-open ad unit.
 */
internal class AppOpenManagerFactory(
    context: Context,
    private val appKey: String,
    private val configStore: ConfigStore,
    private val adapterFactories: AdapterFactories,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val bidSignalsProvider: BidSignalsProvider,
    mediatorFactories: MediatorFactories = MediatorFactories.empty(),
    private val orchestratorImpressionRegistry: OrchestratorImpressionRegistry? = null,
    private val bidTokenRefiller: BidTokenRefiller?,
    private val realizedPriceFeed: RealizedPriceFeed? = null,
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> AdapterInitOutcome,
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    private val neftaServiceProvider: () -> CXNeftaService? = { null },
    private val timeProvider: TimeProviderService = TimeProviderService(),
    private val configSignalSink: AuctionConfigSignalSink = AuctionConfigSignalSink.None,
) {

    // Every adapter, renderer, bid API and fill-source notifier built here receives this
    // application context rather than the context passed to the constructor.
    private val appContext = context.applicationContext
    // One wrapper factory is shared by every orchestrator that createAdLoader builds; it produces
    // the app-open wrapper for a mediator attempt.
    private val mediatorWrapperFactory = MediatorFullscreenWrapperFactory(appContext, mediatorFactories)

    // Null when no app-open factory is registered for the network. createAdapter and hasAdapterFor
    // treat null as the cue to try the interstitial path instead.
    private fun appOpenFactoryFor(network: AdNetwork): CloudXAppOpenAdapterFactory? =
        adapterFactories.appOpens[network]

    /**
     * Auction-backed loader that wraps each winning bid in an [AppOpenAdapterWrapper].
     */
    private fun buildAdLoader(
        adUnit: Config.AdUnit.AppOpen,
        adType: AdType,
        auctionCoordinator: AuctionCoordinator,
    ): CXAdLoader<AppOpenWrapper> =
        CXAdLoader(
            adUnit.id,
            adUnit.name,
            auctionCoordinator,
            adUnit.adapterLoadTimeoutMillis.toLong(),
            eventTelemetryTracker,
            metricsTelemetryTracker,
            adType,
            sessionMetricsTracker,
            { context: BidContext ->
                val cloudxAd = context.toCloudXAd(CloudXAdFormat.APP_OPEN)
                // Freshness pairs the bid's effective TTL with the elapsed-realtime moment the bid
                // arrived. Its isEnforced reference is passed through createAdapter, and only the
                // CloudX renderer path receives it.
                val freshness = FullscreenAdFreshness(context.bid.effectiveTtl, context.bidReceivedAtElapsedRealtime, timeProvider)
                // A new tracker is built for each winning bid from that bid's own context, so this
                // wrapper's lifecycle events are reported against its own auction;
                // realizedPriceFeed may be null.
                val tracker = AdLifecycleTracker(
                    context.toAdLifecycleTrackingContext(),
                    sessionMetricsTracker,
                    eventTelemetryTracker,
                    metricsTelemetryTracker,
                    realizedPriceFeed
                )
                // Only CloudX bids are marked transferable. No adapter is created at this point:
                // createAppOpenAdapter is a lambda that the wrapper invokes with its listener, and
                // createAdapter chooses the adapter type when that happens.
                val wrapper = AppOpenAdapterWrapper(
                    ad = cloudxAd,
                    adLifecycleTracker = tracker,
                    bidPayload = context.bidPayload,
                    transferable = context.bid.adNetwork == AdNetwork.CloudX,
                    freshness = freshness,
                    createAppOpenAdapter = { listener ->
                        createAdapter(context, context.adUnitName, listener, freshness::isEnforced)
                    },
                )
                // The same CloudXAd instance that the wrapper holds is returned alongside it.
                LoadedAd(wrapper = wrapper, ad = cloudxAd)
            },
            currentAdapterInitFailed = currentAdapterInitFailed,
            hasAdapter = ::hasAdapterFor,
            awaitAdapterInitConcluded = awaitAdapterInitConcluded,
            adLoadFallbackTimeoutMillis = adUnit.adLoadFallbackTimeoutMillis.toLong(),
        )

    // Each call creates a new coordinator with its own bid API. Within this class, no two loader
    // chains share a coordinator.
    private fun buildAuctionCoordinator(
        adUnit: Config.AdUnit,
        adType: AdType,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
    ): AuctionCoordinator {
        // The bid API is bound to this ad unit and forwards config signals to configSignalSink,
        // which defaults to AuctionConfigSignalSink.None.
        val bidApi = createBidApi(appContext, configStore, adUnit, eventTelemetryTracker, configSignalSink)
        // loadSnapshotProvider rebuilds the snapshot from the config store each time it is
        // invoked, instead of capturing one value at construction.
        return AuctionCoordinator(
            appKey = appKey,
            adUnitId = adUnit.id,
            adUnitName = adUnit.name,
            adType = adType,
            bidSignalsProvider = bidSignalsProvider,
            pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
            neftaServiceProvider = neftaServiceProvider,
            bidApi = bidApi,
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            bidTokenRefiller = bidTokenRefiller,
            loadSnapshotProvider = {
                io.cloudx.sdk.internal.ads.AuctionLoadSnapshot.from(configStore, adUnit.id, adType)
            },
        )
    }

    // Wraps the auction loader in a LoadPlanRouter. The router starts from the unit's configured
    // load plan and builds an OrchestratorAdLoader for each plan it is asked about. Every one of
    // those orchestrators shares the same cxAdLoader, so auction loads from the direct path and
    // the orchestrated path go through one coordinator.
    private fun createAdLoader(
        adUnit: Config.AdUnit.AppOpen,
        cxAdLoader: CXAdLoader<AppOpenWrapper>,
    ): AdLoader<AppOpenWrapper> {
        val adType = AdType.AppOpen

        // The snapshot is read from the config store on every call, not captured up front.
        val auctionSnapshotProvider = {
            io.cloudx.sdk.internal.ads.AuctionLoadSnapshot.from(configStore, adUnit.id, adType)
        }

        // The router and each orchestrator read the same snapshot lambda, so both see the config
        // store's state at the moment they ask.
        return LoadPlanRouter(
            cxAdLoader = cxAdLoader,
            loadSnapshotProvider = auctionSnapshotProvider,
            orchestratorFor = { loadPlan ->
                OrchestratorAdLoader(
                    adUnitId = adUnit.id,
                    adUnitName = adUnit.name,
                    adType = adType,
                    loadPlan = loadPlan,
                    cxAdLoader = cxAdLoader,
                    createMediatorWrapper = { attempt, tracker ->
                        mediatorWrapperFactory.createAppOpen(adUnit.id, attempt, tracker)
                    },
                    createMediatorAdLifecycleTracker = ::createMediatorAdLifecycleTracker,
                    eventTelemetryTracker = eventTelemetryTracker,
                    timeProvider = timeProvider,
                    loadSnapshotProvider = auctionSnapshotProvider
                )
            },
            initialPlan = adUnit.loadPlan
        )
    }

    // Invoked lazily by AppOpenAdapterWrapper through createAppOpenAdapter. isEnforced is
    // forwarded only on the interstitial branch; dedicated app-open factories never receive it.
    private fun createAdapter(
        context: BidContext,
        adUnitName: String,
        listener: CloudXAppOpenAdapterListener,
        isEnforced: () -> Boolean,
    ): CloudXAppOpenAdapter {
        // Non-CloudX networks with an app-open factory use it directly; everything else is served
        // through an interstitial adapter.
        val network = context.bid.adNetwork
        // Looked up from the bid's network every time an adapter is created, not once per loader.
        val appOpenFactory = appOpenFactoryFor(network)
        return when {
            // Example: a CloudX bid always takes this branch, even if an app-open factory were
            // registered for CloudX. A network without an app-open factory takes it too, and
            // createInterstitialAdapter then picks its factory or a failing adapter. The app-open
            // listener is converted with asInterstitialAdapterListener before it is handed over.
            // On the other branch, localExtras are always empty and the component label is the
            // network name followed by AppOpenAdapter.
            network == AdNetwork.CloudX || appOpenFactory == null -> InterstitialBackedAppOpenAdapter(
                createInterstitialAdapter(context, adUnitName, listener.asInterstitialAdapterListener(), isEnforced)
            )
            else -> appOpenFactory.create(
                AdapterParamsFactory.createAppOpenParams(
                    context = appContext,
                    adUnitId = context.adUnitId,
                    adm = context.bid.adm,
                    serverExtras = context.bid.adapterExtras,
                    localExtras = mapOf(),
                    listener = listener,
                    component = "${network}AppOpenAdapter",
                )
            )
        }
    }

    // Chooses the interstitial adapter that backs an app-open slot. CloudX bids use the built-in
    // renderer; any other network uses its interstitial factory, but only when that network
    // supports app-open.
    private fun createInterstitialAdapter(
        context: BidContext,
        adUnitName: String,
        listener: CloudXInterstitialAdapterListener,
        isEnforced: () -> Boolean,
    ): CloudXInterstitialAdapter {
        val network = context.bid.adNetwork
        // requireNotNull throws IllegalArgumentException when creativeType is null, so adapter
        // creation fails at once rather than building a renderer with no creative type.
        return if (network == AdNetwork.CloudX) {
            // CloudX bids without a creativeType are expected to be dropped while parsing the bid response.
            val creativeType = requireNotNull(context.bid.creativeType) {
                "CloudX bid missing creativeType -- should be filtered in jsonToBidResponse"
            }
            // The renderer receives the bid's TTL, receipt time and isEnforced. Its telemetry
            // context uses AdType.AppOpen as the ad format, so renderer metrics from this path are
            // labelled app-open rather than interstitial.
            adapterFactories.renderer.interstitial.create(
                context = appContext,
                rawBidAdm = context.bid.adm,
                adapterListener = listener,
                creativeType = creativeType,
                playerConfig = context.bid.playerConfig,
                effectiveTtlMillis = context.bid.effectiveTtl,
                bidReceivedAtElapsedRealtime = context.bidReceivedAtElapsedRealtime,
                isEnforced = isEnforced,
                rendererTelemetry = MetricsRendererTelemetry(
                    tracker = metricsTelemetryTracker,
                    rendererContext = buildRendererTelemetryContext(
                        bid = context.bid,
                        auctionId = context.auctionId,
                        adFormat = AdType.AppOpen.name,
                        auctionTelemetryPayload = context.auctionPayload,
                    ),
                ),
                bidId = context.bid.id,
                adomain = context.bid.adomain,
            )
        } else {
            // Without an app-open-capable interstitial factory the load fails through FailedInterstitialAdapter.
            val params = AdapterParamsFactory.createInterstitialParams(
                context = appContext,
                adUnitId = context.adUnitId,
                adm = context.bid.adm,
                serverExtras = context.bid.adapterExtras,
                localExtras = mapOf(),
                listener = listener,
                component = "${context.bid.adNetwork}InterstitialAdapter",
            )
            // Null in two cases: the network has no interstitial factory, or it has one but does
            // not support app-open.
            val adapterFactory = interstitialFallbackFactoryFor(context.bid.adNetwork)
            if (adapterFactory != null) {
                adapterFactory.create(params)
            } else {
                // The listener and an INTERNAL_ERROR naming the network are handed to
                // FailedInterstitialAdapter. This branch therefore still returns an adapter object
                // instead of throwing.
                FailedInterstitialAdapter(
                    listener,
                    CloudXErrorCode.INTERNAL_ERROR.toCloudXError(
                        message = "No App Open-capable adapter for network ${context.bid.adNetwork.networkName}"
                    ),
                )
            }
        }
    }

    // Passed by reference to every orchestrator for its mediator attempts. The ad type is fixed to
    // AppOpen, and orchestratorImpressionRegistry may be null.
    private fun createMediatorAdLifecycleTracker(
        attemptContext: TelemetryAuctionContext,
        mediatorAttemptPayload: String,
        orchestrationOutcome: OrchestrationOutcome,
    ): MediatorAdLifecycleTracker = MediatorAdLifecycleTracker(
        attemptContext = attemptContext,
        adType = AdType.AppOpen,
        sessionMetricsTracker = sessionMetricsTracker,
        eventTelemetryTracker = eventTelemetryTracker,
        metricsTelemetryTracker = metricsTelemetryTracker,
        impressionRegistry = orchestratorImpressionRegistry,
        mediatorAttemptPayload = mediatorAttemptPayload,
        orchestrationOutcome = orchestrationOutcome,
    )

    /**
     * Interstitial factory for [network], returned only when that network supports app-open.
     */
    private fun interstitialFallbackFactoryFor(network: AdNetwork): CloudXInterstitialAdapterFactory? {
        // Returns at the elvis when the network has no interstitial factory at all.
        val factory = adapterFactories.interstitials[network] ?: return null
        // Example: a network that has an interstitial factory but lacks app-open support also
        // yields null here, exactly like a network with no factory.
        return factory.takeIf { adapterFactories.supportsAppOpen(network) }
    }

    /**
     * Registers a [PreloadLoader] that runs a fresh auction and load, on a new coordinator and
     * loader, on every call.
     */
    private fun registerPreloadLoader(adUnit: Config.AdUnit.AppOpen, adType: AdType) {
        // Runs on every createAppOpenManager call. The loader captures only adUnit and adType; it
        // never reuses the chain built for the manager.
        AdUnitCoordinators.forAdUnit(adUnit.id).setPreloadLoader(object : PreloadLoader {
            override suspend fun load(): PreloadOutcome {
                // No publisher extras are passed for preload.
                val auctionCoordinator = buildAuctionCoordinator(adUnit, adType) { mapOf() }
                val cxAdLoader = buildAdLoader(adUnit, adType, auctionCoordinator)
                val adLoader = createAdLoader(adUnit, cxAdLoader)
                // Any router failure becomes PreloadOutcome.Failed, and the failure detail is not
                // passed on.
                val loadedAd = when (val result = adLoader.load()) {
                    is CXResult.Success -> result.value
                    is CXResult.Failure -> return PreloadOutcome.Failed
                }
                // A FillEntry needs both telemetry and its auction data, so a loaded ad missing
                // either one ends as Failed.
                val telemetry = loadedAd.telemetry ?: return PreloadOutcome.Failed
                val auction = telemetry.auction ?: return PreloadOutcome.Failed
                val deadline = loadedAd.wrapper.deadline
                // When the wrapper has no deadline, null is passed as the remaining time.
                // preloadDepositDecision alone decides whether such an ad is deposited and with
                // what TTL and deadline binding.
                val depositDecision = preloadDepositDecision(deadline?.remainingMs())
                // Anything other than a deposit is tracked as expired and released.
                if (depositDecision !is PreloadDepositDecision.Deposit) {
                    // Expiry is tracked with source LoadPastDeadline before release. Both calls go
                    // through the same adLoader that produced the ad.
                    adLoader.trackExpiry(loadedAd.telemetry, TelemetryMetric.AdExpired.Source.LoadPastDeadline)
                    adLoader.release(loadedAd)
                    return PreloadOutcome.Failed
                }
                // Among the positional arguments are the current elapsed realtime, the TTL and
                // deadline binding from depositDecision, a null, the label preload, and the
                // winning bidder wire name from this adLoader's last auction snapshot. That
                // snapshot belongs to the load that just finished.
                val entry = FillEntry.Loaded(
                    loadedAd.wrapper,
                    auction,
                    telemetry.auctionPayload,
                    loadedAd.wrapper.bidPayload,
                    auction.auctionId,
                    timeProvider.elapsedRealtime(),
                    depositDecision.ttlMs,
                    null,
                    "preload",
                    depositDecision.bidDeadlineBinding,
                    adLoader.lastAuctionSnapshot.winningBidderWireName,
                    telemetry.mediatorAttemptPayload,
                    telemetry.origin,
                    adType,
                    loadedAd.origin,
                )
                // Only an ad that loaded successfully, carries auction telemetry and received a
                // Deposit decision reaches this point.
                return PreloadOutcome.Loaded(entry)
            }
        })
    }

    // Each call builds a full chain for the returned manager and registers the preload loader for
    // the unit again.
    fun createAppOpenManager(
        adUnit: Config.AdUnit.AppOpen,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
    ): AppOpenManager {
        val adType = AdType.AppOpen

        // The manager's own chain passes the publisher extras provider to its coordinator, whereas
        // the preload chain passes an empty map.
        val cxAdLoader = buildAdLoader(
            adUnit = adUnit,
            adType = adType,
            auctionCoordinator = buildAuctionCoordinator(adUnit, adType, pubBidRequestExtrasProvider),
        )

        // This first chain is used only by the manager's adLoader. adLoaderProvider builds
        // separate chains that share neither this coordinator nor this router.
        val adLoader = createAdLoader(adUnit, cxAdLoader)

        // Live settings are read with usePreloadConfig set to true, using the same publisher
        // extras provider as the manager's auctions.
        val liveSettingsReader = AdUnitLiveSettings.reader(configStore, adUnit, usePreloadConfig = true, publisherExtrasProvider = pubBidRequestExtrasProvider)

        // Registered before the manager is constructed, so the unit's coordinator already has a
        // preload loader when the manager exists.
        registerPreloadLoader(adUnit, adType)

        // loaderFactory builds a fresh auction coordinator and loader chain on every call.
        return AppOpenManager(
            adUnitId = adUnit.id,
            adLoader = adLoader,
            adUnitLiveSettingsProvider = liveSettingsReader,
            fillSourceNotifier = BroadcastFillSourceNotifier(appContext),
            adLoaderProvider = { createAdLoader(adUnit, buildAdLoader(adUnit, adType, buildAuctionCoordinator(adUnit, adType, pubBidRequestExtrasProvider))) },
        )
    }

    // True for CloudX bids, for networks with an app-open factory, and for networks whose
    // interstitial factory supports app-open. These are exactly the cases in which createAdapter
    // returns a working adapter. A bid for which this returns false would otherwise end in
    // FailedInterstitialAdapter.
    internal fun hasAdapterFor(bid: Bid): Boolean =
        bid.adNetwork == AdNetwork.CloudX || appOpenFactoryFor(bid.adNetwork) != null || interstitialFallbackFactoryFor(bid.adNetwork) != null
}

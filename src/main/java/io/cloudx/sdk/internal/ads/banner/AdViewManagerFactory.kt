/*
 * Builds, per ad unit, the chain that runs banner-style ads: a bid API and auction coordinator
 * feed a CXAdLoader, and its adapter-creation lambda turns each winning bid into an
 * AdViewAdapterWrapper. A LoadPlanRouter sits over that loader and hands loads to an
 * OrchestratorAdLoader when a load plan applies. An AdViewManager is the result returned to the
 * caller. createAdapter routes each bid to a renderer, a native-in-banner bridge or a partner
 * banner factory, and hasAdapterFor follows the same routing so bids with no way to be shown can
 * be detected. Many providers read configStore.current when they run rather than when they are
 * built, so config updates reach ads that already exist.
 */
package io.cloudx.sdk.internal.ads.banner

import android.content.Context
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterFactory
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterFactory
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.size
import io.cloudx.sdk.internal.toCloudXAdFormat
import io.cloudx.sdk.internal.toCloudXAd
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AuctionCoordinator
import io.cloudx.sdk.internal.ads.AuctionLoadSnapshot
import io.cloudx.sdk.internal.ads.CXAdLoader
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.ads.toAdLifecycleTrackingContext
import io.cloudx.sdk.internal.ads.coordinator.AdUnitLiveSettings
import io.cloudx.sdk.internal.ads.coordinator.BroadcastFillSourceNotifier
import io.cloudx.sdk.internal.ads.nativead.CloudXRendererNativeAdapter
import io.cloudx.sdk.internal.ads.nativead.CloudXRendererNativeAdapterFactory
import io.cloudx.sdk.internal.bid.Bid
import io.cloudx.sdk.internal.bid.BidContext
import io.cloudx.sdk.internal.bid.BidSignalsProvider
import io.cloudx.sdk.internal.bid.OpenRtbMarkupType
import io.cloudx.sdk.internal.bid.createBidApi
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.initialization.AdapterFactories
import io.cloudx.sdk.internal.mediator.LoadPlanRouter
import io.cloudx.sdk.internal.mediator.MediatorAdLifecycleTracker
import io.cloudx.sdk.internal.mediator.MediatorAdViewWrapperFactory
import io.cloudx.sdk.internal.mediator.MediatorFactories
import io.cloudx.sdk.internal.mediator.OrchestratorAdLoader
import io.cloudx.sdk.internal.renderer.CreativeType
import io.cloudx.sdk.internal.renderer.MetricsRendererTelemetry
import io.cloudx.sdk.internal.renderer.RendererClickUrlPolicy
import io.cloudx.sdk.internal.renderer.buildRendererTelemetryContext
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the SDK-wide dependencies shared by every ad view manager it creates; when not supplied,
 * the readiness callbacks treat every adapter as ready and never failed.
 */
internal class AdViewManagerFactory(
    private val appKey: String,
    private val configStore: ConfigStore,
    private val adapterFactories: AdapterFactories,
    private val sessionMetricsTracker: SessionMetricsTracker,
    private val eventTelemetryTracker: EventTelemetryTracker,
    private val metricsTelemetryTracker: MetricsTelemetryTracker,
    private val bidSignalsProvider: BidSignalsProvider,
    private val bidTokenRefiller: io.cloudx.sdk.internal.bid.BidTokenRefiller?,
    private val realizedPriceFeed: io.cloudx.sdk.internal.realizedprice.RealizedPriceFeed? = null,
    private val waterfallStartCoordinator: io.cloudx.sdk.internal.ads.WaterfallRequestStartCoordinator? = null,
    private val currentAdapterReady: (AdNetwork) -> Boolean = { true },
    private val currentAdapterInitFailed: (AdNetwork) -> Boolean = { false },
    private val awaitAdapterInitConcluded: suspend (AdNetwork) -> io.cloudx.sdk.internal.ads.AdapterInitOutcome,
    private val configSignalSink: io.cloudx.sdk.internal.bid.AuctionConfigSignalSink = io.cloudx.sdk.internal.bid.AuctionConfigSignalSink.None,
    private val mediatorFactories: MediatorFactories = MediatorFactories.empty(),
    private val orchestratorImpressionRegistry: io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry? = null,
) {

    // Looks up the partner banner factory for a network; null means no banner adapter was
    // registered for it.
    private fun bannerFactoryFor(network: AdNetwork): CloudXAdViewAdapterFactory? =
        adapterFactories.banners[network]

    // Looks up the partner native factory for a network, used when a partner bid carries native
    // markup; null when none is registered.
    private fun nativeFactoryFor(network: AdNetwork): CloudXNativeAdAdapterFactory? =
        adapterFactories.nativeAds[network]

    // Each call builds a new bid API, coordinator, loader and router, so nothing is shared between
    // managers except the constructor dependencies. The placement, custom data and extras
    // providers are called when ads load, not here.
    fun createAdViewManager(
        context: Context,
        adUnit: Config.AdUnit.AdView,
        adType: AdType,
        adViewContainer: CXAdViewContainer,
        bannerVisibility: StateFlow<Boolean>,
        placementProvider: () -> String?,
        customDataProvider: () -> String?,
        pubBidRequestExtrasProvider: () -> Map<String, Any>,
        adaptiveRequestProvider: () -> io.cloudx.sdk.internal.ads.banner.AdaptiveBannerRequest? = { null },
        checkConfigLoadPlan: Boolean = true,
        autoRefreshStoppedAtStart: () -> Boolean = { false },
    ): AdViewManager {

        // Static refresh interval in milliseconds; it is divided by 1000 for the manager, so 30000
        // becomes 30 seconds.
        val refreshRateMillis = adUnit.refreshRateMillis

        // Live view of this ad unit's settings; the manager reads refresh seconds and the
        // auto-refresh flag through it so they follow config changes.
        val adUnitLive = AdViewLiveSettings(configStore, adUnit)

        // Slot size taken from the ad type, used both for adapter creation and for mediator
        // wrappers, so both render at the same size.
        val adViewSize: CloudXAdViewSize = adType.size()

        val bidApi = createBidApi(
            context,
            configStore,
            adUnit,
            eventTelemetryTracker = eventTelemetryTracker,
            configSignalSink = configSignalSink,
        )

        // The snapshot provider rebuilds an AuctionLoadSnapshot from the store on each call, so
        // every auction sees the current config for this ad unit and type.
        val auctionCoordinator = AuctionCoordinator(
            appKey = appKey,
            adUnitId = adUnit.id,
            adUnitName = adUnit.name,
            adType = adType,
            bidSignalsProvider = bidSignalsProvider,
            pubBidRequestExtrasProvider = pubBidRequestExtrasProvider,
            bidApi = bidApi,
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            bidTokenRefiller = bidTokenRefiller,
            adaptiveRequestProvider = adaptiveRequestProvider,
            loadSnapshotProvider = { AuctionLoadSnapshot.from(configStore, adUnit.id, adType) },
        )

        // For each bid, createAdapter builds the wrapper but not the network adapter; that is made
        // later through createBannerAdapter once a listener exists. Native bids, meaning CloudX
        // NATIVE creatives or partner bids with native markup type, are marked non-transferable,
        // CloudX VAST creatives suspend refresh while shown, and a bid without a start gate gets a
        // new one. The adapter config revision is read from the initial config, not the current
        // one.
        val adLoader = CXAdLoader<AdViewWrapper>(
            adUnitId = adUnit.id,
            adUnitName = adUnit.name,
            auctionCoordinator = auctionCoordinator,
            adapterLoadTimeoutMillis = adUnit.adapterLoadTimeoutMillis.toLong(),
            eventTelemetryTracker = eventTelemetryTracker,
            metricsTelemetryTracker = metricsTelemetryTracker,
            adType = adType,
            sessionMetricsTracker = sessionMetricsTracker,
            createAdapter = { bidWrapper ->

                val placement = placementProvider()
                val customData = customDataProvider()
                val bid = bidWrapper.bid

                val isNotNative = !(bid.adNetwork == AdNetwork.CloudX && bid.creativeType == CreativeType.NATIVE) &&
                    !(bid.adNetwork != AdNetwork.CloudX && bid.mtype == OpenRtbMarkupType.Native)

                val cloudXAd = bidWrapper.toCloudXAd(adType.toCloudXAdFormat(), placement)
                val adLifecycleTracker = AdLifecycleTracker(
                    context = bidWrapper.toAdLifecycleTrackingContext(),
                    sessionMetricsTracker = sessionMetricsTracker,
                    eventTelemetryTracker = eventTelemetryTracker,
                    metricsTelemetryTracker = metricsTelemetryTracker,
                    realizedPriceFeed = realizedPriceFeed,
                )
                val wrapper = AdViewAdapterWrapper(
                    ad = cloudXAd,
                    customData = customData,
                    adLifecycleTracker = adLifecycleTracker,
                    bidPayload = bidWrapper.bidPayload,
                    adViewContainer = adViewContainer,
                    suspendsRefreshWhileDisplayed = bidWrapper.bid.adNetwork == AdNetwork.CloudX && bidWrapper.bid.creativeType == CreativeType.VAST,
                    isTransferable = isNotNative,
                    createBannerAdapter = { listener: CloudXAdViewAdapterListener ->
                        createAdapter(
                            context = context,
                            bidContext = bidWrapper,
                            adViewSize = adViewSize,
                            adType = adType,
                            adUnitName = adUnit.name,
                            listener = listener,
                        )
                    },
                    ttl = bidWrapper.bid.effectiveTtl,
                    bidReceivedAtElapsedRealtime = bidWrapper.bidReceivedAtElapsedRealtime,
                    networkRequestStartGate = bidWrapper.networkRequestStartGate
                        ?: io.cloudx.sdk.internal.ads.NetworkRequestStartGate(),
                )
                LoadedAd(wrapper = wrapper, ad = cloudXAd)
            },
            optimisticLoadingEnabledProvider = { configStore.current.config.deviceConfig.optimisticLoadingEnabled },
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

        // Builds wrappers for mediator attempts from the mediator factories; used only by the
        // orchestrator path below.
        val adViewWrapperFactory = MediatorAdViewWrapperFactory(context, mediatorFactories)

        // The plan from the static ad unit is only the router's starting plan.
        val loadPlan = adUnit.loadPlan
        // The orchestrator created for a plan reuses the same adLoader, so CloudX bids and
        // mediator attempts share one loader. Mediator wrappers call the placement and custom data
        // providers when each wrapper is created, and each orchestrator gets its own time
        // provider.
        val adViewLoadPlanRouter = LoadPlanRouter(
            cxAdLoader = adLoader,
            loadSnapshotProvider = { AuctionLoadSnapshot.from(configStore, adUnit.id, adType) },
            orchestratorFor = { plan ->
                OrchestratorAdLoader(
                    adUnitId = adUnit.id,
                    adUnitName = adUnit.name,
                    adType = adType,
                    loadPlan = plan,
                    cxAdLoader = adLoader,
                    createMediatorWrapper = { plannedAdapter, authoritativeAd ->
                        adViewWrapperFactory.create(
                            adUnitId = adUnit.id,
                            size = adViewSize,
                            attempt = plannedAdapter,
                            tracker = authoritativeAd,
                            container = adViewContainer,
                            placement = placementProvider(),
                            customData = customDataProvider(),
                        )
                    },
                    createMediatorAdLifecycleTracker = { telemetryAuctionContext, bidPayload, orchestrationOutcome ->
                        MediatorAdLifecycleTracker(
                            attemptContext = telemetryAuctionContext,
                            adType = adType,
                            sessionMetricsTracker = sessionMetricsTracker,
                            eventTelemetryTracker = eventTelemetryTracker,
                            metricsTelemetryTracker = metricsTelemetryTracker,
                            impressionRegistry = orchestratorImpressionRegistry,
                            mediatorAttemptPayload = bidPayload,
                            orchestrationOutcome = orchestrationOutcome,
                        )
                    },
                    eventTelemetryTracker = eventTelemetryTracker,
                    timeProvider = io.cloudx.sdk.internal.common.service.TimeProviderService(),
                    loadSnapshotProvider = {
                        AuctionLoadSnapshot.from(configStore, adUnit.id, adType)
                    },
                )
            },
            initialPlan = loadPlan,
        )

        // Each value is given twice: once fixed from the static ad unit and once as a provider
        // read from live config. Fill transfer is allowed only when checkConfigLoadPlan is true
        // and the live ad unit has no load plan.
        return AdViewManager(
            adUnitId = adUnit.id,
            adType = adType,
            adLoader = adViewLoadPlanRouter,
            bannerVisibility = bannerVisibility,
            refreshSeconds = refreshRateMillis / 1000,
            refreshSecondsProvider = { adUnitLive.refreshSeconds() },
            autoRefreshDisabled = adUnit.autoRefreshDisabled,
            autoRefreshDisabledProvider = { adUnitLive.autoRefreshDisabled() },
            metricsTelemetryTracker = metricsTelemetryTracker,
            optimisticLoadingEnabledProvider = { configStore.current.config.deviceConfig.optimisticLoadingEnabled },
            allowFillTransfer = checkConfigLoadPlan,
            // Reads the live ad unit, falling back to the static one when it is absent from the current config.
            allowFillTransferProvider = {
                checkConfigLoadPlan
                    && (configStore.current.config
                        .adUnits[adUnit.id]
                        ?: adUnit)
                        .loadPlan == null
            },
            fillSourceNotifier = BroadcastFillSourceNotifier(context),
            liveSettingsReaderOverride = AdUnitLiveSettings.reader(configStore, adUnit, false, true),
            adViewContainer = adViewContainer,
            autoRefreshStoppedAtStart = autoRefreshStoppedAtStart,
        )
    }

    // Called lazily from a wrapper once its listener exists. An unroutable bid throws instead of
    // returning null, so callers should check hasAdapterFor first. Order matters: the CloudX
    // network is tested before markup type, so a CloudX bid never reaches the partner native
    // branch.
    internal fun createAdapter(
        context: Context,
        bidContext: BidContext,
        adViewSize: CloudXAdViewSize,
        adType: AdType,
        adUnitName: String,
        listener: CloudXAdViewAdapterListener,
    ): CloudXAdViewAdapter {
        val bid = bidContext.bid

        // CloudX bids are shown by the SDK's own renderer, whatever markup type they carry.
        if (bid.adNetwork == AdNetwork.CloudX) {
            // A CloudX bid without a creative type cannot be routed, so it throws
            // IllegalArgumentException here.
            val creativeType = bid.creativeType
                ?: throw IllegalArgumentException("CloudX bid missing creativeType -- should be filtered in jsonToBidResponse")

            // CloudX native creatives are shown in the banner slot through the renderer's native
            // factory and a bridge.
            if (creativeType == CreativeType.NATIVE) {
                val nativeRtt = buildRendererTelemetryContext(
                    bid = bid,
                    auctionId = bidContext.auctionId,
                    adFormat = adType.name,
                    auctionTelemetryPayload = bidContext.auctionPayload,
                )
                // One telemetry instance is shared by the parse step, the slot check and the
                // native factory, so all their events carry the same context.
                val rendererTelemetry = MetricsRendererTelemetry(metricsTelemetryTracker, nativeRtt)
                // A parse failure is reported with a reason and then rethrown, so the load still
                // fails.
                val assets = try {
                    CloudXRendererNativeAdapter.parseAndValidateAdm(bid.adm)
                } catch (e: IllegalStateException) {
                    // An IllegalStateException with a cause is reported as parse_failure, and one
                    // without a cause as no_renderable_asset.
                    rendererTelemetry.track(
                        "renderer_native_parse_error",
                        if (e.cause != null) "parse_failure" else "no_renderable_asset",
                    )
                    throw e
                }
                // A native banner slot must render either text, or an image outside the standard size.
                val finiteImage = assets.mainImageUrl?.takeIf { it.isNotBlank() }?.let {
                    // hasImage is false when the main image URL is missing or blank.
                    RendererClickUrlPolicy.toImageUrl(it)
                }
                val hasImage = finiteImage != null
                // Title or call to action counts as text in any slot; the body counts only outside
                // the standard size.
                val hasCoreText = !assets.title.isNullOrBlank() ||
                    !assets.callToAction.isNullOrBlank() ||
                    (adViewSize != CloudXAdViewSize.standard && !assets.body.isNullOrBlank())
                // An image alone is only enough outside the standard size; in a standard slot only
                // title or call to action make the bid renderable.
                val imageRenderableInSlot = adViewSize != CloudXAdViewSize.standard && hasImage
                // Example: a standard slot with only a body and an image has no core text and no
                // renderable image, so it is reported and rejected. A non-standard slot with only
                // an image passes.
                if (!hasCoreText && !imageRenderableInSlot) {
                    rendererTelemetry.track("renderer_native_parse_error", "not_renderable_in_slot")
                    throw IllegalStateException(
                        "CloudX native bid is not renderable in a $adViewSize slot",
                    )
                }
                // Uses the caller's context as given, unlike the partner native branch, which
                // passes the application context.
                val adapterParams = AdapterParamsFactory.createAdViewParams(
                    context = context,
                    adUnitId = bidContext.adUnitId,
                    adm = bid.adm,
                    serverExtras = bid.adapterExtras,
                    localExtras = emptyMap(),
                    adViewSize = adViewSize,
                    listener = listener,
                    component = "CloudXRendererNativeInBanner",
                )
                // The bridge lets a native factory serve as a view adapter, using the same params
                // the native adapter will render with.
                return NativeAdViewBridge(
                    adViewParams = adapterParams,
                    nativeFactory = CloudXRendererNativeAdapterFactory(
                        rendererTelemetry,
                    ),
                )
            }

            // Any other CloudX creative type goes to the renderer banner factory. The OMID and
            // mute flags are read from current config each time an adapter is made, so later
            // config changes apply to new ads.
            return adapterFactories.renderer.banner.create(
                context = context,
                adm = bid.adm,
                listener = listener,
                creativeType = creativeType,
                playerConfig = bid.playerConfig,
                adSize = adViewSize,
                rendererTelemetry = MetricsRendererTelemetry(
                    metricsTelemetryTracker,
                    buildRendererTelemetryContext(
                        bid = bid,
                        auctionId = bidContext.auctionId,
                        adFormat = adType.name,
                        auctionTelemetryPayload = bidContext.auctionPayload,
                    ),
                ),
                bidId = bid.id,
                adomain = bid.adomain,
                inlineVideoOmidEnabled = configStore.current.config.deviceConfig.omidInlineVideoEnabled,
                inlineVideoMuteEnabled = configStore.current.config.deviceConfig.inlineVideoMuteEnabled,
            )
        }

        // Non-CloudX native bids are rendered in the banner slot through the partner's native adapter factory.
        if (bid.mtype == OpenRtbMarkupType.Native) {
            // A missing native factory throws IllegalStateException; hasAdapterFor returns false
            // for such bids.
            val nativeAdapterFactory = nativeFactoryFor(bid.adNetwork)
                ?: throw IllegalStateException(
                    "No native ad factory registered for '${bid.networkNameRaw}' — required for native-in-banner routing"
                )

            // The component label is built from the network name, the same format the plain
            // partner banner path uses below.
            val adapterParams = AdapterParamsFactory.createAdViewParams(
                context = context.applicationContext,
                adUnitId = bidContext.adUnitId,
                adm = bid.adm,
                serverExtras = bid.adapterExtras,
                localExtras = emptyMap(),
                adViewSize = adViewSize,
                listener = listener,
                component = "${bid.adNetwork.networkName}BannerAdapter",
            )

            // Same bridge as the CloudX native path, but with the partner's own native factory.
            return NativeAdViewBridge(
                adViewParams = adapterParams,
                nativeFactory = nativeAdapterFactory,
            )
        }

        // Plain partner banners use the caller's context and the same label format as the native
        // path.
        val adapterParams = AdapterParamsFactory.createAdViewParams(
            context = context,
            adUnitId = bidContext.adUnitId,
            adm = bid.adm,
            serverExtras = bid.adapterExtras,
            localExtras = emptyMap(),
            adViewSize = adViewSize,
            listener = listener,
            component = "${bid.adNetwork.networkName}BannerAdapter",
        )

        val factory = bannerFactoryFor(bid.adNetwork)
        // A missing banner factory throws IllegalArgumentException through requireNotNull;
        // hasAdapterFor returns false for such bids.
        requireNotNull(factory) { "No banner adapter for ${bid.adNetwork}" }

        // The partner factory gets the params and the listener inside them, and builds the view
        // adapter.
        return factory.create(adapterParams)
    }

    /**
     * Whether an adapter can be created for the bid: CloudX bids always qualify, native bids need a
     * registered native factory, all others a registered banner factory.
     */
    internal fun hasAdapterFor(bid: Bid): Boolean = when {
        // CloudX bids need no registered factory because the renderer is always present on
        // adapterFactories.
        bid.adNetwork == AdNetwork.CloudX -> true
        // Checked before the banner lookup, matching the branch order in createAdapter, so a
        // partner native bid never falls back to a banner factory.
        bid.mtype == OpenRtbMarkupType.Native -> nativeFactoryFor(bid.adNetwork) != null
        else -> bannerFactoryFor(bid.adNetwork) != null
    }
}

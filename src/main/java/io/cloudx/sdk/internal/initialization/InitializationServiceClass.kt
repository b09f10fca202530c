package io.cloudx.sdk.internal.initialization

import android.content.Context
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdkContext
import io.cloudx.sdk.internal.advertisingid.AdvertisingIdProvider
import io.cloudx.sdk.internal.ads.AdapterInitOutcome
import io.cloudx.sdk.internal.ads.WaterfallRequestStartCoordinator
import io.cloudx.sdk.internal.ads.banner.AdViewManagerFactory
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenManagerFactory
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialManagerFactory
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.RewardedManagerFactory
import io.cloudx.sdk.internal.ads.nativead.NativeManagerFactory
import io.cloudx.sdk.internal.bid.AdapterBidRequestExtrasCollector
import io.cloudx.sdk.internal.bid.BidSignalsProvider
import io.cloudx.sdk.internal.bid.BidTokenCollectionCoalescer
import io.cloudx.sdk.internal.config.AdRevenueGateRewire
import io.cloudx.sdk.internal.config.AuctionConfigSignalHandler
import io.cloudx.sdk.internal.config.CachePersistRewire
import io.cloudx.sdk.internal.config.ConfigApplyCoordinator
import io.cloudx.sdk.internal.config.ConfigService
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.config.MetricsConfigApplyTelemetry
import io.cloudx.sdk.internal.config.OptionalServicesRewire
import io.cloudx.sdk.internal.config.TelemetryRewire
import io.cloudx.sdk.internal.debugger.DebuggerTestModeRequest
import io.cloudx.sdk.internal.deviceinfo.DeviceInfoProvider
import io.cloudx.sdk.internal.mediator.MediatorInitializerService
import io.cloudx.sdk.internal.mediator.OrchestratorImpressionRegistry
import io.cloudx.sdk.internal.privacy.PrivacyForwarder
import io.cloudx.sdk.internal.privacy.PrivacyService
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.remotelog.RemoteLogWiring
import io.cloudx.sdk.internal.store.CXPendingEventStore
import io.cloudx.sdk.internal.telemetry.CrashTelemetryApi
import io.cloudx.sdk.internal.telemetry.CrashTelemetryTracker
import io.cloudx.sdk.internal.telemetry.EventTelemetryApi
import io.cloudx.sdk.internal.telemetry.EventTelemetryEndpoints
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryApi
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker
import io.cloudx.sdk.internal.telemetry.PendingTelemetryEvent
import io.cloudx.sdk.internal.telemetry.RemoteLogTelemetryApi
import io.cloudx.sdk.internal.telemetry.RemoteLogTelemetryTracker
import io.cloudx.sdk.internal.telemetry.TelemetryMetricsCollector
import io.cloudx.sdk.internal.time.TrustedClock
import io.cloudx.sdk.internal.tracker.SessionMetricsTracker
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.wire.v2.SDKBlockProvider
import java.io.File
import kotlin.time.TimeSource

/**
 * One initialization attempt: resolves the config (cached or fetched), then builds the telemetry,
 * privacy, adapter, mediator, bid-token and ad-manager services on it and hands them back as a
 * [CXSdkContext]. Services are reported to the caller as soon as they exist, so an attempt that
 * goes stale can cancel them.
 */
internal class InitializationService(
    private val adapterInitializerService: AdapterInitializerService = AdapterInitializerService(),
    private val mediatorInitializerService: MediatorInitializerService = MediatorInitializerService(),
) {

    private val logger = CXLogger.forComponent("InitializationService")

    suspend fun initialize(
        context: Context,
        appKey: String,
        pluginVersion: String?,
        onConfigServiceCreated: (ConfigService) -> Unit,
        onBidTokenCoalescerCreated: (BidTokenCollectionCoalescer) -> Unit,
        debuggerTestModeRequest: DebuggerTestModeRequest,
        onTrackWithCancelCreated: (retire: () -> Unit) -> Unit,
    ): CXResult<CXSdkContext> {
        // Long-lived services get the application context, so no Activity is held.
        val appContext = context.applicationContext
        val privacyService = PrivacyService(appContext)
        // One clock is shared by the config service and every tracker, so their timestamps agree.
        val trustedClock = TrustedClock()

        val configService = ConfigService.create(
            appContext = appContext,
            appKey = appKey,
            pluginVersion = pluginVersion,
            privacyService = privacyService,
            trustedClock = trustedClock,
            debuggerTestModeRequest = debuggerTestModeRequest,
        )
        // Reported before the config resolves, so the caller can cancel a slow fetch for an
        // attempt that has gone stale.
        onConfigServiceCreated(configService)
        // A config failure returns at once. Nothing besides the config service has been built yet.
        val config = when (val resolved = configService.resolveConfig()) {
            is CXResult.Success -> resolved.value
            is CXResult.Failure -> return resolved
        }

        // Metrics telemetry: the process-wide collector forwards to this attempt's tracker, which
        // the caller retires if the attempt does not survive.
        val metricsApi = MetricsTelemetryApi(appContext, appKey)
        val metricsTracker = MetricsTelemetryTracker(
            config = config.telemetryMetricsConfig,
            send = { url, body -> metricsApi.post(url, body) },
        )
        // Payload and endpoint are set before start, so the first send already carries them.
        metricsTracker.updatePayload(config.configPayload)
        metricsTracker.updateEndpoint(config.sdkMetricsEndpointUrl)
        metricsTracker.start()
        // From here on the process-wide collector forwards to this attempt's tracker.
        TelemetryMetricsCollector.instance.attachTracker(metricsTracker)
        // The caller now owns stopping the tracker, on the failure paths below as well.
        onTrackWithCancelCreated(InitializeMetricsStop(metricsTracker))

        val sdkBlockProvider = SDKBlockProvider(appContext, pluginVersion = pluginVersion)
        // Pending events live in noBackupFilesDir, so backup does not restore them onto another
        // device.
        val eventTracker = EventTelemetryTracker(
            sdkBlockProvider = sdkBlockProvider,
            configPayload = config.configPayload,
            endpoints = EventTelemetryEndpoints.create(config),
            api = EventTelemetryApi(appContext, appKey),
            pendingEventStore = CXPendingEventStore(
                file = File(appContext.noBackupFilesDir, PENDING_EVENTS_FILE),
                serialize = EventTelemetryJsonLine,
                deserialize = { line -> requireNotNull(PendingTelemetryEvent.fromJsonLine(line)) },
            ),
            trustedClock = trustedClock,
        )
        // The events config is applied before anything is sent, so the retry and the init event
        // follow it.
        eventTracker.updateEventsConfig(config.telemetryEventsConfig)
        // Events left over by an earlier process are retried before this session's init event is
        // tracked.
        eventTracker.retryPendingEvents()
        eventTracker.trackInit()

        val crashTracker = CrashTelemetryTracker.create(
            context = appContext,
            sdkBlock = sdkBlockProvider.create(),
            configPayload = config.configPayload,
            endpointUrl = config.sdkCrashEndpointUrl,
            api = CrashTelemetryApi(appContext, appKey),
            trustedClock = trustedClock,
        )
        // Sends a crash stored by an earlier process.
        crashTracker.sendPendingCrash()

        val remoteLog = RemoteLogWiring(
            trackerFactory = { endpointUrl, configPayload, logsConfig ->
                RemoteLogTelemetryTracker(
                    sdkBlockProvider = sdkBlockProvider,
                    configPayload = configPayload,
                    endpointUrl = endpointUrl,
                    api = RemoteLogTelemetryApi(appContext, appKey),
                    config = logsConfig,
                    trustedClock = trustedClock,
                )
            },
        )
        // Starts or stops remote logging according to this config.
        remoteLog.sync(config)

        val privacyForwarder = PrivacyForwarder(
            context = appContext,
            tracker = metricsTracker,
            mediatorNames = config.mediators.map { it.mediatorName }.toSet(),
        )
        // Stopped again on the adapter failure path below.
        privacyForwarder.startListening()

        // Adapters: resolved and started; the wait is bounded by each bidder's soft deadline.
        val readiness = AdapterReadinessRegistry()
        // Any non-zero device test value turns test mode on.
        val testMode = config.deviceConfig.test != 0
        val adapterFactories = when (
            val resolved = adapterInitializerService.resolveAndInitialize(
                applicationContext = appContext,
                map = config.bidders,
                metricsTelemetryTracker = metricsTracker,
                eventTelemetryTracker = eventTracker,
                readiness = readiness,
                testMode = testMode,
            )
        ) {
            is CXResult.Success -> resolved.value
            is CXResult.Failure -> {
                // Undoes the remote log and the privacy listener started above. The metrics
                // tracker is retired by the caller through the callback it already holds.
                remoteLog.stop()
                privacyForwarder.stopListening()
                return resolved
            }
        }

        // Mediators the load plans name (other than CloudX's own auction): resolved and started.
        val mediatorFactories = mediatorInitializerService.resolveAndInitialize(
            context = appContext,
            mediators = config.mediators,
            testMode = testMode,
            metricsTelemetryTracker = metricsTracker,
            eventTelemetryTracker = eventTracker,
        )

        // Bid tokens: one collector for the configured bidders, shared in-flight collections.
        val bidTokenSeam = BidTokenWiringSeam()
        // The coalescer needs a collector, and the extras collector needs the coalescer. The seam
        // breaks this cycle and is filled once both exist.
        val bidTokenCoalescer = BidTokenCollectionCoalescer(
            collectOne = BidTokenCoalescer(bidTokenSeam),
            scope = ThreadUtils.createIOScope("BidTokenCollectionCoalescer"),
        )
        // Reported right away, so a stale attempt can cancel its IO scope.
        onBidTokenCoalescerCreated(bidTokenCoalescer)
        // Per-bidder init data, shared by the extras collector and the bid signals.
        val bidderInitData = config.bidders.mapValues { it.value.initData }
        val extrasCollector = AdapterBidRequestExtrasCollector(
            context = appContext,
            providers = adapterFactories.adapterBidRequestExtrasProviders,
            readiness = readiness,
            bidderInitData = bidderInitData,
            timeoutsMs = config.bidders.mapValues { it.value.bidRequestExtrasTimeoutMs },
            metricsTelemetryTracker = metricsTracker,
            coalescer = bidTokenCoalescer,
        )
        // Fills the seam now that the extras collector exists.
        bidTokenSeam.providers = adapterFactories.adapterBidRequestExtrasProviders
        bidTokenSeam.collector = extrasCollector

        // Attached to the config service, so configs fetched later flow into this attempt's store.
        val configStore = ConfigStore(config, telemetry = MetricsConfigApplyTelemetry(metricsTracker))
        configService.attachStore(configStore)
        val realizedPriceStore = RealizedPriceStore()
        val waterfallStartCoordinator = WaterfallRequestStartCoordinator()
        val sessionMetricsTracker = SessionMetricsTracker()
        // The payload token and isConfigured read the store's current config on every use. A newly
        // applied config changes them without a rebuild.
        val bidSignalsProvider = BidSignalsProvider(
            sessionMetricsTracker = sessionMetricsTracker,
            sdkBlockProvider = sdkBlockProvider,
            adapterBidRequestExtrasCollector = extrasCollector,
            configPayloadTokenProvider = { configStore.current.config.configPayload },
            deviceInfoProvider = DeviceInfoProvider.instance(appContext),
            advertisingIdProvider = AdvertisingIdProvider.instance(appContext),
            realizedPriceStore = realizedPriceStore,
            requestReadinessProviders = adapterFactories.requestReadinessProviders,
            waterfallStartCoordinator = waterfallStartCoordinator,
            bidderInitData = bidderInitData,
            context = appContext,
            isConfigured = { it in configStore.current.config.bidders },
        )
        // Malformed config signals are reported as events through the event tracker.
        val configSignalSink = AuctionConfigSignalHandler(
            store = configStore,
            reportMalformed = ConfigSignalTrackError(eventTracker),
        )
        val impressionRegistry = OrchestratorImpressionRegistry()
        val adapterReady: (AdNetwork) -> Boolean = readiness::isReady
        val adapterFailed: (AdNetwork) -> Boolean = readiness::isFailed
        // Waits until the adapter's init has concluded, then reports the wait and whether it
        // failed. A 120 ms wait on a working adapter gives AdapterInitOutcome(120, false).
        val awaitAdapterInit: suspend (AdNetwork) -> AdapterInitOutcome = { network ->
            val startedAt = TimeSource.Monotonic.markNow()
            readiness.awaitInitConcluded(network)
            AdapterInitOutcome(startedAt.elapsedNow().inWholeMilliseconds, readiness.isFailed(network))
        }

        val optionalServices = OptionalServices(
            DefaultOptionalServiceBuilder(
                appContext = appContext,
                appKey = appKey,
                eventTelemetryTracker = eventTracker,
                sdkBlockProvider = sdkBlockProvider,
                realizedPriceStore = realizedPriceStore,
                orchestratorImpressionRegistry = impressionRegistry,
                configPayloadTokenProvider = { configStore.current.config.configPayload },
            )
        )
        // Installs services for the initial config. Later configs reach them through
        // OptionalServicesRewire.
        optionalServices.install(config)

        // Every config the store applies runs these rewires. Persisting the applied config to the
        // cache is the last of them.
        val configApplyCoordinator = ConfigApplyCoordinator(
            store = configStore,
            rewires = listOf(
                TelemetryRewire(eventTracker, metricsTracker, crashTracker, remoteLog),
                OptionalServicesRewire(optionalServices),
                AdRevenueGateRewire(),
                CachePersistRewire(WireConfigRewiresPersistApplied(configService)),
            ),
            scope = ThreadUtils.createIOScope("ConfigApplyCoordinator"),
        )

        // All factories share this attempt's store, trackers, readiness and impression registry.
        val sdkContext = CXSdkContext(
            configStore = configStore,
            configService = configService,
            adViewManagerFactory = AdViewManagerFactory(
                appKey = appKey,
                configStore = configStore,
                adapterFactories = adapterFactories,
                mediatorFactories = mediatorFactories,
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTracker,
                metricsTelemetryTracker = metricsTracker,
                bidSignalsProvider = bidSignalsProvider,
                bidTokenRefiller = null,
                realizedPriceFeed = realizedPriceStore,
                waterfallStartCoordinator = waterfallStartCoordinator,
                currentAdapterReady = adapterReady,
                currentAdapterInitFailed = adapterFailed,
                awaitAdapterInitConcluded = awaitAdapterInit,
                configSignalSink = configSignalSink,
                orchestratorImpressionRegistry = impressionRegistry,
            ),
            interstitialManagerFactory = InterstitialManagerFactory(
                context = appContext,
                appKey = appKey,
                configStore = configStore,
                adapterFactories = adapterFactories,
                mediatorFactories = mediatorFactories,
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTracker,
                metricsTelemetryTracker = metricsTracker,
                bidSignalsProvider = bidSignalsProvider,
                bidTokenRefiller = null,
                realizedPriceFeed = realizedPriceStore,
                waterfallStartCoordinator = waterfallStartCoordinator,
                currentAdapterReady = adapterReady,
                currentAdapterInitFailed = adapterFailed,
                awaitAdapterInitConcluded = awaitAdapterInit,
                neftaServiceProvider = optionalServices::getNeftaService,
                orchestratorImpressionRegistry = impressionRegistry,
                configSignalSink = configSignalSink,
            ),
            appOpenManagerFactory = AppOpenManagerFactory(
                context = appContext,
                appKey = appKey,
                configStore = configStore,
                adapterFactories = adapterFactories,
                mediatorFactories = mediatorFactories,
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTracker,
                metricsTelemetryTracker = metricsTracker,
                bidSignalsProvider = bidSignalsProvider,
                orchestratorImpressionRegistry = impressionRegistry,
                bidTokenRefiller = null,
                realizedPriceFeed = realizedPriceStore,
                awaitAdapterInitConcluded = awaitAdapterInit,
                currentAdapterInitFailed = adapterFailed,
                neftaServiceProvider = optionalServices::getNeftaService,
                configSignalSink = configSignalSink,
            ),
            rewardedManagerFactory = RewardedManagerFactory(
                context = appContext,
                appKey = appKey,
                configStore = configStore,
                adapterFactories = adapterFactories,
                mediatorFactories = mediatorFactories,
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTracker,
                metricsTelemetryTracker = metricsTracker,
                bidSignalsProvider = bidSignalsProvider,
                bidTokenRefiller = null,
                realizedPriceFeed = realizedPriceStore,
                waterfallStartCoordinator = waterfallStartCoordinator,
                currentAdapterReady = adapterReady,
                currentAdapterInitFailed = adapterFailed,
                awaitAdapterInitConcluded = awaitAdapterInit,
                neftaServiceProvider = optionalServices::getNeftaService,
                orchestratorImpressionRegistry = impressionRegistry,
                configSignalSink = configSignalSink,
            ),
            nativeManagerFactory = NativeManagerFactory(
                context = appContext,
                appKey = appKey,
                configStore = configStore,
                adapterFactories = adapterFactories,
                mediatorFactories = mediatorFactories,
                sessionMetricsTracker = sessionMetricsTracker,
                eventTelemetryTracker = eventTracker,
                metricsTelemetryTracker = metricsTracker,
                bidSignalsProvider = bidSignalsProvider,
                bidTokenRefiller = null,
                realizedPriceFeed = realizedPriceStore,
                awaitAdapterInitConcluded = awaitAdapterInit,
                currentAdapterInitFailed = adapterFailed,
                configSignalSink = configSignalSink,
                orchestratorImpressionRegistry = impressionRegistry,
            ),
            eventTelemetryTracker = eventTracker,
            metricsTelemetryTracker = metricsTracker,
            privacyForwarder = privacyForwarder,
            optionalServices = optionalServices,
            realizedPriceStore = realizedPriceStore,
            realizedPriceFeed = realizedPriceStore,
            adapterFactories = adapterFactories,
            adapterReadiness = readiness,
            waterfallStartCoordinator = waterfallStartCoordinator,
            pluginVersion = pluginVersion,
            bidTokenCoalescer = bidTokenCoalescer,
            configApplyCoordinator = configApplyCoordinator,
            onDiscard = InitializeRemoteLogStop(remoteLog),
        )
        // Counts the adapter initializers that were resolved.
        logger.i("Initialized with ${adapterFactories.initializers.size} adapter(s)")
        return sdkContext.toSuccess()
    }

    private companion object {
        /**
         * A file under noBackupFilesDir. Renaming it leaves events pending in the old file unsent.
         */
        const val PENDING_EVENTS_FILE = "cloudx_pending_telemetry_events"
    }
}

/** Retires an attempt's metrics tracker: the collector lets go of it and it stops sending. */
internal class InitializeMetricsStop(
    private val receiver: MetricsTelemetryTracker,
) : () -> Unit {
    /**
     * Detaches first, so the collector forwards nothing to the tracker once it has stopped.
     */
    override fun invoke() {
        TelemetryMetricsCollector.instance.detachTracker()
        receiver.stop()
    }
}

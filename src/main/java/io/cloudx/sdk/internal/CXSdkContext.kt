/*
 * Holds the SDK's config, ad-manager factories, telemetry, privacy, pricing and adapter services
 * in one object, and controls when they start and stop. The config and optional-service accessors
 * read through on every access. Both lifecycle methods share one lock and two flags. activate runs
 * the onActivate hook and then starts the config-apply coordinator. discard stops the services in
 * a fixed order, and once discard has run, activate does nothing.
 */
package io.cloudx.sdk.internal

import io.cloudx.sdk.internal.ads.WaterfallRequestStartCoordinator
import io.cloudx.sdk.internal.ads.banner.AdViewManagerFactory
import io.cloudx.sdk.internal.ads.cachedbid.CachedBidReuse
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenManagerFactory
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialManagerFactory
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.RewardedManagerFactory
import io.cloudx.sdk.internal.ads.nativead.NativeManagerFactory
import io.cloudx.sdk.internal.arbiter.ArbiterService
import io.cloudx.sdk.internal.bid.BidTokenCollectionCoalescer
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigApplyCoordinator
import io.cloudx.sdk.internal.config.ConfigService
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.ilrd.IlrdTracker
import io.cloudx.sdk.internal.initialization.AdapterFactories
import io.cloudx.sdk.internal.initialization.AdapterReadinessRegistry
import io.cloudx.sdk.internal.initialization.OptionalServices
import io.cloudx.sdk.internal.nefta.CXNeftaService
import io.cloudx.sdk.internal.privacy.PrivacyForwarder
import io.cloudx.sdk.internal.realizedprice.RealizedPriceFeed
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import io.cloudx.sdk.internal.telemetry.EventTelemetryTracker
import io.cloudx.sdk.internal.telemetry.MetricsTelemetryTracker

/**
 * Aggregate of runtime objects required for SDK operation.
 *
 * [activate] runs at most once and never after [discard]; [discard] stops the
 * owned services at most once.
 */
internal data class CXSdkContext(
    val configStore: ConfigStore,
    val configService: ConfigService,
    val adViewManagerFactory: AdViewManagerFactory,
    val interstitialManagerFactory: InterstitialManagerFactory,
    val appOpenManagerFactory: AppOpenManagerFactory,
    val rewardedManagerFactory: RewardedManagerFactory,
    val nativeManagerFactory: NativeManagerFactory,
    val eventTelemetryTracker: EventTelemetryTracker,
    val metricsTelemetryTracker: MetricsTelemetryTracker,
    val privacyForwarder: PrivacyForwarder,
    val optionalServices: OptionalServices,
    val realizedPriceStore: RealizedPriceStore,
    val realizedPriceFeed: RealizedPriceFeed,
    val adapterFactories: AdapterFactories,
    val adapterReadiness: AdapterReadinessRegistry,
    val waterfallStartCoordinator: WaterfallRequestStartCoordinator = WaterfallRequestStartCoordinator(),
    val pluginVersion: String?,
    val bidTokenCoalescer: BidTokenCollectionCoalescer,
    val configApplyCoordinator: ConfigApplyCoordinator? = null,
    val cachedBidReuse: CachedBidReuse? = null,
    val onActivate: () -> Unit = {},
    val onDiscard: () -> Unit = {}
) {
    // The config is read from configStore on each access, so callers get the current config rather
    // than a copy taken at construction.
    val config: Config get() = configStore.current.config
    // These three accessors ask optionalServices on every call, and each result may be null.
    val ilrdTracker: IlrdTracker? get() = optionalServices.getIlrdTracker()
    val neftaService: CXNeftaService? get() = optionalServices.getNeftaService()
    val arbiterService: ArbiterService? get() = optionalServices.getArbiterService()

    // These flags are declared in the body, so equals, hashCode and copy ignore them, and a copy
    // starts neither active nor discarded.
    private val lifecycleLock = Any()
    private var active = false
    private var discarded = false

    fun activate() {
        synchronized(lifecycleLock) {
            // Example: calling activate, activate, then discard runs the hook once; a later
            // activate returns here because discarded is true.
            if (active || discarded) return
            active = true
            onActivate()
            configApplyCoordinator?.start()
        }
    }

    fun discard(): Any = synchronized(lifecycleLock) {
        if (!discarded) {
            // The flag is set before any stop call, so a nested discard from a hook on the same
            // thread finds it true and returns, because the monitor is re-entrant.
            discarded = true
            configApplyCoordinator?.stop()
            optionalServices.stop()
            onDiscard()
            configService.cancel()
            bidTokenCoalescer.cancel()
            metricsTelemetryTracker.stop()
            // If an earlier step throws, the exception leaves the lock with discarded already
            // true, so the remaining steps are not run by any later call.
            privacyForwarder.stopListening()
            // Failures while discarding cached bids are ignored.
            runCatching { cachedBidReuse?.discard() }
        }
        // The method yields Unit whether or not this call performed the shutdown.
        Unit
    }
}

/*
 * Starts the AppLovin MAX adapter in auction mode: it validates server extras, reserves an
 * auction-mode lease, reports success to the listener, then activates the SDK and installs a
 * prefetch placement registry on the given dispatcher. Each attempt gets a generation number from
 * beginAttempt, and every asynchronous step checks isCurrent so that an older attempt stops once a
 * newer one has begun. A lease that this object owns is kept in ownedPendingReservation until
 * promotion succeeds or the attempt fails. The synchronized helpers read or clear it only when the
 * generation, lease and coordinator all match. Built registries and install transactions are shut
 * down or cancelled on any later failure.
 */
package io.cloudx.adapter.applovin

import adapter.applovin.AdDefaults
import adapter.applovin.AppLovinAdKind
import adapter.applovin.AppLovinAppOpenLoader
import adapter.applovin.AppLovinInterstitialAd
import adapter.applovin.AppLovinModeLease
import adapter.applovin.AppLovinModeLeaseManager
import adapter.applovin.AppLovinModeReservation
import adapter.applovin.AppLovinRewardedAd
import adapter.applovin.AppLovinSdkManager
import adapter.applovin.InstallTransaction
import adapter.applovin.LeaseMode
import adapter.applovin.MaxAdViewAdapter
import adapter.applovin.NativeAdWrapper
import adapter.applovin.PlacementRegistry
import adapter.applovin.WorkerRegistry
import adapter.applovin.getAppKey
import adapter.applovin.selectionFor

import androidx.annotation.Keep

import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.adapter.CloudXAdapterInitParams
import io.cloudx.sdk.adapter.CloudXAdapterInitializer
import io.cloudx.sdk.toCloudXError

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Keep
object Initializer : CloudXAdapterInitializer() {

    /**
     * Pairs a lease with the coordinator that granted it; data-class equality lets the helpers
     * test whether a given attempt still holds the recorded reservation.
     */
    private data class OwnedReservation(
        val coordinator: AppLovinModeLeaseManager,
        val lease: AppLovinModeLease
    )

    /**
     * SupervisorJob means a failing launched coroutine does not cancel this scope or the other
     * attempts running in it.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Placements whose format is not in this set are dropped during parsing, so they never count
     * toward the "enabled placement" check.
     */
    private val enabledAppLovinFormats = setOf(
        AdFormat2.Interstitial,
        AdFormat2.Rewarded,
        AdFormat2.AppOpen,
        AdFormat2.Native,
        AdFormat2.Banner,
        AdFormat2.Mrec
    )

    /**
     * Goes up by one for each attempt. Only the attempt holding the highest value may act on its
     * asynchronous results.
     */
    private var latestGeneration = 0L
    /**
     * Holds the lease of the current attempt only while this object is responsible for releasing
     * it. It is null once the lease is promoted or released.
     */
    private var ownedPendingReservation: OwnedReservation? = null

    /**
     * Records ownership only when the reservation says this caller owns it, then issues the next
     * generation. Example: two quick calls return 1 and then 2, after which isCurrent(1) is false.
     */
    @Synchronized
    private fun beginAttempt(
        reservation: AppLovinModeReservation,
        coordinator: AppLovinModeLeaseManager
    ): Long {
        if (reservation.ownsReservation) {
            ownedPendingReservation = OwnedReservation(coordinator, reservation.lease)
        }
        latestGeneration += 1L
        return latestGeneration
    }

    @Synchronized
    internal fun isCurrent(generation: Long): Boolean = generation == latestGeneration

    /**
     * Checks that the generation is still the latest and that this exact coordinator and lease
     * pair is the one recorded.
     */
    @Synchronized
    internal fun ownsPendingReservation(
        generation: Long,
        lease: AppLovinModeLease,
        coordinator: AppLovinModeLeaseManager
    ): Boolean {
        return generation == latestGeneration &&
            ownedPendingReservation == OwnedReservation(coordinator, lease)
    }

    /**
     * Drops responsibility for the lease without releasing it. It is used after a successful
     * promotion, when the lease must stay held.
     */
    @Synchronized
    internal fun clearOwnedReservation(
        generation: Long,
        lease: AppLovinModeLease,
        coordinator: AppLovinModeLeaseManager
    ) {
        if (
            generation == latestGeneration &&
            ownedPendingReservation == OwnedReservation(coordinator, lease)
        ) {
            ownedPendingReservation = null
        }
    }

    /**
     * The ownership decision and the clearing of the field happen under the lock. releaseLease is
     * then called outside the lock, so the coordinator call does not run while this object's
     * monitor is held, and a stale or foreign lease is never released.
     */
    private fun releaseOwnedReservation(
        generation: Long,
        lease: AppLovinModeLease,
        coordinator: AppLovinModeLeaseManager
    ) {
        val shouldRelease = synchronized(this) {
            val reservation = OwnedReservation(coordinator, lease)
            if (generation != latestGeneration || ownedPendingReservation != reservation) {
                false
            } else {
                ownedPendingReservation = null
                true
            }
        }
        if (shouldRelease) {
            coordinator.releaseLease(lease)
        }
    }

    /**
     * Swallows Exception and LinkageError thrown by destroy, so that a failure path can still
     * reach its return and its other cleanup.
     */
    private fun safelyShutdown(registry: PlacementRegistry) {
        try {
            registry.destroy()
        } catch (error: Exception) {
        } catch (error: LinkageError) {
        }
    }

    /**
     * Public entry point, which uses the shared AdDefaults SDK manager and lease coordinator.
     */
    override fun initialize(params: CloudXAdapterInitParams) {
        initialize(
            params = params,
            sdkManager = AdDefaults.config,
            modeCoordinator = AdDefaults.environment
        )
    }

    /**
     * The defaulted parameters let callers substitute the dispatcher, registry factory,
     * configuration check and installer. Dispatchers.Main.immediate runs the work at once when the
     * call is already on the main thread.
     */
    internal fun initialize(
        params: CloudXAdapterInitParams,
        sdkManager: AppLovinSdkManager,
        modeCoordinator: AppLovinModeLeaseManager,
        dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
        workerFactory: (List<PlacementConfig>) -> PlacementRegistry = { placements ->
            PlacementRegistry(
                placements = placements,
                logger = params.logger,
                dispatcher = dispatcher,
                loaderFactory = { placement, attempt ->
                    when (placement.format.selectionFor().kind) {
                        // The loader type is chosen by the kind that selectionFor maps the
                        // placement format to. The same attempt value is passed to each loader
                        // under a different parameter name.
                        AppLovinAdKind.INTERSTITIAL -> AppLovinInterstitialAd(
                            adUnitId = placement.adUnitId,
                            loadTime = attempt,
                            context = params.context
                        )
                        AppLovinAdKind.REWARDED -> AppLovinRewardedAd(
                            adUnitId = placement.adUnitId,
                            loadTime = attempt,
                            context = params.context
                        )
                        AppLovinAdKind.APP_OPEN -> AppLovinAppOpenLoader(
                            adUnitId = placement.adUnitId,
                            loadTime = attempt,
                            dispatcher = dispatcher,
                            context = params.context
                        )

                        AppLovinAdKind.NATIVE -> NativeAdWrapper(
                            adUnitId = placement.adUnitId,
                            context = params.context,
                            timeout = attempt
                        )

                        AppLovinAdKind.AD_VIEW -> MaxAdViewAdapter(
                            context = params.context,
                            adUnitId = placement.adUnitId,
                            format = placement.format,
                            requestId = attempt,
                        )
                    }
                },
                refillPolicyProvider = { placement ->
                    placement.format.selectionFor().refillPolicy
                },
                clock = ElapsedRealtimeClock
            )
        },
        isConfigurationCurrent: (List<PlacementConfig>) -> Boolean =
            WorkerRegistry::matchesPlacements,
        prepareWorkerInstallation: (
            PlacementRegistry,
            List<PlacementConfig>
        ) -> InstallTransaction = WorkerRegistry::install
    ) {
        // All real work runs in the scope on the dispatcher, so initialize itself returns without
        // waiting for SDK activation.
        scope.launch(dispatcher) {
            initializeOnMain(
                params = params,
                sdkManager = sdkManager,
                modeCoordinator = modeCoordinator,
                dispatcher = dispatcher,
                workerFactory = workerFactory,
                isConfigurationCurrent = isConfigurationCurrent,
                prepareWorkerInstallation = prepareWorkerInstallation
            )
        }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod", "LongParameterList")
    private fun initializeOnMain(
        params: CloudXAdapterInitParams,
        sdkManager: AppLovinSdkManager,
        modeCoordinator: AppLovinModeLeaseManager,
        dispatcher: CoroutineDispatcher,
        workerFactory: (List<PlacementConfig>) -> PlacementRegistry,
        isConfigurationCurrent: (List<PlacementConfig>) -> Boolean,
        prepareWorkerInstallation: (
            PlacementRegistry,
            List<PlacementConfig>
        ) -> InstallTransaction
    ) {
        val serverExtras = params.serverExtras
        val sdkKey = serverExtras.getAppKey()
        // A missing key or an empty filtered list fails fast, before any lease is reserved, so
        // nothing has to be undone.
        val placements = PlacementConfig.parse(serverExtras).filter { placement ->
            placement.format in enabledAppLovinFormats
        }
        if (sdkKey == null || placements.isEmpty()) {
            params.logger.e("AppLovin auction configuration is missing an SDK key or enabled placement")
            params.listener.onInitializationFailed(
                error = CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toCloudXError(
                    message = "AppLovin auction configuration is invalid"
                )
            )
            return
        }

        // A null reservation is treated as a mode conflict, and the listener receives a
        // configuration error.
        val reservation = modeCoordinator.reserveLease(LeaseMode.Auction)
        if (reservation == null) {
            params.logger.e("AppLovin Auction cannot start while Orchestrator mode is active")
            params.listener.onInitializationFailed(
                error = CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION.toCloudXError(
                    message = "Conflicting AppLovin integration mode"
                )
            )
            return
        }
        val lease = reservation.lease
        // The generation is taken after the reservation succeeds, so a rejected call never
        // invalidates an attempt that is still running.
        val generation = beginAttempt(reservation, modeCoordinator)
        // Success is reported before activation. Failures after this point are only logged, and
        // this attempt's own lease is released.
        params.listener.onInitialized()
        // The listener callback may have started another attempt; if so, this one stops before
        // activating the SDK.
        if (!isCurrent(generation)) return

        val sdkVersion = "13.6.3.0"
        sdkManager.activate(
            context = params.context,
            requestedKey = sdkKey,
            pluginVersion = sdkVersion,
            logger = params.logger
        ) { activationResult ->
            scope.launch(dispatcher) {
                // A newer attempt started while the SDK was activating.
                if (!isCurrent(generation)) {
                    params.logger.d("Ignoring stale AppLovin MAX initialization completion")
                    return@launch
                }
                // On activation failure the lease is released only if this generation still owns
                // it.
                activationResult.onFailure { error ->
                    releaseOwnedReservation(generation, lease, modeCoordinator)
                    params.logger.e("AppLovin MAX initialization failed", error)
                    return@launch
                }

                // runCatching also catches errors thrown by the check. If the configuration
                // already matches, no registry is built and installation stays null, so the later
                // cancel and commit calls do nothing.
                val matchesPlacements = runCatching {
                    isConfigurationCurrent(placements)
                }.getOrElse {
                    releaseOwnedReservation(generation, lease, modeCoordinator)
                    params.logger.e("AppLovin worker configuration check failed")
                    return@launch
                }

                val worker = if (matchesPlacements) {
                    null
                } else {
                    runCatching {
                        workerFactory(placements)
                    }.getOrElse {
                        releaseOwnedReservation(generation, lease, modeCoordinator)
                        params.logger.e("AppLovin prefetch worker creation failed")
                        return@launch
                    }
                }
                // A registry built for a superseded attempt is destroyed rather than installed.
                if (!isCurrent(generation)) {
                    worker?.let(::safelyShutdown)
                    return@launch
                }
                // Preparation returns a transaction that can still be cancelled. Until commit,
                // nothing is installed, and a failure here destroys the registry as well as
                // releasing the lease.
                val installation = worker?.let { registry ->
                    runCatching {
                        prepareWorkerInstallation(registry, placements)
                    }.getOrElse {
                        safelyShutdown(registry)
                        releaseOwnedReservation(generation, lease, modeCoordinator)
                        params.logger.e("AppLovin prefetch worker preparation failed")
                        return@launch
                    }
                }
                // Recheck after preparation, because the install step may have let a newer attempt
                // begin.
                if (!isCurrent(generation)) {
                    installation?.cancel()
                    return@launch
                }
                // Captured before promotion because clearOwnedReservation empties the field
                // afterwards. The commit failure handler needs this value to know whether this
                // attempt should release the lease.
                val ownedBeforePromotion = ownsPendingReservation(
                    generation = generation,
                    lease = lease,
                    coordinator = modeCoordinator
                )
                // If promotion is refused, the prepared install is cancelled and any lease this
                // attempt owns is released.
                if (!modeCoordinator.promoteLease(lease)) {
                    installation?.cancel()
                    releaseOwnedReservation(generation, lease, modeCoordinator)
                    params.logger.e("AppLovin Auction initialization was superseded")
                    return@launch
                }
                // After promotion the lease must stay held, so ownership is cleared without
                // releasing it.
                clearOwnedReservation(generation, lease, modeCoordinator)

                // The commit is the last step. If it throws, the transaction is cancelled and the
                // promoted lease is released directly, because the owned record was already
                // cleared above.
                try {
                    installation?.commit()
                } catch (error: Exception) {
                    installation?.cancel()
                    if (ownedBeforePromotion) {
                        modeCoordinator.releaseLease(lease)
                    }
                    params.logger.e("AppLovin prefetch worker installation failed")
                    return@launch
                } catch (error: LinkageError) {
                    installation?.cancel()
                    if (ownedBeforePromotion) {
                        modeCoordinator.releaseLease(lease)
                    }
                    params.logger.e("AppLovin prefetch worker installation failed")
                    return@launch
                }
            }
        }
    }
}

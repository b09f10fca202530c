/*
 * Adapts an external ad view mediator into a banner ad wrapper. `load` starts the mediator through
 * `runMediatorLoad`. A fresh listener then settles that load once, with either success or failure.
 * On success the listener stores the view, its lifecycle data and the load time.
 * `attachToAdViewContainer` later adds that view to the current container on the main thread, so
 * it only has an effect after a successful load. Later listener callbacks report to the lifecycle
 * tracker and publish events on a replaying shared flow. `destroy` runs once: it releases the
 * selection, removes the attached view and destroys the mediator.
 */
package io.cloudx.sdk.internal.mediator

import android.os.Bundle
import android.view.View
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.banner.AdViewWrapper
import io.cloudx.sdk.internal.ads.banner.AdViewWrapperEvent
import io.cloudx.sdk.internal.ads.banner.CXAdViewContainer
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.mediator.CloudXAdViewMediator
import io.cloudx.sdk.mediator.CloudXAdViewMediatorListener
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXMediatorFloor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicBoolean

internal class AdViewMediatorWrapper(
    private val cloudXAdUnitId: String,
    private val mediatorName: String,
    private val mediator: CloudXAdViewMediator,
    private val adLifecycleTracker: MediatorAdLifecycleTracker,
    private var container: CXAdViewContainer,
    private val placement: String?,
    private val customData: String?,
    private val timeProvider: TimeProviderService = TimeProviderService(),
) : AdViewWrapper {
    private val logger = CXLogger.forAdUnit("AdViewMediatorWrapper", cloudXAdUnitId)
    private val destroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    private val mediatorDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * With replay of 4, a collector that subscribes after the load still gets the latest four
     * events. `tryEmit` in `emitEvent` can only fail when the replay and the 64 extra slots are
     * full of events a slow collector has not taken yet; the event is then dropped and logged.
     */
    private val _event = MutableSharedFlow<AdViewWrapperEvent>(replay = 4, extraBufferCapacity = 64)
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    /**
     * Stays 0 until `onAdLoaded` succeeds. It is volatile because the listener writes it from the
     * mediator's callback thread.
     */
    @Volatile
    override var loadedAtUptimeMs: Long = 0
        private set
    @Volatile
    override var didFireImpression: Boolean = false
        private set
    override var suspendsRefreshWhileDisplayed: Boolean = false
        private set
    override var adQualityRequest: CloudXAdQualityRequest? = null
    override var adQualityRevoker: ((String) -> Unit)? = null
    override val event: SharedFlow<AdViewWrapperEvent> = _event
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent
    @Volatile
    private var loadedView: View? = null
    @Volatile
    private var loadedData: MediatorAdLifecycleData? = null
    /**
     * Touched only inside `runOnMain` blocks. A non-null value means the view is currently in a
     * container, which blocks a second add.
     */
    private var attachedView: View? = null

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        val result = runMediatorLoad(
            isDestroyed = { destroyed.get() },
            threadRequirement = { mediator.loadThreadRequirement },
            start = { onSuccess, onFailure ->
                mediator.listener = createMediatorListener(onSuccess = onSuccess, onFailure = onFailure)
                mediator.load(
                    MediatorParamsFactory.createAdViewLoadParams(
                        floor = params.floorRevenuePerImpressionUsd?.let {
                            // The floor is converted to Double for the mediator. A null floor
                            // passes no floor at all.
                            CloudXMediatorFloor(it.toDouble())
                        },
                        placement = placement,
                        customData = customData,
                    )
                )
            },
        )
        // Only failures are tracked here, because a successful load is already registered by the
        // listener's `onAdLoaded`.
        if (result is CXResult.Failure) {
            recordError(result.error)
            adLifecycleTracker.trackLoadError(result.error)
        }
        return result
    }

    /**
     * Only swaps the reference. A view that is already attached is not moved, and `destroy` later
     * calls `onRemove` on whichever container is current when it runs.
     */
    override fun rebindAdViewContainer(container: CXAdViewContainer) {
        this.container = container
    }

    override fun attachToAdViewContainer() {
        ThreadUtils.runOnMain {
            // Returning early when destroyed or already attached makes repeated attach calls add
            // the view at most once.
            if (destroyed.get() || attachedView != null) return@runOnMain
            // Before a successful load there is no view, so the call does nothing.
            val view = loadedView ?: return@runOnMain
            attachedView = view
            container.onAdd(view)
        }
    }

    override fun onVisibleInAdViewContainer() {
    }

    override fun setRefreshSuspensionListener(listener: ((Boolean) -> Unit)?) {
    }

    /**
     * `loadedData` is null if the ad never loaded.
     */
    override fun trackDestroyed(reason: String) {
        adLifecycleTracker.trackDestroyed(reason, loadedData)
    }

    override fun destroy() {
        // `getAndSet` lets only the first caller continue; every later call returns at once.
        if (destroyed.getAndSet(true)) return
        adLifecycleTracker.releaseSelection()
        ThreadUtils.runOnMain {
            val view = attachedView
            attachedView = null
            loadedView = null
            // The `finally` block makes sure the mediator is torn down even if the container's
            // `onRemove` throws.
            try {
                view?.let(container::onRemove)
            } finally {
                // The `mediatorDestroyed` flag keeps the listener clearing and the mediator
                // destroy from running more than once.
                destroyMediatorOnce(
                    mediatorDestroyed,
                    logger,
                    { mediator.listener = null },
                    mediator::destroy,
                )
            }
        }
    }

    private fun createMediatorListener(
        onSuccess: (CloudXAd) -> Unit,
        onFailure: (CloudXError) -> Unit,
    ): CloudXAdViewMediatorListener {
        return object : CloudXAdViewMediatorListener {
            /**
             * Each `load` builds a new listener, so each load gets its own one-shot flag.
             */
            private val settled = AtomicBoolean(false)

            override fun onAdLoaded(view: View, adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // The first of loaded or failed wins. A load that arrives after `destroy` still
                // sets the flag but is dropped without calling `onSuccess`.
                if (!settled.compareAndSet(false, true) || destroyed.get()) return
                adLifecycleTracker.registerLoadedAd(
                    adInfo,
                    extras.getString("mediationAuctionId")?.takeIf { it.isNotBlank() },
                )
                loadedView = view
                loadedData = adInfo.toLifecycleData(placement, customData)
                loadedAtUptimeMs = timeProvider.uptimeMillis()
                val ad = toAd(adInfo)
                emitEvent(AdViewWrapperEvent.Load(ad))
                onSuccess(ad)
            }

            override fun onAdLoadFailed(error: CloudXError, extras: Bundle) {
                // Unlike `onAdLoaded`, this does not check `destroyed` before settling.
                if (!settled.compareAndSet(false, true)) return
                onFailure(error)
            }

            override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AdViewWrapperEvent.RevenuePaid(toAd(adInfo)))
            }

            override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // Set on any impression callback and never reset by this class.
                didFireImpression = true
                adLifecycleTracker.trackImpression(adInfo.toLifecycleData(placement, customData))
                emitEvent(AdViewWrapperEvent.Impression(toAd(adInfo)))
            }

            override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                adLifecycleTracker.trackClick(adInfo.toLifecycleData(placement, customData))
                emitEvent(AdViewWrapperEvent.Click(toAd(adInfo)))
            }

            override fun onAdDisplayFailed(
                adInfo: CloudXMediatorAdInfo,
                error: CloudXError,
                extras: Bundle,
            ) {
                // A display failure updates `lastErrorEvent` as well as emitting an `Error` event,
                // so `lastErrorEvent` can come from either load or display.
                recordError(error)
                adLifecycleTracker.trackDisplayError(
                    error,
                    adInfo.toLifecycleData(placement, customData),
                )
                emitEvent(AdViewWrapperEvent.Error(toAd(adInfo), error))
            }

            override fun onAdExpanded(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AdViewWrapperEvent.Expanded(toAd(adInfo)))
            }

            override fun onAdCollapsed(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AdViewWrapperEvent.Collapsed(toAd(adInfo)))
            }
        }
    }

    private fun emitEvent(event: AdViewWrapperEvent) {
        if (!_event.tryEmit(event)) {
            logger.e("Failed to emit event: ${event::class.java.simpleName}")
        }
    }

    private fun recordError(error: CloudXError) {
        _lastErrorEvent.value = error
    }

    /**
     * Every emitted ad carries this wrapper's ad unit id, mediator name and placement.
     */
    private fun toAd(adInfo: CloudXMediatorAdInfo): CloudXAd = adInfo.toCloudXAd(
        cloudXAdUnitId,
        mediatorName,
    ).withPlacement(placement)
}

/*
 * Adapts a mediation SDK's app open ad to the AppOpenWrapper contract. load installs a fresh
 * listener on the mediator and hands its success and failure callbacks to runMediatorLoad, which
 * produces the load result. Later ad-level callbacks become AppOpenWrapperEvent emissions and
 * lifecycle-tracker calls. show stores the placement and custom data that later tracking data is
 * labelled with, then runs the mediator show. The destroyed flag is read by readiness checks,
 * listener callbacks and the load and show helpers, while destroy clears the listener and releases
 * the tracker selection.
 */
package io.cloudx.sdk.internal.mediator

import android.app.Activity
import android.os.Bundle

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenWrapper
import io.cloudx.sdk.internal.ads.fullscreen.appopen.AppOpenWrapperEvent
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.mediator.CloudXAppOpenMediator
import io.cloudx.sdk.mediator.CloudXAppOpenMediatorListener
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXMediatorFloor

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Mediator adapter for app open ads. Routes loads and shows through
 * [CloudXAppOpenMediator], mapping mediator ad-level callbacks to [AppOpenWrapperEvent].
 */
internal class AppOpenMediatorWrapper(
    private val cloudXAdUnitId: String,
    private val mediatorName: String,
    private val mediator: CloudXAppOpenMediator,
    private val adLifecycleTracker: MediatorAdLifecycleTracker,
) : AppOpenWrapper {

    override var adQualityRequest: CloudXAdQualityRequest? = null

    override var adQualityRevoker: ((reason: String) -> Unit)? = null

    private val logger = CXLogger.forAdUnit("AppOpenMediatorWrapper", cloudXAdUnitId)
    /**
     * Shared with the helpers through destroyed::get; once it is true, isLatchedReady is false and
     * listener callbacks stop updating loadedAd and loadedData.
     */
    private val destroyed = AtomicBoolean(false)

    // Wrapper events, with room for 64 pending ones per collector.
    private val _event = MutableSharedFlow<AppOpenWrapperEvent>(extraBufferCapacity = 64)

    /**
     * With no replay, an event emitted while nothing is collecting is not kept for later
     * collectors.
     */
    override val event: SharedFlow<AppOpenWrapperEvent> = _event

    /**
     * Holds the most recent load or show failure; it stays null until the first failure and is
     * never cleared here.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * Volatile because listener callbacks may write it on a thread other than the one reading
     * currentAdSnapshot.
     */
    @Volatile
    private var loadedAd: CloudXAd? = null

    @Volatile
    private var loadedData: MediatorAdLifecycleData? = null

    // Last placement / custom data handed to show(); used to label lifecycle tracking data.
    private var placement: String? = null
    /**
     * Not volatile, unlike loadedAd and loadedData, although the listener callbacks read these
     * fields.
     */
    private var customData: String? = null

    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    /**
     * Reflects only whether the wrapper has been destroyed, not whether an ad is loaded.
     */
    override val isLatchedReady get() = !destroyed.get()

    override val isAdapterReady: Boolean get() = readMediatorReadiness(logger, destroyed::get, mediator::isAdReady)

    /**
     * Each load builds a new listener with its own loaded and settled state, so callbacks from an
     * older listener are recognised by mediator.listener !== this.
     */
    private fun createMediatorListener(onSuccess: (CloudXAd) -> Unit, onFailure: (CloudXError) -> Unit): CloudXAppOpenMediatorListener =
        object : CloudXAppOpenMediatorListener {
            @Volatile
            private var loaded: Boolean = false
            // Makes only the first of onAdLoaded or onAdLoadFailed count, so a late failure after
            // a load (or the reverse) returns early.
            private val settled = AtomicBoolean(false)

            private fun refreshed(adInfo: CloudXMediatorAdInfo): CloudXAd {
                val refreshedAd = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                // Updates loadedAd only for the current, loaded listener of a live wrapper;
                // otherwise the fresh ad is returned without touching shared state.
                if (!destroyed.get() && mediator.listener === this && loaded) loadedAd = refreshedAd
                return refreshedAd
            }

            override fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                if (!settled.compareAndSet(false, true)) return
                // settled is already consumed here, so a destroyed wrapper neither records the ad
                // nor calls onSuccess from this callback.
                if (destroyed.get()) return
                adLifecycleTracker.registerLoadedAd(
                    adInfo,
                    extras.getString("mediationAuctionId")?.takeUnless { it.isBlank() }
                )
                val cloudXAd = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                // Labelled with the placement from the previous show, or null before any show;
                // show and trackDestroyed copy in the current values later.
                loadedData = adInfo.toLifecycleData(placement, customData)
                loadedAd = cloudXAd
                // Set after the ad fields so that onAdInfoChanged and refreshed only overwrite
                // them once the initial load is recorded.
                loaded = true
                emitEvent(AppOpenWrapperEvent.Load(cloudXAd))
                onSuccess(cloudXAd)
            }

            override fun onAdLoadFailed(error: CloudXError, extras: Bundle) {
                if (!settled.compareAndSet(false, true)) return
                onFailure(error)
            }

            override fun onAdInfoChanged(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // Drops updates after destroy, from a replaced listener, or arriving before
                // onAdLoaded.
                if (destroyed.get() || mediator.listener !== this || !loaded) return

                loadedData = adInfo.toLifecycleData(placement, customData)
                loadedAd = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                adLifecycleTracker.updateLoadedAd(
                    adInfo,
                    extras.getString("mediationAuctionId")?.takeUnless { it.isBlank() }
                )
            }

            override fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AppOpenWrapperEvent.Show(refreshed(adInfo)))
            }

            // Unlike the display and click callbacks, this does not go through refreshed, so
            // loadedAd is left unchanged.
            override fun onAdDisplayFailed(adInfo: CloudXMediatorAdInfo, error: CloudXError, extras: Bundle) {
                recordError(error)
                adLifecycleTracker.trackDisplayError(error, adInfo.toLifecycleData(placement, customData))
                emitEvent(AppOpenWrapperEvent.Error(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName), error))
            }

            override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                adLifecycleTracker.trackClick(adInfo.toLifecycleData(placement, customData))
                emitEvent(AppOpenWrapperEvent.Click(refreshed(adInfo)))
            }

            override fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AppOpenWrapperEvent.Hide(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)))
            }

            override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                adLifecycleTracker.trackImpression(adInfo.toLifecycleData(placement, customData))
                emitEvent(AppOpenWrapperEvent.Impression(refreshed(adInfo)))
            }

            override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(AppOpenWrapperEvent.RevenuePaid(refreshed(adInfo)))
            }
        }

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        val result = runMediatorLoad(destroyed::get, { mediator.loadThreadRequirement }) { onSuccess, onFailure ->
            mediator.listener = createMediatorListener(onSuccess, onFailure)
            // A null floor passes no floor to the mediator.
            val mediatorFloor = params.floorRevenuePerImpressionUsd?.let { CloudXMediatorFloor(it.toDouble()) }
            mediator.load(MediatorParamsFactory.createLoadParams(mediatorFloor))
        }
        // Only failures are recorded and tracked; a success is returned as is.
        if (result is CXResult.Failure) {
            recordError(result.error)
            adLifecycleTracker.trackLoadError(result.error)
        }
        return result
    }

    /**
     * Throws until the first onAdLoaded of a live wrapper has set loadedAd.
     */
    override val currentAdSnapshot: CloudXAd get() =
        loadedAd ?: throw IllegalStateException("Mediator ad has not loaded")

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stored before showing so that callbacks fired during the show label their tracking data
        // with this placement.
        this.placement = placement
        this.customData = customData
        val result = runMediatorShow(destroyed::get, { mediator.showThreadRequirement }) {
            mediator.show(MediatorParamsFactory.createShowParams(activity, placement, customData))
        }
        if (result is CXResult.Failure) {
            recordError(result.error)

            // Without a loaded ad, tracking data carries only placement and custom data, with the
            // other fields null.
            adLifecycleTracker.trackDisplayError(
                result.error,
                loadedData?.copy(placement = placement, customData = customData)
                    ?: MediatorAdLifecycleData(placement, customData, null, null, null, null)
            )
            emitEvent(
                AppOpenWrapperEvent.Error(
                    loadedAd?.withPlacement(placement) ?: UnloadedErrorCloudXAd(
                        CloudXAdFormat.APP_OPEN,
                        cloudXAdUnitId,
                        placement,
                        networkName = mediatorName
                    ),
                    result.error
                )
            )
        }
    }

    private fun recordError(error: CloudXError) {
        _lastErrorEvent.value = error
    }

    private fun emitEvent(event: AppOpenWrapperEvent) {
        val emitted = _event.tryEmit(event)
        // tryEmit returns false when a collector's 64-event buffer is full; the event is then
        // dropped and only logged.
        if (!emitted) logger.e("Failed to emit event: ${event::class.java.simpleName}")
    }

    /**
     * Passes null data when no ad was loaded.
     */
    override fun trackDestroyed(reason: String) {
        adLifecycleTracker.trackDestroyed(
            reason,
            loadedData?.copy(placement = placement, customData = customData)
        )
    }

    override fun destroy() {
        // Clearing the listener makes any listener built earlier fail its mediator.listener ===
        // this check.
        destroyMediatorOnce(destroyed, logger, { mediator.listener = null }, mediator::destroy)
        // Called on every destroy call, outside the helper that receives the destroyed flag.
        adLifecycleTracker.releaseSelection()
    }
}

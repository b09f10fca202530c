/*
 * Adapts a third-party interstitial mediator to the SDK's InterstitialWrapper contract. Each load
 * installs a fresh listener on the mediator and waits, through runMediatorLoad, for the first load
 * outcome that listener reports. The listener caches the loaded ad and its lifecycle data, reports
 * to adLifecycleTracker and pushes events onto a buffered shared flow. show stores placement and
 * custom data before calling the mediator, so later clicks, impressions and errors are attributed
 * to them. The destroyed flag is shared by every path: once set, load results and info changes are
 * dropped and readiness checks are given it.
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
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapper
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.mediator.CloudXInterstitialMediator
import io.cloudx.sdk.mediator.CloudXInterstitialMediatorListener
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXMediatorFloor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class InterstitialMediatorWrapper(
    private val cloudXAdUnitId: String,
    private val mediatorName: String,
    private val mediator: CloudXInterstitialMediator,
    private val adLifecycleTracker: MediatorAdLifecycleTracker,
) : InterstitialWrapper {

    private val logger = CXLogger.forAdUnit("InterstitialMediatorWrapper", cloudXAdUnitId)
    /**
     * Set through destroyMediatorOnce in destroy; read by listener callbacks, isAdapterReady,
     * isLatchedReady, load and show.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * With no replay, tryEmit succeeds without suspending while fewer than 64 events wait for slow
     * collectors; with no collector at all, tryEmit still succeeds and the event is dropped.
     */
    private val _event = MutableSharedFlow<InterstitialWrapperEvent>(extraBufferCapacity = 64)
    /**
     * Holds only the most recent error, written by load failure, show failure and
     * onAdDisplayFailed.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val event: SharedFlow<InterstitialWrapperEvent>
        get() = _event
    override val lastErrorEvent: StateFlow<CloudXError?>
        get() = _lastErrorEvent

    override var adQualityRequest: CloudXAdQualityRequest? = null

    override var adQualityRevoker: ((String) -> Unit)? = null

    /**
     * Volatile because it is written from mediator callbacks on any thread and read through
     * currentAdSnapshot.
     */
    @Volatile
    private var loadedAd: CloudXAd? = null

    /**
     * Lifecycle data from the winning load, reused by show failure and trackDestroyed with the
     * current placement and custom data.
     */
    @Volatile
    private var loadedData: MediatorAdLifecycleData? = null

    /**
     * Plain fields set only in show, so callbacks arriving before any show see null for both.
     */
    private var placement: String? = null

    private var customData: String? = null

    /**
     * The first of onAdLoaded / onAdLoadFailed settles the load; later signals are ignored.
     */
    private fun createMediatorListener(
        onSuccess: (CloudXAd) -> Unit,
        onFailure: (CloudXError) -> Unit,
    ): CloudXInterstitialMediatorListener = object : CloudXInterstitialMediatorListener {

        // compareAndSet lets exactly one of onAdLoaded or onAdLoadFailed proceed for this
        // listener.
        private val settled = AtomicBoolean(false)

        // Becomes true only after a successful load, so refreshed and onAdInfoChanged leave the
        // cache alone after a failure or before the load settles.
        @Volatile
        private var loaded = false

        // Always returns a freshly converted ad, but writes it into loadedAd only when this
        // listener is still the mediator's current one, so a listener replaced by a newer load
        // cannot overwrite the cache.
        private fun refreshed(adInfo: CloudXMediatorAdInfo): CloudXAd {
            return adInfo.toCloudXAd(cloudXAdUnitId, mediatorName).also { ad ->
                if (!destroyed.get() && mediator.listener === this && loaded) {
                    loadedAd = ad
                }
            }
        }

        override fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            if (!settled.compareAndSet(false, true)) return // second signal after winner — ignore
            // settled is claimed before this check, so a load finishing after destroy uses up the
            // signal without caching, tracking or emitting.
            if (destroyed.get()) return

            adLifecycleTracker.registerLoadedAd(
                adInfo = adInfo,
                mediationAuctionId = extras.getString("mediationAuctionId")
                    ?.takeIf { it.isNotBlank() },
            )

            val ad = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
            // Data and ad are cached and loaded is set before the Load event and onSuccess, so a
            // collector reacting to Load finds currentAdSnapshot already set.
            loadedData = adInfo.toLifecycleData(placement = placement, customData = customData)
            loadedAd = ad
            loaded = true
            emitEvent(InterstitialWrapperEvent.Load(ad))
            onSuccess(ad)
        }

        override fun onAdLoadFailed(error: CloudXError, extras: Bundle) {
            if (!settled.compareAndSet(false, true)) return
            onFailure(error)
        }

        override fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            emitEvent(InterstitialWrapperEvent.Show(refreshed(adInfo)))
        }

        override fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            // Hide converts the ad but does not refresh the cache.
            emitEvent(InterstitialWrapperEvent.Hide(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)))
        }

        override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            // The click is attributed to the placement and custom data stored by the last show.
            adLifecycleTracker.trackClick(
                adInfo.toLifecycleData(placement = placement, customData = customData)
            )
            emitEvent(InterstitialWrapperEvent.Click(refreshed(adInfo)))
        }

        override fun onAdDisplayFailed(
            adInfo: CloudXMediatorAdInfo,
            error: CloudXError,
            extras: Bundle,
        ) {
            // A display failure updates lastErrorEvent, reports to the tracker and emits an Error
            // event, in that order.
            recordError(error)
            adLifecycleTracker.trackDisplayError(
                error = error,
                data = adInfo.toLifecycleData(placement = placement, customData = customData),
            )
            emitEvent(InterstitialWrapperEvent.Error(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName), error))
        }

        override fun onAdInfoChanged(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            // Same guard as refreshed: stale, failed or destroyed listeners cannot replace the
            // cached ad or data.
            if (destroyed.get() || mediator.listener !== this || !loaded) return
            loadedData = adInfo.toLifecycleData(placement = placement, customData = customData)
            loadedAd = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
            adLifecycleTracker.updateLoadedAd(
                adInfo = adInfo,
                mediationAuctionId = extras.getString("mediationAuctionId")
                    ?.takeIf { it.isNotBlank() },
            )
        }

        override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            adLifecycleTracker.trackImpression(
                adInfo.toLifecycleData(placement = placement, customData = customData)
            )
            emitEvent(InterstitialWrapperEvent.Impression(refreshed(adInfo)))
        }

        override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
            emitEvent(InterstitialWrapperEvent.RevenuePaid(refreshed(adInfo)))
        }
    }

    /**
     * tryEmit never suspends, so callbacks stay non-blocking; when it returns false the event is
     * lost and only logged.
     */
    private fun emitEvent(event: InterstitialWrapperEvent) {
        if (!_event.tryEmit(event)) {
            logger.e("Failed to emit event: ${event::class.java.simpleName}")
        }
    }

    private fun recordError(error: CloudXError) {
        _lastErrorEvent.value = error
    }

    override fun destroy() {
        destroyMediatorOnce(
            destroyed = destroyed,
            logger = logger,
            clearListener = { mediator.listener = null },
            destroy = { mediator.destroy() },
        )
        // The selection is released on every call, even when destroyMediatorOnce has already run.
        adLifecycleTracker.releaseSelection()
    }

    /**
     * Throws until a successful load has cached an ad.
     */
    override val currentAdSnapshot: CloudXAd get() {
        return loadedAd
            ?: throw IllegalStateException("Mediator ad has not loaded")
    }

    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    override val isAdapterReady: Boolean get() {
        return readMediatorReadiness(
            logger = logger,
            isDestroyed = { destroyed.get() },
            isReady = { mediator.isAdReady() },
        )
    }

    /**
     * Reflects only the destroyed flag, not whether the mediator still has an ad.
     */
    override val isLatchedReady: Boolean
        get() = !destroyed.get()

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        val result = runMediatorLoad(
            isDestroyed = { destroyed.get() },
            threadRequirement = { mediator.loadThreadRequirement },
            start = { onSuccess, onFailure ->
                mediator.listener = createMediatorListener(onSuccess, onFailure)
                mediator.load(
                    MediatorParamsFactory.createLoadParams(
                        floor = params.floorRevenuePerImpressionUsd?.let(::CloudXMediatorFloor),
                    ),
                )
            },
        )

        // Success needs no extra step here because the listener already emitted Load and cached
        // the ad.
        if (result is CXResult.Failure) {
            recordError(result.error)
            adLifecycleTracker.trackLoadError(result.error)
        }

        return result
    }

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stored before showing so callbacks fired during show use these values.
        this.placement = placement
        this.customData = customData

        val result = runMediatorShow(
            isDestroyed = { destroyed.get() },
            threadRequirement = { mediator.showThreadRequirement },
            show = {
                mediator.show(
                    MediatorParamsFactory.createShowParams(activity, placement, customData),
                )
            },
        )
        if (result is CXResult.Failure) {
            recordError(result.error)
            // Uses the cached load data with the current placement, or data holding only placement
            // and custom data when no load was cached.
            adLifecycleTracker.trackDisplayError(
                error = result.error,
                data = this.loadedData?.copy(placement = placement, customData = customData)
                    ?: MediatorAdLifecycleData(placement, customData, null, null, null, null),
            )
            // Without a cached ad, the Error event carries an UnloadedErrorCloudXAd naming this
            // unit, placement and mediator.
            val ad = loadedAd?.withPlacement(placement)
                ?: UnloadedErrorCloudXAd(
                    CloudXAdFormat.INTERSTITIAL,
                    cloudXAdUnitId,
                    placement,
                    networkName = mediatorName,
                )
            emitEvent(InterstitialWrapperEvent.Error(ad, result.error))
        }
    }

    override fun trackDestroyed(reason: String) {
        // data is null when no load was cached.
        adLifecycleTracker.trackDestroyed(
            reason = reason,
            data = this.loadedData?.copy(placement = placement, customData = customData),
        )
    }
}

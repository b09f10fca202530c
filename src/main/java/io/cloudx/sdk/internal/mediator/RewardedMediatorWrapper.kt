/*
 * Adapts a CloudXRewardedMediator to the SDK's RewardedWrapper contract by turning the mediator's
 * listener callbacks into RewardedWrapperEvent emissions and MediatorAdLifecycleTracker calls.
 * load installs a fresh listener and starts the mediator through runMediatorLoad. That listener
 * settles the pending load at most once and caches the loaded ad and its lifecycle data. show
 * stores placement and custom data, which later callbacks fold into the lifecycle data they
 * report. destroy clears the listener, destroys the mediator once and releases the tracker's
 * selection.
 */
package io.cloudx.sdk.internal.mediator

import android.app.Activity
import android.os.Bundle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.internal.UnloadedErrorCloudXAd
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.RewardedWrapper
import io.cloudx.sdk.internal.ads.fullscreen.rewarded.RewardedWrapperEvent
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXMediatorFloor
import io.cloudx.sdk.mediator.CloudXRewardedMediator
import io.cloudx.sdk.mediator.CloudXRewardedMediatorListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class RewardedMediatorWrapper(
    private val cloudXAdUnitId: String,
    private val mediatorName: String,
    private val mediator: CloudXRewardedMediator,
    private val adLifecycleTracker: MediatorAdLifecycleTracker,
) : RewardedWrapper {

    private val logger = CXLogger.forAdUnit("RewardedMediatorWrapper", cloudXAdUnitId)
    /**
     * Read by readiness, load, show and every listener guard; it is flipped only through
     * destroyMediatorOnce.
     */
    private val destroyed = AtomicBoolean(false)
    @Volatile
    private var loadedAd: CloudXAd? = null
    @Volatile
    private var loadedData: MediatorAdLifecycleData? = null
    /**
     * Both stay null until the first show, so lifecycle data built at load time carries null
     * placement and custom data.
     */
    private var placement: String? = null
    private var customData: String? = null

    /**
     * The 64-slot buffer lets tryEmit succeed without suspending while slow subscribers lag; once
     * it is full, tryEmit returns false and emitEvent only logs.
     */
    private val _event = MutableSharedFlow<RewardedWrapperEvent>(extraBufferCapacity = 64)
    /**
     * Only the most recent error is kept, because recordError overwrites the value.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val event: SharedFlow<RewardedWrapperEvent> = _event
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * Throws IllegalStateException until a load succeeds and onAdLoaded has cached an ad.
     */
    override val currentAdSnapshot: CloudXAd
        get() = checkNotNull(loadedAd) { "Mediator ad has not loaded" }
    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    override val isAdapterReady: Boolean get() = readMediatorReadiness(logger, destroyed::get, mediator::isAdReady)

    override val isLatchedReady: Boolean get() = !destroyed.get()

    override var adQualityRevoker: ((String) -> Unit)? = null
    override var adQualityRequest: CloudXAdQualityRequest? = null

    /**
     * The floor is wrapped in CloudXMediatorFloor only when the params carry one; otherwise null
     * is passed to the load params.
     */
    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> =
        runMediatorLoad(
            isDestroyed = destroyed::get,
            threadRequirement = { mediator.loadThreadRequirement },
            start = { onSuccess, onFailure ->
                mediator.listener = createMediatorListener(onSuccess, onFailure)
                mediator.load(
                    MediatorParamsFactory.createLoadParams(
                        params.floorRevenuePerImpressionUsd?.let(::CloudXMediatorFloor),
                    ),
                )
            },
        ).also { result ->
            if (result is CXResult.Failure) {
                // Success needs no handling here because onAdLoaded already cached the ad and
                // emitted Load; failures are recorded both locally and with the tracker.
                recordError(result.error)
                adLifecycleTracker.trackLoadError(result.error)
            }
        }

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stored before asking the mediator to show, so callbacks fired during the show build
        // lifecycle data with this placement.
        this.placement = placement
        this.customData = customData
        val result = runMediatorShow(
            destroyed::get,
            { mediator.showThreadRequirement },
            { mediator.show(MediatorParamsFactory.createShowParams(activity, placement, customData)) },
        )
        // Covers failures returned by runMediatorShow itself; failures the mediator reports later
        // arrive through onAdDisplayFailed instead.
        if (result is CXResult.Failure) {
            recordError(result.error)
            // Fall back to bare placement data when no ad has loaded yet
            adLifecycleTracker.trackDisplayError(
                result.error,
                loadedData?.copy(placement = placement, customData = customData)
                    ?: MediatorAdLifecycleData(placement, customData, null, null, null, null),
            )
            // An Error event always needs an ad, so when nothing has loaded, an
            // UnloadedErrorCloudXAd is built from the rewarded format, ad unit, placement and
            // mediator name.
            val ad = loadedAd?.withPlacement(placement)
                ?: UnloadedErrorCloudXAd(
                    CloudXAdFormat.REWARDED,
                    cloudXAdUnitId,
                    placement,
                    networkName = mediatorName,
                )
            emitEvent(RewardedWrapperEvent.Error(ad, result.error))
        }
    }

    private fun createMediatorListener(
        onSuccess: (CloudXAd) -> Unit,
        onFailure: (CloudXError) -> Unit,
    ): CloudXRewardedMediatorListener {
        return object : CloudXRewardedMediatorListener {
            /**
             * Each load gets its own listener and therefore a fresh flag; whichever of onAdLoaded
             * or onAdLoadFailed arrives first settles the load, and later calls are dropped.
             */
            private val settled = AtomicBoolean(false)
            @Volatile
            private var loaded = false

            /**
             * Always returns the converted ad, but updates loadedAd only when this listener is
             * still installed, the wrapper is alive and the load succeeded, so a stale listener
             * cannot overwrite a newer ad.
             */
            private fun refreshed(adInfo: CloudXMediatorAdInfo): CloudXAd {
                val ad = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                if (!destroyed.get() && mediator.listener === this && loaded) {
                    loadedAd = ad
                }
                return ad
            }

            override fun onAdLoaded(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // The settlement claim happens before the destroyed check, so a destroyed wrapper
                // still consumes the single settlement.
                if (!settled.compareAndSet(false, true)) return
                if (destroyed.get()) return
                // A missing or blank mediationAuctionId extra is passed as null.
                adLifecycleTracker.registerLoadedAd(
                    adInfo,
                    extras.getString("mediationAuctionId")?.takeIf { it.isNotBlank() },
                )
                val ad = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                loadedData = adInfo.toLifecycleData(placement, customData)
                // The cache is filled before Load is emitted and onSuccess runs, so subscribers
                // reading currentAdSnapshot see the new ad.
                loadedAd = ad
                loaded = true
                emitEvent(RewardedWrapperEvent.Load(ad))
                onSuccess(ad)
            }

            override fun onAdLoadFailed(error: CloudXError, extras: Bundle) {
                if (!settled.compareAndSet(false, true)) return
                onFailure(error)
            }

            override fun onAdInfoChanged(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // Uses the same three conditions as refreshed, so info changes from superseded
                // listeners or before a load are ignored.
                if (destroyed.get() || mediator.listener !== this || !loaded) return
                loadedData = adInfo.toLifecycleData(placement, customData)
                loadedAd = adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)
                adLifecycleTracker.updateLoadedAd(
                    adInfo,
                    extras.getString("mediationAuctionId")?.takeIf { it.isNotBlank() },
                )
            }

            /**
             * Reports the ad from the callback's adInfo rather than the cached ad, and it does not
             * refresh loadedAd.
             */
            override fun onAdDisplayFailed(adInfo: CloudXMediatorAdInfo, error: CloudXError, extras: Bundle) {
                recordError(error)
                adLifecycleTracker.trackDisplayError(error, adInfo.toLifecycleData(placement, customData))
                emitEvent(RewardedWrapperEvent.Error(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName), error))
            }

            override fun onAdDisplayed(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(RewardedWrapperEvent.Show(refreshed(adInfo)))
            }

            override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                adLifecycleTracker.trackImpression(adInfo.toLifecycleData(placement, customData))
                emitEvent(RewardedWrapperEvent.Impression(refreshed(adInfo)))
            }

            override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                adLifecycleTracker.trackClick(adInfo.toLifecycleData(placement, customData))
                emitEvent(RewardedWrapperEvent.Click(refreshed(adInfo)))
            }

            override fun onAdHidden(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // Hide converts the ad without calling refreshed, so the cached ad is left
                // unchanged.
                emitEvent(RewardedWrapperEvent.Hide(adInfo.toCloudXAd(cloudXAdUnitId, mediatorName)))
            }

            override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                emitEvent(RewardedWrapperEvent.RevenuePaid(refreshed(adInfo)))
            }

            override fun onUserRewarded(
                adInfo: CloudXMediatorAdInfo,
                reward: CloudXReward,
                extras: Bundle,
            ) {
                adLifecycleTracker.trackReward(reward, adInfo.toLifecycleData(placement, customData))
                emitEvent(RewardedWrapperEvent.Reward(refreshed(adInfo), reward))
            }
        }
    }

    private fun emitEvent(event: RewardedWrapperEvent) {
        // Returns false only when the buffer is full; with no subscribers, the event is simply
        // discarded.
        if (!_event.tryEmit(event)) {
            logger.e("Failed to emit event: ${event::class.java.simpleName}")
        }
    }

    private fun recordError(error: CloudXError) {
        _lastErrorEvent.value = error
    }

    override fun trackDestroyed(reason: String) {
        // Passes null data when nothing has loaded; otherwise it uses the load-time data with the
        // latest show placement and custom data.
        adLifecycleTracker.trackDestroyed(reason, loadedData?.copy(placement = placement, customData = customData))
    }

    override fun destroy() {
        destroyMediatorOnce(
            destroyed = destroyed,
            logger = logger,
            clearListener = { mediator.listener = null },
            destroy = mediator::destroy,
        )
        // Runs on every destroy call, even when destroyMediatorOnce skips an already destroyed
        // mediator.
        adLifecycleTracker.releaseSelection()
    }
}

/*
 * Adapts a native-ad mediator to the NativeWrapper contract. load() gives the mediator a new
 * listener and starts its load through runMediatorLoad. That listener settles the load once,
 * stores the ad and its lifecycle data, and registers it with the tracker. Later mediator
 * callbacks become NativeWrapperEvent values on a replaying flow, gated by the destroyed and
 * expired flags. destroy() detaches the mediator and marks the wrapper expired.
 */
package io.cloudx.sdk.internal.mediator

import android.os.Bundle

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.nativead.NativeWrapper
import io.cloudx.sdk.internal.ads.nativead.NativeWrapperEvent
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.withNativeAd
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.mediator.CloudXMediatorFloor
import io.cloudx.sdk.mediator.CloudXNativeAdMediator
import io.cloudx.sdk.mediator.CloudXNativeAdMediatorListener
import io.cloudx.sdk.toCloudXError

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Ad wrapper that wraps a native CloudXNativeAdMediator as a CloudXAd.
 * Manages the mediator lifecycle and converts mediator callbacks to wrapper events.
 */
internal class NativeMediatorWrapper(
    private val cloudXAdUnitId: String,
    private val mediatorName: String,
    private val mediator: CloudXNativeAdMediator,
    private val tracker: MediatorAdLifecycleTracker,
    private val placement: String?,
    private val customData: String?,
    private val timeProvider: TimeProviderService
) : NativeWrapper {

    private val logger = CXLogger.forAdUnit("NativeMediatorWrapper", cloudXAdUnitId)

    /**
     * Shared by the listener callbacks and load(); once true, a late load result becomes a failure
     * and impression, click and revenue callbacks are dropped.
     */
    private val destroyed = AtomicBoolean(false)

    // Set when the partner reports expiry and when the wrapper is destroyed.
    @Volatile
    override var isPartnerExpired: Boolean = false
        private set

    /**
     * Taken from the time provider's uptime clock when a load succeeds; stays 0 until then.
     */
    @Volatile
    override var loadedAtUptimeMs: Long = 0L
        private set

    // Native ad delivered by the last successful load; cleared on destroy().
    @Volatile
    override var loadedNativeAd: CloudXNativeAd? = null
        private set
    /**
     * Lifecycle data of the last loaded ad, passed to trackDestroyed; destroy() does not clear it,
     * and it stays null if no load succeeded.
     */
    @Volatile private var loadedData: MediatorAdLifecycleData? = null

    override var deadline: BidDeadline? = null
        private set

    override var adQualityRevoker: ((String) -> Unit)? = null

    override var adQualityRequest: CloudXAdQualityRequest? = null

    /**
     * A replay of 16 lets a collector that subscribes after load still receive recent events such
     * as NativeAdLoaded.
     */
    private val _event = MutableSharedFlow<NativeWrapperEvent>(replay = 16)
    override val event: SharedFlow<NativeWrapperEvent> = _event

    /**
     * Holds the error of the latest failed load; a later successful load does not reset it.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * tryEmit never suspends, so a false result means the event was dropped and is only logged.
     */
    private fun emit(event: NativeWrapperEvent) {
        if (!_event.tryEmit(event)) logger.e("Failed to emit event: ${event::class.java.simpleName}")
    }

    /**
     * Uses loadedNativeAd as it is at call time, which is null after destroy().
     */
    private fun toAd(info: CloudXMediatorAdInfo): CloudXAd =
        info.toCloudXAd(cloudXAdUnitId, mediatorName).withPlacement(placement).withNativeAd(loadedNativeAd)

    private fun createListener(
        onSuccess: (CloudXAd) -> Unit,
        onFailure: (CloudXError) -> Unit
    ): CloudXNativeAdMediatorListener =
        object : CloudXNativeAdMediatorListener {

            // Only the first load result (success or failure) is delivered.
            private val settled = AtomicBoolean(false)

            override fun onAdLoaded(
                nativeAd: CloudXNativeAd,
                adInfo: CloudXMediatorAdInfo,
                extras: Bundle
            ) {
                // Whichever of onAdLoaded and onAdLoadFailed arrives first settles the load; any
                // later result is ignored.
                if (!settled.compareAndSet(false, true)) return
                // An ad arriving after destroy() is not stored, and the load is reported as
                // failed.
                if (destroyed.get()) {
                    onFailure(CloudXErrorCode.MEDIATOR_INTERNAL_ERROR.toCloudXError("Mediator wrapper destroyed"))
                    return
                }

                // Set before toAd below so the loaded event and the returned CloudXAd carry this
                // native ad.
                loadedNativeAd = nativeAd
                loadedAtUptimeMs = timeProvider.uptimeMillis()

                loadedData = adInfo.toLifecycleData(placement, customData)

                val auctionId = extras.getString("mediationAuctionId")
                // A missing or blank auction id is registered as null.
                tracker.registerLoadedAd(adInfo = adInfo, mediationAuctionId = auctionId.takeIf { it?.isNotBlank() == true })

                val ad = toAd(adInfo).also { emit(NativeWrapperEvent.NativeAdLoaded(it)) }
                onSuccess(ad)
            }

            override fun onAdLoadFailed(error: CloudXError, extras: Bundle) {
                if (settled.compareAndSet(false, true)) {
                    onFailure(error)
                }
            }

            // Expiry is not gated on destroyed: it marks the ad expired, releases the tracker's
            // selection and still emits Expired.
            override fun onAdExpired(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                isPartnerExpired = true
                tracker.releaseSelection()
                emit(NativeWrapperEvent.Expired(ad = toAd(adInfo)))
            }

            override fun onAdImpression(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                // Impressions are also dropped after destroy(), because destroy() sets the expired
                // flag too.
                if (destroyed.get() || isPartnerExpired) return
                tracker.trackImpression(adInfo.toLifecycleData(placement, customData))
                emit(NativeWrapperEvent.Impression(ad = toAd(adInfo)))
            }

            override fun onAdClicked(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                if (destroyed.get()) return
                tracker.trackClick(adInfo.toLifecycleData(placement, customData))
                emit(NativeWrapperEvent.Click(ad = toAd(adInfo)))
            }

            override fun onAdRevenuePaid(adInfo: CloudXMediatorAdInfo, extras: Bundle) {
                if (destroyed.get()) return
                // Revenue after expiry is only delivered if an impression was already tracked.
                if (isPartnerExpired && !didFireImpression) return
                // Unlike impressions and clicks, revenue is only emitted and never passed to the
                // tracker.
                emit(NativeWrapperEvent.RevenuePaid(ad = toAd(adInfo)))
            }

        }

    // ── Ad interface ──

    override fun destroy() {
        // Passes the destroyed flag together with steps that clear the mediator's listener and
        // destroy the mediator.
        destroyMediatorOnce(destroyed, logger, { mediator.listener = null }, mediator::destroy)
        loadedNativeAd = null
        // Blocks later impressions, and later revenue unless an impression already fired.
        isPartnerExpired = true
        tracker.releaseSelection()
    }

    override val didFireImpression: Boolean
        get() = tracker.didFireImpression

    // The mediator states which thread its load has to run on.
    override suspend fun load(params: AdWrapperLoadParams): CXResult<out CloudXAd> =
        runMediatorLoad(
            isDestroyed = destroyed::get,
            threadRequirement = { mediator.loadThreadRequirement },
            start = { onSuccess, onFailure ->
                mediator.listener = createListener(onSuccess, onFailure)
                mediator.load(
                    MediatorParamsFactory.createNativeLoadParams(
                        params.floorRevenuePerImpressionUsd?.let {
                            // With no floor in the load params, the factory receives null instead
                            // of a floor.
                            CloudXMediatorFloor(it.toDouble())
                        },
                        placement,
                        customData
                    )
                )
            }
        ).also { if (it is CXResult.Failure) { _lastErrorEvent.value = it.error; tracker.trackLoadError(it.error) } }

    override fun trackDestroyed(reason: String) {
        // loadedData is null when no load succeeded.
        tracker.trackDestroyed(reason, loadedData)
    }
}

/*
 * Wraps one partner native-ad adapter for a single bid, turning its callbacks into
 * NativeWrapperEvent emissions and billing calls on the lifecycle tracker. load subscribes to the
 * event flow before it dispatches the adapter load, so the first loaded or error event it sees
 * decides the result. Atomic flags for impression, expiry, close and destroy decide which later
 * callbacks count as billable. Extra info from the load callback is kept and merged into the
 * tracking of later impressions and clicks.
 */
package io.cloudx.sdk.internal.ads.nativead

import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXNativeAd
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.RealizedRevenue
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.destroyOnMain
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL
import io.cloudx.sdk.internal.bid.bidDeadline
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.telemetry.withWireErrorCodeFrom
import io.cloudx.sdk.internal.toRealizedRevenue
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.withNativeAd
import io.cloudx.sdk.internal.withRealizedRevenue
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration

/**
 * Manages a single native ad lifecycle.
 *
 * Delegates all partner-SDK calls to [CloudXNativeAdAdapter].
 */
internal class NativeAdapterWrapper(
    private val ad: CloudXAd,
    private val adLifecycleTracker: AdLifecycleTracker,
    override val bidPayload: String,
    private val transferable: Boolean = false,
    private val ttl: Duration = DEFAULT_BID_TTL,
    private val bidReceivedAtElapsedRealtime: Long? = null,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    createNativeAdapter: (CloudXNativeAdAdapterListener) -> CloudXNativeAdAdapter,
) : NativeWrapper {

    private val scope = ThreadUtils.createMainScope("NativeAdapterWrapper")

    /**
     * Replaying up to 16 events lets a collector that subscribes late, such as the first {} in
     * load, still see a loaded or error event emitted before it started collecting.
     */
    private val _event = MutableSharedFlow<NativeWrapperEvent>(replay = 16)
    override val event: SharedFlow<NativeWrapperEvent> = _event

    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * The factory receives the listener built below, so every adapter callback routes into this
     * wrapper's flags, tracker and flows.
     */
    private val nativeAdapter: CloudXNativeAdAdapter = createNativeAdapter(createAdapterListener())
    private val impressionTracked = AtomicBoolean(false)
    private val logger = CXLogger.forComponent("NativeAdapterWrapper")

    private val expired = AtomicBoolean(false)
    private val closed = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)

    /**
     * Set from the impression's merged extra info and folded into every later snapshot by
     * currentAd, so Impression and RevenuePaid events carry it.
     */
    @Volatile
    private var realizedRevenue: RealizedRevenue? = null

    @Volatile
    private var loadExtraInfo: Bundle? = null

    @Volatile
    override var deadline: BidDeadline? = null
        private set

    /**
     * Assigned only inside a main-scope coroutine, just before the NativeAdLoaded emission, so
     * that event's snapshot already includes the ad.
     */
    override var loadedNativeAd: CloudXNativeAd? = null
        private set

    @Volatile
    override var adQualityRequest: CloudXAdQualityRequest? = null

    @Volatile
    override var adQualityRevoker: ((String) -> Unit)? = null

    @Volatile
    override var loadedAtUptimeMs: Long = 0
        private set

    override val viewContext: Context? get() = null

    override val currentAdSnapshot: CloudXAd get() = currentAd()

    /**
     * Rebuilds the snapshot from the constructor ad on each call, so events emitted before load or
     * impression lack the native ad or revenue.
     */
    private fun currentAd(): CloudXAd =
        ad.withNativeAd(loadedNativeAd).withRealizedRevenue(realizedRevenue)

    private fun createAdapterListener() = object : CloudXNativeAdAdapterListener {
        // Lets onAdImpression tell the tracker when a partner reports an impression before the
        // load callback.
        @Volatile
        var loadDelivered = false

        override fun onNativeAdLoaded(nativeAd: CloudXNativeAd, extraInfo: Bundle?) {
            loadDelivered = true
            // The deadline is only set on load; until then the billable checks treat a null
            // deadline as not expired.
            deadline = bidDeadline(bidReceivedAtElapsedRealtime, ttl, timeProvider)
            loadExtraInfo = extraInfo.copyExtraInfo()
            loadedAtUptimeMs = timeProvider.uptimeMillis()
            // Timing, deadline and extra info are stored synchronously, while the ad reference and
            // event are published on the main scope.
            scope.launch {
                loadedNativeAd = nativeAd
                _event.emit(NativeWrapperEvent.NativeAdLoaded(currentAd()))
            }
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // The tracker records the error at once, and lastErrorEvent is updated only after the
            // Error event has been emitted.
            val wired = error.withWireErrorCodeFrom(extraInfo)
            adLifecycleTracker.trackError(wired)
            scope.launch {
                _event.emit(NativeWrapperEvent.Error(currentAd(), wired))
                _lastErrorEvent.value = wired
            }
        }

        override fun onAdImpression(extraInfo: Bundle?) {
            // Billability is checked before the compare-and-set, so an impression rejected after
            // expiry does not use up the one-time impression flag.
            if (!isImpressionBillable()) return
            if (!impressionTracked.compareAndSet(false, true)) {
                logger.d("Ignoring a repeated impression for an ad that already impressed")
                return
            }
            if (!loadDelivered) adLifecycleTracker.trackImpressionBeforeLoad()
            val ex = effectiveExtraInfo(extraInfo)
            adLifecycleTracker.trackImpression(extraInfo = ex)
            // Revenue is stored before launching, so the single snapshot shared by Impression and
            // RevenuePaid includes it.
            realizedRevenue = ex.toRealizedRevenue()
            scope.launch {
                val impressionAd = currentAd()
                _event.emit(NativeWrapperEvent.Impression(impressionAd))
                _event.emit(NativeWrapperEvent.RevenuePaid(impressionAd))
            }
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            // A click after a recorded impression counts even once the ad has expired; without an
            // impression it needs an unexpired ad, and no click counts after destroy.
            if (!isClickBillable()) return
            adLifecycleTracker.trackClick(extraInfo = effectiveExtraInfo(extraInfo))
            scope.launch { _event.emit(NativeWrapperEvent.Click(currentAd())) }
        }

        override fun onAdClosed(extraInfo: Bundle?) {
            closed.set(true)
            scope.launch { _event.emit(NativeWrapperEvent.Closed(currentAd())) }
        }

        override fun onAdExpired(extraInfo: Bundle?) {
            expired.set(true)
            scope.launch { _event.emit(NativeWrapperEvent.Expired(currentAd())) }
        }
    }

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        // The collector starts before the adapter load is dispatched, and the replay buffer also
        // covers events fired before collection begins; if destroy cancels the scope meanwhile,
        // await throws CancellationException.
        val evtJob = scope.async {
            event.first { it is NativeWrapperEvent.NativeAdLoaded || it is NativeWrapperEvent.Error }
        }
        dispatchAdapterOperation(nativeAdapter.loadThreadRequirement) {
            nativeAdapter.load(AdapterParamsFactory.createLoadParams())
        }
        // The filter in first admits only the two handled event types, so the else branch does not
        // run for events that pass it.
        return when (val event = evtJob.await()) {
            is NativeWrapperEvent.Error -> event.error.toFailure()
            is NativeWrapperEvent.NativeAdLoaded -> event.ad.toSuccess()
            else -> error("Unexpected native load event: $event")
        }
    }

    override val didFireImpression: Boolean get() = adLifecycleTracker.didFireImpression

    override fun trackDestroyed(reason: String) = adLifecycleTracker.trackDestroyed(reason)

    /**
     * For example, with an impression tracked and the deadline passed the result is true; with no
     * impression and the deadline passed it is false.
     */
    private fun isClickBillable(): Boolean =
        !destroyed.get() && (impressionTracked.get() || (!expired.get() && deadline?.isExpired() != true))

    private fun isImpressionBillable(): Boolean =
        !destroyed.get() && !expired.get() && deadline?.isExpired() != true

    /**
     * The load-time extra info is the base, and the callback's own extra info is merged into it
     * for tracking.
     */
    private fun effectiveExtraInfo(eventExtraInfo: Bundle?): Bundle? =
        mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)

    override val isDestroyed: Boolean get() = destroyed.get()
    override val isPartnerExpired: Boolean get() = expired.get()
    override val isPartnerClosed: Boolean get() = closed.get()
    override val isTransferable: Boolean get() = transferable

    override fun destroy() {
        // getAndSet makes destroy run once; marking the ad expired makes later partner impressions
        // and unimpressed clicks fail the billable checks, and cancelling the scope drops pending
        // emissions.
        if (destroyed.getAndSet(true)) return
        expired.set(true)
        scope.cancel()
        nativeAdapter.destroyOnMain()
    }
}

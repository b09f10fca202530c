/*
 * Wraps one interstitial network adapter so the SDK can load, show and destroy it through suspend
 * calls and a shared event stream. The adapter's listener callbacks update freshness, lifecycle
 * tracking and cached metadata, then publish events on that stream. load() subscribes to the
 * stream before asking the adapter to load, then races the first Load or Error event against a
 * denied network start. show() records placement and custom data, which later click and impression
 * callbacks attach to tracking and to the ad snapshot. destroy() runs once, and after it click and
 * impression callbacks are ignored.
 */
package io.cloudx.sdk.internal.ads.fullscreen.interstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXInterstitialAdapter
import io.cloudx.sdk.adapter.CloudXInterstitialAdapterListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.RealizedRevenue
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.NetworkRequestStartGate
import io.cloudx.sdk.internal.ads.closeOnCancellation
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.destroyOnMain
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdFreshness
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Click
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Error
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Hide
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Impression
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Load
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.RevenuePaid
import io.cloudx.sdk.internal.ads.fullscreen.interstitial.InterstitialWrapperEvent.Show
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.telemetry.withWireErrorCodeFrom
import io.cloudx.sdk.internal.toRealizedRevenue
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.internal.withRealizedRevenue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.selects.select

internal class InterstitialAdapterWrapper(
    private val ad: CloudXAd,
    private val adLifecycleTracker: AdLifecycleTracker,
    override val bidPayload: String,
    private val transferable: Boolean = false,
    private val freshness: FullscreenAdFreshness = FullscreenAdFreshness(),
    private val networkRequestStartGate: NetworkRequestStartGate = NetworkRequestStartGate(),
    createInterstitialAdapter: (CloudXInterstitialAdapterListener) -> CloudXInterstitialAdapter,
) : InterstitialWrapper {

    override val isTransferable: Boolean
        get() = transferable

    override val viewContext: Context?
        get() = null

    // Tracks per-show user-supplied metadata, written by `show()` and read from adapter callbacks.
    private var placement: String? = null
    private var customData: String? = null
    /**
     * Set from the impression's merged extra info and read by currentAd(), so every event built
     * after the impression carries the revenue. It stays null until then.
     */
    @Volatile
    private var realizedRevenue: RealizedRevenue? = null
    // Extra info from the adapter's load callback, merged as fallback metadata into later event
    // callbacks. Copied at capture so later changes by the adapter don't affect it.
    @Volatile
    private var loadExtraInfo: Bundle? = null

    // Scope for flows events
    private val scope = ThreadUtils.createMainScope("InterstitialAdapterWrapper")

    private val logger = CXLogger.forAdUnit("InterstitialAdapterWrapper", ad.adUnitId)

    /**
     * There is no replay, so events emitted while nobody collects are lost. With a collector, up
     * to 64 events can wait before tryEmit reports failure.
     */
    private val _event = MutableSharedFlow<InterstitialWrapperEvent>(extraBufferCapacity = 64)
    override val event: SharedFlow<InterstitialWrapperEvent> = _event

    // Keeps the most recent error after it was emitted, so it can still be read later.
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)
    /**
     * Most-recently-emitted [CloudXError], or `null` before the first error.
     */
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    // Single cached adapter per wrapper. Not app-visible.
    private val interstitialAdapter: CloudXInterstitialAdapter =
        createInterstitialAdapter(createAdapterListener())

    /**
     * The freshness check comes first, so once it blocks showing the adapter is not queried at
     * all.
     */
    override val isAdapterReady: Boolean
        get() {
            // Ready only when freshness does not block showing and the adapter reports a loaded ad.
            return !freshness.blocksShow() &&
                interstitialAdapter.isAdReady()
        }

    private val destroyed = AtomicBoolean(false)

    override val isDestroyed: Boolean
        get() = destroyed.get()

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        // UNDISPATCHED starts collecting at once, before the adapter load is dispatched below.
        // Without it, a synchronous onAdLoaded or onAdError could be emitted before any subscriber
        // exists and be lost, leaving load() waiting.
        val terminalEvent = scope.async(start = CoroutineStart.UNDISPATCHED) {
            event.first { it is InterstitialWrapperEvent.Load || it is InterstitialWrapperEvent.Error }
        }
        // Ties the gate to this coroutine's job. The handle is disposed in the finally block,
        // however load ends.
        val closeHandle = networkRequestStartGate.closeOnCancellation(coroutineContext.job)
        try {
            dispatchAdapterOperation(interstitialAdapter.loadThreadRequirement) {
                // The adapter receives the gate's tryStart, so each network start it attempts goes
                // through the gate, and didStartNetworkRequest reflects it.
                val adapterLoadParams = AdapterParamsFactory.createLoadParams(
                    tryStartNetworkRequest = networkRequestStartGate::tryStart,
                )
                interstitialAdapter.load(adapterLoadParams)
            }
            // Race a denied network start against the adapter's terminal load event.
            return select<CXResult<CloudXAd>> {
                // If the gate denies a start, load returns that failure without waiting for the
                // adapter's callback.
                networkRequestStartGate.deniedStart.onAwait { it.toFailure() }
                // The collector above only accepts Load or Error, so the else branch cannot be
                // reached through it.
                terminalEvent.onAwait { ev ->
                    when (ev) {
                        is Error -> ev.error.toFailure()
                        is Load -> ev.ad.toSuccess()
                        else -> error("Unexpected interstitial load event: $ev")
                    }
                }
            }
        } finally {
            closeHandle.dispose()
            // The gate is closed on success, failure and cancellation alike.
            networkRequestStartGate.close()
        }
    }

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stash per-show info for use in adapter callbacks (impression / click).
        // Read by the adapter listener from the adapter-callback thread.
        this@InterstitialAdapterWrapper.placement = placement
        // Both values are stored before the expiry check, so the Error event from a rejected show
        // still carries the placement.
        this@InterstitialAdapterWrapper.customData = customData
        // An expired ad is reported as an error and never handed to the adapter.
        freshness.rejectShowIfExpired()?.let { error ->
            reportShowFailure(error)
            return
        }
        dispatchAdapterOperation(interstitialAdapter.showThreadRequirement) {
            interstitialAdapter.show(
                AdapterParamsFactory.createShowParams(activity)
            )
        }
    }

    override fun destroy() {
        // getAndSet lets only the first caller continue, even when calls race across threads.
        if (destroyed.getAndSet(true)) return // idempotent; skip the rest if already destroyed
        // Close the network request gate so bid network starts cannot run after destruction.
        networkRequestStartGate.close()
        // This cancels the terminal-event collector started by load(). A load still waiting in
        // select then ends with cancellation instead of a result.
        scope.cancel()
        interstitialAdapter.destroyOnMain()
    }

    override fun trackDestroyed(reason: String) {
        // This only records the reason. It does not destroy the wrapper or the adapter.
        adLifecycleTracker.trackDestroyed(reason)
    }

    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    @Volatile
    override var adQualityRequest: CloudXAdQualityRequest? = null

    @Volatile
    override var adQualityRevoker: ((reason: String) -> Unit)? = null

    override val didStartNetworkRequest: Boolean get() = networkRequestStartGate.didStart

    override val currentAdSnapshot: CloudXAd
        get() = currentAd()

    override val deadline: BidDeadline? get() = freshness.deadline

    override fun setBidDeadlineEnforcement(enforcement: (() -> Boolean)?) {
        freshness.setEnforcement(enforcement)
    }

    /**
     * Unlike isAdapterReady, this does not ask the adapter. It is true only while not destroyed,
     * after a deadline exists, and while freshness does not block showing.
     */
    override val isLatchedReady: Boolean
        get() = !destroyed.get() && freshness.deadline != null && !freshness.blocksShow()

    private fun createAdapterListener(): CloudXInterstitialAdapterListener = object : CloudXInterstitialAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) {
            // Freshness is marked before Load is emitted, so a load() caller resuming on that
            // event already sees the loaded state.
            freshness.markLoaded()
            loadExtraInfo = extraInfo.copyExtraInfo()
            emitEvent(Load(ad = currentAd()))
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // The same coded error goes to tracking, the Error event and lastErrorEvent.
            val errorWithCode = error.withWireErrorCodeFrom(extraInfo)
            adLifecycleTracker.trackError(errorWithCode)
            emitEvent(Error(ad = currentAd(), error = errorWithCode))
            // Also keep the error on `lastErrorEvent`, after emitting it as an event.
            _lastErrorEvent.value = errorWithCode
        }

        override fun onAdDisplayed(extraInfo: Bundle?) {
            emitEvent(Show(ad = currentAd()))
        }

        override fun onAdHidden(extraInfo: Bundle?) {
            emitEvent(Hide(ad = currentAd()))
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            // After destroy(), clicks are neither tracked nor emitted. Displayed, hidden and error
            // callbacks have no such check.
            if (destroyed.get()) return
            adLifecycleTracker.trackClick(
                placement = placement,
                customData = customData,
                extraInfo = effectiveExtraInfo(extraInfo),
            )
            emitEvent(Click(ad = currentAd()))
        }

        override fun onAdImpression(extraInfo: Bundle?) {
            if (destroyed.get()) return
            val effectiveExtraInfo = effectiveExtraInfo(extraInfo)
            adLifecycleTracker.trackImpression(
                placement = placement,
                customData = customData,
                extraInfo = effectiveExtraInfo,
            )

            // Revenue is stored before currentAd() is called, so both Impression and RevenuePaid
            // carry it.
            realizedRevenue = effectiveExtraInfo.toRealizedRevenue()
            // Emit Impression first, then RevenuePaid.
            val currentAd = currentAd()
            emitEvent(Impression(ad = currentAd))
            emitEvent(RevenuePaid(ad = currentAd))
        }
    }

    /**
     * The snapshot is rebuilt on each call from the base ad and the latest placement and revenue.
     * Before show() the placement is null, and before an impression the revenue is null.
     */
    private fun currentAd(): CloudXAd = ad.withPlacement(placement).withRealizedRevenue(realizedRevenue)

    private fun effectiveExtraInfo(eventExtraInfo: Bundle?): Bundle? =
        mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)

    private fun emitEvent(event: InterstitialWrapperEvent) {
        // tryEmit does not suspend, so adapter callbacks on any thread never block here. A false
        // result means the buffer was full, and the event is dropped after logging.
        val emitted = _event.tryEmit(event)
        if (!emitted) {
            logger.e("Failed to emit event: ${event::class.java.simpleName}")
        }
    }

    private fun reportShowFailure(error: CloudXError) {
        // The message names expiry because the expired check in show() is the only caller.
        logger.w("show() rejected: ad expired")
        // Unlike onAdError, the error is tracked as given, with no wire error code added from
        // extra info.
        adLifecycleTracker.trackError(error)
        emitEvent(Error(ad = currentAd(), error = error))
        _lastErrorEvent.value = error
    }
}

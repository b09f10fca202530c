/*
 * Wraps a network app-open adapter so callers can load and show it through suspend calls and watch
 * the results as a flow of events. The adapter is built in the constructor with a listener that
 * turns its callbacks into AppOpenWrapperEvents on a shared flow, and load() waits on that flow
 * for the first Load or Error. Readiness and show rejection depend on FullscreenAdFreshness, which
 * onAdLoaded marks as loaded. show() stores placement and customData, which then feed the CloudXAd
 * in later events, and destroy() cancels the scope, ending any pending load wait.
 */
package io.cloudx.sdk.internal.ads.fullscreen.appopen

import android.app.Activity
import android.content.Context
import android.os.Bundle

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAppOpenAdapter
import io.cloudx.sdk.adapter.CloudXAppOpenAdapterListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.RealizedRevenue
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.ads.destroyOnMain
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdFreshness
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.telemetry.withWireErrorCodeFrom
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import io.cloudx.sdk.internal.withPlacement
import io.cloudx.sdk.internal.toRealizedRevenue
import io.cloudx.sdk.internal.withRealizedRevenue

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Adapts a [CloudXAppOpenAdapter] (network-specific app-open SDK) to the [AppOpenWrapper]
 * contract.
 *
 * Responsibilities:
 * - Converts adapter callbacks ([CloudXAppOpenAdapterListener]) into [AppOpenWrapperEvent]s.
 * - Enforces TTL by delegating to [FullscreenAdFreshness]: [isAdapterReady] returns false once
 *   the freshness state blocks showing.
 * - Creates the adapter from a factory lambda, handing it this wrapper's listener.
 *
 * Thread safety: [destroy] is idempotent — the adapter is torn down on main via
 * [destroyOnMain]. Adapter load and show calls go through [dispatchAdapterOperation].
 */
internal class AppOpenAdapterWrapper(
    private val ad: CloudXAd,
    private val adLifecycleTracker: AdLifecycleTracker,
    override val bidPayload: String,
    private val transferable: Boolean = false,
    private val freshness: FullscreenAdFreshness = FullscreenAdFreshness(),
    createAppOpenAdapter: (CloudXAppOpenAdapterListener) -> CloudXAppOpenAdapter,
) : AppOpenWrapper {

    /**
     * Hosts the load() collector, so cancelling it in destroy() also cancels a load still waiting
     * for its result.
     */
    private val scope = ThreadUtils.createMainScope("AppOpenAdapterWrapper")

    private val logger = CXLogger.forAdUnit("AppOpenAdapterWrapper", ad.adUnitId)

    /**
     * Set only by show(), so Load events carry a null placement and later events carry the value
     * from the latest show().
     */
    private var placement: String? = null

    private var customData: String? = null

    /**
     * Extras copied at load time and merged into the extras of each impression and click.
     */
    @Volatile
    private var loadExtraInfo: Bundle? = null

    /**
     * Filled from the impression extras, so currentAd() includes it from the Impression event
     * onward.
     */
    @Volatile
    private var realizedRevenue: RealizedRevenue? = null

    @Volatile
    override var adQualityRequest: CloudXAdQualityRequest? = null

    @Volatile
    override var adQualityRevoker: ((String) -> Unit)? = null

    /**
     * The shared flow has no replay, so events emitted while nothing collects are lost; the 64
     * extra slots let tryEmit succeed while collectors lag.
     */
    private val _event = MutableSharedFlow<AppOpenWrapperEvent>(extraBufferCapacity = 64)
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val event: SharedFlow<AppOpenWrapperEvent> = _event

    /** Most recent error this adapter emitted. */
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    /**
     * The listener's callbacks read and write this wrapper's state, so every adapter callback goes
     * through createAdapterListener().
     */
    private val appOpenAdapter = createAppOpenAdapter(createAdapterListener())

    /**
     * After it is set, impressions and clicks are ignored and destroy() does nothing more.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Does not query the adapter: it needs a deadline from freshness, freshness not blocking show,
     * and the wrapper not destroyed.
     */
    override val isLatchedReady: Boolean
        get() = !destroyed.get() && freshness.deadline != null && !freshness.blocksShow()

    /**
     * Asks the adapter itself, after the freshness check, and does not look at the destroyed flag.
     */
    override val isAdapterReady: Boolean
        get() = !freshness.blocksShow() && appOpenAdapter.isAdReady()

    override val isTransferable: Boolean
        get() = transferable

    override val viewContext: Context?
        get() = null

    override val didFireImpression: Boolean get() = adLifecycleTracker.didFireImpression

    override val currentAdSnapshot: CloudXAd
        get() = currentAd()

    override val deadline: BidDeadline?
        get() = freshness.deadline

    override val isDestroyed: Boolean
        get() = destroyed.get()

    // region Public

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        // Start collecting BEFORE adapter.load (undispatched) so a terminal event emitted
        // synchronously during the load call is not missed.
        val evtJob: Deferred<AppOpenWrapperEvent> = scope.async(start = CoroutineStart.UNDISPATCHED) {
            // Skips Show, Click and other events, and completes on the first terminal load
            // outcome.
            event.first { it is AppOpenWrapperEvent.Load || it is AppOpenWrapperEvent.Error }
        }

        val loadParams = AdapterParamsFactory.createLoadParams()

        val loadRequirement = appOpenAdapter.loadThreadRequirement
        // Runs load on the thread the adapter declares, and only after the collector above is
        // subscribed.
        dispatchAdapterOperation(loadRequirement) {
            appOpenAdapter.load(loadParams)
        }

        // The filter at the collector lets through only Load and Error, so the else branch is not
        // reached.
        return when (val res = evtJob.await()) {
            is AppOpenWrapperEvent.Error -> res.error.toFailure()
            is AppOpenWrapperEvent.Load -> res.ad.toSuccess()
            else -> error("Unexpected app-open load event: $res")
        }
    }

    /**
     * Reports an error instead of rendering if the ad has expired; otherwise shows the ad
     * on the adapter's required thread.
     */
    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        this.placement = placement
        this.customData = customData
        // An expired ad goes through reportShowFailure and the adapter is never asked to show; the
        // placement is stored first, so the Error event still carries it.
        freshness.rejectShowIfExpired()?.let { reportShowFailure(it); return }

        val showRequirement = appOpenAdapter.showThreadRequirement
        dispatchAdapterOperation(showRequirement) {
            appOpenAdapter.show(
                AdapterParamsFactory.createShowParams(activity)
            )
        }
    }

    override fun destroy() {
        // getAndSet makes destroy() idempotent: a second call sees true and returns at once.
        if (destroyed.getAndSet(true)) return
        scope.cancel()
        appOpenAdapter.destroyOnMain()
    }

    override fun trackDestroyed(reason: String) {
        adLifecycleTracker.trackDestroyed(reason)
    }

    override fun setBidDeadlineEnforcement(enforcement: (() -> Boolean)?) {
        freshness.setEnforcement(enforcement)
    }

    // endregion

    // region Private

    private fun createAdapterListener() = object : CloudXAppOpenAdapterListener {
        override fun onAdImpression(extraInfo: Bundle?) {
            // Once destroyed, no impression is tracked or emitted, so revenue is not reported for
            // a torn-down ad.
            if (destroyed.get()) return
            val effectiveExtraInfo = effectiveExtraInfo(extraInfo)
            adLifecycleTracker.trackImpression(placement, customData, effectiveExtraInfo)
            // Revenue is set before currentAd() is built, so both the Impression and the
            // RevenuePaid event carry it.
            realizedRevenue = effectiveExtraInfo.toRealizedRevenue()
            val ad = currentAd()
            emitEvent(AppOpenWrapperEvent.Impression(ad))
            emitEvent(AppOpenWrapperEvent.RevenuePaid(ad))
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            if (destroyed.get()) return
            adLifecycleTracker.trackClick(placement, customData, effectiveExtraInfo(extraInfo))
            emitEvent(AppOpenWrapperEvent.Click(currentAd()))
        }

        // Unlike impressions and clicks, hide, display, load and error callbacks are handled even
        // after destroy().
        override fun onAdHidden(extraInfo: Bundle?) {
            emitEvent(AppOpenWrapperEvent.Hide(currentAd()))
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // Combines the error with the wire error code taken from the callback extras, and the
            // tracker, event and lastErrorEvent all get this combined error.
            val wire = error.withWireErrorCodeFrom(extraInfo)
            adLifecycleTracker.trackError(wire)
            emitEvent(AppOpenWrapperEvent.Error(currentAd(), wire))

            _lastErrorEvent.value = wire
        }

        override fun onAdLoaded(extraInfo: Bundle?) {
            // Freshness is marked before Load is emitted, so when load() returns the deadline is
            // already set and isLatchedReady can be true.
            freshness.markLoaded()
            // A copy is kept so that extras the adapter changes later do not alter what gets
            // merged into later events.
            loadExtraInfo = extraInfo.copyExtraInfo()
            emitEvent(AppOpenWrapperEvent.Load(currentAd()))
        }

        override fun onAdDisplayed(extraInfo: Bundle?) {
            emitEvent(AppOpenWrapperEvent.Show(currentAd()))
        }
    }

    /**
     * Builds the [CloudXAd] with the last known [placement] and realized revenue, used inside
     * each [AppOpenWrapperEvent].
     */
    private fun currentAd(): CloudXAd = ad.withPlacement(placement).withRealizedRevenue(realizedRevenue)

    /**
     * Combines the stored load extras with the extras of the current callback by way of
     * mergeEventExtraInfo.
     */
    private fun effectiveExtraInfo(eventExtraInfo: Bundle?): Bundle? =
        mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)

    private fun emitEvent(event: AppOpenWrapperEvent) {
        // tryEmit never suspends; when the buffer is full it returns false, and the event is
        // logged and dropped.
        val emitted = _event.tryEmit(event)
        if (!emitted) {
            logger.e("Failed to emit event: ${event::class.java.simpleName}")
        }
    }

    /**
     * Reports that the ad cannot be shown: tracks the error, emits an
     * [AppOpenWrapperEvent.Error] through [emitEvent] and updates [_lastErrorEvent].
     */
    private fun reportShowFailure(error: CloudXError) {
        // Unlike onAdError, the error here comes from freshness and no wire code is taken from
        // extras.
        logger.w("show() rejected: ad expired")
        adLifecycleTracker.trackError(error)
        emitEvent(AppOpenWrapperEvent.Error(currentAd(), error))
        _lastErrorEvent.value = error
    }

    // endregion
}

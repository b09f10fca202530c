package io.cloudx.sdk.internal.ads.fullscreen.rewarded

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.adapter.CloudXRewardedAdapter
import io.cloudx.sdk.adapter.CloudXRewardedAdapterListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.RealizedRevenue
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.closeOnCancellation
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.destroyOnMain
import io.cloudx.sdk.internal.ads.fullscreen.FullscreenAdFreshness
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.ads.NetworkRequestStartGate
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

/**
 * AdWrapper implementation for adapter-backed rewarded ads.
 *
 * Responsibilities:
 * - Per-ad adapter ownership (via [createRewardedAdapter])
 * - Ad state checking (via adapter.isAdReady())
 * - Event subscription for listener callbacks (via SharedFlow)
 * - Impression/click tracking
 * - Revenue tracking
 * - Last error tracking (via StateFlow)
 *
 * Note: load() requests a load from adapter and waits for event.
 *
 * Thread safety:
 * - load() loads ad
 * - show() shows ad
 * - event/lastErrorEvent can be observed from any thread
 *
 * Lifecycle:
 * - Must call destroy() to avoid leaks.
 */
internal class RewardedAdapterWrapper(
    private val ad: CloudXAd,
    private val adLifecycleTracker: AdLifecycleTracker,
    override val bidPayload: String,
    private val transferable: Boolean = false,
    private val freshness: FullscreenAdFreshness = FullscreenAdFreshness(),
    private val networkRequestStartGate: NetworkRequestStartGate = NetworkRequestStartGate(),
    private val rewardProvider: () -> CloudXReward? = { null },
    createRewardedAdapter: (adapterListener: CloudXRewardedAdapterListener) -> CloudXRewardedAdapter,
) : RewardedWrapper {
    /**
     * Placement from the last `show()` call.
     */
    private var placement: String? = null

    /**
     * Custom data from the last `show()` call.
     * Propagated to lifecycle tracker in adapter callbacks.
     */
    private var customData: String? = null

    /**
     * Ad Quality request metadata, along with an optional revoker for it.
     */
    @Volatile
    override var adQualityRequest: CloudXAdQualityRequest? = null

    @Volatile
    override var adQualityRevoker: ((String) -> Unit)? = null

    /**
     * Copy of the extraInfo from the adapter's most recent onAdLoaded callback.
     * Merged into the extraInfo of click, impression and reward callbacks.
     *
     * Written via [copyExtraInfo] (defensive copy).
     */
    @Volatile
    private var loadExtraInfo: Bundle? = null

    private val scope = ThreadUtils.createMainScope("RewardedAdapterWrapper")

    override fun destroy() {
        // getAndSet makes destroy idempotent: only the first call closes the gate, cancels the
        // scope and destroys the adapter.
        if (destroyed.getAndSet(true)) return

        // Closing the gate first keeps a pending load from starting a network request while
        // teardown proceeds.
        networkRequestStartGate.close()
        scope.cancel()
        rewardedAdapter.destroyOnMain()
    }

    private val logger = CXLogger.forAdUnit("RewardedAdapterWrapper", ad.adUnitId)

    // A buffer of 64 lets tryEmit succeed without suspending while subscribers lag; once it is
    // full, events are dropped and logged by emitEvent.
    private val _event = MutableSharedFlow<RewardedWrapperEvent>(
        extraBufferCapacity = 64
    )
    override val event: SharedFlow<RewardedWrapperEvent> = _event

    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)
    override val lastErrorEvent: StateFlow<CloudXError?> = _lastErrorEvent

    // The adapter is created during construction with a listener that reads fields of this
    // wrapper; declarations that follow, such as destroyed and realizedRevenue, are not yet
    // initialized if the adapter calls back from inside its factory.
    private val rewardedAdapter: CloudXRewardedAdapter = createRewardedAdapter(createAdapterListener())

    /**
     * Whether [destroy] has been called.
     *
     * Thread safety: atomic set-once flag; safe for cross-thread reads and one-shot idempotency checks.
     */
    private val destroyed = AtomicBoolean(false)
    override val isDestroyed: Boolean get() = destroyed.get()

    override val isTransferable: Boolean get() = transferable

    /**
     * Whether a network request was started through [networkRequestStartGate].
     */
    override val didStartNetworkRequest: Boolean get() = networkRequestStartGate.didStart

    override val deadline: BidDeadline? get() = freshness.deadline

    /**
     * Returns true if not destroyed, a deadline exists, and [freshness] does not block show.
     */
    override val isLatchedReady: Boolean
        get() = !destroyed.get() && freshness.deadline != null && !freshness.blocksShow()

    /**
     * Returns true if [freshness] does not block show and the adapter reports the ad ready.
     */
    override val isAdapterReady: Boolean
        get() = !freshness.blocksShow() && rewardedAdapter.isAdReady()

    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    override val currentAdSnapshot: CloudXAd
        get() = currentAd()

    // Rewarded ads are fullscreen and expose no view context.
    override val viewContext: Context?
        get() = null

    override fun setBidDeadlineEnforcement(enforcement: (() -> Boolean)?) {
        freshness.setEnforcement(enforcement)
    }

    override fun trackDestroyed(reason: String) {
        adLifecycleTracker.trackDestroyed(reason)
    }

    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        // Subscribing UNDISPATCHED registers the collector before load() is dispatched, so a Load
        // or Error emitted synchronously by the adapter is not missed by this waiter.
        val evtJob = scope.async(start = CoroutineStart.UNDISPATCHED) {
            event.first { it is RewardedWrapperEvent.Load || it is RewardedWrapperEvent.Error }
        }
        // If the calling coroutine is cancelled while waiting, the gate is closed so the adapter
        // cannot start a network request afterwards.
        val closeHandle = networkRequestStartGate.closeOnCancellation(coroutineContext.job)
        try {
            dispatchAdapterOperation(rewardedAdapter.loadThreadRequirement) {
                rewardedAdapter.load(AdapterParamsFactory.createLoadParams(networkRequestStartGate::tryStart))
            }

            // Whichever completes first wins: a gate denial fails the load even if the adapter
            // never reports back, otherwise the first Load or Error event decides the result.
            return select<CXResult<CloudXAd>> {
                networkRequestStartGate.deniedStart.onAwait { denial -> denial.toFailure() }
                evtJob.onAwait { event ->
                    when (event) {
                        is RewardedWrapperEvent.Load -> event.ad.toSuccess()
                        is RewardedWrapperEvent.Error -> event.error.toFailure()
                        else -> error("Unexpected rewarded load event: $event")
                    }
                }
            }
        } finally {
            // Both run on every exit path, including cancellation and exceptions, so the gate
            // never stays open after load() returns.
            closeHandle.dispose()
            networkRequestStartGate.close()
        }
    }

    override suspend fun show(activity: Activity, placement: String?, customData: String?) {
        // Stored before the expiry check so that a rejected show still reports the requested
        // placement in its error event.
        this.placement = placement
        this.customData = customData

        // A non-null result means the bid or ad has expired; the adapter is then never asked to
        // show.
        val expiredError = freshness.rejectShowIfExpired()
        if (expiredError != null) {
            reportShowFailure(expiredError)
            return
        }

        dispatchAdapterOperation(rewardedAdapter.showThreadRequirement) {
            rewardedAdapter.show(AdapterParamsFactory.createShowParams(activity))
        }
    }

    /**
     * Returns [ad] with [placement] and [realizedRevenue] applied from the live wrapper state,
     * as a fresh [CloudXAd] snapshot for event subscribers.
     */
    private fun currentAd(): CloudXAd =
        ad.withPlacement(placement).withRealizedRevenue(realizedRevenue)

    /**
     * Realized impression-time revenue. Stored volatile for thread-safe read from adapter callbacks.
     * When non-null, included in the [CloudXAd] passed to event emissions.
     */
    @Volatile
    private var realizedRevenue: RealizedRevenue? = null

    /**
     * Merges [loadExtraInfo] from the adapter's most recent onAdLoaded callback with
     * [eventExtraInfo] for impression/click/reward attribution.
     */
    private fun effectiveExtraInfo(eventExtraInfo: Bundle?): Bundle? =
        mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)

    /**
     * Emit event to SharedFlow for subscribers.
     * Uses tryEmit for non-blocking emission.
     */
    private fun emitEvent(event: RewardedWrapperEvent) {
        // tryEmit never suspends, so adapter callbacks on any thread are not blocked; with no
        // subscribers the event is discarded and it still returns true.
        if (!_event.tryEmit(event)) {
            logger.e("Failed to emit event: ${event::class.simpleName}")
        }
    }

    /**
     * Shared synchronous reject tail for [show] when the show-time expiry check fails.
     */
    private fun reportShowFailure(error: CloudXError) {
        // Only the expiry path calls this, so the warning text names expiry.
        logger.w("show() rejected: ad expired")
        adLifecycleTracker.trackError(error)
        emitEvent(RewardedWrapperEvent.Error(currentAd(), error))
        _lastErrorEvent.value = error
    }

    private fun createAdapterListener() = object : CloudXRewardedAdapterListener {
        override fun onAdLoaded(extraInfo: Bundle?) {
            // Freshness starts counting from the adapter's load callback, not from the load
            // request.
            freshness.markLoaded()
            // Stored before emitting Load so later click, impression and reward callbacks merge
            // these extras.
            loadExtraInfo = extraInfo.copyExtraInfo()
            emitEvent(RewardedWrapperEvent.Load(currentAd()))
        }

        override fun onAdDisplayed(extraInfo: Bundle?) {
            emitEvent(RewardedWrapperEvent.Show(currentAd()))
        }

        override fun onAdHidden(extraInfo: Bundle?) {
            emitEvent(RewardedWrapperEvent.Hide(currentAd()))
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            // Callbacks arriving after destroy are ignored so no click, impression or reward is
            // tracked for a destroyed ad.
            if (destroyed.get()) return
            adLifecycleTracker.trackClick(placement, customData, effectiveExtraInfo(extraInfo))
            emitEvent(RewardedWrapperEvent.Click(currentAd()))
        }

        override fun onAdImpression(extraInfo: Bundle?) {
            if (destroyed.get()) return
            val effective = effectiveExtraInfo(extraInfo)
            adLifecycleTracker.trackImpression(placement, customData, effective)
            // Revenue is derived from the merged extras and must be set before currentAd() so
            // Impression and RevenuePaid carry it.
            realizedRevenue = effective.toRealizedRevenue()
            // One snapshot is shared so Impression and RevenuePaid report identical ad data.
            val ad = currentAd()
            emitEvent(RewardedWrapperEvent.Impression(ad))
            emitEvent(RewardedWrapperEvent.RevenuePaid(ad))
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // The error is normalized once so the tracker, the event and lastErrorEvent all see
            // the same value.
            val normalizedError = error.withWireErrorCodeFrom(extraInfo)
            adLifecycleTracker.trackError(normalizedError)
            emitEvent(RewardedWrapperEvent.Error(currentAd(), normalizedError))
            _lastErrorEvent.value = normalizedError
        }

        override fun onUserRewarded(reward: CloudXReward, extraInfo: Bundle?) {
            if (destroyed.get()) return

            // For CloudX-mediated ads, a reward from rewardProvider replaces the network's reward.
            val ad = currentAd()
            // Only ads whose mediator name is exactly "cloudx" use the provider; if the provider
            // returns null, the network's reward is kept.
            val effectiveReward = if (ad.mediatorName == "cloudx") {
                rewardProvider() ?: reward
            } else reward
            adLifecycleTracker.trackReward(effectiveReward, placement, customData, effectiveExtraInfo(extraInfo))
            emitEvent(RewardedWrapperEvent.Reward(ad, effectiveReward))
        }
    }
}

/*
 * Wraps a banner ad-view adapter: it turns the adapter's listener callbacks into lifecycle
 * tracking and a replaying event flow, and runs one load as a suspend call. That call resolves on
 * the first Load or Error event, or when the network start is denied. A loaded view is held until
 * attachToAdViewContainer adds it to the current container; an attach requested before load is
 * deferred and performed by the load handler. For foreground-aware adapters, attach, visible,
 * suspend, resume and teardown tasks are queued on one serial executor; other adapters run them
 * directly or on the main thread. A generation counter under a lock drops visible signals captured
 * before a later suspension or destroy.
 */
package io.cloudx.sdk.internal.ads.banner

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdQualityRequest
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewForegroundListener
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.RealizedRevenue
import io.cloudx.sdk.internal.toRealizedRevenue
import io.cloudx.sdk.internal.withRealizedRevenue
import io.cloudx.sdk.internal.adapter.AdapterParamsFactory
import io.cloudx.sdk.internal.ads.AdLifecycleTracker
import io.cloudx.sdk.internal.ads.AdWrapperLoadParams
import io.cloudx.sdk.internal.ads.NetworkRequestStartGate
import io.cloudx.sdk.internal.ads.closeOnCancellation
import io.cloudx.sdk.internal.ads.copyExtraInfo
import io.cloudx.sdk.internal.ads.dispatchAdapterOperation
import io.cloudx.sdk.internal.ads.mergeEventExtraInfo
import io.cloudx.sdk.internal.bid.BidDeadline
import io.cloudx.sdk.internal.bid.DEFAULT_BID_TTL
import io.cloudx.sdk.internal.bid.bidDeadline
import io.cloudx.sdk.internal.common.service.TimeProviderService
import io.cloudx.sdk.internal.telemetry.withWireErrorCodeFrom
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.toFailure
import io.cloudx.sdk.internal.util.toSuccess
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * createBannerAdapter is invoked once, during construction, with this wrapper's listener.
 * bidReceivedAtElapsedRealtime and ttl only feed deadline, and lifecycleDispatch only feeds the
 * serial executor.
 */
internal class AdViewAdapterWrapper(
    private val ad: CloudXAd,
    private val customData: String?,
    private val adLifecycleTracker: AdLifecycleTracker,
    override val bidPayload: String,
    @Volatile private var adViewContainer: CXAdViewContainer,
    override val suspendsRefreshWhileDisplayed: Boolean = false,
    override val isTransferable: Boolean = false,
    private val networkRequestStartGate: NetworkRequestStartGate = NetworkRequestStartGate(),
    createBannerAdapter: (CloudXAdViewAdapterListener) -> CloudXAdViewAdapter,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    // Banner lifecycle tasks are dispatched through this function; the default runs them on the main thread.
    lifecycleDispatch: (() -> Unit) -> Unit = ThreadUtils::runOnMain,
    private val ttl: Duration = DEFAULT_BID_TTL,
    private val bidReceivedAtElapsedRealtime: Long? = null,
) : AdViewWrapper {
    private val logger = CXLogger.forComponent("AdViewAdapterWrapper")

    /**
     * Every event emission and the load collector are launched here; destroy cancels the scope, so
     * emissions not yet run after that point are dropped.
     */
    private val scope = ThreadUtils.createMainScope("AdViewAdapterWrapper")

    /**
     * With a replay of 4, a collector that subscribes after an event was emitted still sees up to
     * the last four events.
     */
    private val _event = MutableSharedFlow<AdViewWrapperEvent>(
        replay = 4,
    )
    /**
     * Set only after the matching Error event has been emitted, and never reset to null in this
     * class.
     */
    private val _lastErrorEvent = MutableStateFlow<CloudXError?>(null)

    override val event: SharedFlow<AdViewWrapperEvent> = _event.asSharedFlow()

    override val lastErrorEvent = _lastErrorEvent.asStateFlow()

    @Volatile
    override var adQualityRequest: CloudXAdQualityRequest? = null

    // Guards suspended, visibilityGeneration and pendingVisibleGeneration.
    // The generation lets a visible signal captured before a newer suspension be dropped
    // instead of reaching the adapter.
    private val renderingStateLock = Any()
    /**
     * True from suspendRendering until resumeRendering; read and written only under
     * renderingStateLock.
     */
    private var suspended: Boolean = false
    /**
     * Bumped by suspendRendering and destroy but not by resumeRendering. Example: a visible signal
     * is captured at 0, a suspend moves it to 1, and a resume keeps it at 1; the queued task's 0
     * no longer matches, so the host must signal visible again after resuming.
     */
    private var visibilityGeneration: Long = 0L

    // A visible signal that arrives while the view is not yet attached is buffered here
    // and flushed once the attach completes. Guarded by renderingStateLock.
    private var pendingVisibleGeneration: Long? = null

    @Volatile
    private var refreshSuspensionListener: ((Boolean) -> Unit)? = null

    /**
     * Stays 0 until onAdLoaded stamps it from timeProvider.uptimeMillis().
     */
    @Volatile
    override var loadedAtUptimeMs: Long = 0L
        private set

    /**
     * Set by onAdLoaded and cleared only by destroy; suspendRendering keeps it so resumeRendering
     * can show the same view again.
     */
    @Volatile private var loadedView: View? = null

    // The view currently added to the container by this wrapper.
    @Volatile private var attachedView: View? = null

    // Set when an attach is requested before a view has loaded; the Load handler performs it then.
    @Volatile private var pendingAttach: Boolean = false

    // Extras from the load callback, merged into later event extras.
    @Volatile private var loadExtraInfo: Bundle? = null

    /**
     * Taken from the merged impression extras and overwritten on each impression; deliveredAd
     * attaches it to later Click, Hide, Expanded and Collapsed events.
     */
    @Volatile private var realizedRevenue: RealizedRevenue? = null

    // Built lazily so the deadline is computed on first access.
    override val deadline: BidDeadline by lazy { bidDeadline(bidReceivedAtElapsedRealtime, ttl, timeProvider) }

    /**
     * Returns the ad without realized revenue, unlike the events built through deliveredAd.
     */
    override val currentAdSnapshot: CloudXAd
        get() = ad

    /**
     * Null before load and after destroy, because both read loadedView.
     */
    override val viewContext: Context?
        get() = loadedView?.context

    @Volatile
    override var adQualityRevoker: ((String) -> Unit)? = null

    override val didFireImpression: Boolean
        get() = adLifecycleTracker.didFireImpression

    override val didStartNetworkRequest: Boolean
        get() = networkRequestStartGate.didStart

    override val isDestroyed: Boolean
        get() = destroyed.get()

    // Lifecycle tasks of foreground-aware adapters run through this serial executor so attach,
    // visibility, resume, suspend and teardown stay ordered.
    private val lifecycleExecutor = SerialLifecycleExecutor(lifecycleDispatch) { error ->
        logger.e("Banner lifecycle task failed", error)
    }

    /**
     * getAndSet in destroy makes teardown one-shot. The flag is re-read between steps elsewhere
     * because destroy can run on another thread in the middle of an attach or load callback.
     */
    private val destroyed = AtomicBoolean(false)

    /**
     * Declared after destroyed, scope, the flows and the executor, so a listener callback fired
     * during construction finds them initialized.
     */
    private val bannerAdapter: CloudXAdViewAdapter = createBannerAdapter(createAdapterListener())

    /**
     * attachedView is claimed before onAdd, so a repeated call returns early instead of adding the
     * view twice.
     */
    private fun attachToAdViewContainerOnMain() {
        if (destroyed.get()) return
        val view = loadedView ?: run {
            // The coroutine launched by onAdLoaded sees this flag and calls
            // attachToAdViewContainer once the view exists.
            pendingAttach = true
            return
        }
        if (attachedView != null) {
            return
        }
        attachedView = view
        // destroy() may have run since the first check.
        if (destroyed.get()) {
            attachedView = null
            return
        }
        adViewContainer.onAdd(view)
        // Roll back the add if destroy() ran while it was in progress.
        if (destroyed.get()) {
            attachedView = null
            adViewContainer.onRemove(view)
            return
        }
        // An adapter exception is logged, not rethrown, so the buffered visible signal below is
        // still flushed.
        try {
            bannerAdapter.onAttachedToAdViewContainer()
        } catch (e: Exception) {
            logger.e("onAttachedToAdViewContainer failed", e)
        }
        // Flush a visible signal buffered before the attach, unless it was invalidated by a suspension.
        val pending = synchronized(renderingStateLock) {
            // Example: a signal buffered at generation 2 is dropped if a suspension has since
            // moved the counter to 3, or if rendering is currently suspended.
            val generation = pendingVisibleGeneration.takeIf {
                !suspended && it == visibilityGeneration
            }
            pendingVisibleGeneration = null
            generation
        }
        if (pending != null) {
            notifyVisibleInAdViewContainer(pending)
        }
    }

    private fun deliveredAd(): CloudXAd = ad.withRealizedRevenue(realizedRevenue)

    private fun effectiveExtraInfo(eventExtraInfo: Bundle?) = mergeEventExtraInfo(loadExtraInfo, eventExtraInfo)

    private fun createAdapterListener() = object : CloudXAdViewAdapterListener {
        // Whether onAdLoaded was delivered, so an impression arriving before it can be reported.
        @Volatile var loadDelivered: Boolean = false

        // The fields are written before the coroutine is launched, so loadedAtUptimeMs,
        // viewContext and the view are set by the time load() sees the Load event.
        override fun onAdLoaded(view: View, extraInfo: Bundle?) {
            if (destroyed.get()) return
            loadDelivered = true
            loadExtraInfo = extraInfo.copyExtraInfo()
            loadedAtUptimeMs = timeProvider.uptimeMillis()
            loadedView = view
            if (destroyed.get()) {
                // destroy() ran after the first check; don't keep the view.
                if (loadedView === view) loadedView = null
                return
            }
            // Pause the WebView if rendering is already suspended, perform a pending attach, then emit Load.
            scope.launch {
                // A load that finishes while rendering is suspended has its WebView paused here,
                // since suspendRendering's task found no view to pause.
                val isSuspended = synchronized(renderingStateLock) { suspended }
                if (isSuspended) {
                    (view as? WebView)?.onPause()
                }
                // For foreground-aware adapters the attach is only queued, so Load can be emitted
                // before the view is actually added.
                if (pendingAttach) {
                    pendingAttach = false
                    attachToAdViewContainer()
                }
                _event.emit(AdViewWrapperEvent.Load(ad))
            }
        }

        override fun onAdDisplayed(extraInfo: Bundle?) {
            // On the main thread, the refresh listener is called synchronously, and only then is
            // the Show emission launched.
            ThreadUtils.runOnMain {
                if (destroyed.get()) return@runOnMain
                // Notify the refresh suspension listener before emitting Show.
                refreshSuspensionListener?.invoke(true)
                scope.launch {
                    _event.emit(AdViewWrapperEvent.Show(ad))
                }
            }
        }

        override fun onAdImpression(extraInfo: Bundle?) {
            if (destroyed.get()) return
            // An impression before onAdLoaded is tracked as such in addition to the normal
            // impression below.
            if (!loadDelivered) {
                adLifecycleTracker.trackImpressionBeforeLoad(ad.placement, customData)
            }
            val impressionExtras = effectiveExtraInfo(extraInfo)
            adLifecycleTracker.trackImpression(ad.placement, customData, impressionExtras)
            realizedRevenue = impressionExtras.toRealizedRevenue()
            val impressionAd = deliveredAd()
            // Impression and RevenuePaid go out in that order from one coroutine, both carrying
            // the same revenue snapshot.
            scope.launch {
                _event.emit(AdViewWrapperEvent.Impression(impressionAd))
                _event.emit(AdViewWrapperEvent.RevenuePaid(impressionAd))
            }
        }

        override fun onAdClicked(extraInfo: Bundle?) {
            if (destroyed.get()) return
            adLifecycleTracker.trackClick(ad.placement, customData, effectiveExtraInfo(extraInfo))
            scope.launch {
                _event.emit(AdViewWrapperEvent.Click(deliveredAd()))
            }
        }

        override fun onAdError(error: CloudXError, extraInfo: Bundle?) {
            // The error is enriched from extraInfo, tracked at once, then emitted; lastErrorEvent
            // is updated only after the emit returns.
            val wireError = error.withWireErrorCodeFrom(extraInfo)
            adLifecycleTracker.trackError(wireError)
            scope.launch {
                _event.emit(AdViewWrapperEvent.Error(ad, wireError))
                _lastErrorEvent.value = wireError
            }
        }

        override fun onAdHidden(extraInfo: Bundle?) {
            ThreadUtils.runOnMain {
                if (destroyed.get()) return@runOnMain
                // Notify the refresh suspension listener before emitting Hide.
                refreshSuspensionListener?.invoke(false)
                scope.launch {
                    _event.emit(AdViewWrapperEvent.Hide(deliveredAd()))
                }
            }
        }

        override fun onAdExpanded(extraInfo: Bundle?) {
            scope.launch {
                _event.emit(AdViewWrapperEvent.Expanded(deliveredAd()))
            }
        }

        override fun onAdCollapsed(extraInfo: Bundle?) {
            scope.launch {
                _event.emit(AdViewWrapperEvent.Collapsed(deliveredAd()))
            }
        }
    }

    /**
     * Returns success with the ad on a Load event. It returns failure with the adapter error on an
     * Error event, or with the gate's error if the network start is denied.
     */
    override suspend fun load(params: AdWrapperLoadParams): CXResult<CloudXAd> {
        // Start the terminal-event collector before dispatching load() so a synchronous
        // onAdLoaded/onAdError in the adapter can't be missed.
        val evtJob = scope.async {
            event.first { it is AdViewWrapperEvent.Load || it is AdViewWrapperEvent.Error }
        }
        // If the caller's job is cancelled, the gate is closed; the handle is disposed in finally
        // so it does not outlive this call.
        val parentJob = networkRequestStartGate.closeOnCancellation(coroutineContext.job)
        return try {
            // Runs adapter.load on whatever thread the adapter declares it requires.
            dispatchAdapterOperation(bannerAdapter.loadThreadRequirement) {
                bannerAdapter.load(
                    AdapterParamsFactory.createLoadParams {
                        // The adapter asks the gate before starting its network request; the
                        // gate's answer decides whether it may proceed.
                        networkRequestStartGate.tryStart()
                    },
                )
            }
            select {
                networkRequestStartGate.deniedStart.onAwait { it.toFailure() }
                evtJob.onAwait { evt ->
                    when (evt) {
                        is AdViewWrapperEvent.Load -> evt.ad.toSuccess()
                        is AdViewWrapperEvent.Error -> evt.error.toFailure()
                        else -> error("Unexpected ad-view load event: $evt")
                    }
                }
            }
        } finally {
            // Closing the gate here applies to success, failure and cancellation alike.
            parentJob.dispose()
            networkRequestStartGate.close()
        }
    }

    // Forwards the host's visible signal to a foreground-aware adapter. If the view is not attached yet,
    // the signal is buffered and flushed from attachToAdViewContainerOnMain.
    override fun onVisibleInAdViewContainer() {
        // Adapters without foreground awareness never receive the visible signal.
        if (bannerAdapter !is CloudXAdViewForegroundListener) return
        // The generation is captured now, so a suspension or destroy that happens before the
        // queued task runs invalidates it.
        val generation = synchronized(renderingStateLock) {
            visibilityGeneration.takeIf { !destroyed.get() && !suspended }
        } ?: return
        lifecycleExecutor.execute {
            // Re-check: suspension or destruction may have happened before this task ran.
            var deliver = false
            synchronized(renderingStateLock) {
                // If the view is not yet attached, the signal is parked for
                // attachToAdViewContainerOnMain. Otherwise it is delivered, and
                // notifyVisibleInAdViewContainer checks it again right before the adapter call.
                if (!destroyed.get() && !suspended && generation == visibilityGeneration) {
                    if (attachedView == null) {
                        pendingVisibleGeneration = generation
                    } else {
                        pendingVisibleGeneration = null
                        deliver = true
                    }
                }
            }
            if (deliver) notifyVisibleInAdViewContainer(generation)
        }
    }

    // Delivers the visible signal only if the captured generation is still current.
    private fun notifyVisibleInAdViewContainer(generation: Long) {
        val deliver = synchronized(renderingStateLock) {
            !destroyed.get() && !suspended && generation == visibilityGeneration
        }
        if (deliver) {
            try {
                (bannerAdapter as? CloudXAdViewForegroundListener)?.onVisibleInAdViewContainer()
            } catch (e: Exception) {
                logger.e("onVisibleInAdViewContainer failed", e)
            }
        }
    }

    override fun attachToAdViewContainer() {
        // Foreground-aware adapters get the attach queued behind their other lifecycle tasks.
        if (bannerAdapter is CloudXAdViewForegroundListener) {
            lifecycleExecutor.execute { attachToAdViewContainerOnMain() }
        } else {
            attachToAdViewContainerOnMain()
        }
    }

    override fun rebindAdViewContainer(container: CXAdViewContainer) {
        // Later attach, suspend and teardown calls use the new container.
        adViewContainer = container
    }

    override fun setRefreshSuspensionListener(refreshSuspensionListener: ((Boolean) -> Unit)?) {
        this.refreshSuspensionListener = refreshSuspensionListener
    }

    override fun destroy() {
        // A second call returns immediately, so the teardown runs at most once.
        if (destroyed.getAndSet(true)) return
        networkRequestStartGate.close()
        // Invalidate any queued or buffered visible signal.
        synchronized(renderingStateLock) {
            // Any queued or buffered visible signal now carries a stale generation and is dropped.
            visibilityGeneration += 1L
            pendingVisibleGeneration = null
        }
        // Also cancels the load collector and any pending event emissions.
        scope.cancel()
        // In the queued teardown the fields are cleared inside the task, so earlier queued
        // lifecycle tasks still see the view when they run.
        val teardown: () -> Unit = {
            refreshSuspensionListener = null
            try {
                bannerAdapter.destroy()
            } catch (e: Throwable) {
                logger.e("Banner adapter teardown failed", e)
            }
            val view = attachedView
            attachedView = null
            loadedView = null
            if (view != null) {
                adViewContainer.onRemove(view)
            }
        }
        if (bannerAdapter is CloudXAdViewForegroundListener) {
            lifecycleExecutor.execute(teardown)
            return
        }
        // Without the executor, the fields are cleared at once on the calling thread. The view is
        // captured first, so the main-thread task still knows what to remove.
        refreshSuspensionListener = null
        val view = attachedView
        attachedView = null
        loadedView = null
        ThreadUtils.runOnMain {
            try {
                bannerAdapter.destroy()
            } catch (e: Throwable) {
                logger.e("Banner adapter teardown failed", e)
            }
            if (view != null) {
                adViewContainer.onRemove(view)
            }
        }
    }

    override fun trackDestroyed(reason: String) {
        adLifecycleTracker.trackDestroyed(reason)
    }

    override fun suspendRendering() {
        synchronized(renderingStateLock) {
            // Idempotent: a repeated suspend does not bump the generation again.
            if (destroyed.get() || suspended) return
            suspended = true
            // Invalidate visible signals captured before this suspension.
            visibilityGeneration += 1
            pendingVisibleGeneration = null
        }
        val task: () -> Unit = {
            val view = loadedView
            if (view != null) {
                (view as? WebView)?.onPause()
                // The view is hidden only when it is attached to a window. Clearing attachedView
                // means a later attachToAdViewContainer adds the view back.
                if (view.isAttachedToWindow) view.visibility = View.INVISIBLE
                // Only remove a view the wrapper still has attached.
                if (attachedView != null) {
                    attachedView = null
                    adViewContainer.onRemove(view)
                }
            }
        }
        if (bannerAdapter is CloudXAdViewForegroundListener) {
            lifecycleExecutor.execute(task)
            return
        }
        ThreadUtils.runOnMain(task)
    }

    override fun resumeRendering() {
        synchronized(renderingStateLock) {
            // Resuming neither re-attaches the view nor restores the generation, so the host must
            // attach and signal visible again.
            if (destroyed.get() || !suspended) return
            suspended = false
        }
        val task: () -> Unit = {
            val view = loadedView
            if (view != null) {
                (view as? WebView)?.onResume()
                // Unlike suspend, visibility is restored without checking whether the view is
                // attached to a window.
                view.visibility = View.VISIBLE
            }
        }
        if (bannerAdapter is CloudXAdViewForegroundListener) {
            lifecycleExecutor.execute(task)
            return
        }
        ThreadUtils.runOnMain(task)
    }
}

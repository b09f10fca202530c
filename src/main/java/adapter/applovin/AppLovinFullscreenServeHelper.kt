/*
 * Serves one pre-acquired AppLovin fullscreen ad for a winning bid. load() validates the server
 * extras, claims the matching session from the active prefetch worker and reports loaded or
 * failed, and show() hands that session's ad to an Activity. AppLovin callbacks come back through
 * the AppLovinAdCallbacks overrides and are ignored unless their loader and ad are the identical
 * objects of the session still held. All state changes run in coroutines on the helper's own
 * scope, and once-only flags keep shown, clicked, dismissed, failed and hidden reports from
 * repeating. Dismissal and the final onAdHidden after a show wait for the impression latch to
 * settle through onAttached, while load failures and destroy() report onAdHidden directly.
 */
package adapter.applovin

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A fill is accepted only when adm equals the ad_unit_id extra; workerProvider is read once per
 * load, and presenterFactory, when given, builds the post-click presenter on this helper's scope.
 */
internal class AppLovinFullscreenServeHelper(
    private val adm: String,
    private val extras: Bundle,
    private val format: AdFormat2,
    private val logger: CloudXLogger,
    private val events: AdEventListener,
    dispatcher: CoroutineDispatcher,
    timeoutMillis: Long = 250,
    private val workerProvider: () -> PlacementRegistry? = { WorkerRegistry.activeWorker },
    private val requireActivity: Boolean = true,
    presenterFactory: ((CoroutineScope) -> FallbackTimer)? = null
) : AppLovinAdCallbacks {

    // SupervisorJob keeps one failing coroutine from cancelling the others; after teardown cancels
    // the scope, later launches never run their blocks.
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    // Set synchronously by destroy, so serveFill and showAd bail out even before teardown has
    // moved state to Destroyed.
    private val destroyed = AtomicBoolean(false)

    private val presenter = presenterFactory?.invoke(scope)

    private var loader: AdSession2? = null
    private var state = AppLovinAdState.Idle
    // Atomic so isReady can be read from any thread; true only from a successful serveFill until
    // show starts, the session is released, or destroy is called.
    private val readyFlag = AtomicBoolean(false)
    // The emit lambda is the only path to onRewardEarned, and settled is what unblocks dismissal
    // and the post-show onAdHidden.
    private val tracker = ImpressionLatch(
        scope = scope,
        logger = logger,
        timeoutMillis = timeoutMillis,
        emit = { bundle -> forwardBundle(bundle) },
        settled = ::onAttached
    )

    // fillDone ends loading, closed marks the ad as hidden or failed, finalized guards dismissal
    // and failure, attached records the latch settling, notified guards onAdHidden.
    private var fillDone = false
    private var closed = false
    private var attached = false
    private var displayed = false
    private var dismissed = false
    private var finalized = false
    private var notified = false
    private var clicked = false
    private var hidden = false

    val isReady: Boolean
        get() = readyFlag.get()

    fun load() {
        scope.launch { serveFill() }
    }

    fun show(activity: Activity) {
        scope.launch { showAd(activity) }
    }

    // readyFlag is cleared before the compare-and-set so isReady reads false at once, even on a
    // repeated call.
    fun destroy() {
        readyFlag.set(false)
        if (!destroyed.compareAndSet(false, true)) return
        scope.launch { teardown() }
    }

    override fun onAdExpired(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (!matchesCurrent(loader, ad)) return@launch
            // The failure is raised only when the session's tryClaim returns true.
            if (currentLoader()?.tryClaim() == true) {
                failWith(
                    code = CloudXErrorCode.ADAPTER_AD_NOT_READY,
                    message = "Acquired AppLovin ad expired"
                )
            }
        }
    }

    override fun onAdRevenuePaid(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrent(loader, ad)) {
                tracker.onPaidEvent(ad)
            }
        }
    }

    override fun onAdClicked(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (!matchesCurrent(loader, ad) || clicked) return@launch
            clicked = true
            events.onAdClicked()
        }
    }

    override fun onUserRewarded(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            // Only starts the presenter once onAdDisplayed has been accepted.
            if (matchesCurrent(loader, ad) && displayed) {
                presenter?.start()
            }
        }
    }

    override fun onAdDisplayed(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            // A display callback arriving outside a show this helper started, or a second one, is
            // dropped.
            if (!matchesCurrent(loader, ad) || state != AppLovinAdState.Showing || displayed) return@launch
            displayed = true
            events.onAdShown()
            tracker.onDisplayed()
        }
    }

    override fun onAdHidden(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (!matchesCurrent(loader, ad) || hidden || closed) return@launch
            hidden = true
            closed = true
            state = AppLovinAdState.Spent
            // With no display there is no impression to wait for, so the latch is cancelled.
            if (!displayed) {
                tracker.cancel()
            }
            // dismissed is set here so tryDismiss can still finish later from onAttached if the
            // latch has not settled yet.
            val finishPostClick = {
                if (!finalized && state != AppLovinAdState.Destroyed) {
                    dismissed = true
                    tryDismiss()
                }
            }
            // The post-click presenter, when present, decides when the dismissal completes.
            if (presenter != null) {
                presenter.schedule(finishPostClick)
            } else {
                finishPostClick()
            }
        }
    }

    override fun onAdDisplayFailed(loader: AdLoader2, ad: MaxAd, error: MaxError) {
        scope.launch {
            if (matchesCurrent(loader, ad)) {
                failWith(
                    code = CloudXErrorCode.ADAPTER_DISPLAY_FAILED,
                    message = "AppLovin display failed"
                )
            }
        }
    }

    private suspend fun serveFill() {
        // Checks run in order: extras, worker, placement, acquisition, loader capability, each
        // rejecting through failLoad. Example: fill_id "f1", ad_unit_id "u1", the matching format
        // and adm "u1" pass the first check; adm "u2" fails it.
        if (state != AppLovinAdState.Idle || fillDone || destroyed.get()) return

        val fillId = extras.readTrimmedString("fill_id")
        val ad = extras.readTrimmedString("ad_unit_id")
        val requestedFormat = extras.readTrimmedString("format")
        if (fillId == null || ad == null || requestedFormat != format.wireName || adm != ad) {
            failLoad(
                code = CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS,
                message = "Invalid AppLovin winner extras"
            )
            return
        }

        val worker = workerProvider()
        if (worker == null) {
            failLoad(
                code = CloudXErrorCode.ADAPTER_NOT_INITIALIZED,
                message = "AppLovin prefetch worker is unavailable"
            )
            return
        }
        if (!worker.hasPlacement(ad, format)) {
            failLoad(
                code = CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS,
                message = "Unknown AppLovin placement"
            )
            return
        }

        val winner = worker.acquire(
            fillId = fillId,
            adUnitId = ad,
            format = format,
            servingCallbacks = this
        )
        // winner may be null, hence the safe call; a session that cannot show is released before
        // reporting no fill.
        if (winner == null || !winner.canShow()) {
            winner?.release()
            failLoad(
                code = CloudXErrorCode.ADAPTER_NO_FILL,
                message = "Selected AppLovin fill is unavailable"
            )
            return
        }

        if (winner.loader.format != format ||
            !matches(winner.loader, format)
        ) {
            winner.release()
            failLoad(
                code = CloudXErrorCode.ADAPTER_INTERNAL_ERROR,
                message = "AppLovin loader capability is invalid"
            )
            return
        }

        // isReady turns true only after loader and state are set, and onAdLoaded comes last.
        loader = winner
        state = AppLovinAdState.Ready
        readyFlag.set(true)
        fillDone = true
        events.onAdLoaded()
    }

    private suspend fun showAd(activity: Activity) {
        // These states return silently without a failure, so a second show during or after display
        // is ignored.
        when (state) {
            AppLovinAdState.Showing,
            AppLovinAdState.Spent,
            AppLovinAdState.Destroyed -> return

            else -> Unit
        }
        if (destroyed.get()) return

        val current = loader
        if (state != AppLovinAdState.Ready || current == null || !current.canShow()) {
            failWith(
                code = CloudXErrorCode.ADAPTER_AD_NOT_READY,
                message = "AppLovin ad is not ready"
            )
            return
        }

        if (requireActivity && (activity.isFinishing || activity.isDestroyed)) {
            failWith(
                code = CloudXErrorCode.ADAPTER_MISSING_ACTIVITY,
                message = "A valid Activity is required"
            )
            return
        }

        readyFlag.set(false)
        // Showing must be set before show, since onAdDisplayed is accepted only in that state.
        state = AppLovinAdState.Showing

        val shown = try {
            val showable = current.loader as? FullscreenAd2
            // A session whose loader is not a FullscreenAd2 is reported as not ready; failWith
            // moves the state from Showing to Spent.
            if (showable == null) {
                failWith(
                    code = CloudXErrorCode.ADAPTER_AD_NOT_READY,
                    message = "AppLovin ad is not ready"
                )
                return
            }
            showable.show(activity)
        } catch (exception: Exception) {
            failWith(
                code = CloudXErrorCode.ADAPTER_DISPLAY_FAILED,
                message = "AppLovin show failed",
                cause = exception
            )
            return
        } catch (throwable: LinkageError) {
            failWith(
                code = CloudXErrorCode.ADAPTER_DISPLAY_FAILED,
                message = "AppLovin show failed",
                cause = throwable
            )
            return
        }
        if (!shown) {
            failWith(
                code = CloudXErrorCode.ADAPTER_AD_NOT_READY,
                message = "AppLovin ad is not ready"
            )
        }
    }

    private fun onAttached() {
        attached = true
        tryDismiss()
        notifyFinishedIfReady()
    }

    private fun tryDismiss() {
        // Example: onAdHidden before onAttached only sets dismissed; onAttached then passes this
        // check and finishes.
        if (!dismissed || finalized || !attached || state == AppLovinAdState.Destroyed) return
        finalized = true
        events.onAdDismissed()
        // onAdDismissed is a listener callback, so the state is checked again before the loader is
        // released.
        if (state == AppLovinAdState.Destroyed) return
        releaseLoader()
        notifyFinishedIfReady()
    }

    private fun failLoad(code: CloudXErrorCode, message: String) {
        // Unlike failWith, this reports onAdHidden at once instead of waiting for the latch.
        if (fillDone || state == AppLovinAdState.Destroyed) return
        fillDone = true
        state = AppLovinAdState.Spent
        events.onAdFailed(code.toCloudXError(message))
        notifyFinished()
    }

    private fun failWith(
        code: CloudXErrorCode,
        message: String,
        cause: Throwable? = null
    ) {
        // closed makes failure report once and also stops a later onAdHidden from dismissing;
        // finalized blocks tryDismiss.
        if (closed || state == AppLovinAdState.Destroyed) return
        closed = true
        finalized = true
        state = AppLovinAdState.Spent
        events.onAdFailed(code.toCloudXError(message, cause))
        presenter?.cancel()
        tracker.cancel()
        releaseLoader()
        notifyFinishedIfReady()
    }

    private fun forwardBundle(bundle: Bundle) {
        // Rewards arriving after teardown are dropped.
        if (state == AppLovinAdState.Destroyed) return
        events.onRewardEarned(bundle)
    }

    private suspend fun teardown() {
        if (state == AppLovinAdState.Destroyed) return
        state = AppLovinAdState.Destroyed
        closed = true
        finalized = true
        presenter?.cancel()
        tracker.cancel()
        releaseLoader()
        notifyFinished()
        // The scope is cancelled last, after the cleanup above has run.
        scope.cancel()
    }

    private fun notifyFinishedIfReady() {
        // After a show or failure, onAdHidden needs the ad closed, finalized and the latch
        // settled.
        if (!closed || !finalized || !attached) return
        notifyFinished()
    }

    private fun notifyFinished() {
        if (notified) return
        notified = true
        events.onAdHidden()
    }

    private fun releaseLoader() {
        readyFlag.set(false)
        val current = loader
        // Cleared before release so any later callback from the released session fails
        // matchesCurrent.
        loader = null
        current?.release()
    }

    // Uses identity (===), and returns false with no session or once Destroyed.
    private fun matchesCurrent(adLoader: AdLoader2, ad: MaxAd): Boolean =
        currentLoader()?.let { current ->
            current.loader === adLoader && current.ad === ad && state != AppLovinAdState.Destroyed
        } == true

    private fun currentLoader(): AdSession2? = loader

    // Any exception from the read, a missing key or a blank value gives null; "  u1 " yields "u1",
    // "   " yields null.
    private fun Bundle.readTrimmedString(key: String): String? =
        runCatching { getString(key)?.trim() }
            .getOrNull()
            ?.takeIf { it.isNotEmpty() }
}

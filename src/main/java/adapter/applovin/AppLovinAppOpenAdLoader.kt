/*
 * Wraps an AppLovin MAX app open ad for one load-and-show cycle, acting as its load, revenue and
 * expiration listener. Each MAX callback is re-dispatched onto a private coroutine scope. Load
 * outcomes go to listener, and display events go only to the session callbacks whose generation
 * equals loadTime. Callers call load, wait for the ad, claim it with matches, then call show, with
 * displayAllowed and ready gating each step. destroy marks the loader dead at once and runs
 * teardown on the same scope, which then cancels itself.
 */
package adapter.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdExpirationListener
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import io.cloudx.adapter.applovin.AdFormat2
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AppLovinAppOpenLoader(
    private val adUnitId: String,
    override val loadTime: Long,
    dispatcher: CoroutineDispatcher,
    context: Context,
    private val maxAd: InterstitialAdapter = ApplovinAppOpenAd(adUnitId, context),
) : FullscreenAd2, MaxAdListener, MaxAdRevenueListener, MaxAdExpirationListener {
    override var listener: AppLovinAdStateListener? = null

    override var session: AppLovinServingCallbackOwner? = null

    private var currentAd: MaxAd? = null
    private var displayAllowed = false
    override val format: AdFormat2 = AdFormat2.AppOpen
    private val destroyed = AtomicBoolean(false)
    private val loadStarted = AtomicBoolean(false)
    private val ready = AtomicBoolean(false)
    private val scope = CoroutineScope(Job() + dispatcher)

    /**
     * If any listener registration throws, every registration is undone and the ad destroyed
     * before rethrowing, so a half-built loader leaves no listener pointing at it.
     */
    init {
        try {
            maxAd.setListener(this)
            maxAd.setRevenueListener(this)
            maxAd.setExpirationListener(this)
        } catch (t: Throwable) {
            runCatching { maxAd.setListener(null) }
            runCatching { maxAd.setRevenueListener(null) }
            runCatching { maxAd.setExpirationListener(null) }
            runCatching { maxAd.destroy() }
            throw t
        }
    }

    override fun load() {
        // compareAndSet lets only the first call start a load, so repeated calls and calls after
        // destroy do nothing.
        if (destroyed.get() || !loadStarted.compareAndSet(false, true)) return
        maxAd.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) = dispatchCallback {
        // Once the ad is claimed for display, late load results are ignored so they cannot swap
        // the ad being shown.
        if (destroyed.get() || displayAllowed) return@dispatchCallback
        if (ad.adUnitId == adUnitId) {
            currentAd = ad
            ready.set(true)
        } else {
            currentAd = null
            ready.set(false)
        }
        listener?.onAdLoaded(this, loadTime, ad)
    }

    override fun onAdLoadFailed(id: String, error: MaxError) = dispatchCallback {
        if (destroyed.get() || displayAllowed) return@dispatchCallback
        // Failures for other ad unit IDs are dropped without notifying the listener.
        if (id == adUnitId) {
            currentAd = null
            ready.set(false)
            listener?.onLoadFailed(this, loadTime, error)
        }
    }

    override fun isReady(): Boolean = !destroyed.get() && ready.get()

    override fun show(activity: Activity): Boolean {
        if (destroyed.get() || !displayAllowed || !ready.get() || !maxAd.isReady) return false
        // ready is cleared before showAd, so a second show call returns false.
        ready.set(false)
        maxAd.showAd()
        return true
    }

    // Claims the loaded ad for display; succeeds only once per loader.
    override fun matches(ad: MaxAd): Boolean {
        // currentAd is compared by identity, so only the exact MaxAd instance this loader received
        // can be claimed.
        if (destroyed.get() || displayAllowed || currentAd !== ad || !ready.get() || !maxAd.isReady) return false
        displayAllowed = true
        return true
    }

    override fun destroy() {
        if (!destroyed.compareAndSet(false, true)) return
        dispatchCleanup()
    }

    /**
     * Display events count only when the ad is claimed, is the held instance for this ad unit, and
     * the session still belongs to this load. For example, a session with generation 5 ignores
     * events from a loader whose loadTime is 4.
     */
    private fun isCurrentAd(ad: MaxAd): Boolean =
        !destroyed.get() && displayAllowed && currentAd === ad && ad.adUnitId == adUnitId &&
                session?.generation == loadTime

    override fun onAdDisplayed(ad: MaxAd) = dispatchCallback {
        if (isCurrentAd(ad)) {
            displayListener()?.onAdDisplayed(this, ad)
        }
    }

    override fun onAdRevenuePaid(ad: MaxAd) = dispatchCallback {
        if (isCurrentAd(ad)) {
            displayListener()?.onAdRevenuePaid(this, ad)
        }
    }

    override fun onAdHidden(ad: MaxAd) = dispatchCallback {
        if (!isCurrentAd(ad)) return@dispatchCallback
        // Clearing ready after the ad closes keeps the same ad from being shown again.
        ready.set(false)
        displayListener()?.onAdHidden(this, ad)
    }

    override fun onAdClicked(ad: MaxAd) = dispatchCallback {
        if (isCurrentAd(ad)) {
            displayListener()?.onAdClicked(this, ad)
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = dispatchCallback {
        if (!isCurrentAd(ad)) return@dispatchCallback
        ready.set(false)
        displayListener()?.onAdDisplayFailed(this, ad, error)
    }

    override fun onExpiredAdReloaded(expiredAd: MaxAd, newAd: MaxAd) = dispatchCallback {
        if (destroyed.get() || currentAd !== expiredAd) return@dispatchCallback

        if (!displayAllowed) {
            // Not yet claimed for display: adopt the reloaded ad.
            if (newAd.adUnitId == adUnitId) {
                currentAd = newAd
                ready.set(true)
            } else {
                currentAd = null
                ready.set(false)
            }

            listener?.onAdReplaced(this, loadTime, expiredAd, newAd)
            return@dispatchCallback
        }

        // Already claimed for display — do not update currentAd and do not mark ready=true.
        ready.set(false)
        displayListener()?.onAdExpired(this, expiredAd)
    }

    /**
     * Returns null when no session is set or the session has moved to another generation, so stale
     * display callbacks are dropped.
     */
    private fun displayListener(): AppLovinAdCallbacks? =
        session?.takeIf { it.generation == loadTime }?.callbacks

    private fun dispatchCallback(
        v: () -> Unit
    ) {
        // destroyed is checked before launching and again inside the coroutine, so callbacks
        // already queued before destroy do nothing once it runs.
        if (destroyed.get()) return
        scope.launch {
            if (destroyed.get()) return@launch
            try {
                v()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            } catch (e: LinkageError) {
            }
        }
    }

    private fun dispatchCleanup() {
        // Teardown runs on the callback scope and does not check destroyed, since destroy has
        // already set it.
        scope.launch {
            try {
                ready.set(false)
                listener = null
                session = null
                currentAd = null
                displayAllowed = false

                // Each unregistration and the destroy call have their own try, so one failure does
                // not skip the remaining steps.
                try {
                    maxAd.setListener(null)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                } catch (e: LinkageError) {
                }

                try {
                    maxAd.setRevenueListener(null)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                } catch (e: LinkageError) {
                }
                try {
                    maxAd.setExpirationListener(null)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                } catch (e: LinkageError) {
                }

                try {
                    maxAd.destroy()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                } catch (e: LinkageError) {
                }
            } finally {
                // Cancelling the scope in finally stops any callback coroutines still pending,
                // even if a cleanup step threw cancellation.
                scope.cancel()
            }
        }
    }
}

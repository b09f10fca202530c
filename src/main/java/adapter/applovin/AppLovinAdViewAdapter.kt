/*
 * Turns a prefetched AppLovin ad-view fill into a CloudX ad-view adapter. Load checks the server
 * extras against the requested size, takes the selected fill from the active worker, creates its
 * view, detaches it and passes it to the listener. Every state change runs as a coroutine on one
 * scope, which by default uses the main immediate dispatcher. AppLovin callbacks are forwarded
 * only when they match the current session's loader and ad, and display, click, hide, collapse and
 * expand each reach the listener at most once. Load errors, display failures and destroy all end
 * the adapter by setting finished and dropping the listener.
 */
package adapter.applovin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdViewAdapter
import io.cloudx.sdk.adapter.CloudXAdViewAdapterListener
import io.cloudx.sdk.adapter.CloudXAdViewSize
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * timeoutMillis is passed only to the impression latch; workerProvider and detachView can be
 * replaced so loading and view removal run without the real registry or view tree.
 */
internal class AppLovinAdViewAdapter(
    private val adm: String,
    private val extras: Bundle,
    private val adViewSize: CloudXAdViewSize,
    private var listener: CloudXAdViewAdapterListener?,
    private val logger: CloudXLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    timeoutMillis: Long = 250L,
    private val workerProvider: () -> PlacementRegistry? = { WorkerRegistry.activeWorker },
    private val detachView: (View) -> Unit = { view -> (view.parent as? ViewGroup)?.removeView(view) },
) : CloudXAdViewAdapter(), AppLovinAdCallbacks {

    // Set only after loadFill succeeds, and cleared with shownView in releaseView;
    // matchesCurrentAd needs it to be non-null before any AppLovin callback is forwarded.
    private var currentFill: AdSession2? = null
    private var shownView: View? = null
    // Set once the loaded view is attached; click, hide, collapse and expand are ignored until
    // then.
    private var attached = false
    private var displayNotified = false
    private var clicked = false
    private var expanded = false
    private var collapsed = false
    private var hidden = false
    // Terminal flag: once set by an error, a display failure or teardown, no further listener
    // calls or loads happen.
    private var finished = false
    // SupervisorJob keeps one failing child coroutine from cancelling the whole scope; the scope
    // itself is cancelled only on teardown or display failure.
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val loadStarted = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)
    // The emit guard drops a late impression that arrives after the adapter has finished or been
    // destroyed.
    private val impressionTracker = ImpressionLatch(
        scope = scope,
        logger = logger,
        timeoutMillis = timeoutMillis,
        paidExtras = ::paidExtras,
        emit = { extras -> if (!finished && !destroyed.get()) listener?.onAdImpression(extras) },
    )

    override fun destroy() {
        // compareAndSet makes destroy idempotent; the teardown work itself runs on the scope like
        // every other state change.
        if (!destroyed.compareAndSet(false, true)) return
        scope.launch { teardown() }
    }

    override fun load(params: CloudXAdapterLoadParams) {
        // load is one-shot: a second call, or a call after destroy, is ignored.
        if (!loadStarted.compareAndSet(false, true) || destroyed.get()) return
        scope.launch { loadFill() }
    }

    override fun onAttachedToAdViewContainer() {
        if (destroyed.get()) return
        scope.launch {
            if (!finished && !attached && shownView != null) {
                attached = true
                if (!displayNotified) {
                    displayNotified = true
                    listener?.onAdDisplayed(Bundle.EMPTY)
                }
                // Checked again after onAdDisplayed, because that listener call may have ended the
                // adapter.
                if (!finished && !destroyed.get() && shownView != null) impressionTracker.onDisplayed()
            }
        }
    }

    override fun onAdClicked(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrentAd(loader, ad) && attached && !clicked) {
                clicked = true
                listener?.onAdClicked(Bundle.EMPTY)
            }
        }
    }

    override fun onAdHidden(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrentAd(loader, ad) && attached && !hidden) {
                hidden = true
                listener?.onAdHidden(Bundle.EMPTY)
            }
        }
    }

    override fun onAdCollapsed(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrentAd(loader, ad) && attached && !collapsed) {
                collapsed = true
                listener?.onAdCollapsed(Bundle.EMPTY)
            }
        }
    }

    override fun onAdRevenuePaid(loader: AdLoader2, ad: MaxAd) {
        // Revenue is forwarded whether or not the view is attached; the latch decides when an
        // impression is emitted.
        scope.launch { if (matchesCurrentAd(loader, ad)) impressionTracker.onPaidEvent(ad) }
    }

    override fun onAdExpanded(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrentAd(loader, ad) && attached && !expanded) {
                expanded = true
                listener?.onAdExpanded(Bundle.EMPTY)
            }
        }
    }

    override fun onAdDisplayFailed(loader: AdLoader2, ad: MaxAd, error: MaxError) {
        scope.launch {
            if (matchesCurrentAd(loader, ad)) failAfterLoad("AppLovin ad-view display failed")
        }
    }

    override fun onAdExpired(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (matchesCurrentAd(loader, ad)) failAfterLoad("Acquired AppLovin ad-view fill expired")
        }
    }

    private fun loadFill() {
        if (finished || destroyed.get()) return
        val format = toAdViewFormat(adViewSize)
        // Each extra is trimmed, and a blank value reads as null, which fails the check below.
        val selectedFillId = extras.readStringExtra("fill_id")
        val expectedAdUnitId = extras.readStringExtra("ad_unit_id")
        val selectedFormat = extras.readStringExtra("format")
        // The winner extras must describe this view's format and the ad unit carried in adm.
        if (
            format == null ||
            selectedFillId == null ||
            expectedAdUnitId == null ||
            selectedFormat != format.wireName ||
            adm != expectedAdUnitId
        ) {
            notifyError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, "Invalid AppLovin ad-view winner extras")
            return
        }

        val worker = workerProvider()
        if (worker == null) {
            notifyError(CloudXErrorCode.ADAPTER_NOT_INITIALIZED, "AppLovin prefetch worker is unavailable")
            return
        }
        // The worker must know this ad unit for this format before a specific fill is requested
        // from it.
        if (!worker.hasPlacement(expectedAdUnitId, format)) {
            notifyError(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, "Unknown AppLovin ad-view placement")
            return
        }

        val session = worker.acquire(selectedFillId, expectedAdUnitId, format, this)
        // A session that was acquired but cannot show is released at once so the fill is not left
        // held.
        if (session == null || !session.canShow()) {
            session?.release()
            notifyError(CloudXErrorCode.ADAPTER_NO_FILL, "Selected AppLovin ad-view fill is unavailable")
            return
        }
        // The loader must be able to build views and must match the requested format; a Banner
        // loader serving an MREC request is rejected.
        val adViewLoader = session.loader as? NativeAdViewAdapter
        if (adViewLoader == null || adViewLoader.format != format) {
            session.release()
            notifyError(CloudXErrorCode.ADAPTER_INTERNAL_ERROR, "AppLovin ad-view loader capability is invalid")
            return
        }
        // LinkageError is caught along with Exception so that a mismatched SDK class becomes an
        // adapter error and does not crash.
        val view = try {
            adViewLoader.createAdView(session.ad)
        } catch (e: Exception) {
            logger.w("AppLovin acquired view transfer failed")
            null
        } catch (e: LinkageError) {
            logger.w("AppLovin acquired view transfer failed")
            null
        }
        if (view == null) {
            session.release()
            notifyError(CloudXErrorCode.ADAPTER_INTERNAL_ERROR, "AppLovin acquired view is unavailable")
            return
        }
        // The view may still have a parent from prefetching; it is removed before the listener can
        // add it elsewhere.
        val detached = try {
            detachView(view)
            true
        } catch (e: Exception) {
            false
        } catch (e: LinkageError) {
            false
        }
        if (!detached) {
            session.release()
            notifyError(CloudXErrorCode.ADAPTER_INTERNAL_ERROR, "AppLovin acquired view could not be detached")
            return
        }

        // State is stored before onAdLoaded so that callbacks arriving during the listener call
        // already match this session.
        currentFill = session
        shownView = view
        listener?.onAdLoaded(view, Bundle.EMPTY)
    }

    private fun notifyError(code: CloudXErrorCode, message: String) {
        if (finished || destroyed.get()) return
        finished = true
        // The listener is cleared before it is called, so reentrant calls see null and cannot
        // report twice.
        val currentListener = listener
        listener = null
        currentListener?.onAdError(code.toCloudXError(message), Bundle.EMPTY)
    }

    private fun failAfterLoad(message: String) {
        if (finished || destroyed.get()) return
        finished = true
        val currentListener = listener
        listener = null
        // Unlike notifyError, this path also holds a view and a session, which are released before
        // the listener hears of the failure.
        impressionTracker.cancel()
        releaseView()
        currentListener?.onAdError(
            CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError(message),
            Bundle.EMPTY,
        )
        scope.cancel()
    }

    // Teardown reports nothing to the listener; it only stops tracking, frees the fill and cancels
    // pending work.
    private fun teardown() {
        finished = true
        impressionTracker.cancel()
        releaseView()
        listener = null
        scope.cancel()
    }

    private fun releaseView() {
        val view = shownView
        shownView = null
        if (view != null) {
            // Detach errors are swallowed so the session below is still released.
            try {
                detachView(view)
            } catch (e: Exception) {
            } catch (e: LinkageError) {
            }
        }
        val session = currentFill
        currentFill = null
        session?.release()
    }

    private fun matchesCurrentAd(loader: AdLoader2, ad: MaxAd): Boolean {
        val session = currentFill ?: return false
        // Identity checks ensure callbacks from another loader or an earlier ad do not reach this
        // adapter's listener.
        return !finished && !destroyed.get() && session.loader === loader && session.ad === ad
    }

    private fun paidExtras(ad: MaxAd): Bundle {
        val revenue = AdRevenue.fromAd(ad)
        if (revenue == null) logger.w("AppLovin paid event had unusable revenue; emitting without revenue")
        // An unusable revenue value still emits the impression, with an empty Bundle.
        return revenue?.toBundle() ?: Bundle()
    }

    // Only the standard and MREC sizes are supported; any other size yields null and load fails
    // with invalid extras.
    private fun toAdViewFormat(size: CloudXAdViewSize): AdFormat2? = when (size) {
        CloudXAdViewSize.standard -> AdFormat2.Banner
        CloudXAdViewSize.MREC -> AdFormat2.Mrec
        else -> null
    }

    // runCatching guards the Bundle read; for example " unit1 " becomes "unit1", and "  " becomes
    // null.
    private fun Bundle.readStringExtra(name: String): String? =
        runCatching { getString(name)?.trim() }.getOrNull()?.takeIf { it.isNotEmpty() }
}

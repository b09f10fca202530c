/*
 * Turns a prefetched AppLovin native fill, chosen by the server extras, into a CloudX native ad
 * and relays that ad's callbacks to the CloudX listener. load queues startLoad on the adapter's
 * scope, which checks the extras, gets the worker, acquires a session and its payload, and then
 * reports either a loaded ad or one error. Every AppLovin callback also hops onto the scope and is
 * ignored unless it matches the held session and ad by identity. Ending paths (failWith, the
 * onAdLoaded branch and shutdown) cancel impression tracking, destroy the ad, release the session
 * and drop the listener.
 */
package adapter.applovin

import android.os.Bundle
import com.applovin.mediation.MaxAd
import io.cloudx.adapter.applovin.AdFormat2
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.adapter.CloudXAdapterLoadParams
import io.cloudx.sdk.adapter.CloudXNativeAdAdapter
import io.cloudx.sdk.adapter.CloudXNativeAdAdapterListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Native ad adapter*/ internal class AppLovinNativeAdapter(
    private val adMarkup: String,
    private val extras: Bundle,
    private var listener: CloudXNativeAdAdapterListener?,
    private val logger: CloudXLogger,
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val workerProvider: () -> PlacementRegistry? = { WorkerRegistry.activeWorker }
) : CloudXNativeAdAdapter(), AppLovinAdCallbacks, AdStateHandler {

    // Keys that startLoad reads from the server extras bundle.
    companion object {
        private const val KEY_FILL_ID = "fill_id"
        private const val KEY_AD_UNIT_ID = "ad_unit_id"
        private const val KEY_FORMAT = "format"
    }

    // These three are volatile because canShow reads them on the caller's thread, while every
    // write happens inside coroutines on the scope.
    @Volatile private var state: AdState = AdState.IDLE
    @Volatile private var prepared: Boolean = false
    @Volatile private var nativeAd: AppLovinNativeAd? = null

    // These plain fields are only read and written inside coroutines launched on the scope.
    private var activeLoader: AdSession2? = null
    private var finished: Boolean = false
    private var expiredFlag: Boolean = false

    // SupervisorJob keeps one failed coroutine from cancelling the others; the default
    // Main.immediate dispatcher can run a launch in place when the caller is already on the main
    // thread.
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val destroyed = AtomicBoolean(false)
    // No timeout is set; paid-event extras come from buildPaidExtras and reach the listener
    // through notifyImpression.
    private val impressionTracker = ImpressionLatch(
        scope = scope,
        logger = logger,
        timeoutMillis = null,
        paidExtras = { ad -> buildPaidExtras(ad) },
        emit = { extras -> notifyImpression(extras) },
        settled = {},
    )

    // The params are not used, because all load input comes from adMarkup and extras.
    override fun load(params: CloudXAdapterLoadParams) {
        scope.launch { startLoad() }
    }

    // canShow matches the ad by reference, so a stale or different AppLovinNativeAd instance is
    // refused.
    override fun canShow(candidate: AppLovinNativeAd): Boolean =
        !destroyed.get() && state == AdState.READY && nativeAd === candidate && !candidate.isExpired

    override fun onAdShown(candidate: AppLovinNativeAd) {
        scope.launch {
            // The prepared flag means onDisplayed runs at most once for the held ad.
            if (!canShow(candidate) || prepared) return@launch
            prepared = true
            impressionTracker.onDisplayed()
        }
    }

    override fun onAdLoaded(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            // Setting expiredFlag first makes this branch run at most once.
            if (!isLoadedAd(loader, ad) || expiredFlag) return@launch
            expiredFlag = true
            state = AdState.TERMINAL
            prepared = false
            impressionTracker.cancel()
            nativeAd?.destroy()
            listener?.onAdExpired(Bundle())
            releaseLoader()
            listener = null
        }
    }

    override fun onAdDisplayed(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (!isCurrentAd(loader, ad)) return@launch
            impressionTracker.onPaidEvent(ad)
        }
    }

    override fun onAdHidden(loader: AdLoader2, ad: MaxAd) {
        scope.launch {
            if (!isCurrentAd(loader, ad) || !prepared) return@launch
            listener?.onAdClicked(Bundle())
        }
    }

    override fun destroy() {
        // compareAndSet turns repeated destroy calls into no-ops, so shutdown is queued only once.
        if (!destroyed.compareAndSet(false, true)) return
        scope.launch { shutdown() }
    }

    private fun notifyImpression(extras: Bundle) {
        listener?.onAdImpression(extras)
    }

    private fun startLoad() {
        // finished is set on both success and failure, so a second load does nothing.
        if (state != AdState.IDLE || finished || destroyed.get()) return

        val fillId = extras.trimmedString(KEY_FILL_ID)
        val placementId = extras.trimmedString(KEY_AD_UNIT_ID)
        val extrasFormat = extras.trimmedString(KEY_FORMAT)
        // After trimming, every value must be present, the format must be native, and adMarkup
        // must equal the ad unit id. For example, markup "abc" with ad_unit_id " abc " passes.
        if (fillId == null || placementId == null ||
            extrasFormat != AdFormat2.Native.wireName || adMarkup != placementId
        ) {
            failWith(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, "Invalid AppLovin Native winner extras")
            return
        }

        val worker = workerProvider()
            ?: run {
                failWith(CloudXErrorCode.ADAPTER_NOT_INITIALIZED, "AppLovin prefetch worker is unavailable")
                return
            }
        if (!worker.hasPlacement(placementId, AdFormat2.Native)) {
            failWith(CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS, "Unknown AppLovin Native placement")
            return
        }

        // activeLoader is still null at this point, so releaseLoader would not free this session;
        // each failure below therefore releases it directly.
        val session = worker.acquire(fillId, placementId, AdFormat2.Native, this)
        if (session == null || !session.canShow()) {
            session?.release()
            failWith(CloudXErrorCode.ADAPTER_NO_FILL, "Selected AppLovin Native fill is unavailable")
            return
        }

        val loader = session.loader as? NativeAdLoader
        if (loader == null) {
            session.release()
            failWith(CloudXErrorCode.ADAPTER_INTERNAL_ERROR, "AppLovin Native loader capability is unavailable")
            return
        }

        val payload = loader.getNativeAd(session.ad)
        if (payload == null) {
            session.release()
            failWith(CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS, "AppLovin Native payload is unavailable")
            return
        }

        // The adapter passes itself as the handler, so the ad's canShow and onAdShown checks come
        // back here.
        val ad = AppLovinNativeAd(payload, this, logger)
        if (ad.isExpired) {
            ad.destroy()
            session.release()
            failWith(CloudXErrorCode.ADAPTER_NO_FILL, "Selected AppLovin Native fill expired")
            return
        }
        if (!ad.hasRenderableAssets()) {
            ad.destroy()
            session.release()
            failWith(CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS, "AppLovin Native payload has no renderable assets")
            return
        }

        // State is stored before the listener is notified, so anything the listener triggers
        // already sees READY.
        activeLoader = session
        nativeAd = ad
        state = AdState.READY
        finished = true
        listener?.onNativeAdLoaded(ad, Bundle())
    }

    private fun shutdown() {
        // Calling shutdown twice does nothing the second time. Cancelling the scope last stops any
        // coroutines still queued.
        if (state == AdState.DESTROYED) return
        state = AdState.DESTROYED
        prepared = false
        impressionTracker.cancel()
        nativeAd?.destroy()
        releaseLoader()
        nativeAd = null
        listener = null
        scope.cancel()
    }

    private fun failWith(code: CloudXErrorCode, message: String) {
        // Only one outcome is ever reported: after success or an earlier failure, finished is true
        // and this returns.
        if (finished || state == AdState.DESTROYED) return
        finished = true
        state = AdState.TERMINAL
        prepared = false
        impressionTracker.cancel()
        nativeAd?.destroy()
        releaseLoader()
        listener?.onAdError(code.toCloudXError(message), Bundle())
        listener = null
    }

    // Passes only for the held session's loader and ad while READY and not expired.
    private fun isCurrentAd(loader: AdLoader2, ad: MaxAd): Boolean {
        val current = activeLoader ?: return false
        return !destroyed.get() && state == AdState.READY &&
            current.loader === loader && current.ad === ad &&
            nativeAd?.isExpired == false
    }

    // Like isCurrentAd, but this check does not require the ad to be unexpired.
    private fun isLoadedAd(loader: AdLoader2, ad: MaxAd): Boolean {
        val current = activeLoader ?: return false
        return !destroyed.get() && state == AdState.READY &&
            current.loader === loader && current.ad === ad && nativeAd != null
    }

    private fun releaseLoader() {
        // The field is cleared before release, so no later path sees an already released session.
        val loader = activeLoader
        activeLoader = null
        loader?.release()
    }

    /** Builds the paid-event extras from the ad's revenue, precision and creative id. */
    private fun buildPaidExtras(ad: MaxAd): Bundle {
        // LinkageError is caught as well as Exception, so a failing SDK property read yields an
        // empty bundle instead of a crash.
        val rawRevenue = try { ad.revenue } catch (error: Exception) {
            logger.w("AppLovin Native paid callback had invalid revenue", error)
            return Bundle()
        } catch (error: LinkageError) {
            logger.w("AppLovin Native paid callback had invalid revenue", error)
            return Bundle()
        }
        // The upper bound keeps revenue times 1,000,000 inside Long range; NaN, infinities and
        // negative values are rejected.
        if (!kotlin.math.abs(rawRevenue).isFinite() || rawRevenue < 0.0 || rawRevenue > 9.223372036854775E12) {
            logger.w("AppLovin Native paid callback had invalid revenue")
            return Bundle()
        }
        return Bundle().apply {
            // Revenue 0.0125 becomes 12500 micros, with the fraction truncated by toLong.
            putLong("valueMicros", (rawRevenue * 1_000_000.0).toLong())
            putString("currencyCode", "USD")
            putInt("precisionType", ad.revenuePrecisionOf().precisionType())
            ad.creativeIdOf()?.takeIf(String::isNotBlank)?.let { putString("creative_id", it) }
        }
    }

    private fun MaxAd.revenuePrecisionOf(): String? = try { revenuePrecision } catch (_: Exception) { null } catch (_: LinkageError) { null }
    private fun MaxAd.creativeIdOf(): String? = try { creativeId } catch (_: Exception) { null } catch (_: LinkageError) { null }
    // A null or unrecognised precision string maps to 0.
    private fun String?.precisionType(): Int = when (this) {
        "publisher_defined" -> 2
        "estimated" -> 1
        "exact" -> 3
        else -> 0
    }
    // A missing value, a blank value, or a failed read all give null.
    private fun Bundle.trimmedString(key: String): String? = try {
        getString(key)?.trim()?.takeIf(String::isNotEmpty)
    } catch (_: Exception) {
        null
    }
}

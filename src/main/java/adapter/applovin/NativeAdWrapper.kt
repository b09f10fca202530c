/*
 * Wraps a native-ad loader built by a factory and turns its load, failure, expiry, click and
 * revenue callbacks into calls on a state listener, a serving session or a revenue callback,
 * chosen by the ad's current state. Flags and ad references are read and written under one lock,
 * and every outward call is made after the lock is released. The expected order is: load, receive
 * onAdLoaded, call matches to mark the ad rendered, then take it once with getNativeAd. destroy
 * may come at any point and only its first call has any effect.
 */
package adapter.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import io.cloudx.adapter.applovin.AdFormat2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * timeout serves both as the reported load time and as the generation a session must carry before
 * it receives callbacks or the ad.
 */
internal class NativeAdWrapper(
    private val adUnitId: String,
    context: Context,
    private val timeout: Long,
    facadeFactory: (String, Context) -> NativeAdAdapter = ::ApplovinNativeAdLoader,
) : NativeAdLoader, MaxAdRevenueListener {

    override val format: AdFormat2 = AdFormat2.Native
    /**
     * Guards callbackFired, adActive, rendered, consumed and the three ad references; destroyed is
     * atomic so destroy can claim it before taking the lock.
     */
    private val lock = Any()
    private val destroyed = AtomicBoolean(false)
    private val cleanupStarted = AtomicBoolean(false)

    @Volatile override var listener: AppLovinAdStateListener? = null
    @Volatile override var session: AppLovinServingCallbackOwner? = null
    @Volatile private var eventListener: AdRevenueCallback? = null

    /**
     * Set by the first accepted load or failure callback, so the listener hears one outcome per
     * wrapper and later callbacks are ignored.
     */
    private var callbackFired = false
    /**
     * Cleared by failure, rejection, expiry or destroy; every check that hands out the ad or
     * reaches a session requires it.
     */
    private var adActive = false
    private var rendered = false
    private var consumed = false
    private var loadedAd: MaxAd? = null
    private var nativeAd: MaxNativeAd? = null
    private var pendingRevenueAd: MaxAd? = null

    private val nativeListener = object : MaxNativeAdListener() {
        override fun onNativeAdClicked(ad: MaxAd) {
            findListener(ad)?.onAdHidden(this@NativeAdWrapper, ad)
        }

        override fun onNativeAdExpired(ad: MaxAd) = handleExpired(ad)

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            handleLoadFailed(adUnitId, error)
        }

        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            handleLoaded(ad)
        }
    }

    /**
     * The factory receives the application context. If the factory or either listener setup
     * throws, whatever was built is detached and destroyed before the exception is rethrown.
     */
    private val facade: NativeAdAdapter = run {
        val applicationContext = context.applicationContext
        var candidate: NativeAdAdapter? = null
        try {
            candidate = facadeFactory(adUnitId, applicationContext)
            candidate.setNativeAdListener(nativeListener)
            candidate.setRevenueListener(this)
            candidate
        } catch (t: Exception) {
            abortConstruction(candidate)
            throw t
        } catch (t: LinkageError) {
            abortConstruction(candidate)
            throw t
        }
    }

    override val loadTime: Long get() = timeout

    fun getEventListener(): AdRevenueCallback? = eventListener

    override fun setEventListener(listener: AdRevenueCallback?) {
        eventListener = listener
    }

    override fun load() {
        facade.loadAd()
    }

    /**
     * An isExpired read that throws counts as expired, and after getNativeAd sets consumed this
     * stays false.
     */
    override fun isReady(): Boolean = synchronized(lock) {
        !destroyed.get() && adActive && !consumed && loadedAd != null && nativeAd?.let { !isAdExpired(it) } == true
    }

    override fun destroy() {
        if (!destroyed.compareAndSet(false, true)) return
        val ad: MaxAd?
        synchronized(lock) {
            adActive = false
            listener = null
            eventListener = null
            session = null
            nativeAd = null
            ad = loadedAd
        }
        // Failures are swallowed so teardown always reaches the finally block.
        runSafely { facade.setNativeAdListener(null) }
        runSafely { facade.setRevenueListener(null) }
        try {
            ad?.let {
                queueRevenue(it)
            }
        } finally {
            // Runs even if queueRevenue throws, and loadedAd is cleared only after the ad has been
            // passed on.
            scheduleCleanup()
            synchronized(lock) { loadedAd = null }
        }
    }

    /**
     * Succeeds once: the first call sets rendered, so a second call with the same ad returns
     * false. An expired ad is deactivated here, which also blocks getNativeAd and later callbacks.
     */
    override fun matches(ad: MaxAd): Boolean = synchronized(lock) {
        if (destroyed.get() || rendered || loadedAd !== ad || !adActive) return false
        val native = nativeAd ?: return false
        if (isAdExpired(native)) {
            adActive = false
            return false
        }
        rendered = true
        true
    }

    // Hands the native ad out only once, and only to the session whose generation matches.
    override fun getNativeAd(ad: MaxAd): MaxNativeAd? {
        synchronized(lock) {
            val owner = session
            // Example: with timeout 3000, a session of generation 3000 passes this check, while
            // generation 2999 gets null.
            if (destroyed.get() || !rendered || consumed || loadedAd !== ad || !adActive || owner == null || owner.generation != timeout) {
                return null
            }
            val current = nativeAd ?: return null
            if (isAdExpired(current)) {
                adActive = false
                return null
            }
            // Clearing nativeAd together with setting consumed makes any second call return null
            // and isReady false.
            consumed = true
            nativeAd = null
            return current
        }
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        findListener(ad)?.onAdDisplayed(this, ad)
    }

    private fun handleLoaded(ad: MaxAd) {
        val native = extractNativeAd(ad)
        val callback: AppLovinAdStateListener?
        val fallback: AdRevenueCallback?
        synchronized(lock) {
            if (destroyed.get() || callbackFired) return
            callbackFired = true
            // An ad that extractNativeAd rejects is not stored: it goes to queueRevenue, and the
            // revenue callback hears onNativeLoadRejected while the state listener hears nothing.
            if (native == null) {
                adActive = false
                callback = null
                fallback = eventListener
            } else {
                loadedAd = ad
                nativeAd = native
                adActive = true
                callback = listener
                fallback = null
            }
        }
        if (native == null) {
            queueRevenue(ad)
            fallback?.onNativeLoadRejected(this, timeout, ad)
        } else {
            callback?.onAdLoaded(this, timeout, ad)
        }
    }

    private fun handleLoadFailed(adUnitId: String, error: MaxError) {
        val callback: AppLovinAdStateListener?
        synchronized(lock) {
            // A failure for a different ad unit id is ignored and leaves callbackFired unset.
            if (destroyed.get() || callbackFired || adUnitId != this.adUnitId) return
            callbackFired = true
            adActive = false
            callback = listener
        }
        callback?.onLoadFailed(this, timeout, error)
    }

    private fun handleExpired(ad: MaxAd) {
        val callback: AppLovinAdCallbacks?
        val fallback: AdRevenueCallback?
        synchronized(lock) {
            // Only the active loaded ad can expire, and clearing adActive makes repeated expiry
            // callbacks no-ops.
            if (destroyed.get() || loadedAd !== ad || !adActive) return
            adActive = false
            // After rendering, the session's callbacks are told if the generation still matches;
            // before rendering, the revenue callback gets onCachedNativeAdExpired instead.
            if (rendered) {
                callback = session?.takeIf { it.generation == timeout }?.callbacks
                fallback = null
            } else {
                callback = null
                fallback = eventListener
            }
        }
        callback?.onAdLoaded(this, ad)
        fallback?.onCachedNativeAdExpired(this, timeout, ad)
    }

    // Passes the ad to the facade at most once.
    private fun queueRevenue(ad: MaxAd) {
        // pendingRevenueAd is never reset, so destroyAd runs at most once per wrapper.
        val shouldReport = synchronized(lock) {
            if (pendingRevenueAd != null) false else {
                pendingRevenueAd = ad
                true
            }
        }
        if (shouldReport) {
            runSafely { facade.destroyAd(ad) }
        }
    }

    private fun scheduleCleanup() {
        // Keeps facade.destroy to a single run.
        if (cleanupStarted.compareAndSet(false, true)) {
            runSafely { facade.destroy() }
        }
    }

    private fun findListener(ad: MaxAd): AppLovinAdCallbacks? = synchronized(lock) {
        // Events reach a session only after matches marked this exact ad rendered and while its
        // generation equals timeout; otherwise they are dropped.
        if (destroyed.get() || !rendered || loadedAd !== ad || !adActive) {
            null
        } else {
            session?.takeIf { it.generation == timeout }?.callbacks
        }
    }

    private fun extractNativeAd(ad: MaxAd): MaxNativeAd? = try {
        // A wrong unit id, wrong format, expired ad or an exception while reading any of these
        // yields null, which handleLoaded treats as a rejection.
        if (ad.adUnitId != adUnitId || ad.format != MaxAdFormat.NATIVE) {
            null
        } else {
            ad.nativeAd?.takeIf {
                !it.isExpired && hasRenderableContent(it)
            }
        }
    } catch (_: Exception) {
        null
    } catch (_: LinkageError) {
        null
    }

    /**
     * An unreadable expiry flag counts as expired, so such an ad is never reported ready or handed
     * out.
     */
    private fun isAdExpired(ad: MaxNativeAd): Boolean = try {
        ad.isExpired
    } catch (_: Exception) {
        true
    } catch (_: LinkageError) {
        true
    }

    /**
     * Catches only Exception and LinkageError, so other errors still propagate.
     */
    private inline fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (_: Exception) {
        } catch (_: LinkageError) {
        }
    }

    private fun abortConstruction(candidate: NativeAdAdapter?) {
        // Null when the factory itself threw, leaving nothing to release.
        candidate ?: return
        runSafely { candidate.setNativeAdListener(null) }
        runSafely { candidate.setRevenueListener(null) }
        runSafely { candidate.destroy() }
    }
}

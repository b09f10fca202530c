/*
 * Drives one interstitial wrapper for a single ad unit and a single load, tagged by loadTime. The
 * object registers itself as the wrapper's ad, revenue and expiration listener. Load results and
 * expiry replacements go to listener. Display, click, hide and revenue events go to the session's
 * callbacks, but only while the session's generation equals loadTime. Callers are expected to call
 * load, then matches to claim the loaded ad, then show. destroy detaches everything once, and
 * after that every callback and check returns early.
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
import java.util.concurrent.atomic.AtomicBoolean

internal class AppLovinInterstitialAd(
    private val adUnitId: String,
    override val loadTime: Long,
    context: Context,
    private val maxAd: InterstitialAdWrapper = ApplovinInterstitialAd(adUnitId, context),
) : FullscreenAd2,
    MaxAdListener,
    MaxAdRevenueListener,
    MaxAdExpirationListener {
    override var listener: AppLovinAdStateListener? = null

    /**
     * For example, with loadTime 5, a session whose generation is 5 receives display events, but a
     * session with generation 6 makes activeCallback null and the events are dropped.
     */
    override var session: AppLovinServingCallbackOwner? = null

    // Callbacks of the current session, only while that session belongs to this load.
    private val activeCallback: AppLovinAdCallbacks?
        get() =
            session
                ?.takeIf { it.generation == loadTime }
                ?.callbacks

    private var currentAd: MaxAd? = null
    private var isShowing: Boolean = false
    private val destroyed = AtomicBoolean(false)
    private val ready = AtomicBoolean(false)

    override val format: AdFormat2 = AdFormat2.Interstitial

    /**
     * If any of the three listener registrations throws, all three are cleared and the wrapper is
     * destroyed before the error is rethrown. Construction then fails without leaving this
     * half-built object attached.
     */
    init {
        runCatching { maxAd.setAdListener(this) }
            .fold(
                onSuccess = { },
                onFailure = { error ->
                    runCatching { maxAd.setAdListener(null) }
                    runCatching { maxAd.setRevenueListener(null) }
                    runCatching { maxAd.setExpirationListener(null) }
                    runCatching { maxAd.destroy() }
                    throw error
                },
            )
        runCatching { maxAd.setRevenueListener(this) }
            .fold(
                onSuccess = { },
                onFailure = { error ->
                    runCatching { maxAd.setAdListener(null) }
                    runCatching { maxAd.setRevenueListener(null) }
                    runCatching { maxAd.setExpirationListener(null) }
                    runCatching { maxAd.destroy() }
                    throw error
                },
            )
        runCatching { maxAd.setExpirationListener(this) }
            .fold(
                onSuccess = { },
                onFailure = { error ->
                    runCatching { maxAd.setAdListener(null) }
                    runCatching { maxAd.setRevenueListener(null) }
                    runCatching { maxAd.setExpirationListener(null) }
                    runCatching { maxAd.destroy() }
                    throw error
                },
            )
    }

    /**
     * Display-stage events pass only for the exact ad instance claimed by matches, and only while
     * it is showing.
     */
    private fun matchesCurrentAd(ad: MaxAd): Boolean = !destroyed.get() && isShowing && currentAd === ad && ad.adUnitId == adUnitId

    override fun load() {
        maxAd.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Once an ad is claimed for showing, later load callbacks are dropped so currentAd stays
        // the ad on screen.
        if (destroyed.get() || isShowing) return

        // An ad from another unit is still forwarded to listener, but it neither becomes current
        // nor marks this object ready.
        if (ad.adUnitId == adUnitId) {
            currentAd = ad
            ready.set(true)
        }
        listener?.onAdLoaded(this, loadTime, ad)
    }

    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError,
    ) {
        if (destroyed.get() || isShowing) return
        // Failures reported for other ad units are ignored.
        if (adUnitId != this.adUnitId) return
        ready.set(false)
        currentAd = null
        listener?.onLoadFailed(this, loadTime, error)
    }

    override fun onExpiredAdReloaded(
        expiredAd: MaxAd,
        newAd: MaxAd,
    ) {
        // Only a replacement of the ad this object currently holds is acted on.
        if (destroyed.get() || currentAd !== expiredAd) return

        // The ad on screen cannot be swapped, so expiry is reported to the session's callbacks
        // instead, and ready is cleared.
        if (isShowing) {
            ready.set(false)
            activeCallback?.onAdExpired(this, expiredAd)
            return
        }

        if (newAd.adUnitId == adUnitId) {
            currentAd = newAd
            ready.set(true)
        } else {
            ready.set(false)
        }
        listener?.onAdReplaced(this, loadTime, expiredAd, newAd)
    }

    override fun isReady(): Boolean = !destroyed.get() && ready.get()

    // Claims the loaded ad for showing.
    override fun matches(ad: MaxAd): Boolean {
        // All five checks must pass: the object is not destroyed, nothing is being shown yet, the
        // ad is the held instance, and both this object and the wrapper report ready.
        if (destroyed.get() || isShowing || currentAd !== ad || !ready.get() || !maxAd.isReady) {
            return false
        }

        isShowing = true
        return true
    }

    override fun show(activity: Activity): Boolean {
        // show only works after a successful matches call. Clearing ready before showing makes a
        // second show call return false.
        if (destroyed.get() || !isShowing || !ready.get() || !maxAd.isReady) {
            return false
        }

        ready.set(false)
        maxAd.show(activity)
        return true
    }

    override fun destroy() {
        // compareAndSet makes teardown run only once, even when destroy is called again or from
        // another thread.
        if (!destroyed.compareAndSet(false, true)) return

        ready.set(false)
        listener = null
        session = null
        currentAd = null
        // Each detach step is wrapped on its own, so one failure does not skip the rest or the
        // final wrapper destroy.
        runCatching { maxAd.setAdListener(null) }
        runCatching { maxAd.setRevenueListener(null) }
        runCatching { maxAd.setExpirationListener(null) }
        runCatching { maxAd.destroy() }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        if (!matchesCurrentAd(ad)) return
        activeCallback?.onAdDisplayed(this, ad)
    }

    override fun onAdDisplayFailed(
        ad: MaxAd,
        error: MaxError,
    ) {
        if (!matchesCurrentAd(ad)) return
        // After a failed display the ad cannot be shown again, so isReady turns false.
        ready.set(false)
        activeCallback?.onAdDisplayFailed(this, ad, error)
    }

    override fun onAdClicked(ad: MaxAd) {
        if (!matchesCurrentAd(ad)) return
        activeCallback?.onAdClicked(this, ad)
    }

    override fun onAdHidden(ad: MaxAd) {
        if (!matchesCurrentAd(ad)) return
        ready.set(false)
        activeCallback?.onAdHidden(this, ad)
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        if (!matchesCurrentAd(ad)) return
        activeCallback?.onAdRevenuePaid(this, ad)
    }
}

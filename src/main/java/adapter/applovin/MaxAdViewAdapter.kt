/*
 * Wraps one MAX ad view for a single ad unit and format, turning its SDK callbacks into calls on a
 * state listener and on session callbacks. Construction builds the view through create() unless
 * one is supplied, then validates the unit id and format and registers this object for ad and
 * revenue events. The lifecycle runs in order: load() starts loading once, onAdLoaded keeps the
 * first matching ad, matches() claims that ad for showing, and createAdView hands out the view
 * once. Later display, click and revenue events are forwarded only for that ad, and destroy() ends
 * it all.
 */
package adapter.applovin

import android.content.Context
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import io.cloudx.adapter.applovin.AdFormat2
import java.util.concurrent.atomic.AtomicBoolean

internal class MaxAdViewAdapter(
    context: Context,
    adUnitId: String,
    override val format: AdFormat2,
    private val requestId: Long,
    private val maxAdView: AdViewAdapter = create(
        context,
        adUnitId,
        format
    ),
) : NativeAdViewAdapter, MaxAdViewAdListener, MaxAdRevenueListener {
    private val adUnitId = adUnitId
    /**
     * The request id acts as the generation that a session must carry before its callbacks receive
     * events, so a session with another generation gets nothing.
     */
    override val loadTime: Long get() = requestId

    /**
     * Each flag only ever goes from false to true, so every stage can happen at most once per
     * instance.
     */
    private val destroyed = AtomicBoolean(false)
    private val loadStarted = AtomicBoolean(false)
    private val shown = AtomicBoolean(false)
    private val viewRequested = AtomicBoolean(false)
    private var loadedAd: MaxAd? = null

    override var session: AppLovinServingCallbackOwner? = null
    override var listener: AppLovinAdStateListener? = null

    /**
     * Readiness becomes false for good once the view has been handed out by createAdView.
     */
    override fun isReady(): Boolean =
        !destroyed.get() && !viewRequested.get() && maxAdView.isReady()

    override fun load() {
        // The compare-and-set lets only the first call start loading; later calls do nothing, even
        // when that first attempt threw.
        if (!destroyed.get() && loadStarted.compareAndSet(false, true)) {
            try {
                maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                maxAdView.startAutoRefresh()
                maxAdView.loadAd()
            } catch (t: Throwable) {
                // Publishing is turned off before the error is rethrown, and loadStarted stays
                // true, so this instance cannot load again.
                maxAdView.setPublisherEnabled(false)
                throw t
            }
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Events that arrive after destroy or showing, or that belong to another ad unit, are
        // ignored.
        if (!destroyed.get() && !shown.get() && ad.adUnitId == adUnitId) {
            if (ad.format == AdViewSpec.forFormat(format).maxFormat) {
                // Only the first loaded ad is kept and reported; any later load result turns
                // publishing off and is dropped silently.
                if (loadedAd != null) {
                    maxAdView.setPublisherEnabled(false)
                    return
                }
                loadedAd = ad
                maxAdView.setPublisherEnabled(true)
                listener?.onAdLoaded(this,  loadTime, ad)
            }
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // A failure is reported only while no ad is held, so an error after a successful load
        // never reaches the listener.
        if (!destroyed.get() && !shown.get() && loadedAd == null && adUnitId == this.adUnitId) {
            maxAdView.setPublisherEnabled(false)
            listener?.onLoadFailed(this, loadTime,error)
        }
    }

    override fun matches(ad: MaxAd): Boolean =
        !destroyed.get() && loadedAd === ad && maxAdView.isReady() && shown.compareAndSet(false, true)

    override fun createAdView(ad: MaxAd): View? {
        val currentSession = session
        // This needs matches() to have set shown first, plus a live session of the same generation
        // whose callbacks are an AppLovinAdViewAdapter; viewRequested then allows just one
        // handout.
        return if (!destroyed.get() && shown.get() && loadedAd === ad && maxAdView.isReady() &&
            currentSession != null && currentSession.generation == loadTime &&
            currentSession.callbacks is AppLovinAdViewAdapter &&
            viewRequested.compareAndSet(false, true)
        ) {
            maxAdView.setPublisherEnabled(false)
            maxAdView.view
        } else {
            null
        }
    }

    override fun onAdExpanded(ad: MaxAd) {
        if (isCurrentAd(ad)) {
            findViewListener()?.onAdExpanded(this, ad)
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        if (isCurrentAd(ad)) {
            findViewListener()?.onAdHidden(this, ad)
        }
    }

    override fun onAdCollapsed(ad: MaxAd) {
        if (isCurrentAd(ad)) {
            findViewListener()?.onAdCollapsed(this, ad)
        }
    }

    override fun onAdDisplayed(ad: MaxAd) { /* not used */ }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        if (isCurrentAd(ad)) {
            findViewListener()?.onAdDisplayFailed(this, ad, error)
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        if (isCurrentAd(ad)) {
            findEventListener()?.onAdClicked(this, ad)
        }
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        if (isCurrentAd(ad)) {
            findEventListener()?.onAdRevenuePaid(this, ad)
        }
    }

    override fun destroy() {
        // A second call returns at once, so cleanup runs only once.
        if (!destroyed.compareAndSet(false, true)) return
        maxAdView.setPublisherEnabled(false)
        listener = null
        session = null
        loadedAd = null
        releaseResources()
    }

    /**
     * Lifecycle events count only after the view was handed out, and only for the identical ad
     * object of this unit and format.
     */
    private fun isCurrentAd(ad: MaxAd): Boolean =
        !destroyed.get() &&
                shown.get() &&
                viewRequested.get() &&
                loadedAd === ad &&
                ad.adUnitId == adUnitId &&
                ad.format == AdViewSpec.forFormat(format).maxFormat

    private fun findViewListener(): AppLovinAdCallbacks? =
        findEventListener()

    private fun findEventListener(): AppLovinAdCallbacks? =
        session?.takeIf { it.generation == loadTime }?.callbacks

    private fun releaseResources() {
        // Each step is wrapped on its own, so a failing call does not stop the later ones.
        runCatching { maxAdView.setAdListener(null) }
        runCatching { maxAdView.setRevenueListener(null) }
        runCatching { maxAdView.startAutoRefresh() }
        runCatching { maxAdView.destroy() }
    }

    init {
        // The checks run in order: blank id, then format, then listener registration. Each failure
        // releases the view before rethrowing, which also covers a maxAdView passed in by the
        // caller.
        if (adUnitId.isBlank()) {
            releaseResources()
            throw AdArgumentException()
        }
        try {
            // Validates the format before registering callbacks.
            AdViewSpec.forFormat(format)
        } catch (error: AppLovinUnavailableException) {
            releaseResources()
            throw error
        }
        try {
            maxAdView.setAdListener(this)
            maxAdView.setRevenueListener(this)
        } catch (error: Throwable) {
            releaseResources()
            throw error
        }
    }

    private companion object {
        fun create(
            context: Context,
            adUnitId: String,
            format: AdFormat2,
        ): AdViewAdapter {
            // The default argument runs before init, so a blank id has to be rejected here too,
            // before any view is built.
            if (adUnitId.isBlank()) throw AdArgumentException()
            val spec = AdViewSpec.forFormat(format)
            // The view is built on the application context, with the MAX format and dp size taken
            // from the format's AdViewSpec.
            return ApplovinBannerView(
                context = context.applicationContext,
                adUnitId = adUnitId,
                format = spec.maxFormat,
                widthDp = spec.widthDp,
                heightDp = spec.heightDp,
            )
        }
    }
}

/*
 * Loads up to two native ad candidates, a CloudX ad and the first AdMob ad that fills from an
 * ordered list of unit ids, then chooses one and draws it into a container supplied by the caller.
 * start() stores the unit ids, creates the CloudX loader, arms an 8-second settlement timeout and
 * starts both loads. Each load callback marks its side settled and calls maybeArbitrate, which
 * acts only once both sides are settled. A single candidate wins outright, two go to the CloudX
 * arbiter, and the result is posted to the main looper for renderWinner. render() may come before
 * or after settlement: it records the container and callbacks, then either draws now or leaves
 * drawing to the pending settlement.
 */
package ads.interstitial

import ads.AdManager
import adviews.NativeAdViewIds
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cloudx.CloudXManager
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.res2.AdThemes
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import io.cloudx.sdk.CloudX
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener
import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.CloudXArbiterListener
import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXArbiterResult
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXNativeAdListener
import io.cloudx.sdk.CloudXNativeAdLoader
import io.cloudx.sdk.CloudXNativeAdView
import io.cloudx.sdk.CloudXNativeAdViewBinder
import nativeads.NativeAd2
import nativeads.NativeAdLoadCallback
import nativeads.NativeAdLoaders
import nativeads.NativeAdRequest

/**
 * Arbitrates between CloudX Native and AdMob Native ads for onboarding
 * and renders the winner inline into a container.
 */
class NativeOnboardingArbiter(
    context: Context,
    admobLayoutResId: Int,
    cloudXLayoutResId: Int,
    impressionPosition: String,
    adManager: AdManager,
    private val isTrackingEcpm: Boolean = false,
    private val tagSuffix: String = ""
) {

    /**
     * Constructor parameters are copied into private fields; context is used for its application
     * context when creating the CloudX loader, and as the fallback when the container gives no
     * context.
     */
    private val context: Context = context
    private val admobLayoutId = admobLayoutResId
    private val cloudXLayoutId = cloudXLayoutResId
    private val impressionPosition: String = impressionPosition
    private val adManager: AdManager = adManager

    /**
     * Log prefix; a non-blank suffix tells several instances apart in one log, e.g. suffix "home"
     * gives "NativeOnboardingArbiter-home".
     */
    private val tag: String = if (tagSuffix.isNotBlank()) {
        "NativeOnboardingArbiter-$tagSuffix"
    } else {
        "NativeOnboardingArbiter"
    }
    /**
     * All posted rendering and the timeout go through this main-looper handler, and destroy()
     * drops every pending message on it with removeCallbacksAndMessages(null).
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // CloudX native ad unit id
    private var cloudXAdUnitId: String = ""

    // AdMob waterfall units & current unit
    private var admobUnitIds: List<String> = emptyList()
    /**
     * Set only when an AdMob ad fills, to the unit id at the waterfall index that filled; it is
     * sent as the AdMob bid and handed to the renderer.
     */
    private var admobUnitId: String = ""

    // ----- CloudX state -----
    private var cloudXLoader: CloudXNativeAdLoader? = null
    /**
     * The loaded CloudX ad, kept here whether or not it has been rendered; it is cleared again by
     * a failed load, a close or an expiry.
     */
    private var cloudXAd: CloudXAd? = null
    /**
     * Settled means the CloudX side has reached a final state (loaded, failed, disabled or forced
     * by the timeout); loading keeps a second request from starting.
     */
    private var cloudXSettled: Boolean = false
    private var cloudXLoading: Boolean = false

    // ----- AdMob state -----
    private var adMobAd: NativeAd2? = null
    /**
     * Same meaning for AdMob: settled after a fill, after the last unit fails, or when ad requests
     * are not allowed.
     */
    private var adMobSettled: Boolean = false
    private var adMobLoading: Boolean = false

    /**
     * True only while a CloudX arbiter call is outstanding; it blocks a second auction and turns
     * the timeout into a no-op.
     */
    private var arbitrating: Boolean = false
    /**
     * Never cleared once set; every entry point and load callback checks it first, and an AdMob ad
     * arriving after destroy() is destroyed on arrival.
     */
    private var destroyed: Boolean = false

    /**
     * NONE stands both for no decision yet and for a decision with nothing to show; render()
     * treats any other value as leave to draw at once.
     */
    private var winner: ArbiterPlatform = ArbiterPlatform.NONE

    /**
     * Supplied by render() and cleared by destroy(); while it is null, renderWinner returns early,
     * so a winner chosen before render() is drawn when render() arrives.
     */
    private var container: ViewGroup? = null

    // View rendered for the current winner
    private var renderedView: View? = null

    // Ads currently shown in the rendered view
    private var renderedCloudXAd: CloudXAd? = null
    /**
     * Identity of the CloudX ad in the visible view; the close and expire callbacks compare
     * against it so they do not destroy the ad on screen.
     */
    private var renderedAdMobAd: NativeAd2? = null


    /**
     * Replaced by each render() call and cleared by destroy(); posted results use whichever
     * callbacks are set when they run.
     */
    private var onRenderedCallback: ((ArbiterPlatform) -> Unit)? = null
    private var onFailedCallback: (() -> Unit)? = null

    /**
     * Posted true just before a winner is drawn and false when there is nothing to show; postValue
     * hands the value to observers on the main thread.
     */
    private val loadingState = MutableLiveData(false)
    val loadingStateLiveData: LiveData<Boolean> = loadingState

    // Safety timeout: if we wait too long, force settle.
    private val settlementRunnable = Runnable { settlementTimeout() }

    /**
     * Marks both sides settled whether or not their loads have finished, so maybeArbitrate bids
     * with whatever ads are present; a load completing afterwards calls maybeArbitrate again.
     */
    private fun forceArbitrate() {
        cloudXSettled = true
        adMobSettled = true
        maybeArbitrate()
    }


    /**
     * Destroys loader, pending ads, and all rendered resources.
     */
    fun destroy() {
        // Set first so callbacks already queued return early while the teardown below runs.
        destroyed = true
        mainHandler.removeCallbacksAndMessages(null)

        // The visible view is removed before the ads it shows are destroyed.
        detachRenderedView()

        try {
            // The loaded CloudX ad is destroyed through the loader that produced it, then the
            // loader itself; a failure is logged and swallowed so the AdMob cleanup still runs.
            cloudXAd?.let { ad -> cloudXLoader?.destroy(ad) }
            cloudXLoader?.destroy()
        } catch (t: Throwable) {
            TrackingLog.error("$tag ---> Error destroying cloudXLoader: ${t.message}", t)
        }
        cloudXLoader = null
        cloudXAd = null

        try {
            adMobAd?.destroy()
        } catch (t: Throwable) {
            TrackingLog.error("$tag ---> Error destroying adMobNativeAd: ${t.message}", t)
        }
        adMobAd = null

        // With container and callbacks dropped, a destroyed instance no longer touches the view
        // hierarchy or calls back into the caller.
        container = null
        onRenderedCallback = null
        onFailedCallback = null
    }

    /**
     * Remove the rendered native ad view from its container and clear references.
     */
    fun detachRenderedView() {
        // Removes the view from whatever parent it has now; only references are cleared here, the
        // ads themselves are not destroyed.
        renderedView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        renderedView = null

        renderedCloudXAd = null
        renderedAdMobAd = null

    }

    /**
     * Create a themed Context for native rendering.
     */
    private fun createThemedContext(container: ViewGroup): Context {
        // Starts from the container's context so the ad picks up that screen's theme, then layers
        // AdThemes.nativeAdTheme on top; if wrapping throws, the unwrapped context is returned.
        val base = container.context ?: context
        return try {
            ContextThemeWrapper(base, AdThemes.nativeAdTheme)
        } catch (_: Throwable) {
            base
        }
    }

    /**
     * True as soon as either side holds a loaded ad, even before arbitration or rendering.
     */
    fun hasAds(): Boolean = (adMobAd != null) || (cloudXAd != null)

    fun isBusy(): Boolean = cloudXLoading || adMobLoading || arbitrating

    private fun loadCandidates() {
        // Same gate as start(); when it fails, nothing is marked settled here.
        if (ConfigStore2.isVip() || !ConfigStore2.canRequestAd()) {
            TrackingLog.debug("$tag ---> User is VIP or cannot request ad, skip loadCandidates")
            return
        }

        // --- Load CloudX ---
        if (ConfigStore2.isCloudXEnabled() && CloudXManager.isInitialized() && cloudXLoader != null) {
            // An existing CloudX ad or a request in flight is reused rather than requested again.
            // If CloudX is disabled, not initialized or has no loader, the else branch settles it
            // at once so arbitration does not wait on it.
            if (cloudXAd == null && !cloudXLoading) {
                cloudXLoading = true
                cloudXSettled = false
                TrackingLog.debug("$tag ---> Start loading CloudX Native (deferred)")
                cloudXLoader?.loadAd()
            }
        } else {
            cloudXSettled = true
        }

        // --- Load AdMob ---
        if (!ConfigStore2.isVip() && adMobAd == null && !adMobLoading) {
            adMobLoading = true
            adMobSettled = false
            TrackingLog.debug("$tag ---> Start loading AdMob Native waterfall")
            loadAdMobAt(0)
            return
        }

        // Reached only when the AdMob branch was skipped; if it was skipped because an ad already
        // exists or a load is in flight, the settled flag keeps its value.
        if (ConfigStore2.isVip()) {
            adMobSettled = true
        }
    }

    /**
     * Walks admobUnitIds one unit at a time: a failure calls this again with index + 1 and the
     * first fill ends the chain. E.g. with [a, b, c], a fails and b fills, so admobUnitId becomes
     * b and c is never requested.
     */
    private fun loadAdMobAt(index: Int) {
        if (destroyed) return

        if (ConfigStore2.isVip() || !ConfigStore2.canRequestAd()) {
            adMobAd = null
            adMobLoading = false
            adMobSettled = true
            maybeArbitrate()
            return
        }

        // Also covers an empty list: index 0 >= size 0 settles AdMob with no ad straight away.
        if (index >= admobUnitIds.size) {
            adMobAd = null
            adMobLoading = false
            adMobSettled = true
            maybeArbitrate()
            return
        }

        val unitId = admobUnitIds[index]

        val adOptions = com.google.android.libraries.ads.mobile.sdk.common.E_2.a_2()
            .d(true)
            .a()

        val request = NativeAdRequest.Builder(unitId, listOf(NativeAd2.AdFormat2.NATIVE))
            .setVideoOptions(adOptions)
            .build()

        NativeAdLoaders.LOADER.loadNativeAd(request, object : NativeAdLoadCallback {

            override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                // A fill that arrives after destroy() is released at once, since nothing would own
                // it.
                if (destroyed) {
                    nativeAd.destroy()
                    return
                }
                TrackingLog.debug("$tag ---> AdMob Native loaded successfully at index=$index, adUnit=$unitId")
                adMobAd = nativeAd
                admobUnitId = unitId
                adMobLoading = false
                adMobSettled = true
                maybeArbitrate()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                if (destroyed) return
                TrackingLog.warnTagged(
                    tag,
                    "$tag ---> AdMob Native failed to load index=$index, adUnit=$unitId: ${error.message}"
                )
                // The next request starts only from this failure callback, so the waterfall never
                // has two AdMob requests in flight.
                loadAdMobAt(index + 1)
            }
        })
    }

    /**
     * Called after every load result and from the timeout; it does nothing until both sides are
     * settled and no auction is running. It builds one bid per loaded ad and posts the outcome to
     * the main handler, where renderWinner draws it if render() has supplied a container.
     */
    private fun maybeArbitrate() {
        if (destroyed) return

        // VIP status at this point hides the container without calling onFailed.
        if (ConfigStore2.isVip()) {
            winner = ArbiterPlatform.NONE
            mainHandler.post {
                loadingState.postValue(false)
                container?.visibility = View.GONE
            }
            return
        }

        // One candidate ⇒ show it directly (no auction needed).
        // Both candidates ⇒ let CloudX.arbiter pick.
        if (cloudXSettled && adMobSettled && !arbitrating) {
            // Cancel timeout since we already reached a state (ads OR no-fill).
            mainHandler.removeCallbacks(settlementRunnable)

            val bids = mutableListOf<CloudXArbiterBid>()

            cloudXAd?.let { ad ->
                bids += CloudXArbiterBid.cloudX(ad)
            }

            if (adMobAd != null) {
                // For AdMob, pass the resolved ad-unit id that was actually loaded.
                bids += CloudXArbiterBid.adMob(adUnitId = admobUnitId)
            }

            TrackingLog.debug("$tag ---> maybeArbitrate: bids count=${bids.size} (CloudX=${cloudXAd != null}, AdMob=${adMobAd != null})")

            // onFailed is called here rather than through renderWinner, using whatever callback is
            // set; if render() has not run yet, winner stays NONE and render() later reports the
            // failure itself.
            if (bids.isEmpty()) {
                // No ads from any provider ⇒ hide the container and report failure.
                winner = ArbiterPlatform.NONE
                mainHandler.post {
                    loadingState.postValue(false)
                    container?.visibility = View.GONE
                    onFailedCallback?.invoke()
                }
                return
            }

            // With one bid, whichever ad exists decides: CloudX if cloudXAd is set, otherwise
            // AdMob.
            if (bids.size == 1) {
                // Single candidate: pick it directly (no auction needed).
                val singleWinner = if (cloudXAd != null) ArbiterPlatform.CLOUDX else ArbiterPlatform.ADMOB
                TrackingLog.debug("$tag ---> Single candidate winner: ${singleWinner.name}")
                winner = singleWinner
                mainHandler.post {
                    loadingState.postValue(true)
                    renderWinner()
                }
                return
            }

            // Multiple candidates: let CloudX.arbiter choose the winner.
            arbitrating = true
            try {
                val config = CloudXArbiterConfiguration.builder(bids).build()

                TrackingLog.debug("$tag ---> Calling CloudX.arbiter for Native Onboarding")
                CloudX.arbiter(
                    config,
                    object : CloudXArbiterListener {
                        override fun onCompleted(result: CloudXArbiterResult) {
                            if (destroyed) return

                            arbitrating = false

                            val platformFromSdk = result.platform

                            // An unrecognised platform becomes NONE; loadingState then gets false
                            // and renderWinner hides the container and calls onFailed.
                            val resolvedWinner = when (platformFromSdk) {
                                CloudXArbiterPlatform.CLOUDX -> ArbiterPlatform.CLOUDX
                                CloudXArbiterPlatform.ADMOB -> ArbiterPlatform.ADMOB
                                else -> ArbiterPlatform.NONE
                            }

                            TrackingLog.debug("$tag ---> Arbiter finished, selected winner: ${resolvedWinner.name}")
                            winner = resolvedWinner

                            mainHandler.post {
                                loadingState.postValue(resolvedWinner != ArbiterPlatform.NONE)
                                renderWinner()
                            }
                        }
                    }
                )
            } catch (t: Throwable) {
                // Reached when the arbiter call throws. This branch runs only with both bids, so
                // adMobAd is set and AdMob is the fallback chosen.
                arbitrating = false
                TrackingLog.error("$tag ---> Exception during CloudX.arbiter: ${t.message}", t)

                // Best-effort fallback: pick AdMob if available, otherwise CloudX.
                val fallbackWinner = if (adMobAd != null) ArbiterPlatform.ADMOB else ArbiterPlatform.CLOUDX
                winner = fallbackWinner

                mainHandler.post {
                    loadingState.postValue(true)
                    renderWinner()
                }
            }
        }
    }

    /**
     * Render the current winner into container.
     *
     * Callers can safely invoke this multiple times: if a view for the
     * current winner is already attached to [container], it is only made visible.
     */
    private fun renderWinner() {
        // Without a container the decision stays in winner, and render() draws it later through
        // its fast path.
        val currentContainer = container ?: return

        if (ConfigStore2.isVip()) {
            currentContainer.visibility = View.GONE
            return
        }

        if (winner == ArbiterPlatform.NONE) {
            currentContainer.visibility = View.GONE
            onFailedCallback?.invoke()
            return
        }

        // Already rendered the current winner → just show it.
        val existing = renderedView
        // The parent identity check makes repeat calls only restore visibility instead of
        // inflating a new view.
        if (existing != null && existing.parent === currentContainer) {
            currentContainer.visibility = View.VISIBLE
            return
        }

        // Any view for a different winner is removed before the new one is drawn.
        detachRenderedView()

        when (winner) {
            ArbiterPlatform.CLOUDX -> renderCloudX(currentContainer)
            ArbiterPlatform.ADMOB -> renderAdMob(currentContainer)
            ArbiterPlatform.NONE -> { /* handled above */ }
        }
    }

    // ------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------

    private fun renderAdMob(container: ViewGroup) {
        // If the AdMob ad is gone, CloudX is tried; with neither ad, it returns and leaves the
        // container as it was.
        val adMob = adMobAd
        if (adMob == null) {
            TrackingLog.warnTagged(tag, "$tag ---> AdMob native is null when rendering, fallback to CloudX if available")
            if (cloudXAd != null) {
                renderCloudX(container)
            }
            return
        }

        try {
            val themedContext = createThemedContext(container)

            // Inflated with attachToRoot false, so it is not added to container here;
            // adManager.renderNativeAd receives both the view and the container.
            val bannerView = LayoutInflater.from(themedContext)
                .inflate(admobLayoutId, container, false) as NativeAdView

            adManager.renderNativeAd(
                adView = bannerView,
                adContainer = container,
                nativeAd = adMob,
                adUnitId = admobUnitId,
                impressionPosition = impressionPosition,
                isTrackingEcpm = isTrackingEcpm
            )

            container.visibility = View.VISIBLE

            // Recorded only after renderNativeAd returns; if it throws, nothing is recorded and
            // the catch below runs.
            renderedView = bannerView
            renderedAdMobAd = adMob

            TrackingLog.debug("$tag ---> Successfully rendered AdMob Native into container")
            onRenderedCallback?.invoke(ArbiterPlatform.ADMOB)
        } catch (t: Throwable) {
            TrackingLog.error("$tag ---> Exception rendering AdMob Native: ${t.message}", t)
            // The winner check stops the two renderers from calling each other in a loop: if
            // renderCloudX fails in this fallback, winner is still ADMOB, so it hides the
            // container instead.
            if (cloudXAd != null && winner == ArbiterPlatform.ADMOB) {
                renderCloudX(container)
            } else {
                container.visibility = View.GONE
                onFailedCallback?.invoke()
            }
        }
    }

    private fun renderCloudX(container: ViewGroup) {
        val ad = cloudXAd
        if (ad == null) {
            TrackingLog.warnTagged(tag, "$tag ---> CloudX ad is null when rendering, fallback to AdMob if available")
            if (adMobAd != null) {
                renderAdMob(container)
            }
            return
        }

        try {
            val themedContext = createThemedContext(container)

            val cloudXView = CloudXNativeAdView(themedContext, binder)

            cloudXLoader?.render(cloudXView, ad)

            // Everything else in the container is cleared first, so this view is the only child.
            container.removeAllViews()
            container.addView(cloudXView)

            container.visibility = View.VISIBLE

            renderedView = cloudXView
            renderedCloudXAd = ad

            TrackingLog.debug("$tag ---> Successfully rendered CloudX Native into container")

            // The impression is tracked only after the view is attached; fallbackAdUnitId is the
            // CloudX unit id given to start().
            CloudXManager.trackImpressionForAd(
                cloudXAd = ad,
                adFormat = "native_onboarding",
                fallbackAdUnitId = cloudXAdUnitId
            )

            onRenderedCallback?.invoke(ArbiterPlatform.CLOUDX)
        } catch (t: Throwable) {
            TrackingLog.error("$tag ---> Exception rendering CloudX Native: ${t.message}", t)
            if (adMobAd != null && winner == ArbiterPlatform.CLOUDX) {
                renderAdMob(container)
            } else {
                container.visibility = View.GONE
                onFailedCallback?.invoke()
            }
        }
    }

    // ------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------

    private val binder: CloudXNativeAdViewBinder by lazy {
        // Built once per instance on first CloudX render, mapping cloudXLayoutId's child views
        // through NativeAdViewIds.
        CloudXNativeAdViewBinder.Builder(cloudXLayoutId)
            .setTitleTextViewId(NativeAdViewIds.title)
            .setBodyTextViewId(NativeAdViewIds.body)
            .setCallToActionButtonId(NativeAdViewIds.callToAction)
            .setIconImageViewId(NativeAdViewIds.icon)
            .setMediaContentViewGroupId(NativeAdViewIds.media)
            .build()
    }

    /**
     * Revenue events are only logged.
     */
    private fun revenueListener() = object : CloudXAdRevenueListener {
        override fun onAdRevenuePaid(cloudXAd: CloudXAd) {
            TrackingLog.debug("$tag ---> CloudX onAdRevenuePaid: rev=${cloudXAd.revenue}")
        }
    }

    private fun nativeListener() = object : CloudXNativeAdListener {

        override fun onNativeAdLoaded(adView: CloudXNativeAdView?, ad: CloudXAd) {
            if (destroyed) {
                cloudXLoader?.destroy(ad)
                return
            }
            TrackingLog.debug("$tag ---> CloudX Native ad loaded (unrendered)")
            // Stores the ad unrendered; drawing waits for maybeArbitrate to choose it.
            cloudXAd = ad
            cloudXLoading = false
            cloudXSettled = true
            maybeArbitrate()
        }

        // A failed load settles CloudX with no ad; nothing retries it.
        override fun onNativeAdLoadFailed(adUnitId: String, error: CloudXError) {
            if (destroyed) return
            TrackingLog.warnTagged(tag, "$tag ---> CloudX Native ad failed to load: ${error.message}")
            cloudXAd = null
            cloudXLoading = false
            cloudXSettled = true
            maybeArbitrate()
        }

        override fun onNativeAdClicked(ad: CloudXAd) = Unit

        // The ad is forgotten so hasAds and any later auction ignore it; it is destroyed here only
        // if it is not the ad on screen, which stays until its view is detached.
        override fun onNativeAdClosed(ad: CloudXAd) {
            TrackingLog.debug("$tag ---> CloudX Native ad closed")
            if (renderedCloudXAd !== ad) {
                cloudXLoader?.destroy(ad)
            }
            cloudXAd = null
        }

        // Expiry follows the same rule as close: destroy unless it is the rendered ad, then drop
        // the reference.
        override fun onNativeAdExpired(ad: CloudXAd) {
            TrackingLog.warnTagged(tag, "$tag ---> CloudX Native ad expired")
            if (renderedCloudXAd !== ad) {
                cloudXLoader?.destroy(ad)
            }
            cloudXAd = null
        }
    }

    /**
     * Main entry: attach container and render the winner once ads have settled.
     */
    fun render(
        container: ViewGroup,
        onRendered: ((ArbiterPlatform) -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        if (destroyed) return

        this.container = container
        onRenderedCallback = onRendered
        onFailedCallback = onFailed

        // VIP users get a hidden container and no callback.
        if (ConfigStore2.isVip()) {
            container.visibility = View.GONE
            return
        }

        // Fast-path: winner already determined
        if (winner != ArbiterPlatform.NONE) {
            // A winner already chosen is drawn now; renderWinner only restores visibility if its
            // view is already in this container.
            renderWinner()
            return
        }

        if (!cloudXSettled || !adMobSettled) {
            // The pending settlement will post renderWinner, which uses the container stored
            // above.
            TrackingLog.debug("$tag ---> render called while ads in flight. Waiting for settlement.")
            return
        }

        // Both sides settled and no winner chosen, e.g. both loads failed, so failure is reported
        // right away.
        container.visibility = View.GONE
        onFailedCallback?.invoke()
    }

    /**
     * Start loading native ads (AdMob waterfall + CloudX).
     */
    fun start(
        listAdMobIds: List<String>,
        cloudXAdUnitId: String
    ) {
        if (destroyed) return
        if (ConfigStore2.isVip() || !ConfigStore2.canRequestAd()) {
            TrackingLog.debug("$tag ---> User is VIP or cannot request ad, skip start")
            return
        }

        // Each call replaces the stored ids; the CloudX loader below is kept if one exists
        // already.
        admobUnitIds = listAdMobIds
        this.cloudXAdUnitId = cloudXAdUnitId

        TrackingLog.debug("$tag ---> start called with AdMob count=${listAdMobIds.size}, CloudX unit=$cloudXAdUnitId")

        // Created at most once, with the application context; if creation throws, the loader stays
        // null and loadCandidates settles CloudX at once.
        if (cloudXLoader == null && CloudXManager.isInitialized() && this.cloudXAdUnitId.isNotBlank()) {
            try {
                val appContext = context.applicationContext
                cloudXLoader = CloudX.createNativeAdLoader(appContext, this.cloudXAdUnitId).apply {
                    nativeAdListener = nativeListener()
                    revenueListener = revenueListener()
                }
            } catch (t: Throwable) {
                TrackingLog.error("$tag ---> Failed to create CloudXNativeAdLoader: ${t.message}", t)
            }
        }

        // Settlement timeout: if callbacks get stuck, force arbitration after 8 seconds.
        mainHandler.removeCallbacks(settlementRunnable)
        // The earlier timeout is removed before posting, so repeated start() calls leave a single
        // pending timeout.
        mainHandler.postDelayed(settlementRunnable, 8000L)

        loadCandidates()
    }

    /**
     * Does nothing once a winner exists or an auction is running; otherwise it forces settlement
     * with whatever ads have loaded.
     */
    private fun settlementTimeout() {
        if (destroyed) return
        if (arbitrating) return
        if (winner != ArbiterPlatform.NONE) return

        TrackingLog.warnTagged(tag, "$tag ---> Settlement timeout reached (8000ms). Forcing early arbitrate.")
        forceArbitrate()
    }

    companion object
}

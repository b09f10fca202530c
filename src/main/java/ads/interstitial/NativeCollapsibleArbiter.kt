/*
 * Loads one native ad candidate from CloudX and one from a waterfall of AdMob unit ids, waits
 * until both sides have settled, then picks a winner and shows it in the given container.
 * startArbiter calls loadMissingAds to start the loads. Each load callback marks its side ready
 * and calls maybeArbitrate. With no bids it reports onAllFailed, with one bid it renders that bid,
 * and with two it asks CloudX.arbiter. Rendering is posted to the main thread and goes through
 * renderWinner, which keeps a visible ad until the refresh interval has passed. A paid impression
 * on the shown ad clears that side's candidate and can schedule a reload, while destroy cancels
 * pending posts and releases the loader and ads.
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
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.cloudx.CloudXManager
import com.google.android.libraries.ads.mobile.sdk.common.E_2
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
import nativeads.NativeAd2.AdFormat2
import nativeads.NativeAdLoadCallback
import nativeads.NativeAdLoaders
import nativeads.NativeAdRequest

/**
 * The order of listAdMobIds is the waterfall order. minRefreshIntervalMs serves both as the delay
 * before reloading after an impression and as the minimum age of a visible ad before renderWinner
 * may replace it.
 */
class NativeCollapsibleArbiter(
    private val context: Context,
    private val container: ViewGroup,
    private val admobLayoutResId: Int,
    private val cloudXLayoutResId: Int,
    private val listAdMobIds: List<String>,
    private val cloudXAdUnitId: String,
    private val adManager: AdManager,
    private val isAutoRefreshEnabled: Boolean = false,
    private val minRefreshIntervalMs: Long = 30000L,
    private val onAdRendered: ((ArbiterPlatform) -> Unit)? = null,
    private val onAllFailed: (() -> Unit)? = null
) {
    companion object {
    }

    /**
     * Rendering, failure reports and delayed reloads are all posted here. destroy clears every
     * pending message on this handler in one call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Candidate state
    private var cloudXCandidate: CloudXAd? = null
    /**
     * Ready means the CloudX side has settled (loaded, failed or disabled), not that an ad exists.
     * maybeArbitrate waits until both ready flags are true.
     */
    private var cloudXReady = false
    /**
     * Stops loadMissingAds from starting a second CloudX load while one is in flight.
     */
    private var cloudXLoading = false

    private var adMobCandidate: NativeAd2? = null
    private var adMobReady = false
    private var adMobLoading = false
    /**
     * Holds the unit id of the last successful AdMob load. It becomes the AdMob bid's identifier
     * and is also passed to populateNativeAdView.
     */
    private var admobAdUnitId: String = ""   // Track which AdMob unit actually loaded

    // Arbitration guard
    private var arbitrating = false

    // Set by destroy, so callbacks that arrive afterwards render nothing
    private var isDestroyed = false

    // Current rendered state
    var currentPlatform: ArbiterPlatform = ArbiterPlatform.NONE
        /**
         * Callers can read the shown platform but cannot set it. clearRendered resets it to NONE.
         */
        private set
    /**
     * The rendered ads are compared by identity with the candidates. This tells whether a winner
     * is already on screen and which ads clearRendered must destroy.
     */
    private var renderedView: View? = null
    private var renderedCloudXAd: CloudXAd? = null
    private var renderedAdMobAd: NativeAd2? = null

    /**
     * Set only when renderWinner actually swaps the view. It is checked only while a view is
     * shown, so its starting value of 0 has no effect before the first render.
     */
    private var lastRenderTimeMs = 0L

    /**
     * Stays null when CloudX is not initialized, the placement id is blank or creation throws. In
     * that case loadMissingAds treats CloudX as settled with no bid.
     */
    private var cloudXNativeAdLoader: CloudXNativeAdLoader? = null

    /**
     * Built on the first CloudX render, from cloudXLayoutResId and the shared view ids.
     */
    private val nativeBinder: CloudXNativeAdViewBinder by lazy {
        createBinder()
    }

    init {
        // A blank cloudXAdUnitId falls back to ConfigStore2.trackingId as the placement.
        val resolvedCloudXPlacementId = cloudXAdUnitId.ifBlank {
            ConfigStore2.trackingId
        }
        if (CloudXManager.isInitialized() && resolvedCloudXPlacementId.isNotBlank()) {
            // A creation failure is logged and leaves the loader null, so the arbiter keeps
            // working with AdMob only.
            runCatching {
                cloudXNativeAdLoader = CloudX.createNativeAdLoader(
                    context.applicationContext,
                    resolvedCloudXPlacementId
                ).apply {
                    // The listeners are attached before any loadAd call, so every load result
                    // reaches the candidate state.
                    nativeAdListener = createNativeListener()
                    revenueListener = createRevenueListener()
                }
            }.onFailure {
                TrackingLog.error("NativeCollapsibleArbiter ---> Failed to create CloudXNativeAdLoader: ${it.message}", it)
            }
        }
    }

    /**
     * Keeps the candidate of the side now on screen and drops the other side's candidate, then
     * requests new ones. This runs when the arbiter names no winner.
     */
    private fun clearInactiveCandidates() {
        if (currentPlatform != ArbiterPlatform.CLOUDX) {
            cloudXCandidate = null
            cloudXReady = false
        }
        if (currentPlatform != ArbiterPlatform.ADMOB) {
            adMobCandidate = null
            adMobReady = false
        }
        loadMissingAds()
    }

    /**
     * Walks the waterfall one id at a time, and each failure recurses to index + 1. For example,
     * with three ids that all fail, loadAdMobAt(3) settles the AdMob side as ready with no
     * candidate, so CloudX can still win alone.
     */
    private fun loadAdMobAt(index: Int) {
        // This check also ends a waterfall midway if remote mode turns on or consent is withdrawn
        // between attempts.
        if (ConfigStore2.remoteEnabled || !ConfigStore2.consentGiven || index >= listAdMobIds.size) {
            adMobCandidate = null
            adMobLoading = false
            // Even if the waterfall fails entirely, we must mark as ready and try to arbitrate!
            adMobReady = true
            maybeArbitrate()
            return
        }

        val adUnitId = listAdMobIds[index]

        val nativeAdOptions = E_2.a_2()
            .d(true)
            .a()
        val adRequest = NativeAdRequest.Builder(
            adUnitId,
            listOf(AdFormat2.NATIVE)
        ).setVideoOptions(nativeAdOptions).build()

        NativeAdLoaders.LOADER.loadNativeAd(adRequest, object : NativeAdLoadCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd2) {
                TrackingLog.debug("NativeCollapsibleArbiter ---> AdMob Native loaded successfully at index=$index, adUnit=$adUnitId")
                adMobCandidate = nativeAd
                // Stores the unit that filled, so the bid and the populateNativeAdView call name
                // the id that really loaded.
                admobAdUnitId = adUnitId
                adMobLoading = false
                adMobReady = true
                maybeArbitrate()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                TrackingLog.warnTagged(
                    label = "NativeCollapsibleArbiter",
                    msg = "AdMob Native failed to load index=$index, adUnit=$adUnitId: ${error.message}"
                )
                // Moves on to the next id. adMobLoading stays true until the waterfall either
                // fills or runs out.
                loadAdMobAt(index + 1)
            }
        })
    }

    /**
     * Starts a load only for a side with no candidate and no load in flight. A side whose shown ad
     * still holds its candidate is therefore not reloaded until an impression or reset clears that
     * candidate.
     */
    private fun loadMissingAds() {
        if (ConfigStore2.remoteEnabled || !ConfigStore2.consentGiven) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> User is VIP or cannot request ad, skip loadMissingAds")
            return
        }

        // CloudX — only load if the loader was created in init
        if (!ConfigStore2.autoReload || !CloudXManager.isInitialized() || cloudXNativeAdLoader == null) {
            // CloudX will never bid here, so mark it as settled and let AdMob win alone.
            cloudXReady = true
        } else if (cloudXCandidate == null && !cloudXLoading) {
            // The flags are set before loadAd so that maybeArbitrate waits for this result instead
            // of using a stale ready flag.
            cloudXLoading = true
            cloudXReady = false
            TrackingLog.debug("NativeCollapsibleArbiter ---> Start loading CloudX Native (deferred rendering)")
            // The outcome arrives through the listener from createNativeListener.
            cloudXNativeAdLoader?.loadAd()
        }

        // AdMob — only load the next candidate if there is no valid or loading candidate
        if (adMobCandidate == null && !adMobLoading) {
            // Clearing adMobReady here makes arbitration wait until the whole waterfall has either
            // filled or run out.
            adMobLoading = true
            adMobReady = false
            TrackingLog.debug("NativeCollapsibleArbiter ---> Start loading AdMob Native waterfall")
            loadAdMobAt(0)
        }
    }

    /**
     * Runs only when both sides have settled and no arbitration is outstanding. Because of this,
     * the second callback to arrive is the one that triggers it.
     */
    private fun maybeArbitrate() {
        if (!cloudXReady || !adMobReady || arbitrating) return

        // A side adds a bid only if it holds a candidate. A side that failed counts as settled but
        // adds nothing.
        val settledBids = buildList {
            cloudXCandidate?.let { add(CloudXArbiterBid.cloudX(it)) }
            adMobCandidate?.let    { add(CloudXArbiterBid.adMob(admobAdUnitId)) }
        }
        TrackingLog.debug("NativeCollapsibleArbiter ---> maybeArbitrate: settled bids count=${settledBids.size}")

        // Both sides settled without an ad, so onAllFailed is reported on the main thread.
        if (settledBids.isEmpty()) {
            mainHandler.post { notifyAllFailed() }
            return
        }

        // With exactly one bid, the winner is whichever candidate is non-null, and the arbiter is
        // not called.
        if (settledBids.size == 1) {
            val winner = if (cloudXCandidate != null) ArbiterPlatform.CLOUDX else ArbiterPlatform.ADMOB
            TrackingLog.debug("NativeCollapsibleArbiter ---> Single bid winner: ${winner.name}")
            mainHandler.post { renderSingleWinner(winner) }
            return
        }

        // This flag blocks re-entry until onCompleted or the failure branch clears it.
        arbitrating = true
        runCatching {
            val arbiterConfig = CloudXArbiterConfiguration
                .builder(settledBids)
                .build()
            TrackingLog.debug("NativeCollapsibleArbiter ---> Calling CloudX.arbiter for Native Collapsible")
            CloudX.arbiter(
                configuration = arbiterConfig,
                listener = object : CloudXArbiterListener {
                    // Any result platform other than CLOUDX or ADMOB maps to NONE, which
                    // renderWinner handles by discarding candidates instead of rendering.
                    override fun onCompleted(result: CloudXArbiterResult) {
                        arbitrating = false
                        TrackingLog.debug("NativeCollapsibleArbiter ---> CloudX.arbiter finished, winner: ${result.platform.name}")
                        val winner = when (result.platform) {
                            CloudXArbiterPlatform.CLOUDX -> ArbiterPlatform.CLOUDX
                            CloudXArbiterPlatform.ADMOB  -> ArbiterPlatform.ADMOB
                            else -> ArbiterPlatform.NONE
                        }
                        mainHandler.post { renderWinner(winner) }
                    }
                }
            )
        }.onFailure { throwable ->
            arbitrating = false
            TrackingLog.error("NativeCollapsibleArbiter ---> Exception during CloudX.arbiter: ${throwable.message}", throwable)
            // If the arbiter call throws, AdMob is preferred whenever it has a candidate, which is
            // the case when both bids were built.
            val fallback = if (adMobCandidate != null) ArbiterPlatform.ADMOB else ArbiterPlatform.CLOUDX
            mainHandler.post { renderArbiterFallback(fallback) }
        }
    }

    private fun notifyAllFailed() {
        onAllFailed?.invoke()
    }

    private fun renderSingleWinner(platform: ArbiterPlatform) {
        renderWinner(platform)
    }

    private fun renderArbiterFallback(platform: ArbiterPlatform) {
        renderWinner(platform)
    }

    /**
     * Clears the shown side's candidate and flags, so the next loadMissingAds requests a fresh ad
     * while the current one stays on screen in its rendered field. A NONE platform returns before
     * any reload is scheduled.
     */
    private fun onWinnerImpression(platform: ArbiterPlatform) {
        TrackingLog.debug("NativeCollapsibleArbiter ---> onWinnerImpression for ${platform.name}: impression fired")
        when (platform) {
            ArbiterPlatform.CLOUDX -> {
                cloudXCandidate = null
                cloudXReady = false
                cloudXLoading = false
            }
            ArbiterPlatform.ADMOB -> {
                adMobCandidate = null
                adMobReady = false
                adMobLoading = false
            }
            ArbiterPlatform.NONE -> return
        }
        if (isAutoRefreshEnabled) {
            mainHandler.postDelayed({ reloadAfterDelay() }, minRefreshIntervalMs)
        }
    }

    /**
     * Reloads only while something is still shown. A cleared view means nothing to refresh.
     */
    private fun reloadAfterDelay() {
        if (renderedView == null) return
        loadMissingAds()
    }

    /**
     * This method does not add adView to the container itself. It passes the container to
     * populateNativeAdView together with the candidate.
     */
    private fun renderAdMob() {
        val nativeAd = adMobCandidate ?: return
        runCatching {
            val adView = LayoutInflater.from(context)
                .inflate(admobLayoutResId, container, false) as NativeAdView

            adManager.populateNativeAdView(
                nativeAdView = adView,
                container = container,
                ad = nativeAd,
                adUnitId = admobAdUnitId,
                source = "collap_home",
                onPaid = {
                    if (currentPlatform == ArbiterPlatform.ADMOB) {
                        onWinnerImpression(ArbiterPlatform.ADMOB)
                    }
                }
            )

            // State is recorded only after inflation and population succeed. On an exception,
            // currentPlatform stays NONE from the clearRendered call that came before.
            renderedView = adView
            currentPlatform = ArbiterPlatform.ADMOB
            renderedAdMobAd = nativeAd
            TrackingLog.debug("NativeCollapsibleArbiter ---> Rendered AdMob Native AdView into container")
        }.onFailure {
            TrackingLog.error("NativeCollapsibleArbiter ---> Exception rendering AdMob Native: ${it.message}", it)
        }
    }

    /**
     * The loader renders the candidate into a fresh view built from the binder, and that view then
     * replaces everything in the container.
     */
    private fun renderCloudX() {
        val ad = cloudXCandidate ?: return
        runCatching {
            val adView = CloudXNativeAdView(context, nativeBinder)
            cloudXNativeAdLoader?.render(adView, ad)

            // This removes every child of the container, including views this class did not add.
            container.removeAllViews()
            container.addView(adView)

            renderedView = adView
            currentPlatform = ArbiterPlatform.CLOUDX
            renderedCloudXAd = ad
            TrackingLog.debug("NativeCollapsibleArbiter ---> Rendered CloudX Native AdView into container")
        }.onFailure {
            TrackingLog.error("NativeCollapsibleArbiter ---> Exception rendering CloudX Native: ${it.message}", it)
        }
    }

    /**
     * Checks destroy and remote state, keeps a fresh visible ad, discards on NONE, skips when the
     * winner is already shown, and otherwise clears the old ad and renders the new one.
     */
    private fun renderWinner(platform: ArbiterPlatform) {
        if (isDestroyed) return
        // In remote mode the whole arbiter is torn down instead of rendering.
        if (ConfigStore2.remoteEnabled) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> User is VIP. Discarding renderWinner.")
            destroy()
            return
        }

        // Keep a visible ad unless auto-refresh is on and the refresh interval has passed.
        val now = System.currentTimeMillis()
        // For example, with a 30000 ms interval and the last render at 10000, a win at 35000 is
        // skipped because 25000 is less than 30000, while a win at 40000 may swap. Without
        // auto-refresh, a visible ad is never replaced here.
        if (renderedView != null) {
            val canRefresh = isAutoRefreshEnabled && (now - lastRenderTimeMs >= minRefreshIntervalMs)
            if (!canRefresh) {
                TrackingLog.debug("NativeCollapsibleArbiter ---> Ad is currently visible on screen. Skip immediate swap to prevent flickering.")
                return
            }
        }

        if (platform == ArbiterPlatform.NONE) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> Platform NONE returned from Arbiter. Discarding unrendered candidates.")
            clearInactiveCandidates()
            return
        }

        // The ad on screen is kept when it is itself the winning candidate.
        val winnerIsRendered = when (platform) {
            // Identity comparison: the winner is on screen only if its candidate is the same
            // object that was rendered.
            ArbiterPlatform.CLOUDX -> cloudXCandidate === renderedCloudXAd
            ArbiterPlatform.ADMOB  -> adMobCandidate === renderedAdMobAd
            ArbiterPlatform.NONE   -> false
        }
        if (platform == currentPlatform && winnerIsRendered) return

        // clearRendered destroys the previously shown ad before the winner is drawn.
        lastRenderTimeMs = now
        clearRendered()

        when (platform) {
            ArbiterPlatform.CLOUDX -> renderCloudX()
            ArbiterPlatform.ADMOB  -> renderAdMob()
            ArbiterPlatform.NONE   -> Unit
        }

        // Called after the render attempt, including when that render failed and was only logged.
        onAdRendered?.invoke(platform)
    }

    /**
     * Removes the view only when CloudX is the shown platform, so an AdMob ad on screen stays. The
     * CloudX state is reset in every case before reloading.
     */
    private fun resetAndReload() {
        if (currentPlatform == ArbiterPlatform.CLOUDX) {
            clearRendered()
        }
        cloudXCandidate = null
        cloudXReady = false
        cloudXLoading = false
        loadMissingAds()
    }

    // ── Creators ─────────────────────────────────────────────────────────────────

    private fun createBinder(): CloudXNativeAdViewBinder =
        CloudXNativeAdViewBinder.Builder(cloudXLayoutResId)
            .setTitleTextViewId(NativeAdViewIds.title)
            .setBodyTextViewId(NativeAdViewIds.body)
            .setCallToActionButtonId(NativeAdViewIds.callToAction)
            .setIconImageViewId(NativeAdViewIds.icon)
            .setMediaContentViewGroupId(NativeAdViewIds.media)
            .build()

    private fun createNativeListener(): CloudXNativeAdListener = object : CloudXNativeAdListener {

        override fun onNativeAdClicked(ad: CloudXAd) {
        }

        // The ad is destroyed here only if it is not the rendered one, because clearRendered
        // destroys the rendered ad and this avoids destroying it twice.
        override fun onNativeAdClosed(ad: CloudXAd) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> CloudX Native ad closed")
            if (renderedCloudXAd !== ad) {
                cloudXNativeAdLoader?.destroy(ad)
            }
            resetAndReload()
        }

        override fun onNativeAdExpired(ad: CloudXAd) {
            TrackingLog.warnTagged("NativeCollapsibleArbiter", "CloudX Native ad expired")
            if (renderedCloudXAd !== ad) {
                cloudXNativeAdLoader?.destroy(ad)
            }
            resetAndReload()
        }

        // A failure still settles the CloudX side, so AdMob can win alone.
        override fun onNativeAdLoadFailed(adUnitId: String, error: CloudXError) {
            TrackingLog.warnTagged("NativeCollapsibleArbiter", "CloudX Native ad failed to load: ${error.message}")
            cloudXCandidate = null
            cloudXLoading = false
            cloudXReady = true
            maybeArbitrate()
        }

        // The view passed in is ignored. Rendering waits until this ad wins arbitration.
        override fun onNativeAdLoaded(adView: CloudXNativeAdView?, ad: io.cloudx.sdk.CloudXAd) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> CloudX Native ad loaded (unrendered)")
            cloudXCandidate = ad
            cloudXLoading = false
            cloudXReady = true
            maybeArbitrate()
        }
    }

    /**
     * Revenue paid acts as the CloudX impression signal, but only while CloudX is the shown
     * platform.
     */
    private fun createRevenueListener(): CloudXAdRevenueListener = object : CloudXAdRevenueListener {
        override fun onAdRevenuePaid(cloudXAd: CloudXAd) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> CloudX onAdRevenuePaid fired: rev=${cloudXAd.revenue}")
            if (currentPlatform == ArbiterPlatform.CLOUDX) {
                onWinnerImpression(ArbiterPlatform.CLOUDX)
            }
        }
    }

    /**
     * The AdMob candidate is captured before clearRendered runs because clearRendered destroys the
     * rendered ad. Destroying the captured one afterwards covers an unshown candidate without
     * destroying an ad twice.
     */
    fun destroy() {
        isDestroyed = true
        mainHandler.removeCallbacksAndMessages(null)
        val failedAdMobCandidate = adMobCandidate.takeIf { it !== renderedAdMobAd }
        clearRendered()
        runCatching { cloudXNativeAdLoader?.destroy() }
            .onFailure { TrackingLog.error("NativeCollapsibleArbiter ---> Error destroying cloudXLoader: ${it.message}", it) }
        cloudXNativeAdLoader = null
        failedAdMobCandidate?.destroy()
        adMobCandidate = null
    }

    /**
     * Public, so callers can empty the slot. Afterwards currentPlatform is NONE and both rendered
     * ads have been destroyed.
     */
    fun clearRendered() {
        renderedView?.let { container.removeView(it) }
        renderedView = null
        currentPlatform = ArbiterPlatform.NONE
        renderedCloudXAd?.let {
            runCatching { cloudXNativeAdLoader?.destroy(it) }
                .onFailure { err -> TrackingLog.error("NativeCollapsibleArbiter ---> Error destroying renderedCloudXAd: ${err.message}", err) }
        }
        renderedCloudXAd = null
        renderedAdMobAd?.destroy()
        renderedAdMobAd = null
    }

    /**
     * Entry point, which does nothing in remote mode or without consent.
     */
    fun startArbiter() {
        if (ConfigStore2.remoteEnabled || !ConfigStore2.consentGiven) {
            TrackingLog.debug("NativeCollapsibleArbiter ---> User is VIP or cannot request ad, skip arbiter start")
            return
        }
        loadMissingAds()
    }
}

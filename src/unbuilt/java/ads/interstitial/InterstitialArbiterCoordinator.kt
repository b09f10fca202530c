/*
 * Chooses between AdMob and CloudX interstitials, but only while ConfigStore.debugLogging is on
 * and CloudXManager is initialized; otherwise every load and show goes straight to the AdMob
 * loader. loadAd2 starts both loads at once, and each load callback calls checkAndArbitrate. That
 * method either runs the CloudX arbiter when both sides hold an ad, or picks the only ready side
 * once both loads have finished, and stores the choice in cachedWinner. show turns that choice
 * into a platform that is still ready, clears it, and starts a reload after a show or when nothing
 * could show. Every callback reads and writes the same four state fields.
 */
package ads.interstitial

import admob.AdMobLoader
import ads.AdEventListener
import ads.RewardedAdListener2
import android.app.Activity
import android.content.Context
import app.cloudx.CloudXLoader
import app.cloudx.CloudXManager
import com.tp.tracking.event.UIType
import core.ConfigStore
import app.ads4.TrackingLog
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import tracking.EventTrackingManager

private const val TAG = "InterArbiterCoordinator"

class InterstitialArbiterCoordinator(
    private val context: Context,
    private val adMobLoader: AdMobLoader,
    private val cloudXLoader: CloudXLoader,
    private val eventTrackingManager: EventTrackingManager
) {

    /**
     * Platform picked by the last arbitration or fallback; null means undecided, and show clears
     * it after each use.
     */
    private var cachedWinner: io.cloudx.sdk.CloudXArbiterPlatform? = null
    /**
     * True while an arbiter call is in flight, so checkAndArbitrate cannot start a second one.
     */
    private var isArbitrating = false
    /**
     * These two mean that side's load has finished, not that it holds an ad: the failure paths set
     * them true as well.
     */
    private var adMobReady = false
    private var cloudXReady = false

    /**
     * Last IDs given to setAdsInterId; a blank adsInterId means no IDs were set yet.
     */
    private var adsInterId: String = ""
    private var listIdAds: List<String> = listOf()
    /**
     * Stores the resolved ID, so when none was passed it holds ConfigStore.apiKeySecondary.
     */
    private var cloudXInterAdUnitId: String? = null

    /**
     * Both platforms share AdMob's interval clock, because a CloudX show also calls
     * adMobLoader.markShown.
     */
    fun isIntervalElapsed(): Boolean = adMobLoader.isIntervalElapsed()

    fun isInterstitialReady(): Boolean {
        return if (ConfigStore.debugLogging) {
            cloudXLoader.isReady() || adMobLoader.isReady()
        } else {
            adMobLoader.isReady()
        }
    }

    fun isInterstitialLoading(): Boolean {
        return if (ConfigStore.debugLogging) {
            cloudXLoader.isLoading() || adMobLoader.isLoading()
        } else {
            adMobLoader.isLoading()
        }
    }

    /**
     * The caller's listener only receives AdMob load events; CloudX load results only feed
     * arbitration, and isForceLoad only reaches the AdMob loader.
     */
    fun loadAd2(listener: AdEventListener = object : AdEventListener {}, isForceLoad: Boolean = false) {
        if (ConfigStore.debugLogging && CloudXManager.isInitialized()) {
            // The winner is dropped only when neither loader holds an ad, so a winner picked for
            // an ad that is still loaded survives this call.
            if (!adMobLoader.isReady() && !cloudXLoader.isReady()) {
                cachedWinner = null
            }
            // Reset readiness tracking for new parallel load
            adMobReady = adMobLoader.isReady()
            // These flags start as "finished" for any side that already holds an ad, so
            // arbitration does not wait on a load that will not report.
            cloudXReady = cloudXLoader.isReady()

            TrackingLog.warnTagged(TAG, "CloudXManager ---> loadAd() called, starting parallel preload for AdMob and CloudX")

            adMobLoader.load(object : AdEventListener {
                override fun onAdLoaded() {
                    TrackingLog.warnTagged(TAG, "CloudXManager ---> Inter ads AdMob loaded successfully")
                    adMobReady = true
                    checkAndArbitrate()
                    listener.onAdLoaded()
                }
                // In this listener, onAdClicked is handled as the AdMob load-failure signal, so
                // arbitration can go on with CloudX alone.
                override fun onAdClicked() {
                    TrackingLog.warnTagged(TAG, "CloudXManager ---> Inter ads AdMob failed to load")
                    adMobReady = true // Mark ready to proceed with fallback
                    checkAndArbitrate()
                    listener.onAdClicked()
                }
                override fun onAdImpression() {
                    // An impression counts as "finished" only if the AdMob loader really holds an
                    // ad.
                    if (adMobLoader.isReady()) {
                        adMobReady = true
                        checkAndArbitrate()
                    }
                    listener.onAdImpression()
                }
            }, isForceLoad)

            cloudXLoader.load(object : CloudXLoader.CloudXLoadCallback {
                override fun onLoadFailed(error: io.cloudx.sdk.CloudXError) {
                    TrackingLog.warnTagged(TAG, "CloudXManager ---> Inter ads CloudX failed to load: ${error.message}")
                    cloudXReady = true // Mark ready to proceed with fallback
                    checkAndArbitrate()
                }
                override fun onLoaded(cloudXAd: CloudXAd) {
                    TrackingLog.warnTagged(TAG, "CloudXManager ---> Inter ads CloudX loaded successfully")
                    cloudXReady = true
                    checkAndArbitrate()
                }
            })
            
            // Check immediately in case both are already ready
            if (adMobLoader.isReady() && cloudXLoader.isReady() && cachedWinner == null) {
                // Runs arbitration directly when both loaders already hold ads, for example after
                // show cleared the winner, instead of waiting for a load callback.
                checkAndArbitrate()
            }
            return
        }
        // Single-platform mode: only AdMob is loaded, with the caller's listener as given.
        adMobLoader.load(listener, isForceLoad)
    }

    /**
     * Does not reset adMobReady or cloudXReady; the next loadAd2 sets them again.
     */
    fun releaseCache() {
        cachedWinner = null
        isArbitrating = false
        adMobLoader.release()
        cloudXLoader.release()
    }

    /**
     * Example: if the previous CloudX ID came from ConfigStore.apiKeySecondary and this call
     * passes null with the same AdMob IDs, everything counts as unchanged and the cache is kept.
     */
    fun setAdsInterId(adsInterId: String, listIdAds: List<String>, cloudXInterAdUnitId: String?) {
        val resolvedCloudXId = cloudXInterAdUnitId ?: ConfigStore.apiKeySecondary
        // Skip cache invalidation when none of the IDs changed.
        if (adsInterId == this.adsInterId && listIdAds == this.listIdAds && resolvedCloudXId == this.cloudXInterAdUnitId) {
            TrackingLog.debug("$TAG ---> setAdsInterId: IDs unchanged, keeping existing candidate cache")
            return
        }
        // On the first configuration there is no earlier cache to release.
        if (this.adsInterId.isNotBlank()) {
            TrackingLog.warnTagged(TAG,"$TAG ---> setAdsInterId: IDs changed -> releasing previous cache")
            releaseCache()
        }
        this.adsInterId = adsInterId
        this.listIdAds = listIdAds
        this.cloudXInterAdUnitId = resolvedCloudXId
        adMobLoader.setAdsInterId(adsInterId, listIdAds)
        // Only an ID passed in explicitly reaches the CloudX loader; the apiKeySecondary fallback
        // is used only for the comparison above.
        if (cloudXInterAdUnitId != null) {
            cloudXLoader.setAdUnitId(cloudXInterAdUnitId)
        }
    }

    fun setShowInterval(interval: Long) {
        adMobLoader.setShowInterval(interval)
    }

    fun show(activity: Activity, uiType: UIType, listener: RewardedAdListener2, adsPosition: String) {
        if (ConfigStore.debugLogging && CloudXManager.isInitialized()) {

            // onAdImpression is the callback this class sends when no ad is shown; here the cached
            // winner is kept for a later show.
            if (!isIntervalElapsed()) {
                TrackingLog.warnTagged(TAG, "CloudXManager ---> Time interval not enough for Interstitial")
                listener.onAdImpression()
                return
            }

            TrackingLog.warnTagged(TAG, "CloudXManager ---> cachedWinner = ${cachedWinner?.name}, isArbitrating = $isArbitrating, adMobReady = ${adMobLoader.isReady()}, cloudXReady = ${cloudXLoader.isReady()}")

            val resolvedCachedWinner = cachedWinner
            // Example: the cached winner is ADMOB, but the AdMob ad is no longer ready while
            // CloudX is, so CLOUDX is shown. Platforms are compared by name.
            val effectiveWinner: io.cloudx.sdk.CloudXArbiterPlatform = when {
                resolvedCachedWinner?.name == io.cloudx.sdk.CloudXArbiterPlatform.ADMOB.name -> when {
                    adMobLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.ADMOB
                    cloudXLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX
                    else -> io.cloudx.sdk.CloudXArbiterPlatform.NONE
                }
                resolvedCachedWinner?.name == io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX.name -> when {
                    cloudXLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX
                    adMobLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.ADMOB
                    else -> io.cloudx.sdk.CloudXArbiterPlatform.NONE
                }
                // Without a cached winner AdMob is preferred over CloudX.
                adMobLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.ADMOB
                cloudXLoader.isReady() -> io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX
                else -> io.cloudx.sdk.CloudXArbiterPlatform.NONE
            }

            // Consume the winner on use so repeated shows don't reuse stale results.
            cachedWinner = null

            when (effectiveWinner.name) {
                io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX.name -> {
                    TrackingLog.debug("CloudXManager ---> Showing arbitrated CLOUDX Interstitial")
                    // A false return means CloudX could not start, and the same AdMob fallback as
                    // in onShowFailed applies.
                    val shown = cloudXLoader.show(activity, object : CloudXLoader.CloudXShowCallback {
                        override fun onShown() {
                            // Records the show on the AdMob loader so the show interval also
                            // covers CloudX interstitials.
                            adMobLoader.markShown()
                            listener.onAdShown()
                            // Refills both loaders right after an ad appears.
                            loadAd2()
                        }

                        override fun onLoaded() {
                            listener.onAdLoaded()
                        }

                        override fun onShowFailed(error: CloudXError) {
                            TrackingLog.warnTagged(TAG, "CloudXManager ---> CloudX show failed: ${error.message}, trying AdMob fallback")
                            if (adMobLoader.isReady()) {
                                adMobLoader.setAdsPosition(adsPosition)
                                // The fallback passes the caller's listener straight through,
                                // without the reload wrapper used in the ADMOB branch.
                                adMobLoader.show(activity, uiType, null, listener)
                            } else {
                                listener.onAdImpression()
                                loadAd2()
                            }
                        }

                        override fun onDismissed(cloudXAd: CloudXAd) {
                            // Dismissal stamps ConfigStore.lastLoadTime, adds one to the session
                            // counter, and only then tracks the CloudX impression with the
                            // secondary key.
                            ConfigStore.lastLoadTime = System.currentTimeMillis()
                            ConfigStore.maxPerSession += 1
                            listener.onAdClosed()
                            listener.onAdDismissed()
                            CloudXManager.trackImpressionForAd(
                                cloudXAd,
                                "inter",
                                ConfigStore.apiKeySecondary
                            )
                        }
                    })
                    if (!shown) {
                        if (adMobLoader.isReady()) {
                            adMobLoader.setAdsPosition(adsPosition)
                            adMobLoader.show(activity, uiType, null, listener)
                        } else {
                            listener.onAdImpression()
                            loadAd2()
                        }
                    }
                }
                io.cloudx.sdk.CloudXArbiterPlatform.ADMOB.name -> {
                    TrackingLog.debug("CloudXManager ---> Showing arbitrated ADMOB Interstitial")
                    adMobLoader.setAdsPosition(adsPosition)
                    // This wrapper passes every event on and also calls loadAd2 once the ad is
                    // shown.
                    adMobLoader.show(activity, uiType, null, object : ads.RewardedAdListener2() {
                        override fun onAdLoaded() { listener.onAdLoaded() }
                        override fun onAdShown() {
                            listener.onAdShown()
                            loadAd2()
                        }
                        override fun onAdDismissed() { listener.onAdDismissed() }
                        override fun onAdClosed() { listener.onAdClosed() }
                        override fun onAdImpression() { listener.onAdImpression() }
                    })
                }
                else -> {
                    // Covers the NONE winner and the case where neither loader is ready; it tells
                    // the caller and reloads.
                    TrackingLog.warnTagged(TAG, "CloudXManager ---> No Inter ads candidate ready to show")
                    listener.onAdImpression()
                    loadAd2()
                }
            }
            return
        }

        // Single-platform mode shows AdMob directly and does not check the interval here.
        adMobLoader.setAdsPosition(adsPosition)
        adMobLoader.show(activity, uiType, null, listener)
    }

    /**
     * The locals adMobReady and cloudXReady mean "the loader holds an ad now", while
     * this.adMobReady and this.cloudXReady mean "that side's load has finished".
     */
    private fun checkAndArbitrate() {
        TrackingLog.debug("CloudXManager ---> checkAndArbitrate inter ads 0000 ")
        // A callback that arrives while an arbitration is in flight is dropped, and nothing
        // re-checks it after the arbitration completes.
        if (isArbitrating) {
            return
        }
        TrackingLog.debug("CloudXManager ---> checkAndArbitrate inter ads 1111  ")

        val adMobReady = adMobLoader.isReady()
        val cloudXReady = cloudXLoader.isReady()
        val cloudXAd = cloudXLoader.getAd()
        TrackingLog.debug("CloudXManager ---> checkAndArbitrate inter ads 2222 ")

        // Arbitration also needs the CloudX ad object itself, because its bid is built from it.
        if (adMobReady && cloudXReady && cloudXAd != null) {
            // Both have an ad, so let the arbiter pick the winner.
            isArbitrating = true
            // While arbitration runs, show finds no winner and falls back to preferring AdMob.
            cachedWinner = null
            try {
                var adMobId = adMobLoader.getAdUnitId()
                // An empty primary AdMob unit ID is replaced by the loader's fallback ID before
                // bidding.
                if (adMobId.isEmpty()) {
                    adMobId = adMobLoader.getFallbackAdUnitId()
                }

                val bids = arrayOf(
                    io.cloudx.sdk.CloudXArbiterBid.cloudX(cloudXAd),
                    io.cloudx.sdk.CloudXArbiterBid.adMob(adMobId)
                )

                val config = io.cloudx.sdk.CloudXArbiterConfiguration.builder(bids.toList()).build()

                TrackingLog.debug("CloudXManager ---> Start arbiter CloudX & Admob inter ads with unit: $adMobId")
                // The result comes back through the listener, so cachedWinner stays null until
                // onCompleted runs.
                io.cloudx.sdk.CloudX.arbiter(config, object : io.cloudx.sdk.CloudXArbiterListener {
                    override fun onCompleted(result: io.cloudx.sdk.CloudXArbiterResult) {
                        cachedWinner = result.platform
                        isArbitrating = false
                        TrackingLog.debug("CloudXManager ---> Inter ads Arbiter selected winner: ${result.platform.name}")
                    }
                })
            } catch (e: Throwable) {
                // If starting the arbiter throws, AdMob becomes the winner by default.
                isArbitrating = false
                TrackingLog.warnTagged(TAG, "CloudXManager ---> Inter Arbiter execution failed: ${e.message}")
                cachedWinner = io.cloudx.sdk.CloudXArbiterPlatform.ADMOB
            }
            return
        }

        // Once both loads have finished, the side that has an ad wins without arbitration.
        if (this.adMobReady && this.cloudXReady) {
            // Example: AdMob's load failed, so its field is true but its loader is not ready,
            // while CloudX loaded; the checks below then pick CLOUDX.
            if (adMobReady) {
                cachedWinner = io.cloudx.sdk.CloudXArbiterPlatform.ADMOB
                TrackingLog.debug("CloudXManager ---> Inter Arbiter: only AdMob ready -> ADMOB wins")
                return
            }
            if (cloudXReady) {
                cachedWinner = io.cloudx.sdk.CloudXArbiterPlatform.CLOUDX
                TrackingLog.debug("CloudXManager ---> Inter Arbiter: only CloudX ready -> CLOUDX wins")
                return
            }
            // NONE matches neither name in show, so show falls back to checking which loader is
            // ready.
            cachedWinner = io.cloudx.sdk.CloudXArbiterPlatform.NONE
            TrackingLog.debug("CloudXManager ---> Inter Arbiter: neither candidate ready")
        }
    }
}

/*
 * Picks which network shows a rewarded ad, CloudX or AdMob, and then shows it through that
 * network's loader while passing its events to the caller's listener. When
 * ConfigStore2.pauseOnBackground is false or CloudXManager is not initialized, every entry point
 * sends the call straight to the AdMob loader. Otherwise preload starts both loaders, and each
 * load result calls arbitrate. arbitrate stores a winner in cachedWinner, either from the
 * asynchronous CloudX arbiter or from a fixed priority rule. showRewarded checks that winner
 * against current readiness, uses it up, and shows it, falling back to the other network if
 * needed.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.cloudx.CloudXManager
import app.cloudx.RewardedLoader
import app.rewarded.RewardItem
import app.tracking.EventTracker
import ads.AdEventListener
import ads.RewardedAdListener2
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.UIType
import io.cloudx.sdk.CloudX
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXArbiterBid
import io.cloudx.sdk.CloudXArbiterConfiguration
import io.cloudx.sdk.CloudXArbiterListener
import io.cloudx.sdk.CloudXArbiterPlatform
import io.cloudx.sdk.CloudXArbiterResult
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import rewardedads.RewardedAdsManager

/**
 * Coordinates rewarded ad arbitration between CloudX and AdMob using Arbiter API.
 */
class RewardedArbiterCoordinator(
    private val context: Context,
    private val adMobLoader: RewardedAdsManager,
    private val cloudXLoader: RewardedLoader,
    private val eventTrackingManager: EventTracker,
    val formatTag: String
) {
    /**
     * Winner of the last arbitration; it is set by arbitrate or ArbiterResultListener and cleared
     * by showRewarded, release, or a preload where nothing is ready.
     */
    private var cachedWinner: CloudXArbiterPlatform? = null
    /**
     * Blocks arbitrate from running again while a CloudX arbiter call is in progress; it is
     * cleared on completion, on an exception, or by release.
     */
    private var isArbitrating = false
    /**
     * These two flags mean the network's load attempt has finished, not that it succeeded, because
     * CloudX failures and AdMob click callbacks also set them to true.
     */
    private var adMobReady = false
    private var cloudXReady = false
    private var adsRewardedId = ""
    private var listIdAds: List<String> = emptyList()
    /**
     * Holds the effective CloudX unit id from the last configuration, so it can be compared to
     * detect changes.
     */
    private var rewardCacheKey: String? = null

    /** true khi AdMob sẵn sàng. */
    val isAdMobReady: Boolean
        get() = adMobLoader.isRewardedReady()

    /** true khi CloudX sẵn sàng. */
    val isCloudXReady: Boolean
        get() = cloudXLoader.isReady()

    /**
     * Reconfigures both loaders only when the AdMob id, the AdMob id list, or the effective CloudX
     * unit changes, so repeated calls with the same ids keep loaded ads.
     */
    fun setAdsRewardedId(
        adsRewardedId: String,
        listIdAds: List<String>,
        cloudXRewardAdUnitId: String?
    ) {
        // A null CloudX unit falls back to ConfigStore2.endpointUrl for comparison only; the
        // loader's adUnitId is left unchanged in that case.
        val effectiveCloudXAdUnitId = cloudXRewardAdUnitId ?: ConfigStore2.endpointUrl
        val candidatesChanged = adsRewardedId != this.adsRewardedId ||
            listIdAds != this.listIdAds ||
            effectiveCloudXAdUnitId != rewardCacheKey

        if (!candidatesChanged) {
            TrackingLog.debug("RewardedArbiterCoord ---> setAdsRewardedId: IDs unchanged, keeping existing candidate cache")
            return
        }

        // A blank previous id means the coordinator was never configured, so there is no cache to
        // release on the first call.
        if (this.adsRewardedId.isNotBlank()) {
            TrackingLog.warnTagged("RewardedArbiterCoord", "RewardedArbiterCoord ---> setAdsRewardedId: IDs changed -> releasing previous cache")
            release()
        }

        this.adsRewardedId = adsRewardedId
        this.listIdAds = listIdAds
        rewardCacheKey = effectiveCloudXAdUnitId

        adMobLoader.configure(adsRewardedId, listIdAds)
        if (cloudXRewardAdUnitId != null) {
            cloudXLoader.adUnitId = cloudXRewardAdUnitId
        }
    }

    /** true khi CloudX hoặc AdMob sẵn sàng (chỉ xét AdMob khi CloudX không bật). */
    val isRewardedReady: Boolean
        get() {
            // In AdMob-only mode CloudX readiness is ignored even if the CloudX loader holds an
            // ad.
            if (!ConfigStore2.pauseOnBackground || !CloudXManager.isInitialized()) {
                return adMobLoader.isRewardedReady()
            }
            return cloudXLoader.isReady() || adMobLoader.isRewardedReady()
        }

    val canShowRewarded: Boolean
        get() {
            if (!ConfigStore2.pauseOnBackground || !CloudXManager.isInitialized()) {
                // In AdMob-only mode this is also true when AdMob is not ready but not currently
                // loading, so the AdMob loader decides the outcome when show is called.
                return adMobLoader.isRewardedReady() || !adMobLoader.loading
            }
            // In arbitration mode a show is allowed once a winner is cached, or once both load
            // attempts have finished, and never while the arbiter call is running.
            return if (cachedWinner != null && !isArbitrating) {
                true
            } else {
                adMobReady && cloudXReady && !isArbitrating
            }
        }

    /**
     * Starts both loads in parallel; the caller's listener receives only AdMob events, and CloudX
     * results only feed arbitration.
     */
    fun preload(listener: AdEventListener, forceLoad: Boolean) {
        if (!ConfigStore2.pauseOnBackground || !CloudXManager.isInitialized()) {
            adMobLoader.load(listener, forceLoad)
            return
        }

        // Nếu không có gì ready -> xóa winner cũ để arbitrate lại
        if (!adMobLoader.isRewardedReady() && !cloudXLoader.isReady()) {
            cachedWinner = null
        }

        // Takes the readiness flags from the loaders' current state, so an ad already cached from
        // earlier still counts as a finished attempt.
        adMobReady = adMobLoader.isRewardedReady()
        cloudXReady = cloudXLoader.isReady()

        TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: Starting parallel preload for AdMob and CloudX")

        // Each AdMob callback marks the AdMob attempt finished and re-runs arbitrate before
        // forwarding the event to the caller.
        adMobLoader.load(object : AdEventListener() {
            override fun onAdLoaded() {
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: AdMob loaded successfully")
                adMobReady = true
                arbitrate()
                listener.onAdLoaded()
            }

            override fun onAdClicked() {
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: AdMob failed to load")
                adMobReady = true
                arbitrate()
                listener.onAdClicked()
            }

            override fun onAdImpression() {
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: AdMob onLoadFinish")
                // The finish event arbitrates only when an ad is actually ready; otherwise it just
                // forwards the event.
                if (adMobLoader.isRewardedReady()) {
                    adMobReady = true
                    arbitrate()
                }
                listener.onAdImpression()
            }
        }, forceLoad)

        cloudXLoader.load(object : RewardedLoader.LoadCallback {
            override fun onLoaded(cloudXAd: CloudXAd) {
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: CloudX loaded successfully")
                cloudXReady = true
                arbitrate()
            }

            // A failure still marks the CloudX attempt finished, so the fallback priority in
            // arbitrate can pick AdMob without waiting.
            override fun onLoadFailed(error: CloudXError) {
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter: CloudX failed to load: ${error.message}")
                cloudXReady = true
                arbitrate()
            }
        })

        // This covers the case where both loaders already held ads before this call, so arbitrate
        // runs now instead of waiting for a load callback.
        if (adMobLoader.isRewardedReady() && cloudXLoader.isReady() && cachedWinner == null) {
            arbitrate()
        }
    }

    /**
     * Clears the winner and the arbitration flag and resets both loaders; it is also called from
     * setAdsRewardedId when the ids change.
     */
    fun release() {
        cachedWinner = null
        isArbitrating = false
        adMobLoader.reset()
        cloudXLoader.reset()
    }

    fun showRewarded(
        activity: Activity,
        uiType: UIType,
        timeShowRwd: Int,
        popUpReward: PopUpReward,
        callback: RewardedAdListener2,
        onError: () -> Unit
    ) {
        // Stored before the mode check, so it is set on both the AdMob-only path and the
        // arbitration path.
        ConfigStore2.popUpReward = popUpReward

        if (!ConfigStore2.pauseOnBackground || !CloudXManager.isInitialized()) {
            adMobLoader.show(activity, uiType, timeShowRwd, callback)
            return
        }

        TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded cachedWinner = ${cachedWinner?.name}, isArbitrating = $isArbitrating, adMobReady = ${adMobLoader.isRewardedReady()}, cloudXReady = ${cloudXLoader.isReady()}")

        // Kiểm tra cachedWinner có hợp lệ (vẫn ready) không
        val validWinner = when (cachedWinner?.name) {
            // A cached winner is trusted only if it is still ready; otherwise the other network is
            // used. Example: cached CLOUDX with only AdMob ready gives ADMOB. With no cached
            // winner, AdMob is tried first.
            CloudXArbiterPlatform.CLOUDX.name -> if (cloudXLoader.isReady()) CloudXArbiterPlatform.CLOUDX else if (adMobLoader.isRewardedReady()) CloudXArbiterPlatform.ADMOB else CloudXArbiterPlatform.NONE
            CloudXArbiterPlatform.ADMOB.name -> if (adMobLoader.isRewardedReady()) CloudXArbiterPlatform.ADMOB else if (cloudXLoader.isReady()) CloudXArbiterPlatform.CLOUDX else CloudXArbiterPlatform.NONE
            else -> if (adMobLoader.isRewardedReady()) CloudXArbiterPlatform.ADMOB else if (cloudXLoader.isReady()) CloudXArbiterPlatform.CLOUDX else CloudXArbiterPlatform.NONE
        }

        // Each winner serves one show, so the next show needs a new arbitration or falls back to
        // the readiness order above.
        cachedWinner = null // Consume winner

        when (validWinner.name) {
            CloudXArbiterPlatform.CLOUDX.name -> {
                TrackingLog.debug("CloudXManager ---> Showing arbitrated CLOUDX Rewarded")
                val success = cloudXLoader.show(activity, CloudXRewardShowListener(callback, activity, uiType, timeShowRwd, onError))
                // If the CloudX show returns false at once, AdMob is used when ready, with the
                // caller's listener unwrapped; otherwise onError runs.
                if (!success) {
                    if (adMobLoader.isRewardedReady()) adMobLoader.show(activity, uiType, timeShowRwd, callback) else onError()
                }
            }
            CloudXArbiterPlatform.ADMOB.name -> {
                TrackingLog.debug("CloudXManager ---> Showing arbitrated ADMOB Rewarded")
                // Wrapped so that AdMob show failures reach onError instead of the caller's
                // failure callback.
                adMobLoader.show(activity, uiType, timeShowRwd, RewardedShowCallbackAdapter(onError, callback))
            }
            else -> {
                TrackingLog.warnTagged("RewardedArbiterCoord", "No candidate ready to show for Rewarded")
                onError()
            }
        }
    }

    /**
     * Re-reads both loaders' live readiness instead of relying only on the stored flags, because
     * an ad may have expired or been used since the flags were set.
     */
    private fun arbitrate() {
        if (isArbitrating) return

        // Luôn đọc trạng thái hiện tại của loaders
        val amReady = adMobLoader.isRewardedReady()
        val xReady = cloudXLoader.isReady()
        val ad = cloudXLoader.getLoadedAd()

        // Ưu tiên arbitration thật khi có đủ cả hai nguồn (bao gồm CloudX + AdMob unit)
        if (amReady && xReady && ad != null) {
            // A real arbiter run needs both ads ready and a CloudX ad object to bid with.
            isArbitrating = true
            // Reset trước khi chạy để không dùng winner cũ
            cachedWinner = null
            val startTime = SystemClock.elapsedRealtime()
            try {
                // Uses the loader's current unit when it is non-empty, and otherwise the
                // configured adUnitId.
                val admobUnitId = adMobLoader.currentAdUnit.ifEmpty { adMobLoader.adUnitId }
                val bids = arrayOf(
                    CloudXArbiterBid.cloudX(ad),
                    CloudXArbiterBid.adMob(admobUnitId, "admob")
                )
                val config = CloudXArbiterConfiguration.builder(bids.asList()).build()
                TrackingLog.debug("CloudXManager ---> Start arbiter CloudX & Admob reward Ads with unit: $admobUnitId")
                // Runs asynchronously, so cachedWinner stays null until ArbiterResultListener
                // completes; showRewarded then falls back to the readiness order.
                CloudX.arbiter(config, ArbiterResultListener(startTime))
            } catch (t: Throwable) {
                val latency = SystemClock.elapsedRealtime() - startTime
                isArbitrating = false
                TrackingLog.warnTagged("RewardedArbiterCoord", "CloudXManager ---> Rewarded Arbiter execution failed: ${t.message}")
                // If building or starting the arbiter throws, AdMob wins by default, and the
                // latency is reported with the status "error".
                cachedWinner = CloudXArbiterPlatform.ADMOB
                eventTrackingManager.trackArbiterLatency(formatTag, latency, CloudXArbiterPlatform.ADMOB.name, "error")
            }
            return
        }

        // Không có arbitration thật -> dùng simple priority ĐỘNG
        if (adMobReady && cloudXReady) {
            // The fixed rule runs only after both attempts have finished, and AdMob is preferred.
            // Example: AdMob failed and CloudX loaded gives amReady false and xReady true, so
            // CLOUDX wins.
            when {
                amReady -> {
                    cachedWinner = CloudXArbiterPlatform.ADMOB
                    TrackingLog.debug("CloudXManager ---> Rewarded Arbiter: only AdMob ready -> ADMOB wins")
                }
                xReady -> {
                    cachedWinner = CloudXArbiterPlatform.CLOUDX
                    TrackingLog.debug("CloudXManager ---> Rewarded Arbiter: only CloudX ready -> CLOUDX wins")
                }
                else -> {
                    cachedWinner = CloudXArbiterPlatform.NONE
                    TrackingLog.debug("CloudXManager ---> Rewarded Arbiter: neither candidate ready")
                }
            }
        }
    }

    /**
     * Records the arbiter's chosen platform and reports the time from the start of arbitrate to
     * completion as "success".
     */
    private inner class ArbiterResultListener(private val startTime: Long) : CloudXArbiterListener {
        override fun onCompleted(result: CloudXArbiterResult) {
            val latency = SystemClock.elapsedRealtime() - startTime
            cachedWinner = result.platform
            isArbitrating = false
            TrackingLog.debug("CloudXManager ---> Rewarded Arbiter selected winner: ${result.platform.name} in ${latency}ms")
            eventTrackingManager.trackArbiterLatency(formatTag, latency, result.platform.name, "success")
        }
    }

    /**
     * Passes AdMob show events to the caller, but sends show failures and impressions to onError
     * instead.
     */
    private class RewardedShowCallbackAdapter(
        private val onError: () -> Unit,
        private val callback: RewardedAdListener2
    ) : RewardedAdListener2() {
        override fun onAdLoaded() = callback.onAdLoaded()
        override fun onAdShown() = callback.onAdShown()
        override fun onAdFailedToShow(error: FullScreenContentError) = onError()
        override fun onAdDismissed() = callback.onAdDismissed()
        override fun onAdClosed() = callback.onAdClosed()
        override fun onRewardedAdLoaded(rewardedItem: RewardItem) = callback.onRewardedAdLoaded(rewardedItem)
        override fun onAdImpression() = onError()
    }

    /**
     * Handles CloudX show events on the caller's listener and falls back to an AdMob show if the
     * display fails.
     */
    private inner class CloudXRewardShowListener(
        private val callback: RewardedAdListener2,
        private val activity: Activity,
        private val uiType: UIType,
        private val timeShowRwd: Int,
        private val onLoadFail: () -> Unit
    ) : RewardedLoader.ShowCallback {
        /**
         * The display event is reported to the caller through onAdShown then onAdDismissed, and
         * the impression is tracked under the CloudX unit, or the endpoint value when that unit is
         * blank.
         */
        override fun onDisplayed(cloudXAd: CloudXAd) {
            ConfigStore2.lastShowTime = System.currentTimeMillis()
            // Incremented once per CloudX display; the coordinator never reads it.
            ConfigStore2.timeoutSec += 1
            callback.onAdShown()
            callback.onAdDismissed()
            val adFormat = "reward"
            val adUnitId = cloudXLoader.adUnitId
            CloudXManager.trackImpressionForAd(cloudXAd, adFormat, if (adUnitId.isBlank()) ConfigStore2.endpointUrl else adUnitId)
        }
        override fun onRewarded(reward: CloudXReward) {
             // Turns the CloudX reward into a RewardItem so the caller's reward callback works the
             // same as for AdMob.
             callback.onRewardedAdLoaded(CloudXRewardItem(reward))
        }
        /**
         * CloudX click and close are forwarded as onAdLoaded and onAdClosed on the caller's
         * listener.
         */
        override fun onClicked() = callback.onAdLoaded()
        override fun onClosed() = callback.onAdClosed()
        /**
         * AdMob gets the caller's listener directly here, not the adapter, so a second failure is
         * reported through the caller's own callback.
         */
        override fun onDisplayFailed(error: CloudXError) {
            TrackingLog.warnTagged("RewardedArbiterCoord", "CloudX Rewarded show failed: ${error.message}, trying AdMob fallback")
            if (adMobLoader.isRewardedReady()) {
                adMobLoader.show(activity, uiType, timeShowRwd, callback)
            } else {
                onLoadFail()
            }
        }
    }

    /**
     * A null CloudX label becomes an empty type string, and the amount is passed through
     * unchanged.
     */
    private class CloudXRewardItem(cloudxReward: CloudXReward) : RewardItem {
        private val type = cloudxReward.label ?: ""
        private val amount = cloudxReward.amount
        override fun getType(): String = type
        override fun getAmount(): Int = amount
    }

    companion object
}

/*
 * Loads one rewarded ad by walking a list of ad unit ids in order, holds it until shown, and
 * reports load, show, click and revenue outcomes to tracking and monitoring. configure must supply
 * the id list before load; a load failure advances index and calls load again for the next id, and
 * success or running out of ids sets index back to 0. show needs a cached ad and attaches a
 * RewardedAdCallback, whose handlers clear the cached ad and call trackAndReset. trackAndReset
 * sends the TrackingReward built up over one show, then starts a fresh record. rewardedAd,
 * loading, index, trackingReward and rewardTime are shared by all these paths.
 */
package rewardedads

import android.app.Activity
import android.content.Context
import ads.AdEventListener
import ads.BannerAdBase
import ads.MonitoringEventLogger
import ads.RewardedAdListener2
import app.adjust.AdjustManager
import app.ads4.AdFormat2
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.cloudx.CloudXManager
import app.rewarded.RewardItem
import app.rewarded.RewardedAd2
import app.rewarded.RewardedAdEventListener
import app.tracking.EventTracker
import com.google.android.libraries.ads.mobile.sdk.common.h_2 as AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingReward
import io.cloudx.sdk.CloudXRevenuePlatform
import java.lang.ref.WeakReference

class RewardedAdsManager(
    private val context: Context,
    val eventTrackingManager: EventTracker,
) : BannerAdBase(context) {

    /**
     * Set by a successful load and cleared by reset. While it is non-null, load refuses to run and
     * show can display it.
     */
    private var rewardedAd: RewardedAd2? = null
    /**
     * Held weakly, so the manager does not keep an activity from being garbage collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * True only while a request is in flight. Both load and show return early while it is set, so
     * two requests never overlap.
     */
    var loading = false
    private var rewardGranted: Boolean? = null
    private var appContext: Context? = null
    /**
     * Chooses REWARDED_REALTIME over REWARDED in trackAndReset. Retries down the id list always
     * pass false, so a retried fill is tracked as REWARDED.
     */
    private var forceLoad = false
    /**
     * Taken from show, sent with the reward tracking event, and zeroed after each tracked show.
     */
    private var rewardTime = 0
    /**
     * Position in adIds of the next id to request. It is 0 again after any fill or after every id
     * has failed.
     */
    private var index = 0
    private var adIds: List<String> = emptyList()

    var adUnitId: String = ""
        private set

    /**
     * The id that actually filled. It falls back to adUnitId, and reset empties it.
     */
    var currentAdUnit = ""
        private set
    /**
     * Collects status fields across one show; the show's callbacks fill it and trackAndReset
     * replaces it.
     */
    var trackingReward: TrackingReward = TrackingReward()
        private set
    private var ready = true

    fun setContext(context: Context) {
        appContext = context
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * adUnitId is only the label used in tracking; listIdAds is what load requests. An empty list
     * makes every load stop at the index check.
     */
    fun configure(
        adsRewardedId: String,
        listIdAds: List<String>,
    ) {
        adUnitId = adsRewardedId
        adIds = listIdAds
    }

    /**
     * The key default is read when the call is made. For example, with isRwdFailed false and
     * forceLoad true, the event is typed REWARDED_REALTIME.
     */
    fun trackAndReset(
        isLoad: StatusType? = null,
        isShow: StatusType? = null,
        uiType: UIType? = null,
        key: String? = adUnitId,
        isRwdFailed: Boolean = false,
    ) {
        // Returns before anything is reset, so trackingReward and rewardTime carry over into the
        // next tracked show.
        if (uiType == UIType.HOME_FREE_TRIAL) return
        val popUpReward = ConfigStore2.popUpReward
        trackingReward.apply {
            adUnit = key
            adPosition = uiType?.value
            inPopup = popUpReward.value
        }

        if (ConfigStore2.showBanner) {
            val typeRequest = if (isRwdFailed || !forceLoad) AdsType.REWARDED else AdsType.REWARDED_REALTIME

            eventTrackingManager.trackReward(
                typeRequest,
                trackingReward,
                isLoad,
                isShow,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                rewardTime = rewardTime
            )
        }

        // When isLoad or isShow is null, the safe-call chain yields null, and null.toString()
        // records the text "null".
        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordReward(
                key.toString(),
                ContentType.ADS.value.toString(),
                "Admob",
                (if (isRwdFailed || !forceLoad) AdsType.REWARDED else AdsType.REWARDED_REALTIME).value,
                popUpReward.value.toString(),
                isLoad?.value.toString(),
                isShow?.value.toString(),
                trackingReward.status.value.toString(),
                trackingReward.approve.value.toString(),
                "0",
                trackingReward.unlock.value.toString(),
                trackingReward.adPosition.toString(),
                (if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK).value.toString(),
            )
        }

        // start a fresh tracking record for the next ad
        trackingReward = TrackingReward()
        // The new record is labelled with adUnitId, not with the key just tracked.
        trackingReward.adUnit = adUnitId
        trackingReward.inPopup = popUpReward.value

        rewardTime = 0
    }

    fun show(
        activity: Activity,
        uiType: UIType,
        rwdTime: Int?,
        listener: RewardedAdListener2,
    ) {
        setActivity(activity)
        // No cached ad, a load still running or the cache disabled: the caller still gets
        // onAdImpression, and the attempt is tracked as load NOK and show NOK.
        if (rewardedAd == null || loading || !ConfigStore2.cacheEnabled) {
            listener.onAdImpression()
            trackAndReset(StatusType.NOK, StatusType.NOK, uiType)
            return
        }

        // A null rwdTime becomes 0.
        rewardTime = rwdTime ?: 0
        // The callback is attached before show, so every event from this display reaches this
        // listener with this uiType.
        rewardedAd?.setAdEventCallback(RewardedAdCallback(listener, this, uiType))
        rewardedAd?.show(activity) { rewardItem ->
            onRewardEarned(listener, rewardItem)
        }
    }

    /**
     * Marks the current record's status OK and hands the reward item to the listener through
     * onRewardedAdLoaded.
     */
    private fun onRewardEarned(
        listener: RewardedAdListener2,
        rewardItem: RewardItem,
    ) {
        rewardGranted = true
        trackingReward.apply {
            status = StatusType.OK
        }
        listener.onRewardedAdLoaded(rewardItem)
    }

    override fun load(
        listener: AdEventListener,
        isForceLoad: Boolean,
    ) {
        // Any of these conditions ends the call with only onAdImpression: no consent,
        // remoteEnabled, an ad already cached, a load in flight, or the cache disabled.
        if (!ConfigStore2.consentGiven || ConfigStore2.remoteEnabled || rewardedAd != null || loading || !ConfigStore2.cacheEnabled) {
            TrackingLog.warnTagged("AdManager", "-----RewardedAds rewarded not load")
            listener.onAdImpression()

            return
        }

        // Guards against an index past the end of the list, such as after configure shortens it.
        if (index >= adIds.size) {
            index = 0
            listener.onAdImpression()
            TrackingLog.warnTagged("RewardedAdsLoader", "3ID ----> return handler load RewardedAds adUnit = $adUnitId")
            return
        }

        // Set before the request, so a call made while it is pending is turned away by the check
        // above.
        loading = true
        forceLoad = isForceLoad
        TrackingLog.warnTagged("RewardedAdsLoader", "CloudXManager --->  handler load RewardedAds $adUnitId index = $index")

        RewardedAd2.load(createAdRequest(adIds[index]), object : AdLoadCallback<RewardedAd2> {
            override fun onAdLoaded(ad: RewardedAd2) {
                TrackingLog.warnTagged(
                    "RewardedAdsLoader",
                    "3ID CloudXManager ----> RewardedAds load success indexIdAds = $index, id:" + adIds[index]
                )

                // getOrNull keeps the fallback to adUnitId if the list changed while the request
                // was pending.
                currentAdUnit = adIds.getOrNull(index) ?: adUnitId
                index = 0
                ready = true
                rewardedAd = ad
                loading = false

                // Load tracking labels the event with adUnitId, not with the id that filled.
                if (ConfigStore2.showInterstitial) eventTrackingManager.trackLoadAds(
                    adUnitId,
                    ContentType.ADS,
                    AdsType.REWARDED,
                    StatusType.OK,
                    requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                )

                if (ConfigStore2.showOpenAd) {
                    MonitoringEventLogger.recordAdLoad(
                        adUnitId,
                        ContentType.ADS.value,
                        "Admob",
                        AdsType.REWARDED.value,
                        StatusType.OK.value.toString(),
                    )
                }

                // The listener receives onAdLoaded, then onAdImpression.
                listener.onAdLoaded()
                listener.onAdImpression()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                TrackingLog.warnTagged(
                    "RewardedAdsLoader",
                    "3ID CloudXManager ----> RewardedAds load fail indexIdAds = $index, id:" + adIds[index]
                )

                rewardedAd = null
                // loading is cleared first so the recursive load below passes its entry check.
                loading = false

                if (ConfigStore2.showInterstitial) {
                    eventTrackingManager.trackLoadAds(
                        adUnitId,
                        ContentType.ADS,
                        AdsType.REWARDED,
                        StatusType.NOK,
                        requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
                    )
                }

                if (ConfigStore2.showOpenAd) {
                    MonitoringEventLogger.recordAdLoad(
                        adUnitId,
                        ContentType.ADS.value,
                        "Admob",
                        AdsType.REWARDED.value,
                        StatusType.NOK.value.toString(),
                    )
                }
                // With three ids, a failure at index 0 moves to 1 and retries. A failure at index
                // 2 makes index 3, which is not below 3, so index returns to 0 and the listener
                // gets onAdClicked, then onAdImpression.
                index++
                if (index < adIds.size) {
                    TrackingLog.warnTagged("RewardedAdsLoader", "3ID CloudXManager ----> RewardedAds retry waterfall next indexIdAds = $index")
                    load(listener = listener, false)
                } else {
                    index = 0
                    listener.onAdClicked()
                    listener.onAdImpression()
                }
            }
        })
    }

    /**
     * Leaves index, loading and trackingReward unchanged.
     */
    override fun reset() {
        rewardedAd = null
        currentAdUnit = ""
    }

    /**
     * Checks only for a cached ad; show additionally rejects a pending load or a disabled cache.
     */
    fun isRewardedReady(): Boolean {
        return rewardedAd != null
    }

    /**
     * One instance per show, binding that show's listener and uiType.
     */
    private inner class RewardedAdCallback(
        private val listener: RewardedAdListener2,
        private val manager: RewardedAdsManager,
        private val uiType: UIType,
    ) : RewardedAdEventListener {

        /**
         * Only logs and forwards to onAdShown.
         */
        override fun b() {
            TrackingLog.warnTagged("RewardedAdsLoader", "-----onAdShowedFullScreenContent")
            listener.onAdShown()
        }

        /**
         * Converts the AdValue and sends it to monitoring, event tracking, the revenue tracker,
         * Adjust and CloudX. It then checks the day's revenue total.
         */
        override fun c(value: AdValue) {
            super.c(value)

            // The network name and id become empty strings if any link in the chain is null.
            val adInfo = manager.rewardedAd?.responseInfo?.loadedAdapterResponseInfo
            val adNetworkName: String = adInfo?.name.orEmpty()
            val instanceId: String = adInfo?.id.orEmpty()

            val micros = value.valueMicros.toDouble()
            val currencyCode = value.currencyCode
            // Micros are divided by 1,000,000 whatever currencyCode is; 2,500 micros gives 0.0025.
            val revenueUsd = micros / 1_000_000.0
            // The precision type is sent as its enum ordinal.
            val precisionType = value.precisionType.ordinal.toDouble()

            MonitoringEventLogger.recordAdImpression(
                "rewarded",
                revenueUsd,
                precisionType,
                manager.adUnitId,
                adNetworkName,
                instanceId,
                ConfigStore2.timeoutSec,
            )

            manager.eventTrackingManager.trackAdImpression(
                AdsType.REWARDED,
                "down_ringtone",
                revenueUsd,
                value.precisionType.ordinal.toDouble(),
                manager.adUnitId,
                adNetworkName,
                instanceId,
                ConfigStore2.timeoutSec,
            )

            // This impression is added here, before the day's total is read below.
            manager.revenueTracker.recordRevenue(
                revenue = revenueUsd,
                currencyCode = currencyCode,
                adFormat = AdFormat2.REWARD,
            )

            // Track Adjust ad revenue
            AdjustManager.trackAdRevenue(adValue = value)

            CloudXManager.reportRevenue(
                platform = CloudXRevenuePlatform.ADMOB,
                adValue = value,
                adFormat = "rewarded",
                adUnitId = manager.adUnitId,
                responseInfo = manager.rewardedAd?.responseInfo,
            )


            // The tracked total already holds this impression, e.g. 0.004 before it plus 2,000 micros
            // gives 0.006, below the 0.01 threshold, so no event is sent.
            val totalRevenueCurrentDate =
                manager.revenueTracker.todayRevenue().toFloat()
            // The check runs on every impression, so once the total reaches the threshold, each
            // later impression that day sends the event again.
            if (totalRevenueCurrentDate >= 0.01) {
                manager.eventTrackingManager.sendEvent(
                    "ev2_g9_daily_ads_rev",
                    ConversionEvent.builder()
                        .value(totalRevenueCurrentDate.toDouble())
                        .currency(value.currencyCode)
                        .build()
                )
            }

        }

        /**
         * Stamps lastShowTime, clears the ad and notifies onAdClosed. It then tracks the show as
         * load OK and show OK, with unlock NOK.
         */
        override fun d() {
            ConfigStore2.lastShowTime = System.currentTimeMillis()
            TrackingLog.warnTagged("RewardedAdsLoader", "-----onAdDismissedFullScreenContent")
            manager.reset()
            listener.onAdClosed()

            // reset does not replace trackingReward, so this is the record built during the show.
            val trackingReward = manager.trackingReward
            trackingReward.approve = StatusType.OK
            trackingReward.status = StatusType.OK
            trackingReward.unlock = StatusType.NOK
            manager.trackAndReset(StatusType.OK, StatusType.OK, uiType)
        }

        /**
         * Forwards the error, clears the ad, and tracks load OK and show NOK.
         */
        override fun h(fullScreenContentError: FullScreenContentError) {
            TrackingLog.warnTagged("RewardedAdsLoader", "-----onAdFailedToShowFullScreenContent :" + fullScreenContentError.message)
            listener.onAdFailedToShow(fullScreenContentError)
            manager.reset()
            manager.trackAndReset(StatusType.OK, StatusType.NOK, uiType)
        }

        /**
         * Tracks the click against adUnitId, then notifies the listener through onAdLoaded.
         */
        override fun onAdClicked() {
            manager.eventTrackingManager.trackAdClick(manager.adUnitId, AdsType.REWARDED.value, uiType.value)
            MonitoringEventLogger.recordAdClick(
                manager.adUnitId,
                AdsType.REWARDED.value,
                uiType.value
            )
            listener.onAdLoaded()
        }

        override fun onAdImpression() {
            // This counter is the value passed as the last argument of each impression record in
            // c.
            ConfigStore2.timeoutSec += 1
            listener.onAdDismissed()
        }
    }

    companion object {}
}

/*
 * Loads, shows and reports one rewarded-interstitial ad at a time from the Google Mobile Ads SDK,
 * and holds it in rewardedAd from a successful load until its show ends. load() requests an ad
 * only when ConfigStore2 flags allow it and no ad is held or loading. autoLoadWithRetry() chains
 * further delayed attempts through the listener it passes to load(). showRewardedInter() attaches
 * per-show callbacks and shows the ad; when the ad is dismissed or fails to show, those callbacks
 * clear it and start a reload. Reward outcomes are gathered in trackingReward and sent by
 * trackRewardedEvent(), which then starts a fresh record.
 */
package ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd as a_2
import com.google.android.libraries.ads.mobile.sdk.common.e_2 as b_2
import app.rewarded.RewardItem as c_2
import ads.AdEventListener
import ads.BannerAdBase
import ads.MonitoringEventLogger
import ads.RewardedAdListener2
import app.ads4.AdFormat2
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.adjust.AdjustManager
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
import java.lang.ref.WeakReference

class RewardedInterAdsLoader(
    private val context: Context,
    val eventTrackingManager: EventTracker
) : BannerAdBase(context) {

    /**
     * Empty until setAdUnitId() is called; the same value goes into the ad request and into every
     * click, impression, load and reward record.
     */
    private var adUnitId: String = ""
    /**
     * Non-null only between a successful load and the end of a show; reset() clears it, and that
     * is what lets load() pass its isRewardedAdLoaded() gate again.
     */
    private var rewardedAd: a_2? = null
    /**
     * Held weakly so this loader does not keep a finished Activity alive; showRewardedInter()
     * refreshes it on each call.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var appContext: Context? = null
    /**
     * Set true when a request starts and false in both load callbacks; while it is true, load()
     * skips new requests and showRewardedInter() will not show.
     */
    private var loading = false

    /**
     * Filled in by the show callbacks, then sent and replaced by trackRewardedEvent(); other
     * classes can read it, but only this class can replace it.
     */
    var trackingReward: TrackingReward = TrackingReward()
        private set

    /** An ad of this loader is on screen: from its show until it is dismissed or fails to show. */
    var isShowing = false
        private set

    /**
     * Set by the reward lambda passed to show() and read, then cleared, by d(), which uses it to
     * choose between the earned and not-earned reward records.
     */
    private var rewardEarned: Boolean = false

    private var adsType: AdsType = AdsType.REWARDED_INTER

    /**
     * Lets a failed first load start only one delayed retry chain; it is cleared when a chain
     * starts and set again on a successful load or when autoLoadWithRetry() passes its maximum
     * count.
     */
    private var retryEnabled = true

    /**
     * Only records the reward and forwards it; reward tracking waits until d() runs and reads
     * rewardEarned.
     */
    private fun onUserEarnedReward(listener: RewardedAdListener2?, reward: c_2) {
        rewardEarned = true
        listener?.onRewardedAdLoaded(reward)

    }

    fun setAppContext(context: Context) {
        this.appContext = context
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun setAdUnitId(adsRewardedInterId: String) {
        this.adUnitId = adsRewardedInterId
    }

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    fun showRewardedInter(
        activity: Activity,
        uiType: UIType,
        rwdTime: Int?,
        listener: RewardedAdListener2
    ) {
        setActivity(activity)
        // Shows only when an ad is held, no request is in flight and prefetch is enabled;
        // otherwise the else branch reports to the listener and starts a reload.
        if (rewardedAd != null && !loading && ConfigStore2.prefetchEnabled) {
            // callbacks for the shown ad
            rewardedAd?.setAdEventCallback(object : b_2 {

                // reset() must run before autoLoadWithRetry(), because load() refuses to request
                // while rewardedAd is still set. Example: with a reward earned and uiType DETAIL,
                // the record becomes approve OK, status OK and unlock NOK, and
                // listener.onAdClosed() runs; with no reward, status and unlock are NOK and the
                // listener is not called.
                override fun d() {
                    isShowing = false
                    ConfigStore2.lastShowTime = System.currentTimeMillis()
                    reset()
                    autoLoadWithRetry(0, false)
                    if (rewardEarned) {
                        rewardEarned = false
                        trackingReward.approve = StatusType.OK
                        trackingReward.status = StatusType.OK
                        if (uiType == UIType.DETAIL) {
                            trackingReward.unlock = StatusType.NOK
                        } else {
                            trackingReward.unlock = StatusType.OK
                        }
                        trackRewardedEvent(StatusType.OK, StatusType.OK, uiType)
                        listener.onAdClosed()

                    } else {
                        trackingReward.approve = StatusType.OK
                        trackingReward.status = StatusType.NOK
                        trackingReward.unlock = StatusType.NOK
                        trackRewardedEvent(StatusType.OK, StatusType.OK, uiType)
                    }
                }

                // Clears the ad and reloads as d() does, but also calls listener.onAdImpression()
                // and onAdFailedToShow(), and sends the reward record with show status NOK.
                override fun h(fullScreenContentError: FullScreenContentError) {
                    isShowing = false
                    listener.onAdImpression()
                    reset()
                    listener.onAdFailedToShow(fullScreenContentError)
                    autoLoadWithRetry(0, false)
                    trackRewardedEvent(StatusType.OK, StatusType.NOK, uiType)

                }

                override fun b() {
                    listener.onAdShown()
                }

                // Raises refreshCount, which c() then attaches to both impression records.
                override fun onAdImpression() {
                    ConfigStore2.refreshCount = ConfigStore2.refreshCount + 1
                    listener.onAdDismissed()
                }

                // Records the click in both the event tracker and the monitoring logger, then
                // calls listener.onAdLoaded().
                override fun onAdClicked() {
                    eventTrackingManager.trackAdClick(
                        adUnitId,
                        AdsType.REWARDED_INTER.value,
                        uiType.value
                    )
                    MonitoringEventLogger.recordAdClick(adUnitId, AdsType.REWARDED_INTER.value, uiType.value)
                    listener.onAdLoaded()
                }

                // Converts micros to currency units; for example, valueMicros 12_000 gives 0.012.
                // The precision enum's ordinal is used as a number, and the network name and id
                // fall back to empty strings when no response info is present.
                override fun c(value: AdValue) {
                    super.c(value)
                    val adapterResponseInfo = rewardedAd?.responseInfo?.loadedAdapterResponseInfo
                    val networkName = adapterResponseInfo?.name ?: ""
                    val adsp = adapterResponseInfo?.id ?: ""
                    val revenue = value.valueMicros.toDouble() / 1_000_000
                    val precision = value.precisionType.ordinal.toDouble()
                    val currencyCode = value.currencyCode

                    MonitoringEventLogger.recordAdImpression(
                        "rewardedinter",
                        revenue,
                        precision,
                        adUnitId,
                        networkName,
                        adsp,
                        ConfigStore2.refreshCount
                    )
                    eventTrackingManager.trackAdImpression(
                        AdsType.REWARDED_INTER,
                        "down_ringtone",
                        revenue,
                        precision,
                        adUnitId,
                        networkName,
                        adsp,
                        ConfigStore2.refreshCount
                    )
                    // accumulate ad revenue
                    revenueTracker.recordRevenue(
                        revenue,
                        currencyCode,
                        AdFormat2.REWARD_INTER
                    )
                    AdjustManager.trackAdRevenue(value)
                    // Reads the stored total, which already includes this impression's revenue; for
                    // example 0.012 reaches the 0.01 threshold. The Float round trip limits the
                    // value to float precision.
                    val totalRev = revenueTracker.todayRevenue().toFloat().toDouble()
                    if (totalRev >= 0.01) { // report once the total reaches 0.01
                        eventTrackingManager.sendEvent(
                            "ev2_g9_daily_ads_rev",
                            ConversionEvent.builder()
                                .value(totalRev)
                                .currency(currencyCode)
                                .build()
                        )
                    }
                }
            })
            // Set before show() so the flag is already true while the ad is on screen; d() and h()
            // set it back to false.
            isShowing = true
            rewardedAd?.show(activity) { reward ->
                onUserEarnedReward(listener, reward)
            }
        } else {
            // With no ready ad, the listener gets onAdImpression(), a reload starts with no delay,
            // and the reward record is still sent with load and show both OK.
            listener.onAdImpression()
            autoLoadWithRetry(0, false)
            trackRewardedEvent(StatusType.OK, StatusType.OK, uiType)


        }
    }

    /**
     * Stops once count exceeds maxRetryCount(); for example, if it returned 2, attempts run for
     * counts 0, 1 and 2, and count 3 only re-enables retries. Each attempt's listener schedules
     * the next one, with a delay, from its onAdClicked(), which load() calls after a failed
     * request.
     */
    fun autoLoadWithRetry(count: Int, isDelay: Boolean) {
        if (count > maxRetryCount()) {
            retryEnabled = true
            return
        }
        // The first attempt can run at once when isDelay is false; chained attempts pass true and
        // wait retryDelayMillis().
        runDelayed(if (isDelay) retryDelayMillis() else 0L) {
            TrackingLog.d("RewardedInterAdsLoader-----handlerAutoLoadRewardedInterAds count:$count")
            load(object : AdEventListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    autoLoadWithRetry(count + 1, true)

                }
            })
        }
    }

    //clear ad after show to allow loaded again
    override fun reset() {
        // Dropping the reference is what lets load() request a new ad, since load() skips while
        // isRewardedAdLoaded() is true.
        rewardedAd = null
    }

    fun isRewardedAdLoaded(): Boolean {
        return this.rewardedAd != null
    }

    override fun load(listener: AdEventListener, isRetry: Boolean) {
        // A request is made only when consent is given, remoteEnabled is off, prefetch is on, no
        // ad is held and none is in flight; in any other case the else branch only calls
        // listener.onAdImpression().
        if (ConfigStore2.consentGiven && !ConfigStore2.remoteEnabled
            && !isRewardedAdLoaded() && !loading && ConfigStore2.prefetchEnabled
        ) {
            // Set before the asynchronous request so that repeated calls made during it fall into
            // the else branch.
            loading = true
            TrackingLog.d("RT1649 ---> AdManager RewardedInterAdsLoader-----handler loadAd RewardedInter adUinit $adUnitId")
            a_2.load(
                buildAdRequest(adUnitId),
                object : AdLoadCallback<a_2> {
                    override fun onAdLoaded(ad: a_2) {
                        // The ad is stored first so that isRewardedAdLoaded() is already true when
                        // the listener hears of the load.
                        this@RewardedInterAdsLoader.rewardedAd = ad
                        setLoading(false)
                        retryEnabled = true
                        // tracking
                        if (ConfigStore2.showInterstitial) {
                            eventTrackingManager.trackLoadAds(
                                adUnitId,
                                ContentType.ADS,
                                AdsType.REWARDED_INTER,
                                StatusType.OK,
                                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
                            )
                        }
                        if (ConfigStore2.showOpenAd) {
                            MonitoringEventLogger.recordAdLoad(
                                adUnitId,
                                ContentType.ADS.value.toString(),
                                "Admob",
                                AdsType.REWARDED_INTER.value.toString(),
                                StatusType.OK.value.toString()
                            )
                        }
                        TrackingLog.e("AdManager", "-----rewarded inter load success $adUnitId")
                        listener.onAdLoaded()
                        listener.onAdImpression()
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        setLoading(false)
                        // Only a non-retry failure starts a chain, and only when no chain is
                        // running; the chain begins at count 1 with a delay.
                        if (!isRetry && retryEnabled) {
                            retryEnabled = false
                            autoLoadWithRetry(1, true)
                        }
                        TrackingLog.e("AdManager", "-----rewarded inter load fail $adUnitId")
                        // tracking
                        if (ConfigStore2.showInterstitial) {
                            eventTrackingManager.trackLoadAds(
                                adUnitId,
                                ContentType.ADS,
                                AdsType.REWARDED_INTER,
                                StatusType.NOK,
                                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
                            )
                        }
                        if (ConfigStore2.showOpenAd) {
                            MonitoringEventLogger.recordAdLoad(
                                adUnitId,
                                ContentType.ADS.value.toString(),
                                "Admob",
                                AdsType.REWARDED_INTER.value.toString(),
                                StatusType.NOK.value.toString()
                            )
                        }

                        // For a listener built by autoLoadWithRetry(), this call schedules the
                        // next retry.
                        listener.onAdClicked()

                        listener.onAdImpression()
                    }
                }
            )
        } else {
            TrackingLog.e("AdManager", "-----rewarded inter not load")
            listener.onAdImpression()
        }


    }

    /**
     * Callers set status, approve and unlock on trackingReward before calling; this method adds
     * the unit and position, sends the record, then replaces it.
     */
    fun trackRewardedEvent(isLoad: StatusType?, isShow: StatusType?, uiType: UIType?) {
        // inPopup is saved first so that it carries over when trackingReward is replaced at the
        // end.
        val inPopup = trackingReward.inPopup
        trackingReward.adUnit = adUnitId
        trackingReward.adPosition = uiType?.value
        trackingReward.inPopup = inPopup
        // The reward record reaches the event tracker only when showBanner is set, always with
        // reward time 0; it reaches the monitoring logger only when showOpenAd is set.
        if (ConfigStore2.showBanner) {
            eventTrackingManager.trackReward(
                adsType, trackingReward, isLoad, isShow,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                rewardTime = 0
            )
        }

        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordReward(
                adUnitId,
                ContentType.ADS.value.toString(),
                "Admob",
                AdsType.REWARDED_INTER.value.toString(),
                inPopup.toString(),
                isLoad?.value.toString(),
                isShow?.value.toString(),
                trackingReward.status.value.toString(),
                trackingReward.approve.value.toString(),
                "0",
                trackingReward.unlock.value.toString(),
                trackingReward.adPosition.toString(),
                if (ConfigStore2.consentGiven) StatusType.OK.value.toString() else StatusType.NOK.value.toString()
            )
        }
        // The fresh record keeps only adUnit and inPopup, so status, approve, unlock and position
        // return to TrackingReward's defaults for the next show.
        trackingReward = TrackingReward()
        trackingReward.adUnit = adUnitId
        trackingReward.inPopup = inPopup

    }

}

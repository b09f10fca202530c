package adconfig

import android.app.Activity
import ads.RewardedAdListener2
import app.ads4.ConfigStore2
import app.rewarded.RewardItem
import bus.AdsBus
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.raltavo.entertainment.freeringtone.MainApplication
import com.tp.tracking.event.UIType
import config.AdConfig

/**
 * The earlier app version's AppLovin path, for the countries its config names
 * (countryApplyApplovin). AppLovin is served through the app's ads (ads.AdManager, whose CloudX
 * mediates it), so this shows the AdManager's ads; instead of a callback it tells the screen how
 * the ad went by an AdsEvent on the bus, tagged with the screen's name: type 0 when an
 * interstitial has closed (or none was shown), type 1 with code 1 (reward earned), 0 (closed) or
 * 5 (failed or not shown) for a rewarded ad.
 */
object ApplovinManager {

    /** Whether the user's country takes the AppLovin path. */
    fun isEnabled(): Boolean {
        val country = AdConfig.countryCode
        // The config is a comma-separated list with each entry trimmed, so "US, VN" matches
        // country "VN" exactly, case included.
        return AdConfig.remoteConfig.countryApplyApplovin.split(",").any { it.trim() == country }
    }

    fun loadInterstitial() {
        // This is always the first unit; it does nothing if an interstitial is already held or
        // loading.
        MainApplication.getInstance().adManager.loadInterstitialAt(0)
    }

    /** Shows the interstitial at [uiType] for [screenName]; true when one was held and is being shown. */
    fun showInterstitial(activity: Activity, uiType: UIType, screenName: String): Boolean {
        val adManager = MainApplication.getInstance().adManager
        // This is read before the show, with the same slot and interval tests
        // AdManager.showInterstitial makes, so it says whether a show will be tried.
        val held = adManager.isInterCacheFilled() && adManager.isInterCacheReady() && !adManager.isPurchased
        adManager.showInterstitial(activity, uiType, object : RewardedAdListener2() {
            // Every outcome posts type 0 code 0, so the screen learns only that the interstitial
            // is over, not how it went.
            override fun onAdImpression() = AdsBus.post(AdsEvent(screenName, 0, 0))
            override fun onAdFailedToShow(error: FullScreenContentError) = AdsBus.post(AdsEvent(screenName, 0, 0))
            override fun onAdClosed() = AdsBus.post(AdsEvent(screenName, 0, 0))
        })
        return held
    }

    /** Shows the rewarded ad at [uiType] for [screenName]; one that could not be shown reports code 5. */
    fun showRewarded(activity: Activity, uiType: UIType, screenName: String) {
        MainApplication.getInstance().adManager.showRewardedAdsWithPopup(
            activity, uiType, null, ConfigStore2.popUpReward, object : RewardedAdListener2() {
                override fun onRewardedAdLoaded(rewardedItem: RewardItem) = AdsBus.post(AdsEvent(screenName, 1, 1))
                override fun onAdClosed() = AdsBus.post(AdsEvent(screenName, 1, 0))
                override fun onAdFailedToShow(error: FullScreenContentError) = AdsBus.post(AdsEvent(screenName, 1, 5))
                // onAdImpression is the app's "not shown" report when no ad is held, so it maps to
                // code 5 like a failed show.
                override fun onAdImpression() = AdsBus.post(AdsEvent(screenName, 1, 5))
            })
    }
}

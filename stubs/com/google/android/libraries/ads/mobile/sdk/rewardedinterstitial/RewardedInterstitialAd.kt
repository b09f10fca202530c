// Stand-in for the Google Mobile Ads Next-Gen SDK's rewarded interstitial ad (the SDK and its service
// are not served): a load is answered on the main thread with a placeholder ad, or NO_FILL for an ad
// unit with no inventory; the placeholder shows at once and reports shown, impression, one reward of
// one coin, then dismissed.
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial

import ads_mobile_sdk.StandInAdServer
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.rewarded.RewardItem
import app.rewarded.RewardListener
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.a_2
import com.google.android.libraries.ads.mobile.sdk.common.e_2
import com.google.android.libraries.ads.mobile.sdk.common.h_2

interface RewardedInterstitialAd : a_2 {
    fun show(activity: Activity, onUserEarnedRewardListener: RewardListener)
    fun setAdEventCallback(adEventCallback: e_2?)

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        fun load(adRequest: AdRequest, adLoadCallback: h_2<RewardedInterstitialAd>) {
            handler.post {
                StandInAdServer.requests += adRequest.adUnitId
                if (adRequest.adUnitId in StandInAdServer.noFillUnits) {
                    adLoadCallback.onAdFailedToLoad(LoadAdError(LoadAdError.LoadAdErrorCode.NO_FILL, "No ad to show.", null))
                } else {
                    adLoadCallback.onAdLoaded(PlaceholderRewardedInterstitialAd(adRequest.adUnitId))
                }
            }
        }
    }
}

class PlaceholderRewardedInterstitialAd(adUnitId: String) : RewardedInterstitialAd {
    private var events: e_2? = null
    override val responseInfo = ResponseInfo(adUnitId, null)

    /**
     * The activity is unused here; the SDK presents the ad full screen over it.
     */
    override fun show(activity: Activity, onUserEarnedRewardListener: RewardListener) {
        events?.b()
        events?.onAdImpression()
        onUserEarnedRewardListener.onUserEarnedReward(object : RewardItem {
            override fun getAmount() = 1
            override fun getType() = "coin"
        })
        events?.d()
    }

    override fun setAdEventCallback(adEventCallback: e_2?) {
        events = adEventCallback
    }

    override fun destroy() {
        events = null
    }
}

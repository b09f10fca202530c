// Stand-in for the Google Mobile Ads Next-Gen SDK's rewarded load task (the SDK and its service are not
// served): answers with a plain placeholder rewarded ad, or NO_FILL for an ad unit with no inventory.
package ads_mobile_sdk

import android.app.Activity
import app.rewarded.RewardItem
import app.rewarded.RewardListener
import app.rewarded.RewardedAd2
import app.rewarded.RewardedAdEventListener
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.h_2

class is2(
    private val request: AdRequest,
    private val callback: h_2<RewardedAd2>,
    @Suppress("UNUSED_PARAMETER") options: Any?,
) : () -> Unit {
    override fun invoke() {
        StandInAdServer.requests += request.adUnitId
        if (request.adUnitId in StandInAdServer.noFillUnits) {
            callback.onAdFailedToLoad(LoadAdError(LoadAdError.LoadAdErrorCode.NO_FILL, "No ad to show.", null))
        } else {
            callback.onAdLoaded(PlaceholderRewardedAd(request.adUnitId))
        }
    }
}

/** Shown at once: reports shown, impression, one reward of one coin (none when skipped), then dismissed. */
class PlaceholderRewardedAd(private val adUnitId: String) : RewardedAd2 {
    private var events: RewardedAdEventListener? = null
    override val responseInfo = ResponseInfo(adUnitId, null)

    /**
     * All events, the reward too, arrive before show returns; a real rewarded ad sends them later,
     * while shown.
     */
    override fun show(activity: Activity, onUserEarnedRewardListener: RewardListener) {
        events?.b()
        events?.onAdImpression()
        if (adUnitId !in StandInAdServer.skippedUnits) onUserEarnedRewardListener.onUserEarnedReward(object : RewardItem {
            override fun getAmount() = 1
            override fun getType() = "coin"
        })
        events?.d()
    }

    override fun setAdEventCallback(adEventCallback: RewardedAdEventListener?) {
        events = adEventCallback
    }

    override fun destroy() {
        events = null
    }
}

/*
 * Open rewarded ad listener with no-op hooks for loading, loading with a RewardItem, show failure,
 * showing, dismissal, closing and impression; subclasses override only what they need.
 */
package ads

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import app.rewarded.RewardItem

open class RewardedAdListener2 {

    open fun onRewardedAdLoaded(rewardedItem: RewardItem) {}
    open fun onAdLoaded() {}
    open fun onAdFailedToShow(error: FullScreenContentError) {}
    open fun onAdShown() {}
    open fun onAdDismissed() {}
    open fun onAdClosed() {}
    open fun onAdImpression() {}
}

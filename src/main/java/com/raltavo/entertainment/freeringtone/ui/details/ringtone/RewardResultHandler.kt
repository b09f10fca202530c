/*
 * Acts on whether a reward was earned. If it was, it goes on to show the rewarded ad. If not, it
 * still downloads and copies the ringtone, swaps in an empty rewarded listener, and tracks the
 * reward as approved but neither completed nor unlocked.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType

internal class RewardResultHandler(
  private val fragment: DetailRingtoneFragment,
) : (Boolean) -> Unit {
  override fun invoke(isRewarded: Boolean) {
    if (isRewarded) {
      fragment.handleShowRewardedAds()
    } else {
      fragment.downloadRingtoneToCacheAndCopy()
      fragment.adManager.registerRewardedListener {}
      fragment.adManager.rewardedLoader.trackingReward.apply {
        approve = StatusType.OK
        status = StatusType.NOK
        unlock = StatusType.NOK
      }
      fragment.adManager.rewardedLoader.trackAndReset(
        StatusType.NOK,
        StatusType.NOK,
        UIType.DETAIL,
      )
    }
  }
}

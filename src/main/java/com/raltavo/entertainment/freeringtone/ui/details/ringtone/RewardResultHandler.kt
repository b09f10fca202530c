package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import ads.AdRequest
import adtracking.TrackingAdsHelper

/**
 * Handles the outcome of a rewarded ad shown from the detail screen.
 */
internal class RewardResultHandler(
  private val fragment: DetailRingtoneFragment,
) : (Boolean) -> Unit {
  override fun invoke(isRewarded: Boolean) {
    if (isRewarded) {
      fragment.handleShowRewardedAds()
    } else {
      fragment.downloadRingtoneToCacheAndCopy()
      val bannerLoader = fragment.adManager.bannerLoader
      val adRequest = AdRequest()
      bannerLoader.loadAd(adRequest)
      fragment.adManager.bannerLoader.trackingReward.apply {
        approve = StatusType.OK
        status = StatusType.NOK
        unlock = StatusType.NOK
      }
      TrackingAdsHelper.trackReward(
        fragment.adManager.bannerLoader,
        StatusType.NOK,
        StatusType.NOK,
        UIType.DETAIL,
      )
    }
  }
}

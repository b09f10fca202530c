/*
 * Acts on the user's answer to the reward prompt for a ringtone. Accepting marks the reward popup
 * as explained, caches the pager's visible item while ignoring that result, and then shows the
 * rewarded ad. Declining logs an analytics event and tracks a rewarded-decline download. It then
 * marks the reward tracking as not approved, not completed and not unlocked before passing it to
 * trackAndReset.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.FragmentRingtoneDetailBinding
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.PopUpReward
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import control.AppPlaybackControl
import analytics.AnalyticsLogger
import app.ads4.ConfigStore2

internal class RewardDeclineHandler(
  private val fragment: DetailRingtoneFragment,
  private val ringtone: RingtoneModel,
) : (Boolean) -> Unit {
  override fun invoke(isAccept: Boolean) {
    if (isAccept) {
      ConfigStore2.popUpReward = PopUpReward.EXPLAIN
      fragment.viewModel.downloadRingtoneToCache(
        (fragment.dataBinding as FragmentRingtoneDetailBinding).viewPager.currentItem,
        isDownloadCacheSuccess = NoOpBooleanHandler,
      )
      fragment.handleShowRewardedAds()
    } else {
      AnalyticsLogger.newEvent().apply {
        ringtone = this@RewardDeclineHandler.ringtone
        screenType = fragment.viewModel.screenType.name
        action = "reward_decline"
        // A missing group id is logged as "none", and a missing hashtag is logged as an empty
        // string.
        groupId = AppPlaybackControl.AppPlaybackControlFactory.instance().groupId ?: "none"
        hashtag = fragment.viewModel.hashtagCollectionLocal ?: ""
        log()
      }

      fragment.eventTrackingManager.trackDownload(
        ringtone.toTrackingRing().apply {
          fromUI = AnalyticsLogger.toUIType(fragment.viewModel.screenType)
          if (fromUI == UIType.CATEGORY.value) {
            ringInGroup = AppPlaybackControl.AppPlaybackControlFactory.instance().groupId
            App.instance.eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
          } else if (fromUI == UIType.COLLECTION.value) {
            App.instance.eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
          }
        },
        DownloadStateType.REWARDED_DECLINE,
      )

      fragment.adManager.rewardedLoader.trackingReward.apply {
        approve = StatusType.NOK
        status = StatusType.NOK
        unlock = StatusType.NOK
      }
      fragment.adManager.rewardedLoader.trackAndReset(
        StatusType.OK,
        StatusType.NOK,
        UIType.DETAIL,
      )
    }
  }
}

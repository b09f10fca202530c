/*
 * When storage permission is refused, records a download event with a permission-denied state and
 * shows a storage-permission error toast.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.UIType
import control.AppPlaybackControl
import analytics.AnalyticsLogger

internal class PermissionDeniedAction(
  private val fragment: DetailRingtoneFragment,
  private val ringtone: RingtoneModel,
) : () -> Unit {
  override fun invoke() {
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
      DownloadStateType.PERMISSION_DENY,
    )
    fragment.showToast(R.string.msg_error_storage_permission)
  }
}

/*
 * Decides how to unlock a ringtone. With no rewarded ad cached, it downloads and copies the
 * ringtone directly. Otherwise it opens the watch-ads dialog with the screen type, the flag's
 * value at run time, and the ringtone.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.ui.dialog.PurchaseVipDialog
import kotlin.jvm.internal.Ref

internal class StartWatchAdCoroutine(
  private val fragment: DetailRingtoneFragment,
  private val screenType: PurchaseVipDialog.ScreenType,
  private val flagRef: Ref.BooleanRef,
  private val ringtone: RingtoneModel,
) {
  fun run() {
    if (!fragment.adManager.isRewardedCacheFilled()) {
      fragment.downloadRingtoneToCacheAndCopy()
      return
    }

    fragment.showDialogWatchAds(screenType, flagRef.element, ringtone)
  }
}

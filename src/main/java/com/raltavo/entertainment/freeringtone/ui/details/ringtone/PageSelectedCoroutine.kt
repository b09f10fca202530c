/*
 * After a page change, loads more data for that position. If a model was given, it then scrolls
 * the list to focus it.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

internal class PageSelectedCoroutine(
  private val fragment: DetailRingtoneFragment,
  private val position: Int,
  private val model: RingtoneModel?,
) {
  fun run() {
    fragment.loadMoreData(position)
    if (model != null) fragment.updateScrollListToPositionFocus(model, fragment.currentPosition)
  }
}

/*
 * Refreshes the detail screen for one ringtone. The download button icon and the label switch on
 * its downloaded state, and the favorite view is then updated without a toast.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.FragmentRingtoneDetailBinding

internal class UpdateStatusViewCoroutine(
  private val ringtone: RingtoneModel,
  private val fragment: DetailRingtoneFragment,
) {
  fun run() {
    // Read once so the icon and the label always agree.
    val isDownloadedStatus = ringtone.hasDownloaded
    (fragment.dataBinding as FragmentRingtoneDetailBinding).apply {
      downloadBtn.setImageResource(if (isDownloadedStatus) R.drawable.ic_demo_error else R.drawable.ic_download)
      setTv.setText(if (isDownloadedStatus) R.string.downloaded else R.string.set_as)
    }
    // No toast here; the favorite toggle itself shows one.
    fragment.updateFavoriteView(ringtone, isShowToast = false)
  }
}

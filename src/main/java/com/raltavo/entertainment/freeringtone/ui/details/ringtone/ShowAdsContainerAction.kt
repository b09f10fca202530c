/*
 * Makes the ad container in the detail binding visible. The cast throws if the fragment holds a
 * different binding.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.databinding.FragmentRingtoneDetailBinding
import extensions.show

internal class ShowAdsContainerAction(
  private val fragment: DetailRingtoneFragment,
) : () -> Unit {
  override fun invoke() {
    (fragment.dataBinding as FragmentRingtoneDetailBinding).containerAds.show()
  }
}

/*
 * Asks for permission through PermissionHelper from the detail fragment, using request code 101.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import permission.PermissionHelper

internal class RequestPermissionAction(
  private val fragment: DetailRingtoneFragment,
) : () -> Unit {
  override fun invoke() {
    PermissionHelper.request(
      fragment,
      101,
    )
  }
}

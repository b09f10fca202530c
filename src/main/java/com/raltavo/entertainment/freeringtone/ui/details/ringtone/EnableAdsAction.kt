/*
 * Turns app-open ads back on through the application's ad manager each time it is invoked.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.MainApplication as App

object EnableAdsAction : () -> Unit {
  override fun invoke() {
    com.raltavo.entertainment.freeringtone.MainApplication.getInstance().adManager.setOpenAdsEnabled(true)
  }
}

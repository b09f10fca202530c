/*
 * Cancels all WorkManager jobs tagged for the in-app sale-off and for the sale-off notification
 * start, using the application-wide instance.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import androidx.work.WorkManager
import com.raltavo.entertainment.freeringtone.MainApplication as App

internal class ClearNotifySaleOffCoroutine {
  fun run() {
    WorkManager.getInstance(App.Companion.instance).cancelAllWorkByTag("sale_off_in_app")
    WorkManager.getInstance(App.Companion.instance).cancelAllWorkByTag("start_sale_off_notify")
  }
}

package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import java.time.LocalDateTime

/** Thirty minutes after the user looked at VIP: reminds them of the offer; at most one a day. */
class NotifyAfter30mWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    override fun createNotification(): NotificationCompat.Builder? {
        // A stamp of its own, separate from the 10-minute one, so each reminder keeps its own
        // one-a-day limit.
        AppPreferencesHelper(applicationContext).lastPushNotify30m = System.currentTimeMillis()
        return openAppNotification("notify_iap_after_30m", R.string.notify_iap_after_30m_title, R.string.notify_iap_after_30m_text)
    }

    /**
     * Reuses the 10-minute worker's day check, so both count days in the device's time zone.
     */
    companion object {
        /** Null when one was already pushed today. */
        fun nextTime(): LocalDateTime? =
            if (NotifyAfter10mWorker.pushedToday(MainApplication.getInstance().getAppPreferences().lastPushNotify30m)) null
            else LocalDateTime.now().plusMinutes(30)
    }
}

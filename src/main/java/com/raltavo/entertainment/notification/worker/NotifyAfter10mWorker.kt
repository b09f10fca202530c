package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/** Ten minutes after the user leaves a ringtone: asks them back to set it; at most one a day. */
class NotifyAfter10mWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    override fun createNotification(): NotificationCompat.Builder? {
        // Stamped when the notification is built, so nextTime() returns null for the rest of
        // today.
        AppPreferencesHelper(applicationContext).lastPushNotify10m = System.currentTimeMillis()
        return openAppNotification("notify_after_10m", R.string.notify_after_10m_title, R.string.notify_after_10m_text)
    }

    companion object {
        /** Null when one was already pushed today. */
        fun nextTime(): LocalDateTime? =
            if (pushedToday(MainApplication.getInstance().getAppPreferences().lastPushNotify10m)) null
            else LocalDateTime.now().plusMinutes(10)

        /**
         * Compares calendar days in the device's zone, not 24 hours: a push at 23:50 still allows
         * one at 00:10. A stamp of 0 falls in 1970 and never counts as today.
         */
        internal fun pushedToday(millis: Long) =
            LocalDate.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()) == LocalDate.now()
    }
}

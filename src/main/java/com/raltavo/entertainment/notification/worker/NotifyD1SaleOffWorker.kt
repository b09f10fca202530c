package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R
import local.notify.core.base.util.NotificationScheduler
import java.time.LocalDateTime

/** The sale-off offer one day later, moved out of the night. */
class NotifyD1SaleOffWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    override fun createNotification(): NotificationCompat.Builder? =
        openAppNotification("notify_d1_sale_off", R.string.sale_off_notify_title, R.string.sale_off_notify_text)

    companion object {
        // Unlike the 10- and 30-minute reminders there is no once-a-day check: every call gives a
        // new time, a day ahead before adjustTime.
        fun nextTime(): LocalDateTime = NotificationScheduler.adjustTime(LocalDateTime.now().plusDays(1))
    }
}

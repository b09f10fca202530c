package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R
import local.notify.core.base.util.NotificationScheduler
import java.time.LocalDateTime

/** Two days after a VIP purchase: reminds the user of the premium ringtones, moved out of the night. */
class NotifyRemindByVipWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    override fun createNotification(): NotificationCompat.Builder? =
        openAppNotification("notify_remind_by_vip", R.string.notify_remind_by_vip_title, R.string.notify_remind_by_vip_text)

    companion object {
        // Two days ahead, then adjustTime; never null, so each call yields a time whatever was
        // scheduled before.
        fun nextTime(): LocalDateTime = NotificationScheduler.adjustTime(LocalDateTime.now().plusDays(2))
    }
}

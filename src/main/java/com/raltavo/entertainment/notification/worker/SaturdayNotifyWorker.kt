package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R
import java.time.DayOfWeek
import java.time.LocalDateTime

/** Weekend reminder every Saturday at 10:00; each run queues the next one. */
class SaturdayNotifyWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    /**
     * skipToday is true so the next run lands a week ahead. With false, a run just before 10:00 on
     * a Saturday would queue itself again for that same day.
     */
    override fun onPrepare() = enqueueAgain(nextTime(skipToday = true))

    override fun createNotification(): NotificationCompat.Builder? =
        openAppNotification("notify_saturday", R.string.notify_saturday_title, R.string.notify_saturday_text)

    companion object {
        // With skipToday false, a call on Saturday at 09:30 gives 10:00 that day. At 10:00 or
        // later it gives the following Saturday.
        fun nextTime(skipToday: Boolean): LocalDateTime = nextWeekly(DayOfWeek.SATURDAY, 10, skipToday)
    }
}

package com.raltavo.entertainment.notification.worker

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R
import java.time.DayOfWeek
import java.time.LocalDateTime

/** Sale-off offer every Sunday at 19:00; each run queues the next one. */
class SundaySaleOffNotifyWorker(context: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(context, workerParameters) {
    /**
     * skipToday is true so the run queues next week's Sunday, not a second one at 19:00 today when
     * it starts before that hour.
     */
    override fun onPrepare() = enqueueAgain(nextTime(skipToday = true))

    override fun createNotification(): NotificationCompat.Builder? =
        openAppNotification("sale_off", R.string.sale_off_notify_title, R.string.sale_off_notify_text)

    companion object {
        // With skipToday false, a call on Sunday at 18:00 gives 19:00 that day. At 19:00 or later
        // it gives the next Sunday.
        fun nextTime(skipToday: Boolean): LocalDateTime = nextWeekly(DayOfWeek.SUNDAY, 19, skipToday)
    }
}

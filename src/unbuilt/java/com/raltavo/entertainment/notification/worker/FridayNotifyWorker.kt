/*
 * Weekly Friday notification worker that keeps itself going as a chain of one-time requests. In
 * each run, onPrepare builds the follow-up request for the slot computed by TimeCalculator,
 * passing on the activity name and this worker's tags. createNotification picks the first default
 * notification of type weekend. It turns it into a notification that opens the named activity, and
 * the base class then adds icons and style and posts it.
 */
package com.raltavo.entertainment.notification.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.raltavo.entertainment.commons.AppInfo
import com.raltavo.entertainment.commons.AppUtils
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.commons.data.DefaultDataManager
import com.raltavo.entertainment.commons.events.EventLogger
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.concurrent.TimeUnit

class FridayNotifyWorker(private val mContext: Context, workerParameters: WorkerParameters) : BaseNotifyWorker(mContext, workerParameters) {

    // Schedules this worker again for the next occurrence
    override fun onPrepare() {
        val activityName = inputData.l("activity_name")
        val data = Data.Builder()
                .putString("activity_name", activityName)
                .build()

        // With the default arguments (Friday, 17:30, today excluded), a run on a Friday schedules
        // the Friday of the following week.
        val time = TimeCalculator.nextOccurrence()

        WorkManager
                .getInstance(mContext)
                .c(
                        OneTimeWorkRequest
                                .Builder(FridayNotifyWorker::class.java)
                                .let { b ->
                                    tags!!.forEach {
                                        var text = it
                                        // For a Friday 17:30 target, a tag containing time#
                                        // becomes the literal time# followed by that date and
                                        // 17:30 in dd-MM-yyyy HH:mm form. Other tags are passed on
                                        // unchanged.
                                        if (text.contains("time#")) {
                                            text = time.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm")) as String
                                        }
                                        b.a(text)
                                    }
                                    b
                                }
                                .f(time.let { Duration.between(LocalDateTime.now(), it).seconds!! }, TimeUnit.SECONDS)
                                .setInputData(data)
                                .b()
                )
    }


    override fun createNotification(): NotificationCompat.Builder? {
        val activityName = inputData.l("activity_name")
        // Without an activity name there is no class to open, so null is returned and the base
        // worker reports failure.
        if (activityName != null) {
            val notify = (DefaultDataManager.loadDefaultNotifications(mContext)).find { it.type == "weekend" }
            if (notify != null) {
                val title = notify.name
                val content = notify.description
                var openApp = ""
                var onSearchKey = ""
                // objectId is lowercased before matching, so MoreApp:Game gives openApp "game". An
                // objectId with neither prefix leaves both extras empty.
                if (notify.objectId.lowercase(Locale.getDefault()).startsWith("moreapp:")) {
                    openApp = notify.objectId.lowercase(Locale.getDefault()).replace("moreapp:", "")
                }
                if (notify.objectId.lowercase(Locale.getDefault()).startsWith("keysearch:")) {
                    onSearchKey = notify.objectId.lowercase(Locale.getDefault()).replace("keysearch:", "")
                }
                // Class.forName throws ClassNotFoundException when the name matches no class, as
                // declared on the base method.
                val notificationIntent = Intent(mContext, Class.forName(activityName))
                notificationIntent.putExtra("openApp", openApp)
                notificationIntent.putExtra("onSearchKey", onSearchKey)
                notificationIntent.putExtra("notify_tracking_tag", "notify_friday")

                // The request code is the hash of the current time in milliseconds written as
                // text, so separate runs usually get distinct pending intents.
                val contentIntent = PendingIntent.getActivity(mContext, System.currentTimeMillis().toString().hashCode(), notificationIntent, 0)

                AnalyticsTracker.getInstance().logEvent("e3_noti_receive_friday")
                EventLogger.getInstance()?.logEvent("e3_noti_receive_friday")
                val mBuilder = NotificationCompat.Builder(mContext, AppInfo.NOTIFICATION_CHANNEL_ID)
                mBuilder.k(title)
                mBuilder.j(content)
                mBuilder.i(contentIntent)

                return mBuilder
            }
        }
        return null
    }

    companion object TimeCalculator {
        fun nextOccurrence(dayOfWeek: DayOfWeek=DayOfWeek.FRIDAY, hour: Int=17, minute: Int=30, allowToday: Boolean=false): LocalDateTime {
            var now = LocalDateTime.now()
            var target: LocalDateTime

            // TemporalAdjusters.next always moves strictly past today, so every branch that uses
            // it lands on a later date, up to seven days ahead.
            if (now.dayOfWeek == dayOfWeek) { // today is selected day in week
                if (allowToday) { // allow send notification today
                    // Only hour and minute are compared. With allowToday true, 17:30 itself still
                    // counts as today, while 17:31 moves the target to next week.
                    if (now.hour > hour || (now.hour == hour && now.minute > minute)) { // out of time today -> next week
                        target = LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).atTime(hour, minute)
                    } else {
                        target = LocalDate.now().atTime(hour, minute)
                    }
                } else { // not allow send notification today -> next week
                    target = LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).atTime(hour, minute)
                }
            } else { // today is not selected day in week -> next week
                target = LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).atTime(hour, minute)
            }

            AppUtils.log("ScheduleNotify weekly target ${target.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"))}")
            return target
        }
    }
}

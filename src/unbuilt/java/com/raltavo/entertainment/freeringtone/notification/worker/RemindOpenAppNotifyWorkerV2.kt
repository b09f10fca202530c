/*
 * Builds the D8 and D15 reopen-app reminders and chains itself. Each run builds a notification
 * from its interval index, then enqueues a new one-time request of this same worker for a later
 * day. The input Data carries three values between runs: the activity class name, the array of day
 * offsets and the current index. scheduleNext copies the first two unchanged and raises the index
 * by one. Indices 0 to 6 show the D8 text and later ones the D15 text, and the chain stops once
 * the next index would pass 22.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import ads.AdConfig
import analytics.AnalyticsReporter
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.App
import com.raltavo.entertainment.freeringtone.R
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM
import com.tp.tracking.event.NOTIFY_TYPE
import datetime.withLabel
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.min

class RemindOpenAppNotifyWorkerV2(
    private var context: Context,
    workerParameters: WorkerParameters,
) : BaseNotifyWorker(context, workerParameters) {

    override fun createNotification(): NotificationCompat.Builder? {
        val notificationClassName = inputData.getString("activity_name") ?: return null
        val channelId = AdConfig.channelId
        // A missing index defaults to 0, so the first request of a chain may omit it and still
        // shows the D8 text.
        val intervalsIndex = inputData.getInt(KEY_INTERVAL_INDEX, 0)
        val title: String
        val textId: String
        val description: String
        val loggingTag: String
        // For a chain started at 0, the first seven runs get the D8 text. Index 7 and above, up to
        // the stop at 22, get D15.
        if (intervalsIndex in 0..6) {
            title = context.getString(R.string.moviecontent_n_d8)
            description = context.getString(R.string.moviecontent_n_d8_2)
            App.instance.eventTrackingManager.send(
                NOTIFY_FROM.OFFLINE,
                NOTIFY_ACTION.RECEIVENTF,
                NOTIFY_TYPE.D8,
                null
            )
            textId = "D8"
            loggingTag = "notify_d8"
        } else {
            title =
                context.getString(R.string.need_app_to_reduce_stress_content_day_by_day_week_route_10_)
            description = context.getString(R.string.moviecontent_n_d15_2)
            App.instance.eventTrackingManager.send(
                NOTIFY_FROM.OFFLINE,
                NOTIFY_ACTION.RECEIVENTF,
                NOTIFY_TYPE.D15,
                null
            )
            textId = "D15"
            loggingTag = "notify_d15"
        }
        // The text id reported here is D8 or D15 according to the branch, always paired with the
        // code N.
        AnalyticsReporter.eventReminderShow(textId, "N")
        val notifyClass = Class.forName(notificationClassName)
        val intent = Intent(context, notifyClass).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("notify_tracking_tag", loggingTag)
            putExtra("local_notify_action", loggingTag)
        }
        // The request code comes from the hash of the current millisecond string, so each run gets
        // its own PendingIntent. FLAG_IMMUTABLE is applied from API level S.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toString().hashCode(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        // Auto-cancel removes the notification once the user taps it.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.icon_notify)
            .setContentTitle(title)
            .setContentText(description)
            .setStyle(NotificationCompat.BigTextStyle())
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
    }

    override fun scheduleNext() {
        // A chain without an intervals array ends here and enqueues no further request.
        val intervals = inputData.getLongArray(KEY_INTERVALS) ?: return
        val intervalsIndex = inputData.getInt(KEY_INTERVAL_INDEX, 0) + 1
        // Past the array's end the last offset is reused. For example, with intervals [7, 7, 30]
        // and a current index of 4, the next index is 5, min(5, 2) is 2, and the next run comes 30
        // days later.
        val interval: Long = intervals[min(intervalsIndex, intervals.size - 1)]
        // An index of 23 stops the chain, so 22 is the highest index ever scheduled, giving at
        // most 23 runs for a chain started at 0.
        if (intervalsIndex > 22) {
            ti.a_2.a("[appInfo_RemindOpenAppNotifyWorkerV2]")
                .a("Stop ScheduleNotify open app target index = $intervalsIndex")
            return
        }
        // The target is the current time plus the chosen offset in days.
        val scheduledDateTime = LocalDateTime.now().plusDays(interval).withLabel("D8 to D30")

        // Only these three keys pass on, and any other input values of this run are dropped.
        val nextData = Data.Builder()
            .putString("activity_name", inputData.getString("activity_name"))
            .putLongArray(KEY_INTERVALS, intervals)
            .putInt(KEY_INTERVAL_INDEX, intervalsIndex)
            .build()
        ti.a_2.a("[appInfo_RemindOpenAppNotifyWorkerV2]")
            .a("ScheduleNotify openapp target ${scheduledDateTime.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"))}")
        val nextWorkRequest = OneTimeWorkRequestBuilder<RemindOpenAppNotifyWorkerV2>()
            .setInitialDelay(Duration.between(LocalDateTime.now(), scheduledDateTime).seconds, TimeUnit.SECONDS)
            .addTag("v1.2.0")
            .addTag("local_notify")
            .setInputData(nextData)
        // Carry the current tags over, replacing the time# tag with the new target time
        tags.forEach {
            if (it.startsWith("time#")) {
                // Every time# tag is replaced by this one string, so several of them collapse into
                // the single new target, formatted to the minute.
                val tag = scheduledDateTime.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"))
                nextWorkRequest.addTag(tag)
            } else {
                // Tags added above, such as local_notify, may be added again here. WorkManager
                // keeps a request's tags as a set, so they are not duplicated.
                nextWorkRequest.addTag(it)
            }
        }
        // This is a plain enqueue rather than unique work, so each call adds one more request.
        WorkManager.getInstance(context).enqueue(nextWorkRequest.build())
    }

    companion object {
        const val TAG_NAME = "RemindOpenAppNotifyWorkerV2"
        /**
         * These are input keys shared by createNotification and scheduleNext: both read the index,
         * but only scheduleNext reads the intervals.
         */
        const val KEY_INTERVAL_INDEX = "interval_index"
        const val KEY_INTERVALS = "intervals"
    }
}

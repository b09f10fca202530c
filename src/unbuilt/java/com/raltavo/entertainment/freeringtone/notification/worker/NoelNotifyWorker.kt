/*
 * Runs a short holiday notification chain over four fixed dates. computeNoelTime finds the first
 * listed date after today, and scheduleNext enqueues a one-time run for it. The chain therefore
 * advances one date per run and stops once none remain. On each run, createNotification finds
 * today's position in the date list. That index picks the message at the same position in a
 * bundled JSON resource and the tracking tag noel1 to noel4, which goes into the tap intent and
 * two analytics reports.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.R
import j9.NotifyMessage
import m9.AdConfig
import n8.GsonParser
import n8.JsonException
import o9.AnalyticsManager
import o9.AnalyticsReporter
import ti.Logger
import java.io.IOException
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class NoelNotifyWorker(private var context: Context, workerParameters: WorkerParameters) :
    BaseNotifyWorker(context, workerParameters) {

    companion object {
        const val TAG_NAME = "NoelNotifyWorker"

        /**
         * Order matters: index i here pairs with entry i of the raw JSON list and with tag
         * noel(i+1).
         */
        private val NOTIFY_DATES =
            listOf(
                LocalDate.of(2022, 12, 11),
                LocalDate.of(2022, 12, 16),
                LocalDate.of(2022, 12, 20),
                LocalDate.of(2022, 12, 24)
            )

        /**
         * Returns the first date strictly after today at the current hour and minute, or null once
         * every date has passed. An hour before 8 or from 23 on is moved to 8 and the minute is
         * kept, e.g. 23:40 becomes 08:40 and 06:15 becomes 08:15.
         */
        fun computeNoelTime(): LocalDateTime? {
            // schedule to 11, 16, 20, 24 of December
            val nowTime: LocalDateTime = LocalDateTime.now()
            val nowDate: LocalDate = LocalDate.now()
            NOTIFY_DATES.forEach { targetDate ->
                if (nowDate.isBefore(targetDate)) {
                    var target: LocalDateTime = targetDate.atTime(nowTime.hour, nowTime.minute)
                    if (target.hour < 8 || target.hour >= 23) {
                        target = target.withHour(8)
                    }
                    Logger.tag("[appInfo_NoelNotifyWorker]")
                        .info("ScheduleNotify NOEL target ${target.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"))}")
                    return target
                }
            }
            return null
        }
    }

    override fun createNotification(): NotificationCompat.Builder? {
        val activityName: String = inputData.getString("activity_name") ?: return null
        val today: LocalDate = LocalDate.now()
        // indexOfFirst returns -1 when today is not a listed date, and getOrNull(-1) below then
        // yields null, so no notification is shown; the same happens if the JSON list is shorter
        // than the index.
        val todayIndex: Int = NOTIFY_DATES.indexOfFirst { it.isEqual(today) }
        val todayNotifyEntry: Pair<Int, NotifyMessage>? =
            try {
                context
                    .resources
                    .openRawResource(R.raw.notify_noel)
                    .bufferedReader()
                    .use { it.readText() }
                    .let {
                        GsonParser().fromJson<List<NotifyMessage>>(
                            it, object : TypeToken<List<NotifyMessage>>() {}.type
                        )
                    }
                    ?.getOrNull(todayIndex)
                    ?.let { todayIndex to it }
            } catch (ignored: JsonException) {
                null
            } catch (ignored: IOException) {
                null
            }
        if (todayNotifyEntry == null) {
            return null
        }
        // Destructuring takes the entry's first component as the title and its second as the text.
        val (contentTitle, notifyMessage) = todayNotifyEntry.second
        val trackTag: String =
            when (todayNotifyEntry.first) {
                0 -> "noel1"
                1 -> "noel2"
                2 -> "noel3"
                else -> "noel4"
            }
        val activityIntent = Intent(context, Class.forName(activityName)).apply {
            putExtra("notify_tracking_tag", trackTag)
            putExtra("local_notify_action", trackTag)
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toString().hashCode(),
            activityIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        AnalyticsReporter.reportNotify(trackTag, "ring", null)
        AnalyticsManager.e3("e3_noti_receive_$trackTag")
        return NotificationCompat.Builder(context, AdConfig.channelId)
            .setContentTitle(contentTitle)
            .setContentText(notifyMessage)
            .setContentIntent(pendingIntent)
    }

    override fun scheduleNext() {
        // Only the activity name is carried to the next run.
        val inputData = Data.Builder()
            .putString("activity_name", inputData.getString("activity_name"))
            .build()
        // When no date remains, the chain ends without enqueuing anything.
        val targetTime: LocalDateTime = computeNoelTime() ?: return
        val workManager: WorkManager = WorkManager.getInstance(context)
        val workRequestBuilder = OneTimeWorkRequest.Builder(NoelNotifyWorker::class.java)
        // Tags starting with time# are rewritten to the new slot as time#dd-MM-yyyy HH:mm; other
        // tags are kept as they are.
        tags
            .forEach { tag ->
                when {
                    tag.startsWith("time#") -> {
                        val notifyTag =
                            targetTime.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"))
                        workRequestBuilder.addTag(notifyTag)
                    }
                    else -> {
                        workRequestBuilder.addTag(tag)
                    }
                }
            }
        // The delay is the time from now to the target, truncated to whole seconds.
        val workRequest =
            workRequestBuilder
                .setInitialDelay(
                    Duration.between(LocalDateTime.now(), targetTime).seconds, TimeUnit.SECONDS
                )
                .setInputData(inputData)
                .build()
        workManager.enqueue(workRequest)
    }
}

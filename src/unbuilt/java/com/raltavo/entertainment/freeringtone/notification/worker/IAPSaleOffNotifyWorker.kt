/*
 * Shows a sale-off notification whose title and message are drawn at random from a bundled JSON
 * resource, then reschedules itself for the next weekly slot. createNotification reads the target
 * activity name from input data, parses the raw list and picks one entry. It then builds a tap
 * intent tagged "sale_off" and reports a receive event before returning the builder. scheduleNext
 * asks computeSaleOffTime for the next Sunday slot and carries only the activity name forward. It
 * also rewrites any time tag to the new slot and enqueues a one-time request delayed until then.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import a3.ContentGroupTracker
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
import com.raltavo.entertainment.freeringtone.App
import com.raltavo.entertainment.freeringtone.R
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM
import com.tp.tracking.event.NOTIFY_TYPE
import j9.NotifyMessage
import jb.CacheKeys
import m9.AdConfig
import n8.GsonParser
import n8.JsonException
import ti.Logger
import java.io.IOException
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class IAPSaleOffNotifyWorker(
    private var context: Context,
    workerParameters: WorkerParameters,
) : BaseNotifyWorker(context, workerParameters) {

    companion object {
        const val TAG_NAME = "IAPSaleOffNotifyWorker"

        /**
         * Returns the next occurrence of dayOfWeek at the current hour and minute.
         * TemporalAdjusters.next is strictly after today, so with includeToday false a call made
         * on that weekday lands seven days later. Example: on a Wednesday at 14:37 the defaults
         * give the coming Sunday at 14:37.
         */
        fun computeSaleOffTime(
            dayOfWeek: DayOfWeek = DayOfWeek.SUNDAY,
            includeToday: Boolean = false,
        ): LocalDateTime {
            val nowTime: LocalDateTime = LocalDateTime.now()
            // Targets the next occurrence of dayOfWeek, Sunday by default
            val target: LocalDateTime = if (nowTime.dayOfWeek == dayOfWeek && includeToday) {
                if (nowTime.hour < 8) {
                    // today is the target day and it is before 08am: today at 8am
                    LocalDate.now().atTime(8, 0)
                } else if (nowTime.hour >= 22) {
                    // today is the target day and it is 10pm or later: the day after the next target day at 8am
                    LocalDate.now()
                        .with(TemporalAdjusters.next(dayOfWeek))
                        .plusDays(1)
                        .atTime(8, 0)
                } else {
                    // today is the target day, between 08am-10pm: the next target day at the current HH:MM
                    LocalDate.now()
                        .with(TemporalAdjusters.next(dayOfWeek))
                        .atTime(nowTime.hour, nowTime.minute)
                }
            } else {
                LocalDate.now()
                    .with(TemporalAdjusters.next(dayOfWeek))
                    .atTime(nowTime.hour, nowTime.minute)
            }
            Logger.tag("[appInfo_IAPSaleOffNotifyWorker]")
                .info("ScheduleNotify sale off target ${target.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"))}")
            return target
        }
    }

    override fun createNotification(): NotificationCompat.Builder? {
        // When CacheKeys.isEnable(context) is false, nothing is built and no resource is read.
        if (!CacheKeys.isEnable(context)) {
            return null
        }
        val activityName: String = inputData.getString("activity_name") ?: return null
        // A missing resource and malformed JSON both collapse to null instead of failing the
        // worker.
        val remoteNotifyList: List<NotifyMessage>? =
            try {
                context
                    .resources
                    .openRawResource(R.raw.notify_sale_off_get_given)
                    .bufferedReader()
                    .use { it.readText() }
                    .let {
                        GsonParser().fromJson<List<NotifyMessage>>(
                            it, object : TypeToken<List<NotifyMessage>>() {}.type
                        )
                    }
            } catch (ignored: JsonException) {
                null
            } catch (ignored: IOException) {
                null
            }
        val randomNotifyEntry: NotifyMessage? =
            remoteNotifyList?.takeIf { it.isNotEmpty() }?.run {
                elementAt(Random.nextInt(size))
            }
        if (randomNotifyEntry == null) {
            return null
        }
        val contentTitle = randomNotifyEntry.title
        val notifyMessage = randomNotifyEntry.message
        val activityIntent = Intent(context, Class.forName(activityName)).apply {
            putExtra("notify_tracking_tag", "sale_off")
            putExtra("local_notify_action", "sale_off")
        }
        // The request code depends on the current time, so each call's PendingIntent differs from
        // earlier ones; before S, FLAG_UPDATE_CURRENT is used.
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
        // The receive event is reported only after an entry was found, so the null paths above
        // record nothing.
        ContentGroupTracker.getInstance(App)
            .trackNotify(
                NOTIFY_FROM.OFFLINE, NOTIFY_ACTION.RECEIVENTF, NOTIFY_TYPE.SALEOFF, null
            )
        return NotificationCompat.Builder(context, AdConfig.channelId)
            .setContentTitle(contentTitle)
            .setContentText(notifyMessage)
            .setContentIntent(pendingIntent)
    }

    override fun scheduleNext() {
        // The next run receives only the activity name; no other input keys are carried forward.
        val inputData = Data.Builder()
            .putString("activity_name", inputData.getString("activity_name"))
            .build()
        val targetTime: LocalDateTime = computeSaleOffTime()
        val workManager: WorkManager = WorkManager.getInstance(context)
        val workRequestBuilder = OneTimeWorkRequest.Builder(IAPSaleOffNotifyWorker::class.java)
        // Tags starting with time# are replaced by one naming the new slot in the form
        // time#dd-MM-yyyy HH:mm; all other tags are copied unchanged, so the chain keeps its
        // identifying tags.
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
        // The delay is the gap from now to the target, truncated to whole seconds; e.g. a target
        // six days and 23 hours ahead gives 601200 seconds.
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

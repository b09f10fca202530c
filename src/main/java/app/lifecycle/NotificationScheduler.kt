/*
 * Schedules and cancels local reminder notifications through WorkManager. Private builders turn a
 * target time from each worker's nextTime into a one-time request whose initial delay is the gap
 * from now, and tag it so the matching cancel calls can find it. The public schedule methods each
 * launch a coroutine on the IO dispatcher. All of them except scheduleNotify first check the
 * showNotification preference, clear earlier work for their group and then enqueue.
 * scheduleNotifyWhenOpenApp drives the recurring set: it clears "local_notify" work and calls
 * scheduleNotify for the open-app, Saturday and, for one plan, Sunday workers, while
 * createNotificationChannel2 registers the channel on first launch.
 */
package app.lifecycle

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.await
import app.util.AppConfig
import app.util.AppLog
import billing.BillingManager
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.notification.worker.BaseNotifyWorker
import com.raltavo.entertainment.notification.worker.NotifyAfter10mWorker
import com.raltavo.entertainment.notification.worker.NotifyAfter30mWorker
import com.raltavo.entertainment.notification.worker.NotifyD1SaleOffWorker
import com.raltavo.entertainment.notification.worker.NotifyRemindByVipWorker
import com.raltavo.entertainment.notification.worker.RemindOpenAppNotifyWorker
import com.raltavo.entertainment.notification.worker.SaturdayNotifyWorker
import com.raltavo.entertainment.notification.worker.SundaySaleOffNotifyWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import time.HourClamper
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; everything pending lives in WorkManager's work records, so a cancel
 * here only affects work that an earlier call enqueued with the matching tag or unique name.
 */
object NotificationScheduler {
    @JvmStatic
    fun cancelNotify10mAfterUsingApp(context: Context) {
        // The coroutine runs on a new scope tied to no lifecycle and is not awaited, so this
        // returns at once and the cancellation happens later.
        CoroutineScope(Dispatchers.IO).launch {
            // Only records under the unique name "notify_after_10m" that are still ENQUEUED are
            // returned; running or finished work is not in the list.
            val workInfoList = WorkManager.getInstance(context).getWorkInfos(
                WorkQuery.Builder.fromUniqueWorkNames(
                    listOf("notify_after_10m")
                )
                    .addStates(listOf(WorkInfo.State.ENQUEUED))
                    .build()
            ).await()
            if (workInfoList.size > 0) {
                for (workInfo in workInfoList) {
                    // Work from buildNotifyAfter10mRequest carries this tag. The cancel runs once
                    // per matching record, so several matches repeat the same tag-wide cancel.
                    if (workInfo.tags.contains("notify_after_10m")
                    ) {
                        // Đã có worker được schedule
                        AppLog.logInfo("cancel ScheduleNotify NotifyAfter10m already enqueued " + workInfo.tags)
                        WorkManager.getInstance(context)
                            .cancelAllWorkByTag("notify_after_10m")
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cancelAllLocalNotify(context: Context) {
        // Only work tagged "local_notify" is cancelled. That covers what scheduleNotify enqueues;
        // the 10m, 30m, D1 and VIP requests carry their own tags and stay pending.
        cancelLocalNotify(context)
    }

    @JvmStatic
    fun cancelNotify10m(context: Context) {
        // Returns without waiting; WorkManager carries out the cancellation in the background, and
        // the returned Operation is not awaited here.
        WorkManager.getInstance(context).cancelAllWorkByTag("notify_after_10m")
    }

    @JvmStatic
    fun cancelNotifyIap30m(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("notify_iap_after_30m")
    }

    @JvmStatic
    fun cancelNotifyD1SaleOff(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("notify_d1_sale_off")
    }

    @JvmStatic
    fun cancelLocalNotify(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag("local_notify")
    }

    /**
     * Returns a builder rather than a built request, so scheduleNotify can still add its shared
     * tags before calling build().
     */
    private fun buildSaturdayRequest(activityClass: Class<out Activity>): OneTimeWorkRequest.Builder {
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .build()

        // The result is used twice: as the end of the delay and, formatted, as a tag recording the
        // target time.
        val nextTime = SaturdayNotifyWorker.nextTime(skipToday = true)
        return OneTimeWorkRequest.Builder(SaturdayNotifyWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag(
                nextTime.format(
                    DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"
                    )
                )
            )
            .setInputData(inputData)
    }

    /**
     * Same shape as the Saturday builder, but for SundaySaleOffNotifyWorker's next time, with the
     * same delay and time tag.
     */
    private fun buildSundaySaleOffRequest(activityClass: Class<out Activity>): OneTimeWorkRequest.Builder {
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .build()

        val nextTime = SundaySaleOffNotifyWorker.nextTime(skipToday = true)
        return OneTimeWorkRequest.Builder(SundaySaleOffNotifyWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag(
                nextTime.format(
                    DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"
                    )
                )
            )
            .setInputData(inputData)
    }

    /**
     * Returns null when NotifyAfter10mWorker.nextTime() gives null; scheduleNotify10mAfterUsingApp
     * then enqueues nothing.
     */
    private fun buildNotifyAfter10mRequest(activityClass: Class<out Activity>): OneTimeWorkRequest? {
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .build()

        // The elvis return exits the builder before any request is created, so no tag or delay is
        // computed for a null time.
        val nextTime = NotifyAfter10mWorker.nextTime() ?: return null
        return OneTimeWorkRequest.Builder(NotifyAfter10mWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag("notify_after_10m")
            .setInputData(inputData)
            .build()
    }

    /**
     * Mirrors the 10m builder for NotifyAfter30mWorker: null target means no request; otherwise
     * the request is tagged "notify_iap_after_30m".
     */
    private fun buildNotifyAfter30mRequest(activityClass: Class<out Activity>): OneTimeWorkRequest? {
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .build()

        val nextTime = NotifyAfter30mWorker.nextTime() ?: return null
        return OneTimeWorkRequest.Builder(NotifyAfter30mWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag("notify_iap_after_30m")
            .setInputData(inputData)
            .build()
    }

    /**
     * Builds the D1 request tagged "notify_d1_sale_off". Unlike the 10m and 30m builders, there is
     * no early return on the target time.
     */
    private fun buildD1SaleOffRequest(activityClass: Class<out Activity>): OneTimeWorkRequest? {
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .build()

        val nextTime = NotifyD1SaleOffWorker.nextTime()

        return OneTimeWorkRequest.Builder(NotifyD1SaleOffWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag("notify_d1_sale_off")
            .setInputData(inputData)
            .build()
    }

    /**
     * Public and already built. It carries two tags: "notify_remind_by_vip" for group cancellation
     * and a "time#" tag holding the target minute.
     */
    @JvmStatic
    fun buildRemindByVipRequest(clazz: Class<out Activity>): OneTimeWorkRequest {
        val inputData = Data.Builder()
            .putString("activity_name", clazz.name)
            .build()

        val nextTime = NotifyRemindByVipWorker.nextTime()
        return OneTimeWorkRequest.Builder(NotifyRemindByVipWorker::class.java)
            .setInitialDelay(
                Duration.between(LocalDateTime.now(), nextTime).seconds, TimeUnit.SECONDS
            )
            .addTag("notify_remind_by_vip")
            .addTag(
                nextTime.format(
                    DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"
                    )
                )
            )
            .setInputData(inputData)
            .build()
    }

    @JvmStatic
    fun <T : BaseNotifyWorker> scheduleNotify(
        context: Context, clazz: Class<out Activity>, workerClazz: Class<T>
    ) {
        // No showNotification check happens here. Each call starts its own coroutine, so the three
        // calls from scheduleNotifyWhenOpenApp run in no fixed order relative to each other.
        CoroutineScope(Dispatchers.IO).launch {
            AppLog.logInfo("ScheduleNotify scheduling $workerClazz")
            val workManager = WorkManager.getInstance(context)

            var request: OneTimeWorkRequest.Builder? = null
            // Only three worker classes yield a request. Any other class leaves request null, so
            // the call ends after the tag cancel below without enqueueing.
            if (workerClazz == RemindOpenAppNotifyWorker::class.java) {
                // The first entry is the delay in days before the first reminder; the whole array
                // goes to the worker as input data.
                request = buildRemindOpenAppRequest(clazz, longArrayOf(1, 1, 2, 3, 7))
            } else if (workerClazz == SaturdayNotifyWorker::class.java) {
                // Looks for ENQUEUED work under the unique name equal to the worker class name
                // and, if a record carries that name as a tag, returns early.
                val workInfoList = workManager.getWorkInfos(
                    WorkQuery.Builder.fromUniqueWorkNames(listOf(workerClazz.name))
                        .addStates(listOf(WorkInfo.State.ENQUEUED)).build()
                )
                    .await()

                if (workInfoList.size > 0) {
                    for (workInfo in workInfoList) {
                        if (workInfo.tags.contains(workerClazz.name)) {
                            // Đã có worker được schedule
                            AppLog.logInfo("ScheduleNotify Saturday already enqueued " + workInfo.tags)
                            // Returning here skips the cancel below as well, so the existing
                            // pending work is kept untouched.
                            return@launch
                        }
                    }
                }

                request = buildSaturdayRequest(clazz)
            } else if (workerClazz == SundaySaleOffNotifyWorker::class.java) {
                // Same duplicate check as the Saturday branch, keyed on the Sunday worker's class
                // name.
                val workInfoList = workManager.getWorkInfos(
                    WorkQuery.Builder.fromUniqueWorkNames(listOf(workerClazz.name))
                        .addStates(listOf(WorkInfo.State.ENQUEUED)).build()
                )
                    .await()

                if (workInfoList.size > 0) {
                    for (workInfo in workInfoList) {
                        if (workInfo.tags.contains(workerClazz.name)) {
                            // Đã có worker được schedule
                            AppLog.logInfo("ScheduleNotify SundaySaleOffNotifyWorker already enqueued " + workInfo.tags)
                            return@launch
                        }
                    }
                }

                request = buildSundaySaleOffRequest(clazz)
            }

            // Cancels work tagged with the worker's class name. It is not awaited, and for
            // unmatched classes it is the only effect of the call.
            workManager.cancelAllWorkByTag(workerClazz.name)

            // The cancel above is not awaited, so this 500 ms pause separates it from the enqueue
            // below.
            delay(500)
            if (request == null) {
                return@launch
            }
            // A plain enqueue, not unique work. The "local_notify" tag is what lets
            // cancelLocalNotify and scheduleNotifyWhenOpenApp remove it later.
            workManager.enqueue(
                request
                    .addTag("")
                    .addTag("local_notify")
                    .build()
            ).await()

            AppLog.logInfo("ScheduleNotify scheduled $workerClazz")
        }
    }

    @JvmStatic
    fun scheduleNotify10mAfterUsingApp(
        context: Context,
        clazz: Class<out Activity>,
        openedDetail: Boolean
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = MainApplication.getInstance().getAppPreferences()
            // With notifications turned off, pending 10m work is cleared and nothing new is
            // scheduled.
            if (!preferences.showNotification) {
                WorkManager.getInstance(context).cancelAllWorkByTag("notify_after_10m")
                return@launch
            }
            // Clears by tag before the query below, so the later loop only acts on records whose
            // cancel had not yet taken effect.
            cancelNotify10m(context)
            val workManager = WorkManager.getInstance(context)
            val workInfoList = workManager.getWorkInfos(
                WorkQuery.Builder.fromUniqueWorkNames(
                    listOf("notify_after_10m")
                )
                    .addStates(listOf(WorkInfo.State.ENQUEUED))
                    .build()
            ).await()
            if (workInfoList.size > 0) {
                for (workInfo in workInfoList) {
                    if (workInfo.tags.contains("notify_after_10m")
                    ) {
                        // Đã có worker được schedule
                        AppLog.logInfo("cancel ScheduleNotify NotifyAfter10m already enqueued " + workInfo.tags)
                        WorkManager.getInstance(context)
                            .cancelAllWorkByTag("notify_after_10m")
                    }
                }
            }
            // When openedDetail is false, the method only clears pending 10m work and schedules no
            // new one.
            if (!openedDetail) {
                return@launch
            }
            val request = buildNotifyAfter10mRequest(clazz)
            if (request == null) return@launch

            // REPLACE cancels any existing unique work named "notify_after_10m" before enqueueing,
            // so at most one such request is pending under that name.
            workManager.enqueueUniqueWork(
                "notify_after_10m",
                ExistingWorkPolicy.REPLACE,
                request
            ).await()

            AppLog.logInfo("ScheduleNotify scheduled NotifyAfter10mWorker")
        }
    }

    @JvmStatic
    fun scheduleNotify30mSaleOff(
        context: Context,
        clazz: Class<out Activity>,
        openedDetail: Boolean
    ) {
        // Same sequence as the 10m method: preference gate, cancel by tag, query and cancel,
        // openedDetail gate, then a REPLACE enqueue under "notify_iap_after_30m".
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = MainApplication.getInstance().getAppPreferences()
            if (!preferences.showNotification) {
                WorkManager.getInstance(context).cancelAllWorkByTag("notify_iap_after_30m")
                return@launch
            }
            cancelNotifyIap30m(context)
            val workManager = WorkManager.getInstance(context)

            val workInfoList = workManager.getWorkInfos(
                WorkQuery.Builder.fromUniqueWorkNames(
                    listOf("notify_iap_after_30m")
                )
                    .addStates(listOf(WorkInfo.State.ENQUEUED))
                    .build()
            ).await()
            if (workInfoList.size > 0) {
                for (workInfo in workInfoList) {
                    if (workInfo.tags.contains("notify_iap_after_30m")
                    ) {
                        // Đã có worker được schedule
                        AppLog.logInfo("cancel ScheduleNotify NotifyAfter10m already enqueued " + workInfo.tags)
                        WorkManager.getInstance(context)
                            .cancelAllWorkByTag("notify_iap_after_30m")
                    }
                }
            }

            if (!openedDetail) {
                return@launch
            }
            val request = buildNotifyAfter30mRequest(clazz)
            // A null request here comes from NotifyAfter30mWorker.nextTime() returning null.
            if (request == null) return@launch

            workManager.enqueueUniqueWork(
                "notify_iap_after_30m",
                ExistingWorkPolicy.REPLACE,
                request
            ).await()

            AppLog.logInfo("ScheduleNotify scheduled scheduleNotify30mSaleOff")
        }
    }

    @JvmStatic
    fun scheduleNotifyD1SaleOff(
        context: Context,
        clazz: Class<out Activity>,
        openedDetail: Boolean
    ) {
        // Same sequence again for the D1 sale reminder, using "notify_d1_sale_off" as both the tag
        // and the unique name.
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = MainApplication.getInstance().getAppPreferences()
            if (!preferences.showNotification) {
                WorkManager.getInstance(context).cancelAllWorkByTag("notify_d1_sale_off")
                return@launch
            }
            cancelNotifyD1SaleOff(context)
            val workManager = WorkManager.getInstance(context)

            val workInfoList = workManager.getWorkInfos(
                WorkQuery.Builder.fromUniqueWorkNames(
                    listOf("notify_d1_sale_off")
                )
                    .addStates(listOf(WorkInfo.State.ENQUEUED))
                    .build()
            ).await()
            if (workInfoList.size > 0) {
                for (workInfo in workInfoList) {
                    if (workInfo.tags.contains("notify_d1_sale_off")) {
                        // Đã có worker được schedule
                        AppLog.logInfo("cancel ScheduleNotify NotifyAfter10m already enqueued " + workInfo.tags)
                        WorkManager.getInstance(context)
                            .cancelAllWorkByTag("notify_d1_sale_off")
                    }
                }
            }

            if (!openedDetail) {
                return@launch
            }
            val request = buildD1SaleOffRequest(clazz)
            if (request == null) return@launch

            // REPLACE keeps a single pending D1 request under this unique name; calling again
            // moves it to a freshly computed target.
            workManager.enqueueUniqueWork(
                "notify_d1_sale_off",
                ExistingWorkPolicy.REPLACE,
                request
            ).await()

            AppLog.logInfo("ScheduleNotify scheduled scheduleNotifyD1SaleOff")
        }
    }

    @JvmStatic
    fun scheduleNotifyRemindByVip(context: Context, clazz: Class<out Activity>) {
        // Unlike the three methods above, there is no openedDetail gate: with notifications on, a
        // VIP reminder is always enqueued.
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = MainApplication.getInstance().getAppPreferences()
            if (!preferences.showNotification) {
                WorkManager.getInstance(context).cancelAllWorkByTag("notify_remind_by_vip")
                return@launch
            }
            val workManager = WorkManager.getInstance(context)

            val workInfoList = workManager.getWorkInfos(
                WorkQuery.Builder.fromUniqueWorkNames(
                    listOf("notify_remind_by_vip")
                )
                    .addStates(listOf(WorkInfo.State.ENQUEUED))
                    .build()
            ).await()
            // Every ENQUEUED record under the name triggers the cancel, without first checking its
            // tags as the other flows do.
            if (workInfoList.size > 0) {
                for (workInfo in workInfoList) {
                    AppLog.logInfo("cancel ScheduleNotify Notify Remind ByVip After2day already enqueued " + workInfo.tags)
                    WorkManager.getInstance(context)
                        .cancelAllWorkByTag("notify_remind_by_vip")
                }
            }

            // The target is recomputed on each call, and REPLACE swaps out any pending request
            // under "notify_remind_by_vip".
            val request = buildRemindByVipRequest(clazz)
            workManager.enqueueUniqueWork(
                "notify_remind_by_vip",
                ExistingWorkPolicy.REPLACE,
                request
            ).await()

            AppLog.logInfo("ScheduleNotify scheduled Notify Remind ByVip After2day ringtone ")
        }
    }

    @JvmStatic
    fun scheduleNotifyWhenOpenApp(
        context: Context,
        clazz: Class<out Activity>,
        billingManager: BillingManager
    ) {
        // The preference check and the first cancel run on the caller's thread, before any
        // coroutine starts.
        val preferences = MainApplication.getInstance().getAppPreferences()
        if (!preferences.showNotification) {
            cancelLocalNotify(context)
            return
        }
        AppLog.logInfo("ScheduleNotify scheduleNotifyWhenOpenApp")

        // Tag-based cancel of everything scheduleNotify enqueued, so the recurring reminders are
        // rebuilt from scratch on each open.
        cancelLocalNotify(context)

        CoroutineScope(Dispatchers.IO).launch {
            val workManager = WorkManager.getInstance(context)

            val workInfoList =
                workManager.getWorkInfos(
                    WorkQuery.Builder.fromUniqueWorkNames(listOf("local_notify"))
                        .addStates(
                            listOf(WorkInfo.State.ENQUEUED)
                        ).build()
                ).await()
            // Each ENQUEUED record under the unique name "local_notify" is also cancelled by id,
            // and each cancel is awaited before the next.
            for (workInfo in workInfoList) {
                AppLog.logInfo("ScheduleNotify running: " + workInfo.tags)
                workManager.cancelWorkById(workInfo.id).await()
                AppLog.logInfo("ScheduleNotify cancelled " + workInfo.tags)
            }

            // Records when the reminders were last rescheduled, as epoch milliseconds.
            preferences.lastOpenTimeScheduleNotify = System.currentTimeMillis()

            scheduleNotify(
                context, clazz,
                RemindOpenAppNotifyWorker::class.java
            )

            scheduleNotify(
                context, clazz,
                SaturdayNotifyWorker::class.java
            )

            // The Sunday sale reminder is added only when the selected plan equals
            // AppConfig.highQuality. Otherwise the method stops after the open-app and Saturday
            // reminders.
            if (billingManager.selectedPlan != AppConfig.highQuality) {
                return@launch
            }

            scheduleNotify(
                context, clazz,
                SundaySaleOffNotifyWorker::class.java
            )
        }
    }

    /**
     * Builds the first open-app reminder. Later reminders are left to the worker, which receives
     * the interval array and a starting index.
     */
    private fun buildRemindOpenAppRequest(
        activityClass: Class<out Activity>,
        intervals: LongArray
    ): OneTimeWorkRequest.Builder {
        val now = LocalDateTime.now()
        // The first interval counts whole days from now, keeping the current time of day; with 1,
        // a call at 14:20 targets 14:20 the next day.
        var at = now.plusDays(intervals[0])
        // Night-time reminders are moved to 8:00
        if (at.hour in 22..23) at = at.plusDays(1).withHour(8).withMinute(0).withSecond(0)
        else if (at.hour in 0..7) at = at.withHour(8).withMinute(0).withSecond(0)

        // HourClamper's result is used as-is for both the delay and the tag below.
        at = HourClamper.clampHour(at)

        // Logs the target in the same "time#" format that becomes the request's tag.
        AppLog.logInfo(
            "ScheduleNotify RemindOpenApp already enqueued " +
                    at.format(
                        DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm")
                    )
        )

        // interval_index starts at 0, pointing the worker at the first entry of the array it is
        // given.
        val inputData = Data.Builder()
            .putString("activity_name", activityClass.name)
            .putLongArray("intervals", intervals)
            .putInt("interval_index", 0)
            .build()

        return OneTimeWorkRequest.Builder(RemindOpenAppNotifyWorker::class.java)
            .setInitialDelay(Duration.between(now, at).seconds, TimeUnit.SECONDS)
            .addTag(
                at.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"))
            )
            .setInputData(inputData)
    }

    /**
     * Runs only while firstOpenApp is true, so the channel setup is attempted once per install of
     * the preference store.
     */
    fun createNotificationChannel2(context: Context) {
        val appInstance = MainApplication.getInstance()
        val preferences = appInstance.getAppPreferences()

        if (preferences.firstOpenApp) {
            // The flag is cleared before the SDK check and before creation, so it is consumed on
            // devices below API 26 too, and a failing creation is not retried.
            preferences.firstOpenApp = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var name: CharSequence = context.getString(R.string.notification_channel_name)
                // The description reuses the channel-name string resource, so both show the same
                // text.
                var description: String = context.getString(R.string.notification_channel_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                // IMPORTANCE_DEFAULT and the fixed id are fixed when the channel is created;
                // notifications posted to this id use this channel.
                val channel = NotificationChannel("tpnotification_channel_id", name, importance)
                channel.description = description
                val notificationManager =
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}

package notification

import android.app.Activity
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.config.SaleOffManager
import com.raltavo.entertainment.freeringtone.notification.worker.NotifyDynamicWorker
import com.raltavo.entertainment.freeringtone.notification.worker.NotifyReminderUsingRing
import java.util.concurrent.TimeUnit
import storage.LocalStorage

/** The earlier app version's local notifications, on the live app's schedulers and its workers. */
object NotificationScheduler {
    /** Cancels the pending sale-off offer and its start notification. */
    fun clearSaleOffNotification(context: Context) {
        // Delegates to the live app's SaleOffManager.
        SaleOffManager.cancelSaleOffWork(context)
    }

    /**
     * Reminds the user, 7 days on, to use the ringtone just set (NotifyReminderUsingRing, opening
     * [clazz]); with [replace] a reminder already pending is replaced, else kept.
     */
    fun scheduleNotifyAfter7Days(localStorage: LocalStorage, context: Context, replace: Boolean, clazz: Class<out Activity>) {
        // The worker learns which activity to open from its class name under "activity_name".
        val request = OneTimeWorkRequest.Builder(NotifyReminderUsingRing::class.java)
            .setInitialDelay(7, TimeUnit.DAYS)
            .setInputData(workDataOf("activity_name" to clazz.name))
            .addTag(NotifyReminderUsingRing.TAG_NAME)
            .build()
        // Unique by TAG_NAME, so at most one reminder is pending. KEEP leaves the earlier
        // reminder's 7-day countdown running.
        WorkManager.getInstance(context).enqueueUniqueWork(
            NotifyReminderUsingRing.TAG_NAME,
            if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            request
        )
    }

    /** The dynamic reminder of day [delayDays] ("dynamic_2D", "dynamic_3D" ...), opening [clazz] that many days on. */
    fun scheduleDynamicNotify(context: Context, clazz: Class<out Activity>, localStorage: LocalStorage, delayDays: Long) {
        // delayDays reaches the worker as a string under "notify_dynamic". For example, 3 waits
        // three days and sends "3".
        val request = OneTimeWorkRequest.Builder(NotifyDynamicWorker::class.java)
            .setInitialDelay(delayDays, TimeUnit.DAYS)
            .setInputData(workDataOf("activity_name" to clazz.name, "notify_dynamic" to delayDays.toString()))
            .addTag(NotifyDynamicWorker.TAG_NAME)
            .build()
        // REPLACE cancels any dynamic reminder still pending, so only the latest step is ever
        // queued.
        WorkManager.getInstance(context).enqueueUniqueWork(NotifyDynamicWorker.TAG_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * The reminder to check the ringtone settings (NotifySettingNoti, opening [clazz]); it is
     * scheduled once, and [localStorage] records that it was.
     */
    fun scheduleSettingNotification(context: Context, localStorage: LocalStorage, clazz: Class<out Activity>) {
        // There is no initial delay, so the worker runs as soon as WorkManager schedules it.
        val request = OneTimeWorkRequest.Builder(com.raltavo.entertainment.freeringtone.notification.worker.NotifySettingNoti::class.java)
            .setInputData(workDataOf("activity_name" to clazz.name))
            .addTag(com.raltavo.entertainment.freeringtone.notification.worker.NotifySettingNoti.TAG_NAME)
            .build()
        // With KEEP, a second call while one reminder is pending leaves the first in place.
        WorkManager.getInstance(context).enqueueUniqueWork(
            com.raltavo.entertainment.freeringtone.notification.worker.NotifySettingNoti.TAG_NAME, ExistingWorkPolicy.KEEP, request
        )
        // Set right after enqueueing, without waiting for WorkManager to run the request.
        localStorage.setNotifySettingScheduled(true)
    }
}

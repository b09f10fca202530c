/*
 * Base for WorkManager workers that post one notification per run. doWork calls the onPrepare
 * hook, logs, and asks the subclass for a builder through createNotification. It then adds the
 * shared icons, big-text style, default priority and auto-cancel, and posts the notification. A
 * null builder makes the run report failure, and nothing is posted.
 */
package com.raltavo.entertainment.notification.worker

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import base.framework.android.core.prefs.PreferenceHelper
import com.raltavo.entertainment.commons.AppUtils
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.freeringtone.R
import local.notify.core.base.util.DateUtils
import java.util.Date

abstract class BaseNotifyWorker(private val appContext: Context, workerParameters: WorkerParameters) : Worker(appContext, workerParameters) {

    @Throws(ClassNotFoundException::class)
    abstract fun createNotification(): NotificationCompat.Builder?

    // Persisted counter, used as a unique notification id
    open fun nextNotifyId(): Int {
        // Reads the stored count and writes it back advanced by one before returning, so the first
        // call gives 1, the next 2, and so on.
        val cur = PreferenceHelper.getInstance(appContext).getLong("notify_count", 0L)
        PreferenceHelper.getInstance(appContext).putLong("notify_count", cur + 1)
        return (cur + 1).toInt()
    }

    open fun onPrepare() {
    }

    override fun doWork(): Result {
        // This runs before the null check below, so a subclass hook such as rescheduling still
        // happens when no notification is built.
        onPrepare()

        try {
            AppUtils.log("ScheduleNotify doWork $tags ${DateUtils.format(
                Date(),
                "dd-MM-yyyy HH:mm:ss"
            )}")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val builder = createNotification()
        return if (builder!=null) {
            AnalyticsTracker.getInstance().logEvent("e3_noti_receive_all")
            builder.setSmallIcon(R.drawable.ic_notify)
            builder.setLargeIcon(BitmapFactory.decodeResource(appContext.resources, R.drawable.message_icon))
            builder.setStyle(NotificationCompat.BigTextStyle())
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setAutoCancel(true)

            val mNotificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Using the package name as the tag with a fresh id keeps each post from replacing an
            // earlier one.
            mNotificationManager.notify(appContext.packageName, nextNotifyId(), builder.build())

            Result.success()
        } else {
            Result.failure()
        }
    }

}

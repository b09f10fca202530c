package com.tp.inappbilling.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R

/**
 * Runs when the sale-off countdown ends and posts the sale-off notification; a tap opens the app.
 */
class SaleOffWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        val manager = context.getSystemService(NotificationManager::class.java)
        // Creating a channel with an existing id leaves one channel, so this can run every time.
        // Needs API 26.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.sale_off_notify_title), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // Null when the package has no launch activity; the notification then has no tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.star_on)
            .setContentTitle(context.getString(R.string.sale_off_notify_title))
            .setContentText(context.getString(R.string.sale_off_notify_text))
            .setAutoCancel(true)
            .apply { open?.let { setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)) } }
            .build()
        // A fixed id, so a new sale-off notification replaces the previous one.
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    private companion object {
        const val CHANNEL = "sale_off"
        const val NOTIFICATION_ID = 7001
    }
}

/*
 * Posts one ongoing, low-importance notification that reopens the app at its launcher activity,
 * and records a receive event with the tracker first. showPermanentNotification sets up the
 * channel on Android 8.0+, wraps a launcher-style intent in a PendingIntent, builds the
 * notification and posts it. The channel id string must be the same in the channel and in the
 * builder, or the post will not reach that channel on Android 8.0+.
 */
package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.res.IconIds
import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM

object NotificationHelper {
    fun showPermanentNotification(
        context: Context,
        title: String, description: String,
        eventTrackingManager: EventTracker) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 1. Create channel (Required for Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; creating a channel whose id already exists does not create a
            // second one. Low importance keeps the notification silent.
            val channel = NotificationChannel(
                "PERMANENT_CHANNEL_ID",
                "Permanent Notification",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                // Lets the full content show on the lock screen; the builder below sets the same
                // visibility for the notification itself.
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            notificationManager.createNotificationChannel(channel)
        }

        // 2. Intent to SplashActivity
        val intent = Intent(context, SplashActivity::class.java).apply {
            // ACTION_MAIN with the LAUNCHER category makes the launch match a home-screen tap, so
            // RESET_TASK_IF_NEEDED can bring an existing app task forward.
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // Flags: NEW_TASK and RESET_TASK_IF_NEEDED
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            putExtra("notify_tracking_tag", "system_notify")
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
        // request code. FLAG_IMMUTABLE is needed because Android 12+ requires an explicit
        // mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            context,
            9669,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 3. Build Notification
        val notification = NotificationCompat.Builder(context, "PERMANENT_CHANNEL_ID")
            .setSmallIcon(IconIds.iconId38) // Small icon
            .setContentTitle(title)
            .setContentText(description)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory("service")
            .setContentIntent(pendingIntent)
            .setOngoing(true)   // Ongoing: cannot be swiped away
            .setAutoCancel(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        // The event is recorded on every call, before the notification is posted.
        eventTrackingManager.trackNotify(
            NOTIFY_FROM.OFFLINE,
            NOTIFY_ACTION.RECEIVENTF,
            "system_noti"
        )
        // Reuses the fixed id, so a repeat call replaces the shown notification rather than adding
        // a second one.
        notificationManager.notify(9669, notification)
    }
}

/*
 * Builds the notification for a WorkManager worker whose input data names an activity class and an
 * optional code. createNotification reads both values. It maps codes 2, 3, 5 and 7 to a tracking
 * tag, which goes into the activity intent's extras and is logged as a receive event. That intent
 * is wrapped in a PendingIntent used as the tap action. Title and text come from fixed string
 * resources, so only the tracking differs between codes.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.notification.worker.BaseNotifyWorker
import config.AdConfig

class NotifyDynamicWorker(private var context: Context, workerParameters: WorkerParameters) :
    BaseNotifyWorker(context, workerParameters) {

    companion object {
        const val TAG_NAME = "NotifyDynamicWorker"
    }

    override fun createNotification(): NotificationCompat.Builder? {
        // Without an activity name there is nothing to open, so no notification is built; the name
        // must be a class that Class.forName can load.
        val activityName: String = inputData.getString("activity_name") ?: return null
        val dynamicCode: String? = inputData.getString("notify_dynamic")
        val contentTitle: String = context.getString(R.string.dynamic_d01)
        val contentText: String = context.getString(R.string.dynamic_d02)
        val activityIntent = Intent(context, Class.forName(activityName))
        var trackTag: String? = null
        // Any other code, including null, leaves the intent without tracking extras and skips the
        // analytics event, yet still yields a notification.
        when (dynamicCode) {
            "2" -> {
                trackTag = "dynamic_2D"
                activityIntent.putExtra("notify_tracking_tag", "dynamic_2D")
                activityIntent.putExtra("local_notify_action", "dynamic_2D")
            }
            "3" -> {
                trackTag = "dynamic_3D"
                activityIntent.putExtra("notify_tracking_tag", "dynamic_3D")
                activityIntent.putExtra("local_notify_action", "dynamic_3D")
            }
            "5" -> {
                trackTag = "dynamic_5D"
                activityIntent.putExtra("notify_tracking_tag", "dynamic_5D")
                activityIntent.putExtra("local_notify_action", "dynamic_5D")
            }
            "7" -> {
                trackTag = "dynamic_7D"
                activityIntent.putExtra("notify_tracking_tag", "dynamic_7D")
                activityIntent.putExtra("local_notify_action", "dynamic_7D")
            }
        }
        if (trackTag != null) {
            AnalyticsTracker.getInstance().logEvent("e3_noti_receive_$trackTag")
        }
        // The request code is the hash of the current time in milliseconds as a string, so
        // PendingIntents created at different moments differ from each other.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toString().hashCode(),
            activityIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
        )
        return NotificationCompat.Builder(context, AdConfig.channelId)
            .setSmallIcon(R.drawable.ic_launcher_fore)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(pendingIntent)
    }
}

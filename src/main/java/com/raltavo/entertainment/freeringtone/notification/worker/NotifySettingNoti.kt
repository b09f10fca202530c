/*
 * Builds a fixed-text notification that opens the launcher activity named in the worker input.
 * Both its tracking tag and its local action are set to the setting-notification value. It uses
 * the same BaseNotifyWorker hook as the other workers here: createNotification returns a builder,
 * or null when no activity name was supplied. Each build logs two analytics events and an
 * OPTION-type receipt.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import com.raltavo.entertainment.notification.worker.BaseNotifyWorker
import config.AdConfig
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM
import com.tp.tracking.event.NOTIFY_TYPE

/**
 * Bật Setting thông báo
 */
class NotifySettingNoti(
    private var context: Context,
    workerParameters: WorkerParameters,
) : BaseNotifyWorker(context, workerParameters) {

    override fun createNotification(): NotificationCompat.Builder? {
        // A missing activity name ends the build before any tracking is logged.
        val notificationClassName = inputData.getString("activity_name") ?: return null
        // Current time in milliseconds, used only to derive the PendingIntent request code below.
        val notificationId = System.currentTimeMillis()
        val title = context.getString(R.string.noti_content_setting)
        val text = context.getString(R.string.eventtracking_n_ring)

        val notifyClass = Class.forName(notificationClassName)
        val intent = Intent(context, notifyClass).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("notify_tracking_tag", "notify_setting_notification")
            // Unlike the reminder worker, which sets only the tracking tag, this intent also
            // carries the same value under the local action key.
            putExtra("local_notify_action", "notify_setting_notification")
        }

        // Hashing the millisecond string gives a request code that changes from build to build, so
        // a new PendingIntent is created. FLAG_IMMUTABLE applies only from API level S, where a
        // mutability flag is required.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId.toString().hashCode(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_set_noti")
        AnalyticsTracker.getInstance().logEvent("e3_reminder_setting_set_noti")
        // The event tracker gets no message code for this type, unlike the reminder messages.
        App.getInstance().eventTracker.trackNotify(
            NOTIFY_FROM.OFFLINE,
            NOTIFY_ACTION.RECEIVENTF,
            NOTIFY_TYPE.OPTION.value,
            null
        )
        return NotificationCompat.Builder(context, AdConfig.channelId)
            .setSmallIcon(R.drawable.icon_notify)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
    }

    /**
     * onPrepare is overridden with an empty body, replacing whatever the base class does there.
     */
    override fun onPrepare() {}

    companion object {
        const val TAG_NAME = "NotifySettingNoti"
    }
}

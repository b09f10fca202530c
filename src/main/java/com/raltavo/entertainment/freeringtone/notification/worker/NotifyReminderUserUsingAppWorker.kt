/*
 * Builds a reminder notification that opens the app's launcher activity, through the
 * createNotification hook of BaseNotifyWorker, which returns a builder or null. The text depends
 * on how long ago the app was last opened, read from the application's preferences helper. Under a
 * day gives a random entry from a fixed list, and otherwise the fixed two-day message is used.
 * Tapping opens the activity whose class name arrives in the worker input. Each build also reports
 * the receipt to analytics and to the event tracker.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

import com.raltavo.entertainment.notification.worker.BaseNotifyWorker
import config.AdConfig
import analytics.AnalyticsLogger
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
import control.AppPlaybackControl
import java.util.concurrent.TimeUnit
import model.NotifyMessage

class NotifyReminderUserUsingAppWorker(
    private var context: Context,
    workerParameters: WorkerParameters,
) : BaseNotifyWorker(context, workerParameters) {

    /**
     * Seven candidate messages, each pairing a title and a text string resource with a one-letter
     * code used in tracking. The last entry repeats the fixed message used after a day away. The
     * strings resolve once, when the worker is constructed.
     */
    private val listNotify = listOf(
        NotifyMessage(context.getString(R.string.reportmodules_n_d1_h7), context.getString(R.string.mediamodules_n_d1_h7), "A"),
        NotifyMessage(context.getString(R.string.commmodules_n_d1_h8), context.getString(R.string.videomodules_n_d1_h8), "B"),
        NotifyMessage(context.getString(R.string.mediamodules_n_d1_h9), context.getString(R.string.notememodules_n_d1_h9), "C"),
        NotifyMessage(context.getString(R.string.notememodules_n_d1_h10), context.getString(R.string.commsubmodules_n_d1_h10), "D"),
        NotifyMessage(context.getString(R.string.reportmodules_n_d1_h11), context.getString(R.string.reportmodules_n_d1_h11_2), "E"),
        NotifyMessage(context.getString(R.string.reportmodules_n_d1_h12), context.getString(R.string.reportmodules_n_d1_h12_2), "F"),
        NotifyMessage(context.getString(R.string.commcontent_n_d2), context.getString(R.string.commcontent_n_d2_2), "N"),
    )

    override fun createNotification(): NotificationCompat.Builder? {
        // Without an activity class name in the input data no notification is built, and returning
        // null here also skips every tracking call below.
        val notificationClassName = inputData.getString("activity_name") ?: return null
        val notifyMessage = listNotify.random()
        // Milliseconds since the last recorded app open. For example, an open two hours ago gives
        // 7,200,000, which is below the 86,400,000 of one day, so the random message is used.
        val sinceLastOpen = System.currentTimeMillis() - App.getInstance().preferencesHelper.lastOpenTime
        // Within a day of the last open a random message is shown, otherwise the fixed one
        val is10m = sinceLastOpen < TimeUnit.DAYS.toMillis(1)
        val title = if (is10m) notifyMessage.title else context.getString(R.string.commcontent_n_d2)
        val text = if (is10m) notifyMessage.text else context.getString(R.string.commcontent_n_d2_2)
        // Class.forName throws ClassNotFoundException if the supplied name does not resolve, so
        // the build ends with an exception rather than null.
        val notifyClass = Class.forName(notificationClassName)
        val intent = Intent(context, notifyClass).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // CLEAR_TOP with the MAIN/LAUNCHER action brings a running instance of the target
            // activity forward and finishes the activities above it, instead of stacking another
            // copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("notify_tracking_tag", "notify_reminder_user")
            // The message code extra is attached only while the playback control flag is enabled.
            if (AppPlaybackControl.get().enabled) putExtra(
                "notify_ntf_message",
                notifyMessage.code
            )
        }
        val notificationId = System.currentTimeMillis()
        // The request code is the hash of the current time's decimal string, so successive
        // notifications usually get separate PendingIntents instead of replacing one another's
        // extras. FLAG_IMMUTABLE is passed only from API level S, where a mutability flag is
        // required.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId.toString().hashCode(),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        )
        // Receipt is logged under the M10 type while the app was opened within the day, and under
        // HOUR_1 otherwise.
        if (is10m) {
            AnalyticsLogger.log("10m", notifyMessage.code)
            App.getInstance().eventTracker.trackNotify(
                NOTIFY_FROM.OFFLINE,
                NOTIFY_ACTION.RECEIVENTF,
                NOTIFY_TYPE.M10.value,
                notifyMessage.code
            )
        } else {
            AnalyticsLogger.log("1h", null)
            App.getInstance().eventTracker.trackNotify(
                NOTIFY_FROM.OFFLINE,
                NOTIFY_ACTION.RECEIVENTF,
                NOTIFY_TYPE.HOUR_1.value,
                notifyMessage.code
            )
        }
        // The builder is returned unposted, with only icon, title, text and tap intent set.
        return NotificationCompat.Builder(context, AdConfig.channelId)
            .setSmallIcon(R.drawable.icon_notify)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
    }

    fun scheduleNext() {}

    companion object {
        const val TAG_NAME = "NotifyReminderUserUsingAppWorker"
    }
}

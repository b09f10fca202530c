/*
 * Builds a reminder notification from a WorkManager worker. It reads an activity class name from
 * the input data and wraps a launcher intent for that class in a PendingIntent. It logs a receive
 * event as either 24h or 48h and returns a builder using the configured channel. It returns null
 * when no activity name was supplied.
 */
package com.raltavo.entertainment.freeringtone.notification.worker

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

import com.raltavo.entertainment.notification.worker.BaseNotifyWorker
import config.AdConfig

import tracking.Analytics

class NotifyReminderUsingRing(
  private val context: Context,
  workerParams: WorkerParameters,
) : BaseNotifyWorker(context, workerParams) {

  companion object {
    const val TAG_NAME = "NotifyReminderUsingRing"
  }

  override fun createNotification(): NotificationCompat.Builder? {
    // Without an "activity_name" input, it returns null before any string lookup or tracking.
    var clsName: String? = inputData.getString("activity_name") ?: return null
    val title = context.getString(R.string.notify_reminder_using_ring)
    val content = context.getString(R.string.notify_reminder_using_ring_content)

    // The input must be a fully qualified class name; forName throws when it cannot be resolved.
    val cls = Class.forName(clsName.toString())
    val resultIntent = Intent(context, cls)
    resultIntent.action = Intent.ACTION_MAIN
    resultIntent.addCategory(Intent.CATEGORY_LAUNCHER)
    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    resultIntent.putExtra("notify_tracking_tag", "notify_reminder_using_ring")

    // The request code hashes the current time string, so each notification gets its own code and
    // does not replace an earlier PendingIntent.
    val resultPendingIntent = PendingIntent.getActivity(
      context, System.currentTimeMillis().toString().hashCode(), resultIntent,
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
      } else 0,
    )

    // firstOpen true logs the 24h reminder; otherwise the same event is logged as 48h.
    if (App.getInstance().homeViewModel.firstOpen) {
      Analytics.trackNotification("24h", "ring", 4)
      App.getInstance().eventTracker.trackNotify(NOTIFY_FROM.OFFLINE, NOTIFY_ACTION.RECEIVENTF, NOTIFY_TYPE.HOUR_24.value, null)
    } else {
      Analytics.trackNotification("48h", "ring", 4)
      App.getInstance().eventTracker.trackNotify(NOTIFY_FROM.OFFLINE, NOTIFY_ACTION.RECEIVENTF, NOTIFY_TYPE.HOUR_48.value, null)
    }

    return NotificationCompat.Builder(context, AdConfig.channelId).setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(content).setContentIntent(resultPendingIntent)
  }

  fun scheduleNext() {
  }
}

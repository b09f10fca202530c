package com.raltavo.entertainment.notification.worker

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.raltavo.entertainment.commons.AppInfo
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.TimeUnit

/**
 * The notification of the workers that app.lifecycle.NotificationScheduler schedules: a tap opens the
 * activity named in "activity_name" with [tag] as its tracking tag; null without that name.
 */
internal fun BaseNotifyWorker.openAppNotification(tag: String, title: Int, text: Int): NotificationCompat.Builder? {
    // Without an activity name the worker has no target to open, so no notification is built.
    val activityName = inputData.getString("activity_name") ?: return null
    // Class.forName throws ClassNotFoundException when the name matches no class.
    val intent = Intent(applicationContext, Class.forName(activityName))
        .putExtra("notify_tracking_tag", tag)
        .putExtra("local_notify_action", tag)
    // From API 31 a PendingIntent has to declare its mutability, and FLAG_IMMUTABLE meets that.
    val flag = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
    // Logged when the notification is built, for each tag separately.
    AnalyticsTracker.getInstance().logEvent("e3_noti_receive_$tag")
    // The request code is tag.hashCode(), so workers with different tags keep separate
    // PendingIntents instead of replacing each other's extras.
    return NotificationCompat.Builder(applicationContext, AppInfo.NOTIFICATION_CHANNEL_ID)
        .setContentTitle(applicationContext.getString(title))
        .setContentText(applicationContext.getString(text))
        .setContentIntent(PendingIntent.getActivity(applicationContext, tag.hashCode(), intent, flag))
}

/** Queues this worker again at [time] with the same input; a "time#" tag is moved to the new time. */
internal fun BaseNotifyWorker.enqueueAgain(time: LocalDateTime) {
    val builder = OneTimeWorkRequest.Builder(javaClass)
        .setInitialDelay(Duration.between(LocalDateTime.now(), time).seconds, TimeUnit.SECONDS)
        .setInputData(inputData)
    // Every tag is carried over unchanged except one containing "time#", which is rewritten to the
    // new day and 24-hour time.
    tags.forEach {
        builder.addTag(if (it.contains("time#")) time.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm")) else it)
    }
    WorkManager.getInstance(applicationContext).enqueue(builder.build())
}

/** The next [day] at [hour]:00; today counts only when [skipToday] is false and the hour is ahead. */
internal fun nextWeekly(day: DayOfWeek, hour: Int, skipToday: Boolean): LocalDateTime {
    val now = LocalDateTime.now()
    // Today counts only when the hour is still ahead. TemporalAdjusters.next is strictly after
    // today, so on the day itself the else branch gives a week ahead. For example, with 19 and
    // false, Sunday at 18:00 gives 19:00 that day, and 19:30 gives next Sunday.
    return if (!skipToday && now.dayOfWeek == day && now.hour < hour) now.toLocalDate().atTime(hour, 0)
    else LocalDate.now().with(TemporalAdjusters.next(day)).atTime(hour, 0)
}

/*
 * Reminds the user to reopen the app through a chain of one-time WorkManager jobs, each spaced by
 * a day count taken from an "intervals" array. onPrepare schedules the next job of this same class
 * and passes it the activity name, the intervals and an index raised by one, while
 * createNotification uses the current index to pick the notification text and tracking labels.
 * Because each job hands its incremented index to the next, the first run (index 0 by default) is
 * labelled D1 and later runs move through D2, D4 and D7. After that, every run uses the last
 * interval and the weekly repeat label.
 */
package com.raltavo.entertainment.notification.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.raltavo.entertainment.commons.AppInfo;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.commons.analytics.AnalyticsTracker;
import com.raltavo.entertainment.commons.tracking.TrackingManager;
import com.raltavo.entertainment.freeringtone.R;

import local.notify.core.base.model.NotificationEntry;
import local.notify.core.base.model.NotificationMessage;
import local.notify.core.base.util.NotificationScheduler;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RemindOpenAppNotifyWorker extends BaseNotifyWorker {

    /**
     * Kept for WorkManager and notification building, since both hooks need a Context.
     */
    private Context context;

    public RemindOpenAppNotifyWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public void onPrepare() {
        long[] intervals = getInputData().getLongArray("intervals");
        if (intervals == null) return;
        // A missing index counts as 0, so the first follow-up gets index 1.
        int index = getInputData().getInt("interval_index", 0) + 1;
        // Once the index passes the end of the array it is clamped to the last entry, so that
        // interval repeats. With intervals {1,1,2,3,7} and incoming index 4, index becomes 5 and 7
        // days is used.
        long interval = intervals[Math.min(index, intervals.length - 1)];
        LocalDateTime timeTarget = LocalDateTime.now().plusDays(interval);
        timeTarget = NotificationScheduler.INSTANCE.adjustTime(timeTarget);

        Data data = new Data.Builder()
                .putString("activity_name", getInputData().getString("activity_name"))
                .putLongArray("intervals", intervals)
                .putInt("interval_index", index)
                .build();
        AppUtils.log("ScheduleNotify openapp target " + timeTarget.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
        // delay until the target time
        OneTimeWorkRequest.Builder builderWorker = new OneTimeWorkRequest.Builder(RemindOpenAppNotifyWorker.class)
                .setInitialDelay(Duration.between(LocalDateTime.now(), timeTarget).getSeconds(), TimeUnit.SECONDS)
                .setInputData(data);
        // The new job copies this job's tags. Any tag containing "time#" is rewritten to the new
        // target time, so it stays in step with when the job fires.
        for (String tag : getTags()) {
            if (tag.contains("time#"))
                tag = timeTarget.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"));
            builderWorker.addTag(tag);
        }
        WorkManager.getInstance(context).enqueue(builderWorker.build());
    }

    @Override
    public NotificationCompat.Builder createNotification() throws ClassNotFoundException {
        String activityName = getInputData().getString("activity_name");
        // Returning null at any of these checks produces no notification.
        if (activityName == null) return null;
        int index = getInputData().getInt("interval_index", 0);
        List<NotificationEntry> notifications = NotificationScheduler.INSTANCE.loadNotifications(context, R.raw.notification);
        if (notifications == null) return null;
        // Indices 3 and above all reuse the fourth entry. A list with fewer entries gives null and
        // no notification.
        NotificationEntry notification = CollectionsKt.getOrNull(notifications, Math.min(index, 3));
        if (notification == null) return null;
        String trackingAction = null;
        String action = null;
        // The switch maps the index to the analytics suffix and the tracking extra. For example,
        // index 2 gives "D4" and "notify_d4".
        switch (index) {
            case 0:
                action = "D1";
                trackingAction = "notify_d1";
                break;
            case 1:
                action = "D2";
                trackingAction = "notify_d2";
                break;
            case 2:
                action = "D4";
                trackingAction = "notify_d4";
                break;
            case 3:
                action = "D7";
                trackingAction = "notify_d7";
                break;
            default:
                action = "repeat_each_week";
                trackingAction = "notify_repeat_week";
                break;
        }

        // The event name is built from the action label, for example "e3_noti_receive_D2".
        AnalyticsTracker.getInstance().logEvent("e3_noti_receive_"+action);
        TrackingManager trackingManager = TrackingManager.getInstance();
        if (trackingManager != null) trackingManager.setTrackingTag(action);


        // Only the first message of the chosen entry is shown.
        NotificationMessage message = notification.getMessages().get(0);
        // An unknown activity name makes Class.forName throw ClassNotFoundException, which this
        // method declares.
        Intent intent = new Intent(getApplicationContext(), Class.forName(activityName));
        // These flags reuse the existing activity instance and clear any activities above it,
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notificationIntentKey", true);
        intent.putExtra("notify_tracking_tag", trackingAction);
        // Actions starting with "#openapp" add no extra, so the activity just opens. Any other
        // action, including null, is passed as "local_notify_action".
        if (notification.getAction() != null && notification.getAction().startsWith("#openapp"))
            ;
        else intent.putExtra("local_notify_action", notification.getAction());
        // The request code is fixed at 11, and FLAG_UPDATE_CURRENT makes each new notification
        // overwrite the extras of the same PendingIntent. Android 12 and later require an explicit
        // mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                11, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builderNoti = new NotificationCompat.Builder(context, AppInfo.NOTIFICATION_CHANNEL_ID);
        builderNoti.setSmallIcon(R.drawable.ic_notify);
        builderNoti.setContentTitle(message.getTitle());
        builderNoti.setContentText(message.getText());
        builderNoti.setStyle((new NotificationCompat.BigTextStyle()));
        builderNoti.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builderNoti.setAutoCancel(true);
        builderNoti.setContentIntent(pendingIntent);
        return builderNoti;
    }
}

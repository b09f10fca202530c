package com.raltavo.entertainment.freeringtone;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavo.entertainment.commons.model.Notify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notifies of the server: kept in AppPrefs until shown, each shown through a NotificationJobService
 * job; NotificationOnlineJobService fetches new ones periodically.
 */
public class NotifyHelper {
    /**
     * Scheduling again with this id replaces the pending fetch instead of adding a second one.
     */
    static final int ONLINE_JOB_ID = 1000;
    /** NotificationJobService, named by class: it waits in src/unbuilt with StartActivity, which it opens. */
    private static final String SHOW_JOB_SERVICE = "com.raltavo.entertainment.freeringtone.NotificationJobService";
    private static final String KEY_NOTIFIES = "savedNotifies";
    private static final String KEY_LAST_SENT = "idLastSent";

    /** Schedules the periodic fetch of notifies (NotificationOnlineJobService). */
    public static void startServiceJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Runs every 6 hours, and only while some network is available.
        scheduler.schedule(new JobInfo.Builder(ONLINE_JOB_ID, new ComponentName(context, NotificationOnlineJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(TimeUnit.HOURS.toMillis(6))
                .build());
    }

    /** Keeps a fetched notify until it is shown; one already kept (same id) is replaced. */
    public static void saveNotify(Notify notify) {
        List<Notify> notifies = getSavedNotifies();
        // Walks backwards so a removal does not skip the next item. A notify with a null id never
        // replaces one already kept.
        for (int i = notifies.size() - 1; i >= 0; i--) {
            if (notifies.get(i).getId() != null && notifies.get(i).getId().equals(notify.getId())) notifies.remove(i);
        }
        // The new or replacing notify always goes last in the list.
        notifies.add(notify);
        AppPrefs.getInstance().put(KEY_NOTIFIES, new Gson().toJson(notifies));
    }

    public static List<Notify> getSavedNotifies() {
        String json = AppPrefs.getInstance().getOptionalString(KEY_NOTIFIES);
        // Nothing stored, or JSON that reads as null, gives a new empty list, so callers can add
        // to it without a null check.
        List<Notify> notifies = json == null ? null
                : new Gson().<List<Notify>>fromJson(json, new TypeToken<List<Notify>>() {}.getType());
        return notifies == null ? new ArrayList<>() : notifies;
    }

    /** Schedules one NotificationJobService job ("ntfJob") for each kept notify. */
    public static void loadNotifies(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Gson gson = new Gson();
        for (Notify notify : getSavedNotifies()) {
            PersistableBundle extras = new PersistableBundle();
            // A PersistableBundle holds only simple values, so the notify travels as its JSON
            // text.
            extras.putBoolean("ntfJob", true);
            extras.putString("ntfJobInfo", gson.toJson(notify));
            // The job id is the hash of the id's text. The same notify scheduled again replaces
            // its pending job instead of adding one. A deadline of 0 lets the job run at once,
            // with no conditions.
            scheduler.schedule(new JobInfo.Builder(String.valueOf(notify.getId()).hashCode(),
                    new ComponentName(context.getPackageName(), SHOW_JOB_SERVICE))
                    .setExtras(extras)
                    .setOverrideDeadline(0)
                    .build());
        }
    }

    /** A notify was shown: it is no longer kept and its id is the last one sent. */
    public static void handleReceived(Context context, String id, String type) {
        List<Notify> notifies = getSavedNotifies();
        for (int i = notifies.size() - 1; i >= 0; i--) {
            // A null id removes nothing.
            if (id != null && id.equals(notifies.get(i).getId())) notifies.remove(i);
        }
        AppPrefs.getInstance().put(KEY_NOTIFIES, new Gson().toJson(notifies));
        // Written even when no kept notify had this id, and even when it is null.
        AppPrefs.getInstance().put(KEY_LAST_SENT, id);
    }
}

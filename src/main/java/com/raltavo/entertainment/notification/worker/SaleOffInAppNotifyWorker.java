package com.raltavo.entertainment.notification.worker;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raltavo.entertainment.commons.AppUtils;

import local.notify.core.base.util.DateUtils;

import java.util.Date;

/**
 * Logs its tags and the current time, then sends a broadcast with the action "sale_off_in_app" for
 * receivers in the app to handle.
 */
public final class SaleOffInAppNotifyWorker extends Worker {

    public SaleOffInAppNotifyWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // If formatting the log line fails, the error is caught, so the broadcast still goes out.
        try {
            AppUtils.log("ScheduleNotify doWork " + getTags() + " " + DateUtils.format(new Date(), "dd-MM-yyyy HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("sale_off_in_app");
        getApplicationContext().sendBroadcast(intent);
        // The worker reports success whatever the receivers do, so WorkManager never retries it.
        return ListenableWorker.Result.success();
    }
}

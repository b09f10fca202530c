package com.tp.inappbilling.worker

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Runs a while after the sale-off alert is scheduled: tells the running app, by the
 * "sale_off_in_app" broadcast, to offer the sale-off.
 */
class SaleOffInAppNotifyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.sendBroadcast(Intent("sale_off_in_app").setPackage(applicationContext.packageName))
        return Result.success()
    }
}

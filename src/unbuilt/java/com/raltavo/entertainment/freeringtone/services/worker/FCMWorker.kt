package com.raltavo.entertainment.freeringtone.services.worker

import android.content.Context
import androidx.core.os.bundleOf
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import api.Api
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import json.GsonParser
import notification.NotificationLauncher
import storage.LocalStorage

@HiltWorker
class FCMWorker @AssistedInject constructor(
    val storage: LocalStorage,
    val api: Api,
    @Assisted context: Context, @Assisted workerParams: WorkerParameters,
) : Worker(context, workerParams) {
    companion object {
        const val TAGS = "FCMWorker"
    }

    override fun doWork(): Result {
        val data = inputData.getString(TAGS)

        try {
            // The !! and the map cast throw on missing or malformed input, and the catch then
            // drops the notification.
            val data_ = GsonParser().parse(Map::class.java, data)!!.run {
                bundleOf(
                    "TITLE" to this.get("TITLE"),
                    "MESSAGE" to get("MESSAGE"),
                    "DATA" to data,
                    "ACTION" to TAGS
                ) to get("image") as? String
            }

            NotificationLauncher.show(data_.first, image = data_.second)
        } catch (e: Exception) {
        }
        // Returned even after a failure, so WorkManager never retries this input.
        return Result.success()
    }
}

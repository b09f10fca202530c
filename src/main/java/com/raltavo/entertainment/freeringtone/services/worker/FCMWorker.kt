/*
 * Turns a JSON string, passed as work input under the key TAGS, into a notification. The TITLE and
 * MESSAGE values, the raw JSON as DATA and TAGS as ACTION go into a bundle, which is shown with
 * the payload's optional image string.
 */
package com.raltavo.entertainment.freeringtone.services.worker

import android.content.Context
import androidx.core.os.bundleOf
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.raltavo.entertainment.freeringtone.data.network.ApiClient as Api
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import com.google.gson.Gson as GsonParser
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
            // Missing input makes fromJson return null, so !! throws and the catch below ends the
            // attempt. An image value that is not a string becomes null.
            val data_ = GsonParser().fromJson(data, Map::class.java)!!.run {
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
        // Success is returned whether or not the notification was shown.
        return Result.success()
    }
}

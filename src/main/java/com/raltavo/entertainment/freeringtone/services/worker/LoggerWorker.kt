/*
 * Logs and then deletes one stored entry. The work input logger_work names a local-storage key,
 * and that key's value is written to the debug log and removed.
 */
package com.raltavo.entertainment.freeringtone.services.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import debug.DebugLog
import storage.LocalStorage

@HiltWorker
class LoggerWorker @AssistedInject constructor(
    private val localStorage: LocalStorage,
    @Assisted context: Context, @Assisted workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        const val TAG_NAME = "LoggerWorker"
    }

    override fun doWork(): Result {
        DebugLog.log(TAG_NAME, "start LoggerWork")
        inputData.getString("logger_work")?.let { key ->
            (localStorage.getString(key) ?: return Result.success()).let {
                DebugLog.log(TAG_NAME, "LoggerWork data = ", it)
                localStorage.remove(key)
            }

        }
        return Result.success()

    }
}

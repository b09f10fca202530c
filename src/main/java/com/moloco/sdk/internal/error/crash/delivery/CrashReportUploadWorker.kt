package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.moloco.sdk.internal.MolocoLogger

/**
 * WorkManager worker that uploads a stored crash report. The report's row id and event id are
 * passed in the worker's input data.
 */
internal class CrashReportUploadWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return try {
            // A missing row id reads as -1, which is treated as bad input below rather than as a
            // real row.
            val rowId = inputData.getLong(KEY_ROW_ID, -1L)
            val eventId = inputData.getString(KEY_EVENT_ID)
            // Three states: false stops for good, null defers until the flag is written, true
            // delivers.
            when (CrashReportingPrefs.isDeliveryEnabled(applicationContext)) {
                false -> {
                    MolocoLogger.info(TAG, "Crash report delivery disabled by last-known config — stopping")
                    Result.failure()
                }
                null -> {
                    MolocoLogger.info(TAG, "Crash report delivery deferred — config not yet known")
                    // Unknown config is retried under backoff, but gives up after
                    // MAX_RETRY_ATTEMPTS so the work cannot loop forever.
                    if (runAttemptCount >= MAX_RETRY_ATTEMPTS) Result.failure() else Result.retry()
                }
                true -> {
                    // Bad input ends with success, not failure, since retrying cannot make the
                    // missing data appear.
                    if (rowId == -1L || eventId == null) {
                        Result.success() // bad input — nothing to deliver
                    } else {
                        val useCase = CrashReportDeliveryFactory.uploaderFactory(applicationContext)
                        when (val outcome = useCase.sendReport(rowId, "workmanager")) {
                            is DeliveryOutcome.Delivered -> Result.success()
                            is DeliveryOutcome.Dropped -> {
                                MolocoLogger.info(TAG, "Crash report dropped: ${outcome.reason}")
                                // Dropped reports finish with success so WorkManager does not
                                // retry them.
                                Result.success()
                            }
                            is DeliveryOutcome.Retry -> scheduleRetry(rowId, eventId, outcome.notBeforeMs)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            MolocoLogger.error(TAG, "Crash report delivery attempt failed", t)
            // Any throw, including from the factories, counts as transient until the attempt cap
            // is reached.
            if (runAttemptCount >= MAX_RETRY_ATTEMPTS) Result.failure() else Result.retry()
        }
    }

    /**
     * When [notBeforeMs] lies in the future, re-enqueues the report with the remaining time as its
     * initial delay and finishes this run with `success`. Otherwise returns `retry`, leaving the
     * next attempt to WorkManager's backoff.
     */
    private fun scheduleRetry(rowId: Long, eventId: String, notBeforeMs: Long?): Result {
        val now = System.currentTimeMillis()
        val targetTime = notBeforeMs
        // Example: target 90,000 ms ahead of now re-enqueues with a 90,000 ms initial delay; a
        // past or null target falls back to backoff.
        if (targetTime != null && targetTime > now) {
            CrashReportDeliveryFactory.deliveryFactory(applicationContext)
                .saveCrashWithTime(rowId, eventId, targetTime - now)
            // Success here ends this run only; the delivery itself continues in the newly enqueued
            // work.
            return Result.success() // re-scheduled with a deferred delay
        }
        return Result.retry()
    }

    companion object {
        private const val TAG = "CrashReportUploadWorker"
        const val KEY_ROW_ID = "crash_report_row_id"
        const val KEY_EVENT_ID = "crash_report_event_id"

        // Run attempts after which a failed or deferred run stops retrying.
        private const val MAX_RETRY_ATTEMPTS = 10
    }
}

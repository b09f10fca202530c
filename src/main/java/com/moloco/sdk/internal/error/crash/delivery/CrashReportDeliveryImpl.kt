package com.moloco.sdk.internal.error.crash.delivery

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentWorker
import java.util.concurrent.TimeUnit

/**
 * [CrashDeliverer] backed by WorkManager.
 *
 * - [saveCrash]: enqueues a unique work item keyed by `eventId`, keeping an item that is already
 *   queued for the same event. The request requires a network connection and uses exponential
 *   backoff.
 * - [sendPendingCrashes]: re-schedules the pending rows. Rows whose retry time is still ahead get
 *   a delay that matches the remaining time; the rest launch immediately. Work already queued for
 *   the same `eventId` is kept.
 */
internal class CrashReportDeliveryImpl(
    private val persistentWorker: PersistentWorker,
    private val repository: CrashReportRepository,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) : CrashDeliverer {

    /**
     * Synchronous: enqueues a crash upload for immediate attempt.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun saveCrash(rowId: Long, eventId: String) =
        enqueueWork(rowId, eventId, 0, ExistingWorkPolicy.KEEP)

    /**
     * One unique work name per event, so KEEP and APPEND_OR_REPLACE act only on work for the same
     * event.
     */
    private fun uniqueWorkName(eventId: String): String = "$UNIQUE_WORK_PREFIX$eventId"

    @Suppress("TooGenericExceptionCaught")
    private fun enqueueWork(
        rowId: Long,
        eventId: String,
        delayMs: Long,
        policy: ExistingWorkPolicy,
    ) {
        // Failures are logged and swallowed so scheduling never throws to the caller; the row
        // stays stored for sendPendingCrashes.
        try {
            val input = workDataOf(
                CrashReportUploadWorker.KEY_ROW_ID to rowId,
                CrashReportUploadWorker.KEY_EVENT_ID to eventId,
            )
            val request: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(CrashReportUploadWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        WORK_BACKOFF_DELAY_MS,
                        TimeUnit.MILLISECONDS,
                    )
                    .setInputData(input)
                    .apply {
                        // Zero or negative delay means no initial delay, so the work runs as soon
                        // as the network is connected.
                        if (delayMs > 0) setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                    }
                    .build()
            // Backoff starts at 30,000 ms and doubles on each retry: 30 s, 60 s, 120 s, and so on.
            persistentWorker.enqueue(uniqueWorkName(eventId), policy, request)

        } catch (t: Throwable) {
            MolocoLogger.error(TAG, "Failed to enqueue crash report delivery", t)
        }
    }

    /**
     * Enqueues a crash upload with [delayMs] as its `WorkRequest.initialDelay`, using
     * APPEND_OR_REPLACE for existing work under the same `eventId`.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun saveCrashWithTime(rowId: Long, eventId: String, delayMs: Long) =
        enqueueWork(rowId, eventId, delayMs, ExistingWorkPolicy.APPEND_OR_REPLACE)

    /**
     * Pending rows are fetched against one fixed now, while each delay is computed from a fresh
     * clock read.
     */
    override suspend fun sendPendingCrashes() {
        val now = nowMillis()
        repository.loadPendingReports(now).forEach { pending ->
            val delayMs = (pending.durationMillis - nowMillis()).coerceAtLeast(0)
            // KEEP leaves work already queued for the event untouched, so rerunning this does not
            // enqueue duplicates.
            enqueueWork(
                rowId = pending.timestamp,
                eventId = pending.eventId,
                delayMs = delayMs,
                policy = ExistingWorkPolicy.KEEP,
            )
        }
    }

    companion object {
        private const val TAG = "CrashReportDelivery"

        private const val UNIQUE_WORK_PREFIX = "moloco_crash_report_"

        /** Base delay for WorkManager's exponential backoff. */
        private const val WORK_BACKOFF_DELAY_MS = 30_000L
    }
}

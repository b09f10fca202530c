package com.moloco.sdk.internal.error.crash.data

import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.PendingCrashReport

/**
 * Queue of stored crash and ANR reports, keyed by row id. [saveReport] writes synchronously and
 * returns the new row id, or null when nothing was saved.
 */
internal interface CrashReportRepository {
    /**
     * Blocks until written; a null id leaves nothing to load, retry or delete.
     */
    fun saveReport(report: CrashReport, crashAppVersion: String, reportingUrl: String, reportedAtMs: Long): Long?

    /** The stored reports, after those past their age or attempt limit are deleted. */
    suspend fun loadPendingReports(nowMs: Long): List<PendingCrashReport>

    suspend fun loadReport(id: Long): PendingCrashReport?

    suspend fun delete(id: Long)

    /**
     * Counts one more send attempt; enough of them make loadPendingReports delete the report.
     */
    suspend fun recordFailedAttempt(id: Long)

    /** Keeps the report from being sent again before [notBeforeMs]. */
    suspend fun scheduleRetry(id: Long, notBeforeMs: Long)
}

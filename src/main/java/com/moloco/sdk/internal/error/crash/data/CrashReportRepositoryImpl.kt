package com.moloco.sdk.internal.error.crash.data

import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import com.moloco.sdk.internal.error.crash.data.local.CrashReportLocalDataSource
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.CrashReportEncoder
import com.moloco.sdk.internal.error.crash.model.PendingCrashReport

/**
 * Crash and ANR report queue backed by [CrashReportLocalDataSource].
 *
 * [saveReport] is a regular function that writes the report synchronously; all other
 * methods are `suspend`.
 *
 * @param localDataSource Local data source for crash report persistence.
 * @param tunables        Provides the current crash reporting tunables on each call.
 */
internal class CrashReportRepositoryImpl (
    private val localDataSource: CrashReportLocalDataSource,
    private val tunables: () -> CrashReportingTunables,
) : CrashReportRepository {

    override fun saveReport(
        report: CrashReport,
        crashAppVersion: String,
        reportingUrl: String,
        reportedAtMs: Long,
    ): Long? {
        // Any failure in encoding, counting, trimming or inserting yields null instead of
        // throwing, so callers must treat null as "not saved".
        return runCatching {
            val reportJson = CrashReportEncoder.encode(report)
            // Enforce the storage cap: delete the oldest rows if at capacity before inserting.
            val currentCount = localDataSource.count()
            // Read on each call, so a changed cap takes effect on the next save.
            val maxStored = tunables().maxStoredReports
            // Frees room for exactly one new row. With 50 rows stored and a cap of 50, one oldest
            // row is removed. Below the cap the result is zero or negative and nothing is deleted.
            val toDelete = currentCount - maxStored + 1
            if (toDelete > 0) localDataSource.deleteOldest(toDelete)

            // The report timestamp is in epoch seconds; multiply by 1000 for the millisecond column.
            localDataSource.insertReport(
                eventId = report.eventId,
                reportJson = reportJson,
                crashAppVersion = crashAppVersion,
                reportingUrl = reportingUrl,
                timestampMs = report.timestampSec * 1_000L,
                reportedAtMs = reportedAtMs,
            )
        }.getOrNull()
    }

    override suspend fun loadPendingReports(nowMs: Long): List<PendingCrashReport> {
        val t = tunables()
        // Delete expired by age at query time.
        localDataSource.deleteExpired(nowMs - t.reportTtlMs, t.maxDeliveryAttempts)
        return localDataSource.getAll()
    }

    /**
     * Null when no row has that id.
     */
    override suspend fun loadReport(id: Long): PendingCrashReport? =
        localDataSource.getById(id)

    override suspend fun delete(id: Long) =
        localDataSource.deleteById(id)

    override suspend fun recordFailedAttempt(id: Long) =
        localDataSource.incrementAttemptCount(id)

    override suspend fun scheduleRetry(id: Long, notBeforeMs: Long) {
        localDataSource.updateNotBefore(id, notBeforeMs)
    }

}

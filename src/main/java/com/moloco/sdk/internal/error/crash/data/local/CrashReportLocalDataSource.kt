package com.moloco.sdk.internal.error.crash.data.local

import com.moloco.sdk.internal.error.crash.model.PendingCrashReport

/**
 * Local storage of pending crash reports, keyed by row id. Reads and single-row writes suspend;
 * [insertReport], [count] and [deleteOldest] block for the synchronous save path.
 */
internal interface CrashReportLocalDataSource {
    /** Returns the new row id, or null when no row was written. */
    fun insertReport(
        eventId: String,
        reportJson: String,
        crashAppVersion: String,
        reportingUrl: String,
        timestampMs: Long,
        reportedAtMs: Long,
    ): Long?

    suspend fun getAll(): List<PendingCrashReport>

    /**
     * null when no row has the id, including after deleteById or deleteExpired removed it.
     */
    suspend fun getById(id: Long): PendingCrashReport?

    suspend fun deleteById(id: Long)

    /**
     * Each call adds one attempt; deleteExpired removes the report once maxAttempts is reached.
     */
    suspend fun incrementAttemptCount(id: Long)

    suspend fun updateNotBefore(id: Long, notBeforeMs: Long)

    /** Deletes reports created before [cutoffMs] or with at least [maxAttempts] attempts. */
    suspend fun deleteExpired(cutoffMs: Long, maxAttempts: Int): Int

    fun count(): Int

    fun deleteOldest(count: Int)
}

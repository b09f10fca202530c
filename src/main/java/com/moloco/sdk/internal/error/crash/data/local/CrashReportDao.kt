package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.Dao

/**
 * Room DAO of the crash_reports table; [CrashReportDaoImpl] holds the queries. Reads and the
 * single-row writes suspend; insert, count and deleteOldest block for the synchronous save path.
 */
@Dao
internal interface CrashReportDao {
    /**
     * Returns the new row id; under INSERT OR IGNORE a duplicate event id gives -1 instead of an
     * error.
     */
    fun insert(report: CrashReportEntity): Long

    suspend fun getAll(): List<CrashReportEntity>

    suspend fun getById(id: Long): CrashReportEntity?

    fun count(): Int

    suspend fun deleteById(id: Long)

    /**
     * Returns the number of rows deleted.
     */
    suspend fun deleteExpired(cutoffMs: Long, maxAttempts: Int): Int

    suspend fun incrementAttemptCount(id: Long)

    suspend fun updateNotBefore(id: Long, notBeforeMs: Long)

    fun deleteOldest(count: Int)
}

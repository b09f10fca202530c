/*
 * Adapts the crash report DAO to the local data source contract by passing each call straight
 * through and turning stored entities into pending report records on reads. Reads, deletes by id
 * or age, and attempt updates suspend. Count, insertReport and deleteOldest are plain blocking
 * calls, so they can run inside a synchronous save.
 */
package com.moloco.sdk.internal.error.crash.data.local

import com.moloco.sdk.internal.error.crash.model.PendingCrashReport

/**
 * [CrashReportLocalDataSource] implementation backed by [CrashReportDao].
 *
 * Mapping between [CrashReportEntity] (Room, internal schema) and [PendingCrashReport]
 * (domain read type) is performed here so neither side bleeds into the other's layer.
 */
internal class CrashReportLocalDataSourceImpl(
    private val dao: CrashReportDao,
) : CrashReportLocalDataSource {

    override suspend fun getAll(): List<PendingCrashReport> =
        dao.getAll().map { it.toRecord() }

    override suspend fun getById(id: Long): PendingCrashReport? =
        dao.getById(id)?.toRecord()

    /**
     * This call does not suspend, so it runs on the caller's thread, and Room's default settings
     * reject it on the main thread.
     */
    override fun count(): Int =
        dao.count()

    override fun insertReport(
        eventId: String,
        reportJson: String,
        crashAppVersion: String,
        reportingUrl: String,
        timestampMs: Long,
        reportedAtMs: Long,
    ): Long? {
        val id = dao.insert(
            CrashReportEntity(
                eventId = eventId,
                reportJson = reportJson,
                crashAppVersion = crashAppVersion,
                reportingUrl = reportingUrl,
                timestampMs = timestampMs,
                reportedAtMs = reportedAtMs,
            )
        )
        // A row id of -1 means no row was inserted and is returned as null; any other value is the
        // new primary key.
        return if (id != -1L) id else null
    }

    override suspend fun deleteById(id: Long) = dao.deleteById(id)

    override suspend fun deleteExpired(nowMs: Long, limit: Int): Int =
        dao.deleteExpired(nowMs, limit)

    override suspend fun incrementAttemptCount(id: Long) = dao.incrementAttemptCount(id)

    override suspend fun updateNotBefore(id: Long, notBeforeMs: Long) = dao.updateNotBefore(id, notBeforeMs)

    override fun deleteOldest(count: Int) = dao.deleteOldest(count)

    private fun CrashReportEntity.toRecord() = PendingCrashReport(
        timestamp = id,
        eventId = eventId,
        reportJson = reportJson,
        crashAppVersion = crashAppVersion,
        reportingUrl = reportingUrl,
        lastAttemptTime = timestampMs,
        retryCount = attemptCount,
        durationMillis = lastAttemptMs,
        expiresAt = reportedAtMs,
    )
}

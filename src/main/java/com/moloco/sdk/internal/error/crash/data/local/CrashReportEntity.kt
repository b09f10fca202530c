package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for a persisted crash or ANR report.
 *
 * @property id             Auto-generated primary key.
 * @property eventId        Event identifier of the report; unique index for crash deduplication.
 * @property reportJson     The encoded [com.moloco.sdk.internal.error.crash.model.CrashReport],
 *                          pre-serialized as a JSON string.
 * @property crashAppVersion The app version at crash time, kept as its own column so it can be
 *                          queried without parsing [reportJson].
 * @property reportingUrl   The URL the report is sent to.
 * @property timestampMs    Epoch milliseconds of the crash, derived at write time from the
 *                          report's timestamp in seconds.
 * @property attemptCount   Number of upload attempts so far (starts at 0).
 * @property lastAttemptMs  Epoch milliseconds of the most recent upload attempt (0 means never
 *                          attempted).
 * @property reportedAtMs   Epoch milliseconds captured when the report was saved.
 */
@Entity(
    tableName = "crash_reports",
    indices = [Index(value = ["eventId"], unique = true)]
)
/**
 * The unique index on eventId means a second insert with an existing event id conflicts. How that
 * conflict is resolved is set by the DAO's insert. An id of 0 lets Room assign the key on insert,
 * and attemptCount and lastAttemptMs start at their "never attempted" defaults.
 */
internal class CrashReportEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val timestampMs: Long,
    val attemptCount: Int = 0,
    val lastAttemptMs: Long = 0L,
    val reportedAtMs: Long,
)

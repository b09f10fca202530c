package com.moloco.sdk.internal.error.crash.model

/**
 * A crash report that is still waiting to be delivered.
 */
internal class PendingCrashReport(
    val timestamp: Long,
    val eventId: String,
    val reportJson: String,
    val crashAppVersion: String,
    val reportingUrl: String,
    val lastAttemptTime: Long,
    val retryCount: Int,
    val durationMillis: Long,
    val expiresAt: Long,
)

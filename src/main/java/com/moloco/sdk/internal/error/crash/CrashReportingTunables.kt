package com.moloco.sdk.internal.error.crash

/**
 * Internal limits and timeouts for crash/ANR reporting, kept in one place.
 */
internal data class CrashReportingTunables(
    /** Maximum crash reports retained in storage. */
    val maxStoredReports: Int,
    /** Maximum delivery attempts for one report. */
    val maxDeliveryAttempts: Int,
    /** Millisecond age after which an undelivered report is considered stale. */
    val reportTtlMs: Long,
    /** Maximum ANR reports handled per scan. */
    val maxAnrsPerScan: Int,
    /** Maximum threads embedded in one ANR report. */
    val maxThreadsPerAnr: Int,
    /** Maximum frames kept per stack. */
    val maxFramesPerStack: Int,
    /** Maximum links followed along a throwable's cause chain. */
    val maxCauseChainDepth: Int,
) {
    /**
     * 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms. The 24L makes the product a Long.
     */
    companion object {
        /** Default limits; reportTtlMs is 10 days. */
        val DEFAULT =
            CrashReportingTunables(
                maxStoredReports = 20,
                maxDeliveryAttempts = 10,
                reportTtlMs = 10 * 24L * 60 * 60 * 1000,
                maxAnrsPerScan = 5,
                maxThreadsPerAnr = 40,
                maxFramesPerStack = 250,
                maxCauseChainDepth = 20,
            )
    }
}

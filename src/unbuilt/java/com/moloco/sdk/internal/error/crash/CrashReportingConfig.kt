package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.services.config.ConfigFlags
import java.util.concurrent.TimeUnit

/**
 * Server-tunable bounds for the crash/ANR reporter, resolved from remote config.
 *
 * Every field falls back to [CrashReportingTunables.default] when its flag is absent or
 * unparseable, and every parsed value is clamped into the flag's allowed range.
 */
internal fun ConfigFlags.fromRemoteConfig(): CrashReportingTunables {
    // The TTL flag is read in whole days, so the default in milliseconds is turned into days here
    // and the result back into milliseconds; any sub-day part of the default is dropped.
    val defaults = CrashReportingTunables.default
    return CrashReportingTunables(
        maxStoredReports = readBoundedInt(
            "CrashReportingMaxStoredReports",
            defaults.maxStoredReports,
            1..200,
        ),
        maxDeliveryAttempts = readBoundedInt(
            "CrashReportingMaxDeliveryAttempts",
            defaults.maxDeliveryAttempts,
            1..50,
        ),
        reportTtlMs = TimeUnit.DAYS.toMillis(
            readBoundedInt(
                "CrashReportingReportTtlDays",
                TimeUnit.MILLISECONDS.toDays(defaults.reportTtlMs).toInt(),
                1..90,
            ).toLong(),
        ),
        maxAnrsPerScan = readBoundedInt(
            "CrashReportingMaxAnrsPerScan",
            defaults.maxAnrsPerScan,
            1..16,
        ),
        maxThreadsPerAnr = readBoundedInt(
            "CrashReportingMaxThreadsPerAnr",
            defaults.maxThreadsPerAnr,
            1..250,
        ),
        maxFramesPerStack = readBoundedInt(
            "CrashReportingMaxFramesPerStack",
            defaults.maxFramesPerStack,
            1..250,
        ),
        maxCauseChainDepth = readBoundedInt(
            "CrashReportingMaxCauseDepth",
            defaults.maxCauseChainDepth,
            1..20,
        ),
    )
}

/**
 * Out-of-range values are clamped rather than rejected, e.g. "500" for a 1..200 range yields 200,
 * while "abc" or a blank string yields the default.
 */
private fun ConfigFlags.readBoundedInt(key: String, default: Int, range: IntRange): Int {
    val raw = try {
        getString(key)
    } catch (_: Throwable) {
        // A faulty config source must not take down the crash/ANR path.
        null
    }
    // Surrounding whitespace is tolerated, so " 12 " parses as 12.
    return raw?.trim()?.toIntOrNull()?.coerceIn(range) ?: default
}

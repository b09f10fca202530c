/*
 * Reads this process's recent exit records on API 30+ and maps each to ExitInfo with reason,
 * timestamp, importance, description and trace stream. getHistoricalExitInfos gates on the
 * injected API level and turns any failure into an empty list; readExitInfos does the
 * ActivityManager query.
 */
package com.moloco.sdk.internal.error.crash.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Reads historical process exit reasons via ActivityManager.getHistoricalProcessExitReasons,
 * available on API 30+.
 */
class AndroidExitInfoSource(
    private val context: Context,
    private val sdkIntProvider: () -> Int = { Build.VERSION.SDK_INT },
) : ExitInfoSource {
    override fun getHistoricalExitInfos(count: Int): List<ExitInfoSource.ExitInfo> {
        // The API level comes from sdkIntProvider, so below R (30) the call is never reached and
        // an empty list is returned.
        if (sdkIntProvider() < Build.VERSION_CODES.R) return emptyList()
        return try {
            readExitInfos(count)
        } catch (_: Throwable) {
            // Never crash the host process.
            emptyList()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun readExitInfos(count: Int): List<ExitInfoSource.ExitInfo> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return emptyList()
        // A null package means the caller's own package and pid 0 means all processes. count caps
        // the records. A trace stream that fails to open becomes null instead of dropping the
        // record.
        return am.getHistoricalProcessExitReasons(null, 0, count)
            .map { info ->
                ExitInfoSource.ExitInfo(
                    reason = info.getReason(),
                    timestamp = info.getTimestamp(),
                    importance = info.getImportance(),
                    description = info.getDescription(),
                    stream = runCatching { info.getTraceInputStream() }.getOrNull(),
                )
            }
    }
}

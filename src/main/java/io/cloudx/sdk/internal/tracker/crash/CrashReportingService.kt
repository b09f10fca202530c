/*
 * Installs a process-wide uncaught exception handler that caches crashes whose stack frames come
 * from an ad network SDK package, so they can be sent later. registerSdkCrashHandler either wraps
 * the existing default handler in an SdkCrashHandler or replaces the callback of one already
 * installed, so repeated calls never stack handlers. The cached crash is flushed by
 * sendPendingCrash.
 */
package io.cloudx.sdk.internal.tracker.crash

import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.sdkPackagePrefix
import io.cloudx.sdk.internal.telemetry.CrashTelemetryTracker

internal class CrashReportingService(
    private val crashTelemetryTracker: CrashTelemetryTracker
) {

    companion object {
        /**
         * Built on the first crash check, and networks whose sdkPackagePrefix is null are dropped.
         */
        private val crashPackagePrefixes by lazy {
            AdNetwork.entries.mapNotNull { it.sdkPackagePrefix() }
        }
    }

    /**
     * Only the throwable's own frames are scanned, not those of its causes.
     */
    private fun isSdkRelatedCrash(throwable: Throwable) = throwable.stackTrace.any { element ->
        crashPackagePrefixes.any { element.className.startsWith(it) }
    }

    private fun reportCrash(throwable: Throwable) {
        if (isSdkRelatedCrash(throwable)) {
            val reason = throwable.message ?: "Unknown error"
            val stackTrace = throwable.stackTraceToString()
            // Caching errors are swallowed, so SdkCrashHandler still goes on to the original
            // handler.
            runCatching {
                crashTelemetryTracker.cacheCrash(reason, stackTrace)
            }
        }
    }

    fun registerSdkCrashHandler() {
        val newCrashHandler: (Thread, Throwable) -> Unit = { _, throwable -> reportCrash(throwable) }
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (previousHandler is SdkCrashHandler) {
            previousHandler.reportCrash = newCrashHandler
        } else {
            Thread.setDefaultUncaughtExceptionHandler(
                SdkCrashHandler(
                    originalHandler = previousHandler,
                    reportCrash = newCrashHandler
                )
            )
        }
    }

    fun sendPendingCrash() {
        runCatching {
            crashTelemetryTracker.sendPendingCrash()
        }
    }
}

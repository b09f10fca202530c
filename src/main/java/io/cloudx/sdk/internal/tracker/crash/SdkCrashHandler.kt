package io.cloudx.sdk.internal.tracker.crash

/**
 * Uncaught exception handler
 *
 * @param originalHandler previously registered handler
 * @param reportCrash crash logic
 */
internal class SdkCrashHandler(
    private val originalHandler: Thread.UncaughtExceptionHandler?,
    reportCrash: (Thread, Throwable) -> Unit
) : Thread.UncaughtExceptionHandler {

    /**
     * Read on whichever thread crashes while registration may replace it from another thread.
     */
    @Volatile
    var reportCrash = reportCrash

    override fun uncaughtException(
        thread: Thread,
        throwable: Throwable
    ) {
        // Reporting runs first, before the previous handler, which may end the process.
        reportCrash(thread, throwable)
        originalHandler?.uncaughtException(thread, throwable)
    }
}

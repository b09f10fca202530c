package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.scheduling.DispatcherProvider
import sf.CoroutineExceptionHandler
import sf.CoroutineScope
import sf.b1_2

/**
 * Coroutine scope for the crash-reporting subsystem. Uncaught exceptions in the
 * scope are logged and recorded as internal errors.
 */
object CrashReportingScopes {

    /**
     * The handler body is itself wrapped in runCatching, so a failure while logging or recording
     * cannot raise a new exception from inside the handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        runCatching {
            MolocoLogger.error("CrashReportingScopes", "Uncaught exception in crash-reporting scope", throwable)
            // A new metrics facade is created on every uncaught exception, using the shared
            // recorder instance.
            CrashReportingMetrics(MetricsRecorder.getInstance())
                .recordInternalError("coroutine_handler")
        }
    }

    /**
     * Dispatching runs on the IO dispatcher, and uncaught coroutine failures are routed to
     * exceptionHandler.
     */
    val scope: CoroutineScope = CoroutineScope(
        b1_2.b() + DispatcherProvider.getInstance().io + exceptionHandler,
    )
}

package io.cloudx.sdk.internal.util

import android.os.Handler
import android.os.Looper
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.CXSdk
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Centralized threading and coroutine infrastructure for CloudX SDK.
 *
 * ThreadUtils provides pre-configured coroutine scopes and utilities for common
 * threading patterns used throughout the SDK. All scopes include error handling.
 *
 * BEST PRACTICES:
 * ```kotlin
 * // Good - Use appropriate pre-configured scopes
 * ThreadUtils.createIOScope("MyTag").launch { /* background work */ }
 * ThreadUtils.createMainScope("MyTag").launch { /* UI work */ }
 *
 * // Good - Use simple main thread execution
 * ThreadUtils.runOnMain {
 *     // UI code here
 * }
 *
 * // Avoid - Don't create ad-hoc scopes
 * CoroutineScope(Job() + Dispatchers.IO).launch { }
 * ```
 *
 * ERROR HANDLING:
 * All pre-configured scopes automatically provide:
 * - Uncaught exception handling with error logging
 * - Integration with CloudX telemetry system when an SDK instance exists
 */
internal object ThreadUtils {

    /**
     * Pre-configured dispatcher for main UI thread operations.
     *
     * Standard dispatcher for UI operations. Use when you need to switch to main dispatcher
     * with withContext(). Postponed dispatch (non-immediate).
     */
    val MainDispatcher: CoroutineDispatcher = Dispatchers.Main

    /**
     * Pre-configured dispatcher for immediate main UI thread operations.
     *
     * Resolved ([kotlinx.coroutines.MainCoroutineDispatcher.immediate]) dispatcher. If the call site
     * is already on the Main thread, execution continues synchronously.
     * Use for intermediate switches that should preserve the current thread if possible,
     * but when the call originates from a background thread,
     * and we need main dispatcher for the operation, use this dispatcher with withContext().
     */
    val MainImmediateDispatcher: CoroutineDispatcher by lazy { Dispatchers.Main.immediate }

    /**
     * Pre-configured dispatcher for IO operations.
     *
     * Standard dispatcher for IO operations. Use when you need to switch to IO dispatcher
     * with withContext().
     */
    val IODispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Creates a pre-configured coroutine scope for IO operations.
     *
     * Use this scope for background work that should not run on the main thread.
     * Includes automatic error handling.
     *
     * @param tag Logging tag for error reporting and debugging
     * @return Pre-configured coroutine scope with IO dispatcher
     */
    fun createIOScope(tag: String): CoroutineScope = createScope(
        tag = tag,
        dispatcher = IODispatcher
    )

    /**
     * Creates a pre-configured coroutine scope with an immediate dispatch
     *
     * Use this scope for intermediate switches to Main dispatcher that should preserve
     * the current thread if possible, but when the call originates from a background thread,
     * Main dispatcher for the operation is needed.
     * Includes automatic error handling.
     *
     * @param tag Logging tag for error reporting and debugging
     * @return Pre-configured coroutine scope with immediate main dispatcher
     */
    fun createMainImmediateScope(tag: String): CoroutineScope = createScope(
        tag = tag,
        dispatcher = MainImmediateDispatcher
    )

    /**
     * Creates a pre-configured coroutine scope for main UI thread operations.
     *
     * Use this scope for UI-related work and callbacks that must run on the main thread.
     * Includes automatic error handling.
     *
     * @param tag Logging tag for error reporting and debugging
     * @return Pre-configured coroutine scope with main dispatcher
     */
    fun createMainScope(tag: String): CoroutineScope = createScope(
        tag = tag,
        dispatcher = MainDispatcher
    )

    /**
     * Internal factory function for creating configured coroutine scopes.
     *
     * @param tag Logging tag for error reporting and debugging
     * @param dispatcher Coroutine dispatcher to use (defaults to Main)
     * @return Configured coroutine scope with error handling and telemetry reporting
     */
    internal fun createScope(
        tag: String,
        dispatcher: CoroutineDispatcher = MainDispatcher
    ) = SupervisorJob()
        .plus(dispatcher)
        .plus(
            CoroutineExceptionHandler { _, exception ->
                // Logs uncaught coroutine exceptions and reports them to the telemetry tracker
                // when an SDK instance is available.
                CXLogger.e(tag, "Uncaught coroutine exception", exception)
                // Falls back to the class name when the exception has no message, so the telemetry
                // text is never "null".
                val message = "Uncaught coroutine exception in $tag: ${exception.message ?: exception::class.simpleName}"
                val stackTrace = exception.stackTraceToString()
                // runCatching keeps a failure while reporting from escaping the exception handler,
                // so logging above has already happened even if telemetry fails.
                runCatching {
                    // Each link is nullable, so before the SDK is created the error is only
                    // logged, not tracked.
                    CXSdk.getInstanceOrNull()
                        ?.sdkContext
                        ?.eventTelemetryTracker
                        ?.trackError(message, stackTrace)
                }
            }
        )
        .let(::CoroutineScope)

    /**
     * Cached [android.os.Handler] for main thread execution.
     *
     * Avoids repeated [android.os.Looper.getMainLooper] and [android.os.Handler] instantiation
     * on every non-main-thread call to [runOnMain].
     */
    private val mainHandler: Handler by lazy {
        // Bound to the main looper, so posted blocks run on the main thread whichever thread first
        // touches this property.
        Handler(Looper.getMainLooper())
    }

    /**
     * On the main thread the block runs synchronously before return; elsewhere it is queued and
     * runs later, so callers must not rely on it having finished.
     */
    fun runOnMain(block: () -> Unit) {
        // Compares loopers rather than threads, so a background thread with its own looper still
        // posts to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

}

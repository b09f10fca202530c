package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXLogLevel
import io.cloudx.sdk.CloudXLogger
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK's log hub: every entry goes to each registered [CXLogHandler], Logcat first. */
object CXLogger {

    data class LogEntry(
        val level: CloudXLogLevel,
        val tag: String,
        val message: String,
        val throwable: Throwable?,
        val timestamp: Long = System.currentTimeMillis(),
    )

    /**
     * Copy-on-write, so log iterates a snapshot while other threads add or remove handlers.
     */
    private val handlers = CopyOnWriteArrayList<CXLogHandler>(listOf(LogcatHandler))

    /** The Logcat threshold, set through CloudX.setMinLogLevel. */
    var minLogLevel: CloudXLogLevel
        get() = LogcatHandler.minLevel
        set(value) {
            // Only Logcat's threshold is set here; log hands every entry to all handlers, and each
            // one filters for itself.
            LogcatHandler.minLevel = value
        }

    fun forComponent(component: String): CloudXLogger = ScopedLogger(component)

    fun forAdUnit(component: String, adUnitId: String): CloudXLogger = ScopedLogger(component, adUnitId)

    fun addHandler(handler: CXLogHandler) {
        // addIfAbsent makes adding the same handler again a no-op, so onAdded runs once per
        // registration.
        if (handlers.addIfAbsent(handler)) handler.onAdded()
    }

    fun removeHandler(handler: CXLogHandler) {
        // onRemoved runs only when the handler was present.
        if (handlers.remove(handler)) handler.onRemoved()
    }

    /** Drops every handler but Logcat. */
    fun resetHandlers() {
        // The identity check keeps LogcatHandler; each removed handler still gets onRemoved.
        handlers.filter { it !== LogcatHandler }.forEach { removeHandler(it) }
    }

    fun v(tag: String, message: String, throwable: Throwable? = null) = log(CloudXLogLevel.VERBOSE, tag, message, throwable)
    fun d(tag: String, message: String, throwable: Throwable? = null) = log(CloudXLogLevel.DEBUG, tag, message, throwable)
    fun i(tag: String, message: String, throwable: Throwable? = null) = log(CloudXLogLevel.INFO, tag, message, throwable)
    fun w(tag: String, message: String, throwable: Throwable? = null) = log(CloudXLogLevel.WARN, tag, message, throwable)
    fun e(tag: String, message: String, throwable: Throwable? = null) = log(CloudXLogLevel.ERROR, tag, message, throwable)

    private fun log(level: CloudXLogLevel, tag: String, message: String, throwable: Throwable?) {
        // The timestamp is taken once here, so every handler sees the same time.
        val entry = LogEntry(level, tag, message, throwable)
        handlers.forEach { it.log(entry) }
    }
}

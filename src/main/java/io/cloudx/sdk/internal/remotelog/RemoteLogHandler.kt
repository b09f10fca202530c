package io.cloudx.sdk.internal.remotelog

import io.cloudx.sdk.internal.CXLogHandler
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.telemetry.RemoteLogTelemetryTracker

/**
 * Hands the SDK's log entries that [config] selects to [tracker]: entries at or above its minimum
 * level, matching one of its message filters when it has any, for at most [RemoteLogConfig.durationSeconds]
 * after the handler is added and at most [RemoteLogConfig.maxEntries] entries. The tracker's
 * periodic send runs while the handler is registered.
 */
internal class RemoteLogHandler(
    private val config: RemoteLogConfig,
    private val tracker: RemoteLogTelemetryTracker,
    private val now: () -> Long = System::currentTimeMillis,
) : CXLogHandler {

    @Volatile
    private var addedAtMs = 0L
    /**
     * Read and written only inside synchronized(this).
     */
    private var sent = 0

    /**
     * Level and filter checks come before the count, so rejected entries never use up maxEntries.
     */
    override fun log(entry: CXLogger.LogEntry) {
        if (entry.level.priority < config.minLevel.priority) return
        if (config.messageFilters.isNotEmpty() && config.messageFilters.none { entry.message.contains(it) }) return
        val duration = config.durationSeconds
        // addedAtMs stays 0 until onAdded runs. So when a duration is set, entries logged before
        // then fall outside the window and are dropped.
        if (duration != null && now() - addedAtMs > duration * 1000) return
        // The check and the increment share one lock, so concurrent callers can't both pass at
        // sent == max - 1.
        synchronized(this) {
            val max = config.maxEntries
            if (max != null && sent >= max) return
            sent++
        }
        tracker.trackLogEntry(
            level = entry.level.name,
            message = "${entry.tag}: ${entry.message}",
            timestamp = entry.timestamp,
            throwable = entry.throwable?.stackTraceToString(),
        )
    }

    override fun onAdded() {
        addedAtMs = now()
        tracker.start()
    }

    override fun onRemoved() {
        tracker.stop()
    }
}

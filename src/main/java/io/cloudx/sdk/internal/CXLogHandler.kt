package io.cloudx.sdk.internal

/**
 * Handler for application-defined log listeners.
 */
public fun interface CXLogHandler {
    /**
     * Called when a log entry is available.
     */
    public fun log(entry: CXLogger.LogEntry)

    /**
     * Called when this listener is attached and may start receiving entries.
     */
    public fun onAdded() {}

    /**
     * Called when this listener is detached and should release any resources.
     */
    public fun onRemoved() {}
}

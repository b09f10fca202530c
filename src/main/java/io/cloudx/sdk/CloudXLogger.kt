package io.cloudx.sdk

/** A logger with one method per [CloudXLogLevel]. */
public interface CloudXLogger {
    /**
     * The throwable defaults to null, so a message alone is enough.
     */
    public fun v(message: String, throwable: Throwable? = null)
    public fun d(message: String, throwable: Throwable? = null)
    public fun i(message: String, throwable: Throwable? = null)
    public fun w(message: String, throwable: Throwable? = null)
    public fun e(message: String, throwable: Throwable? = null)
}

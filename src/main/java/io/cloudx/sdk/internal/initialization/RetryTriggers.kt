package io.cloudx.sdk.internal.initialization

internal interface RetryTriggers {
    /** Whether a wait whose delay ran out may retry without a trigger. */
    fun allowsTimedRetry(): Boolean = true

    /**
     * May be called before every wait, so implementations ignore repeated calls.
     */
    fun start(onTrigger: () -> Unit)

    fun stop()
}

package io.cloudx.sdk.internal.telemetry

/**
 * Reasons an adapter can report when a fullscreen ad is closed.
 */
object AdapterCloseReason {
    /**
     * These values are plain strings, so spelling changes alter what gets reported.
     */
    const val USER_DISMISS = "user_dismiss"
    const val PUBLISHER_DESTROY = "publisher_destroy"
    const val SHOW_STALL = "show_stall"
    const val SHOW_FAILURE = "show_failure"
}

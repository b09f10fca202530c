package com.moloco.sdk.internal.error.crash.delivery

/**
 * Result of a single delivery attempt. The delivery layer decides whether to retry, drop, or
 * finish based on the case alone.
 */
internal sealed interface DeliveryOutcome {
    /** The report was delivered. */
    object Delivered : DeliveryOutcome

    /** Report should not be retried. [reason] is for logging only. */
    class Dropped(val reason: String) : DeliveryOutcome {
        /**
         * The empty companion lets extension members be declared on Dropped.
         */
        companion object
    }

    /**
     * Transient failure. [notBeforeMs] is the wall-clock time in milliseconds before which the
     * report should not be sent again. `null` leaves the retry to WorkManager's backoff.
     */
    class Retry(val notBeforeMs: Long?) : DeliveryOutcome
}

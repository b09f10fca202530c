package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXError

import kotlinx.coroutines.Deferred as Y_2
import kotlinx.coroutines.CompletableDeferred as c

/**
 * One-shot gate: at most one start can ever succeed, and once denied or closed it stays shut.
 */
internal class NetworkRequestStartGate(
    private val commitValidator: ((onCommit: () -> Unit) -> CloudXError?)? = null,
) {
    private companion object {
        const val OPEN: Int = 0
        const val STARTED: Int = 1
        const val CLOSED: Int = 2
        const val DENIED: Int = 3
    }

    /**
     * Guards state so that judging and committing happen as one step.
     */
    private val lock = Any()
    private var state: Int = OPEN
    private val denied = c<CloudXError>()
    val deniedStart: Y_2<CloudXError>
        get() = denied

    /**
     * Atomically judges and commits a start request.
     *
     * If [commitValidator] is set, it is invoked once under [lock] with an [onCommit] callback
     * that marks the gate as started. A non-null error denies the start and is published on
     * [deniedStart].
     */
    fun tryStart(): Boolean {
        var e: CloudXError? = null
        val ok = synchronized(lock) {
            when (state) {
                OPEN -> {
                    // The validator may commit early through the callback; the state check further
                    // down keeps that from being done twice.
                    val error = commitValidator?.invoke {
                        state = STARTED
                    }
                    // An error denies even a start the callback already committed, so state ends
                    // at DENIED.
                    if (error != null) {
                        state = DENIED
                        e = error
                        false
                    } else {
                        if (state == OPEN) {
                            state = STARTED
                        }
                        true
                    }
                }
                STARTED -> false
                CLOSED, DENIED -> false
                else -> false
            }
        }
        // Published outside the lock so that collectors never run while it is held.
        if (e != null) {
            denied.complete(e)
        }
        return ok
    }

    /**
     * Prevents further start attempts if nothing has started yet.
     */
    fun close() {
        // Has no effect once a start has been committed or denied.
        synchronized(lock) {
            if (state == OPEN) {
                state = CLOSED
            }
        }
    }

    /** True if the gate has successfully started an operation. */
    val didStart: Boolean
        get() = synchronized(lock) { state == STARTED }
}

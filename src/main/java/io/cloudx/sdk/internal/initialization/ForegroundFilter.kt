package io.cloudx.sdk.internal.initialization

import androidx.lifecycle.Lifecycle

/**
 * Re-entrancy guard for a lifecycle observer.
 *
 * It swallows [Lifecycle.Event.ON_START] while a registration is running (see [registering]):
 * when the lifecycle is already STARTED, registering a collector synchronously dispatches a
 * synthetic ON_START that is not a real foreground transition.
 *
 * Holds only the [replaying] flag. A real (non-replay) ON_START always acts.
 */
internal class ForegroundFilter {

    private var replaying = false

    /** Whether [event] is a real foreground transition to act on. */
    fun isTrigger(event: Lifecycle.Event): Boolean =
        event == Lifecycle.Event.ON_START && !replaying

    /**
     * Runs [register] with ON_START marked as a synthetic replay, so [isTrigger]
     * rejects the ON_START its registration fires.
     */
    fun registering(register: () -> Unit) {
        // The flag is set before register runs because the synthetic ON_START is dispatched
        // synchronously inside that call.
        replaying = true
        try {
            register()
        } finally {
            replaying = false
        }
    }
}

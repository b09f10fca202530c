package app.tracking.process

import com.tp.tracking.event.ProcessEvent

/**
 * Holds the one process event that a tracker fills and sends; clearEvent drops it after sending.
 */
abstract class ProcessEventHolder<E : ProcessEvent> {
    /**
     * This may return null, so callers must handle a holder that has no event.
     */
    abstract fun createEvent(): E?

    abstract fun clearEvent()

    abstract fun getEvent(): E?
}

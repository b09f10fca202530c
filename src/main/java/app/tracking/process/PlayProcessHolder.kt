/*
 * Keeps a shared PlayProcessHolder whose one PlayProcessEvent is set by createEvent, returned by
 * getEvent and nulled by clearEvent. The stored holder is only read inside createInstance.
 */
package app.tracking.process

import com.tp.tracking.event.PlayProcessEvent
import tracking.TrackingLogger

class PlayProcessHolder: ProcessEventHolder<PlayProcessEvent>() {

    private var event: PlayProcessEvent? = null

    companion object {
        private var instance: PlayProcessHolder? = null

        private val TAG: String? = PlayProcessHolder::class.simpleName

        fun createInstance() : PlayProcessHolder? {
            if (instance != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            instance = PlayProcessHolder()
            instance?.createEvent()
            return instance
        }
    }

    /**
     * Calling this again replaces the current event with a new one, and the previous event is no
     * longer held here.
     */
    override fun createEvent(): PlayProcessEvent? {
        event = PlayProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): PlayProcessEvent? {
        return event
    }

}

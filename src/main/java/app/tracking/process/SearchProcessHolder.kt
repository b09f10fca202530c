/*
 * Keeps a shared SearchProcessHolder holding one SearchProcessEvent at a time. createInstance
 * always stores a new holder and creates its event, and getEvent and clearEvent manage that event
 * afterwards.
 */
package app.tracking.process

import com.tp.tracking.event.SearchProcessEvent
import tracking.TrackingLogger

class SearchProcessHolder: ProcessEventHolder<SearchProcessEvent>() {

    private var event: SearchProcessEvent? = null

    companion object {
        private var instance: SearchProcessHolder? = null

        private val TAG: String? = SearchProcessHolder::class.simpleName

        /**
         * An existing holder only triggers a warning; it is then overwritten, so its event is no
         * longer reachable through the companion.
         */
        fun createInstance() : SearchProcessHolder? {
            if (instance != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            instance = SearchProcessHolder()
            instance?.createEvent()
            return instance
        }
    }

    override fun createEvent(): SearchProcessEvent? {
        event = SearchProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): SearchProcessEvent? {
        return event
    }

}

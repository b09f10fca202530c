/*
 * Keeps one shared DownloadProcessHolder in its companion, and each holder holds at most one
 * DownloadProcessEvent. createInstance builds a new holder, stores it, then creates its event.
 * getEvent reads that event, and clearEvent drops it until createEvent runs again.
 */
package app.tracking.process

import com.tp.tracking.event.DownloadProcessEvent
import tracking.TrackingLogger

class DownloadProcessHolder: ProcessEventHolder<DownloadProcessEvent>() {

    private var event: DownloadProcessEvent? = null

    companion object {
        private var instance: DownloadProcessHolder? = null

        fun getInstance() : DownloadProcessHolder? {
            return instance
        }

        private val TAG: String? = DownloadProcessHolder::class.simpleName

        fun setInstance(holder: DownloadProcessHolder?) {
            instance = holder
        }

        /**
         * An existing holder is replaced, not reused: the warning is logged, then getInstance
         * returns the new holder with a fresh event.
         */
        fun createInstance() : DownloadProcessHolder? {
            if (getInstance() != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            setInstance(DownloadProcessHolder())
            getInstance()?.createEvent()
            return getInstance()
        }
    }

    override fun createEvent(): DownloadProcessEvent? {
        event = DownloadProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): DownloadProcessEvent? {
        return event
    }

}

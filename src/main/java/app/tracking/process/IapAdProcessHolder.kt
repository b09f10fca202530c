/*
 * Keeps a shared IapAdProcessHolder whose single IAPAdProcessEvent is made by createEvent, read by
 * getEvent and dropped by clearEvent. The companion exposes no getter, so the stored holder is
 * only read inside createInstance.
 */
package app.tracking.process

import com.tp.tracking.event.IAPAdProcessEvent
import tracking.TrackingLogger

class IapAdProcessHolder: ProcessEventHolder<IAPAdProcessEvent>() {

    private var event: IAPAdProcessEvent? = null

    companion object {
        private var instance: IapAdProcessHolder? = null

        private val TAG: String? = IapAdProcessHolder::class.simpleName

        /**
         * Each call replaces the stored holder with a new one carrying a fresh event, and logs a
         * warning if one already existed.
         */
        fun createInstance() : IapAdProcessHolder? {
            if (instance != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            instance = IapAdProcessHolder()
            instance?.createEvent()
            return instance
        }
    }

    override fun createEvent(): IAPAdProcessEvent? {
        event = IAPAdProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): IAPAdProcessEvent? {
        return event
    }

}

/*
 * Holds a shared NotifyPermissionProcessHolder in its companion, reached through getInstance and
 * setInstance, and each holder owns at most one NotifyPermissionProcessEvent. createInstance
 * stores a new holder before creating its event, so once the call returns, getInstance gives the
 * holder with its event already set.
 */
package app.tracking.process

import com.tp.tracking.event.NotifyPermissionProcessEvent
import tracking.TrackingLogger

class NotifyPermissionProcessHolder: ProcessEventHolder<NotifyPermissionProcessEvent>() {

    private var event: NotifyPermissionProcessEvent? = null

    companion object {
        private var instance: NotifyPermissionProcessHolder? = null

        fun getInstance() : NotifyPermissionProcessHolder? {
            return instance
        }

        private val TAG: String? = NotifyPermissionProcessHolder::class.simpleName

        /**
         * Passing null clears the shared holder, after which getInstance returns null.
         */
        fun setInstance(holder: NotifyPermissionProcessHolder?) {
            instance = holder
        }

        /**
         * Never reuses an existing holder; it only warns, then overwrites it.
         */
        fun createInstance() : NotifyPermissionProcessHolder? {
            if (getInstance() != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            setInstance(NotifyPermissionProcessHolder())
            getInstance()?.createEvent()
            return getInstance()
        }
    }

    override fun createEvent(): NotifyPermissionProcessEvent? {
        event = NotifyPermissionProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): NotifyPermissionProcessEvent? {
        return event
    }

}

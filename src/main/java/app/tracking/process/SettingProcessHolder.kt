/*
 * Keeps one shared SettingProcessHolder in its companion, read with getInstance and replaced with
 * setInstance, and each holder owns at most one SettingProcessEvent. getEvent returns null until
 * createEvent runs, and again after clearEvent.
 */
package app.tracking.process

import com.tp.tracking.event.SettingProcessEvent
import tracking.TrackingLogger

class SettingProcessHolder: ProcessEventHolder<SettingProcessEvent>() {

    private var event: SettingProcessEvent? = null

    companion object {
        private var instance: SettingProcessHolder? = null

        fun getInstance() : SettingProcessHolder? {
            return instance
        }

        private val TAG: String? = SettingProcessHolder::class.simpleName

        fun setInstance(holder: SettingProcessHolder?) {
            instance = holder
        }

        /**
         * Builds and stores a new holder even when one exists, logging a warning, then creates its
         * event so that getEvent on the returned holder gives the new event.
         */
        fun createInstance() : SettingProcessHolder? {
            if (getInstance() != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            setInstance(SettingProcessHolder())
            getInstance()?.createEvent()
            return getInstance()
        }
    }

    override fun createEvent(): SettingProcessEvent? {
        event = SettingProcessEvent.create()
        return event
    }

    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): SettingProcessEvent? {
        return event
    }

}

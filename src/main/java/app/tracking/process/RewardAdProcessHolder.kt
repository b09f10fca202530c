/*
 * Keeps one shared RewardAdProcessHolder, set through setInstance or createInstance, and each
 * holder owns at most one RewardAdProcessEvent. createInstance stores the new holder first and
 * then creates its event through getInstance, so the returned holder already carries an event.
 */
package app.tracking.process

import com.tp.tracking.event.RewardAdProcessEvent
import tracking.TrackingLogger

class RewardAdProcessHolder: ProcessEventHolder<RewardAdProcessEvent>() {

    private var event: RewardAdProcessEvent? = null

    companion object {
        private var instance: RewardAdProcessHolder? = null

        fun getInstance() : RewardAdProcessHolder? {
            return instance
        }

        private val TAG: String? = RewardAdProcessHolder::class.simpleName

        fun setInstance(holder: RewardAdProcessHolder?) {
            instance = holder
        }

        fun createInstance() : RewardAdProcessHolder? {
            if (getInstance() != null) {
                TrackingLogger.warnTagged(TAG, "warning:: instance is existing, then create new process event")
            }
            setInstance(RewardAdProcessHolder())
            getInstance()?.createEvent()
            return getInstance()
        }
    }

    override fun createEvent(): RewardAdProcessEvent? {
        event = RewardAdProcessEvent.create()
        return event
    }

    /**
     * After this, getEvent returns null until createEvent is called again, while the holder itself
     * stays stored in the companion.
     */
    override fun clearEvent() {
        event = null
    }

    override fun getEvent(): RewardAdProcessEvent? {
        return event
    }

}

/*
 * Builds the analytics event for the arbiter wait flow: callers chain the Builder setters, then
 * build() copies each builder value into an annotated private field and runs validate(). When the
 * event is sent, BaseEvent.toBundle() reads those fields by reflection, uses each @Key name as the
 * bundle key and leaves out any field that is still null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ArbiterWaitFlowEvent private constructor(builder: Builder) : BaseEvent<ArbiterWaitFlowEvent.Builder>(builder) {
    @Key(key = "tp_format")
    private var format: String? = builder.format

    @Key(key = "tp_is_timeout")
    private var isTimeout: Int? = builder.isTimeout

    @Key(key = "tp_wait_time")
    private var waitTime: Long? = builder.waitTime

    @Key(key = "tp_has_admob")
    private var hasAdmob: Int? = builder.hasAdmob

    @Key(key = "tp_has_cloudx")
    private var hasCloudX: Int? = builder.hasCloudX

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    /**
     * Non-null with a builder default of 0, so tp_event_order is always written as an Int even if
     * eventOrder() is never called; cdpSessionId is always written as a Long in the same way.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var format: String? = null
        var ageUser: AgeUser? = null
        var isTimeout: Int? = null
        var waitTime: Long? = null
        var hasAdmob: Int? = null
        var hasCloudX: Int? = null
        var userSegment: String? = null
        var eventOder: Int = 0
        var cdpSessionId: Long = 0L

        fun format(format: String?): Builder {
            this.format = format
            return this
        }

        fun isTimeout(isTimeout: Int?): Builder {
            this.isTimeout = isTimeout
            return this
        }

        fun waitTime(waitTime: Long?): Builder {
            this.waitTime = waitTime
            return this
        }

        fun hasAdmob(hasAdmob: Int?): Builder {
            this.hasAdmob = hasAdmob
            return this
        }

        fun hasCloudX(hasCloudX: Int?): Builder {
            this.hasCloudX = hasCloudX
            return this
        }

        /**
         * AGE_NONE is ignored, so the age keeps any value set earlier or stays null, and a null
         * age leaves tp_range_age out of the bundle.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) this.ageUser = ageUser
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * validate() runs here and not in the constructor because the subclass fields are assigned
         * only after the BaseEvent constructor returns.
         */
        fun build(): ArbiterWaitFlowEvent {
            val event = ArbiterWaitFlowEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

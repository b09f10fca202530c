/*
 * Builds a permission event through a Builder. Chained setters fill it, then build() copies the
 * fields into the event and calls validate() before returning it. status and cdpSessionId are
 * marked @Mandatory, but eventOder here is not.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class PermissionCmpEvent private constructor(builder: Builder) : BaseEvent<PermissionCmpEvent.Builder>(builder) {

    @Key(key = "tp_status")
    @Mandatory
    private var status = builder.status

    @Key(key = "tp_wait_time")
    private val waitime: Int? = builder.waitime

    @Key(key = "tp_event_order")
    private var eventOder = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var cdpSessionId: Long = 0
        var status: StatusType? = null
        var waitime: Int? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        /**
         * AGE_NONE is ignored and the previous value is kept.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun status(statusType: StatusType): Builder {
            status = statusType
            return this
        }

        /**
         * Unlike the app-open event, this stores the given number itself rather than an elapsed
         * time, converted with toInt(). Null becomes 0, not null: 2500L gives 2500, and null gives
         * 0.
         */
        fun waitingTime(waitingTime: Long?): Builder {
            waitime = waitingTime?.toInt() ?: 0
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            userSegment = segmentUser
            return this
        }

        fun build(): PermissionCmpEvent {
            val event = PermissionCmpEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

/*
 * Holds a tracking event with a reward-watch value, a StatusType and the shared order, age,
 * segment and session fields. Values are set on a Builder from builder() and copied in the private
 * constructor's init block, and build() then calls validate() on the new event.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class Vip24HourEvent private constructor(builder: Builder) : BaseEvent<Vip24HourEvent.Builder>(builder) {

    /**
     * watchReward defaults to 0 but is nullable, and watchReward() accepts null, so this Mandatory
     * field can reach validate() as null. status likewise stays null until status() is called.
     */
    @Mandatory @Key(key = "tp_watch_rwd") private var watchReward: Int? = 0
    @Mandatory @Key(key = "tp_status") private var status: StatusType? = null
    @Mandatory @Key(key = "tp_event_order") private var eventOder: Int = 0
    @Key(key = "tp_range_age") private var age: AgeUser? = null
    @Key(key = "tp_iap_segment") private var userSegment: String? = null
    @Mandatory @Key(key = "tp_cdp_sessionId") private var cdpSessionId: Long = 0
    init {
        this.status = builder.status
        this.watchReward = builder.watchReward
        this.eventOder = builder.eventOder
        // This builder names its field age, unlike ageUser in the sibling builders, so code that
        // assigns it directly must use that name.
        this.age = builder.age
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var status: StatusType? = null
        var watchReward: Int? = 0
        var eventOder: Int = 0
        var age: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun status(statusType: StatusType): Builder {
            this.status = statusType
            return this
        }

        fun watchReward(watchReward: Int?): Builder {
            this.watchReward = watchReward
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is skipped, so an age set earlier is kept.
            if (ageUser != AgeUser.AGE_NONE) {
                this.age = ageUser
            }
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun build(): Vip24HourEvent {
            val event = Vip24HourEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

}

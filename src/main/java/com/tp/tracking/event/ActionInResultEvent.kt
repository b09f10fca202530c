/*
 * Builds an event that records play count, screen time and a user action. It also carries the
 * order, age range, segment and session fields, and it has no content type. Values flow from the
 * chained Builder setters into the private constructor, which copies each builder field into a
 * keyed property. build() then calls BaseEvent's validate() before returning the event.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ActionInResultEvent private constructor(builder: Builder) : BaseEvent<ActionInResultEvent.Builder>(builder) {

    /**
     * playCount, screenTime and userAction are val, so they are fixed once the constructor has
     * copied them. They stay null unless their setters were called with a value.
     */
    @Key(key = "tp_play_count")
    private val playCount: Int? = builder.playCount

    @Key(key = "tp_screen_time")
    private val screenTime: Int? = builder.screenTime

    @Key(key = "tp_user_action")
    private val userAction: String? = builder.userAction

    /**
     * Mandatory but backed by a non-null Int that defaults to 0 in the Builder, so it is never
     * null here.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder() : BaseBuilder<Builder>() {
        var playCount: Int? = null
        var screenTime: Int? = null
        var userAction: String? = null
        /**
         * eventOder and cdpSessionId default to 0, while every other builder field defaults to
         * null.
         */
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun playCount(playCount: Int?): Builder {
            this.playCount = playCount
            return this
        }

        fun screenTime(screenTime: Int?): Builder {
            this.screenTime = screenTime
            return this
        }

        fun userAction(userAction: String?): Builder {
            this.userAction = userAction
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // Passing AGE_NONE leaves ageUser untouched, either null or an earlier non-AGE_NONE
            // value, so tp_range_age is never set to AGE_NONE.
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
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

        fun build(): ActionInResultEvent {
            val actionInResultEvent = ActionInResultEvent(this)
            // Each built instance goes through validate() before it is returned.
            actionInResultEvent.validate()
            return actionInResultEvent
        }

    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

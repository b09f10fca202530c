/*
 * Builds a screen-time tracking event. Callers fill a Builder from builder(), and build() passes
 * it to the private constructor. The constructor hands the builder to BaseEvent, copies the six
 * builder values into the annotated fields, and then validate() is called on the result.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ScreenDurationEvent private constructor(builder: Builder) : BaseEvent<ScreenDurationEvent.Builder>(builder = builder) {

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    @Key(key = "tp_screen_name")
    private var screenName: String? = null

    @Key(key = "tp_screen_time")
    private var screenTime: Int? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = 0L

    /**
     * Property initializers and init blocks run in the order written, so this block must stay
     * below the field declarations; moved above them, the defaults would overwrite the copied
     * builder values.
     */
    init {
        screenName = builder.screenName
        screenTime = builder.screenTime
        age = builder.ageUser
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var screenName: String? = null
        var screenTime: Int? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var userSegment: String? = null
        var cdpSessionId = 0L

        fun screenName(screenName: String): Builder {
            this.screenName = screenName
            return this
        }

        fun screenTime(screenTime: Int?): Builder {
            this.screenTime = screenTime
            return this
        }

        /**
         * AGE_NONE leaves ageUser unchanged, so it stays null unless a real age was passed at some
         * point.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE){
                this.ageUser = ageUser
            }
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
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

        fun build(): ScreenDurationEvent {
            // validate() is called on every new event before it is returned, so build() never
            // hands out an event that skipped it.
            return ScreenDurationEvent(this).also { it.validate() }
        }
    }
}

/*
 * Builds an app-open event through a Builder. Chained setters fill the builder, then build()
 * copies its fields into the event and calls validate() before returning it. Each event field
 * carries a @Key string, and eventOder and cdpSessionId are also @Mandatory. The wait time is
 * derived from a start timestamp at the moment it is set.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class OpenAppEvent private constructor(builder: Builder) : BaseEvent<OpenAppEvent.Builder>(builder) {
    @Key(key = "tp_open_time")
    private val openTime: Int? = builder.openTime

    @Key(key = "tp_wait_time")
    private val waitime: Int? = builder.waitime

    @Key(key = "tp_load_home_done")
    private val loadHomeDone: StatusType? = builder.loadHomeDone

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = builder.cdpSessionId

    class Builder : BaseBuilder<OpenAppEvent.Builder>() {
        var cdpSessionId: Long = 0
        var openTime: Int? = null
        var waitime: Int? = null
        var loadHomeDone: StatusType? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var userSegment: String? = null

        /**
         * AGE_NONE leaves ageUser unchanged.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        /**
         * Takes a non-null Int, though the field is nullable and stays null if this is never
         * called.
         */
        fun openTime(openTime: Int): Builder {
            this.openTime = openTime
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * Takes a start time in the same millisecond base as System.currentTimeMillis and stores
         * the time elapsed up to this call. For example, a start 1,500 ms before now gives 1500,
         * and null stores null. The clock is read here, not in build(), so any time that passes
         * before build() is not counted.
         */
        fun waitingTime(waitingTime: Long?): Builder {
            waitime = if (waitingTime != null) {
                val cTime = System.currentTimeMillis()
                (cTime - waitingTime).toInt()
            } else {
                null
            }
            return this
        }

        fun loadHomeDone(homeDone: StatusType): Builder {
            loadHomeDone = homeDone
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

        fun build(): OpenAppEvent {
            val event = OpenAppEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

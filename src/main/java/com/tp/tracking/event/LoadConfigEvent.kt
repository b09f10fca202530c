/*
 * Describes one config-load tracking event as private fields, each tagged with a @Key string, with
 * load status, source, event order and CDP session id also marked @Mandatory. A caller gets a
 * Builder from builder(), sets values through chained setters, then calls build(). build() runs
 * the private constructor, whose init copies each builder value into the event, and then calls
 * validate() on the event before returning it, so the builder is the only way to create one.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class LoadConfigEvent private constructor(builder: Builder) :
    BaseEvent<LoadConfigEvent.Builder>(builder) {

    @Key(key = "tp_load_status")
    @Mandatory
    private val configStatus: LoadConfigType?

    @Key(key = "tp_config_from")
    @Mandatory
    private val configFrom: ConfigFrom?

    @Key(key = "tp_wait_time")
    private val waitime: Int?

    @Key(key = "tp_range_age")
    private var age: AgeUser?

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int

    @Key(key = "tp_iap_segment")
    private var userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long

    /**
     * Copies the builder's state as it stands when build() runs, so later changes to the builder
     * do not reach this event.
     */
    init {
        configStatus = builder.configDone
        configFrom = builder.configFrom
        waitime = builder.waitime
        age = builder.ageUser
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }


    class Builder: BaseBuilder<Builder>() {
        /**
         * Stays -1 unless waitingTime() is called, so an unset wait holds -1 rather than null.
         */
        var waitime: Int? = -1
        var ageUser: AgeUser?=null
        var eventOder: Int=0
        var userSegment: String?=null
        var configDone: LoadConfigType? = null
        var configFrom: ConfigFrom? = null
        var cdpSessionId: Long = 0

        fun waitingTime(waitingTime: Long): Builder {
            // Takes a start time in epoch milliseconds and stores the time since then: started at
            // 1000, now 3500, gives 2500. toInt() keeps only the low 32 bits of the Long
            // difference.
            this.waitime = (System.currentTimeMillis() - waitingTime).toInt()
            return this
        }
        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is ignored, so the earlier value, null by default, is kept.
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun loadConfigStatus(loadStatus: LoadConfigType): Builder {
            this.configDone = loadStatus
            return this
        }
        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }
        fun configFrom(from: ConfigFrom): Builder {
            this.configFrom = from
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

        fun build(): LoadConfigEvent {
            val event = LoadConfigEvent(this)
            event.validate()
            return event
        }

    }
}

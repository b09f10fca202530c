/*
 * Holds one country-load tracking event whose private fields carry @Key strings, with event order
 * and CDP session id also marked @Mandatory. A Builder from builder() collects values through
 * chained setters. build() hands the builder to the private constructor, whose init copies each
 * value across, and then calls validate() on the new event before returning it.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class LoadCountryEvent private constructor(builder: Builder) :
    BaseEvent<LoadCountryEvent.Builder>(builder) {
    @Key(key = "tp_wait_time")
    private val waitime: Int?

    @Key(key = "tp_load_status")
    private val loadStatus: StatusType?

    @Key(key = "tp_load_type")
    private val countryType: COUNTRY_TYPE?

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int

    @Key(key = "tp_range_age")
    private var age: AgeUser?

    @Key(key = "tp_iap_segment")
    private var userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long

    init {
        waitime = builder.waitime
        loadStatus = builder.loadStatus
        countryType = builder.loadType
        eventOder = builder.eventOder
        age = builder.ageUser
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }


    class Builder : BaseBuilder<Builder>() {
        /**
         * Unlike in the config-load event, an unset wait time here stays null.
         */
        var waitime: Int? = null
        var ageUser: AgeUser? = null
        /**
         * Event order and session id are non-null and start at 0, so each holds 0 if its setter is
         * never called.
         */
        var eventOder: Int = 0
        var userSegment: String? = null
        var loadStatus: StatusType? = null
        var loadType: COUNTRY_TYPE? = null
        var cdpSessionId: Long = 0

        fun waitingTime(waitingTime: Long?): Builder {
            this.waitime =
                if (waitingTime != null) (System.currentTimeMillis() - waitingTime).toInt() else null
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE leaves the earlier value in place.
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun loadStatus(loadStatus: StatusType): Builder {
            this.loadStatus = loadStatus
            return this
        }

        fun countryType(countryType: COUNTRY_TYPE): Builder {
            this.loadType = countryType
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

        fun build(): LoadCountryEvent {
            val event = LoadCountryEvent(this)
            event.validate()
            return event
        }

    }
}

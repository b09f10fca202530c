/*
 * Builds a tracking event that carries a firstEcpm value with ad type, event order, segment and
 * session id. A caller gets a Builder from builder(), sets values through its chained setters and
 * calls build(). build() runs the private constructor, whose init block copies each builder field
 * into the event's annotated private fields, then calls validate() before returning. Since the
 * constructor is private, build() is the only way to get an instance.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class FirstEcpmEvent private constructor(builder: Builder) : BaseEvent<FirstEcpmEvent.Builder>(builder) {

    @Key(key = "tp_first_ecpm")
    private var firstEcpm: Double? = null

    @Key(key = "tp_ads_type")
    private var adsType: String? = null

    /**
     * Defaults to 0, as cdpSessionId does, so an event built without eventOrder() carries 0 rather
     * than null.
     */
    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId: Long = 0

    init {
        firstEcpm = builder.firstEcpm
        adsType = builder.adsType
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var firstEcpm: Double? = null
        var adsType: String? = null
        var eventOder = 0
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        /**
         * Takes a non-null Double, so the event's firstEcpm stays null only when this setter is
         * never called.
         */
        fun firstEcpm(firstEcpm: Double): Builder {
            this.firstEcpm = firstEcpm
            return this
        }

        fun adsType(adsType: String?): Builder {
            this.adsType = adsType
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

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun build(): FirstEcpmEvent {
            val event = FirstEcpmEvent(this)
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

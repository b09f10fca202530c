/*
 * Builds the event for a cancelled in-app purchase: Builder setters collect the cancel status,
 * pack type, age range, segment, order and session id, and build() copies them into @Key fields
 * and validates the event. toBundle() later sends the StatusType and AgeUser values through their
 * getValue() and omits any field left null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class CancelIAPEvent private constructor(builder: Builder) : BaseEvent<CancelIAPEvent.Builder>(builder) {

    /**
     * Stays null until cancelIAP() is called, and while null, tp_cancel_status is left out of the
     * bundle.
     */
    @Key(key = "tp_cancel_status")
    private val cancelStatus: StatusType? = builder.cancel

    @Key(key = "tp_pack_type")
    private val packType: String? = builder.packType

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var cancel: StatusType? = null
        var packType: String? = null
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        /**
         * Because of these 0 defaults, tp_event_order and tp_cdp_sessionId are always sent, even
         * if their setters are never called.
         */
        var eventOder: Int = 0
        var cdpSessionId: Long = 0L

        fun cancelIAP(cancel: StatusType): Builder {
            this.cancel = cancel
            return this
        }

        fun packTypeIAP(type: String): Builder {
            this.packType = type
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

        fun build(): CancelIAPEvent {
            val event = CancelIAPEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

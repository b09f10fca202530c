/*
 * Describes a ring request event with source UI, status, age range, order and session fields. It
 * is built the same way: the Builder collects the values, the private constructor's init copies
 * them, and build() validates the result. eventOder and cdpSessionId are marked @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class RequestRingEvent private constructor(builder: Builder) :
    BaseEvent<RequestRingEvent.Builder>(builder) {

    @Key("tp_from_ui")
    private var fromUI: String? = null

    @Key("tp_status")
    private var statusRequest: Int = 0

    @Key("tp_range_age")
    private var age: AgeUser? = null

    @Key("tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key("tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    init {
        fromUI = builder.fromUI
        // The builder's status defaults to -1, so an event built without statusRequest() carries
        // -1 and not the field's initial 0.
        statusRequest = builder.status
        age = builder.ageUser
        eventOder = builder.eventOder
        cdpSessionId = builder.cdpSessionId
    }

    companion object {
        fun builder() = Builder()
    }

    class Builder : BaseBuilder<Builder>() {
        var fromUI: String? = null
        var eventOder: Int = 0
        var status: Int = -1
        var ageUser: AgeUser? = null
        var cdpSessionId: Long = 0

        fun fromUI(fromUI: String) = apply {
            this.fromUI = fromUI
        }

        fun statusRequest(status: Int) = apply {
            this.status = status
        }

        /**
         * AGE_NONE is ignored, so ageUser stays null unless a different value was given.
         */
        fun ageUser(ageUser: AgeUser) = apply {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
        }

        fun eventOrder(eventOder: Int) = apply {
            this.eventOder = eventOder
        }

        fun cdpSessionId(cdpSessionId: Long) = apply {
            this.cdpSessionId = cdpSessionId
        }

        /**
         * The event is validated before build() returns it.
         */
        fun build(): RequestRingEvent = RequestRingEvent(this).apply { validate() }
    }
}

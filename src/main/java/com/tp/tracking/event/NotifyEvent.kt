/*
 * Builds a notify event through a Builder. Callers fill the Builder with chained setters, then
 * build() copies every builder field into the event's private fields and calls validate() before
 * returning it. Each event field carries a @Key string, and eventOder and cdpSessionId are also
 * marked @Mandatory. The builder's fields are public vars, so they can also be set directly
 * without the setters.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class NotifyEvent private constructor(builder: Builder) : BaseEvent<NotifyEvent.Builder>(builder) {
    @Key(key = "tp_ntf_type")
    private val notifyType: String? = builder.notifyType
    @Key(key = "tp_ntf_from")
    private val notifyFrom: NOTIFY_FROM? = builder.notifyFrom
    @Key(key = "tp_ntf_message")
    private var ntfMessage: String? = builder.ntfMessage
    @Key(key = "tp_ntf_action")
    private val notifyAction: NOTIFY_ACTION? = builder.notifyAction
    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = builder.eventOder
    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        /**
         * Defaults to 0, and eventOder also defaults to 0, so both have a value even when never
         * set.
         */
        var cdpSessionId: Long = 0
        var notifyType: String? = null
        var notifyFrom: NOTIFY_FROM? = null
        var ntfMessage: String? = null
        var notifyAction: NOTIFY_ACTION? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var userSegment: String? = null
        /**
         * Ignores AGE_NONE, so the field keeps its earlier value, which is null unless a previous
         * call set it.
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

        fun notifyType(type: String): Builder {
            notifyType = type
            return this
        }

        fun notifyFrom(from: NOTIFY_FROM): Builder {
            notifyFrom = from
            return this
        }

        /**
         * Named ntMessage, unlike the field; passing null clears any earlier message.
         */
        fun ntMessage(ntfMessage: String?): Builder {
            this.ntfMessage = ntfMessage
            return this
        }

        fun notifyAction(action: NOTIFY_ACTION): Builder {
            notifyAction = action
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

        /**
         * The event reads the builder's fields in its constructor, so setter calls made on this
         * builder after build() do not change the returned event.
         */
        fun build(): NotifyEvent {
            val event = NotifyEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

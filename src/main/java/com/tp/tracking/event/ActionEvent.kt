/*
 * Defines an action-tracking event whose private fields are copied once from a Builder when the
 * private constructor runs. Each field carries the key it is reported under, and some are marked
 * @Mandatory. Callers get a fresh Builder from builder() and chain setters, each of which returns
 * the same Builder. They then call build(), which creates the event and calls validate() from
 * BaseEvent on it before returning it.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ActionEvent private constructor(builder: Builder) : BaseEvent<ActionEvent.Builder>(builder) {

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = builder.contentType

    @Key(key = "tp_action_name")
    private var actionName: String? = builder.actionName

    @Key(key = "tp_from_ui")
    private var fromUi: String? = builder.fromUi

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    /**
     * eventOder and cdpSessionId are non-null numbers that default to 0 in the Builder, so these
     * mandatory fields hold 0 when eventOrder() or cdpSessionId() is never called.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId :Long = builder.cdpSessionId

    class Builder() : BaseBuilder<Builder>() {
        /**
         * Starts at DATA_SITE, so the mandatory tp_content_type has a value even if contentType()
         * is never called.
         */
        var contentType: ContentType = ContentType.DATA_SITE
        var actionName: String? = null
        var fromUi: String? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun contentType(contentType: ContentType): Builder {
            this.contentType = contentType
            return this
        }

        fun actionName(actionName: String?): Builder {
            this.actionName = actionName
            return this
        }

        fun fromUi(fromUi: String?): Builder {
            this.fromUi = fromUi
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is skipped rather than stored. For example, ageUser(AGE_NONE) on a fresh
            // Builder leaves ageUser null, and after ageUser(x) it keeps x.
            if (ageUser != AgeUser.AGE_NONE) {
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

        fun build(): ActionEvent {
            val actionEvent = ActionEvent(this)
            // validate() is called on every instance before build() hands it out.
            actionEvent.validate()
            return actionEvent
        }

    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

/*
 * Builds a widget tracking event from a fluent builder. Callers get a Builder from builder(),
 * chain setters that each return the same builder through apply, then call build(). build() runs
 * the private constructor, which copies each builder value into a private field tagged with a @Key
 * name, and calls validate() on the new event before returning it. The private constructor makes
 * build() the only way to create an instance. The two @Mandatory fields are non-null and fall back
 * to the builder's default of 0.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class WidgetEvent private constructor(builder: Builder) : BaseEvent<WidgetEvent.Builder>(builder) {

    @Key(key = "tp_from_ui")
    private val fromUI: String? = builder.fromUI

    @Key(key = "tp_choose_collection")
    private val chooseCollection: Int? = builder.chooseCollection

    @Key(key = "tp_topic_name")
    private val topicName: String? = builder.topicName

    @Key(key = "tp_group_collection")
    private val groupCollection: String? = builder.groupCollection

    @Key(key = "tp_add_widget")
    private val addWidget: Int? = builder.addWidget

    @Key(key = "tp_allow_widget")
    private val allowWidget: Int? = builder.allowWidget

    @Key(key = "tp_add_status")
    private val addStatus: Int? = builder.addStatus

    /**
     * Stays 0 when eventOrder() is never called, so this field always holds a value.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private val eventOder: Int = builder.eventOder

    /**
     * Stays null if ageUser() is never called or only ever receives AGE_NONE.
     */
    @Key(key = "tp_range_age")
    private val age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private val userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private val cdpSessionId: Long = builder.cdpSessionId

    companion object {
        fun builder() = Builder()
    }

    /**
     * Properties are public vars, so callers can also assign them directly; only the ageUser
     * setter filters its input.
     */
    class Builder : BaseBuilder<Builder>() {
        var fromUI: String? = null
        var chooseCollection: Int? = null
        var topicName: String? = null
        var groupCollection: String? = null
        var addWidget: Int? = null
        var allowWidget: Int? = null
        var addStatus: Int? = null
        var eventOder = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun fromUI(fromUI: String?) = apply { this.fromUI = fromUI }

        fun chooseCollection(chooseCollection: Int?) = apply { this.chooseCollection = chooseCollection }

        fun topicName(topicName: String?) = apply { this.topicName = topicName }

        fun groupCollection(groupCollection: String?) = apply { this.groupCollection = groupCollection }

        fun addWidget(addWidget: Int?) = apply { this.addWidget = addWidget }

        fun allowWidget(allowWidget: Int?) = apply { this.allowWidget = allowWidget }

        fun addStatus(addStatus: Int?) = apply { this.addStatus = addStatus }

        /**
         * The public setter is spelled eventOrder, but it writes the eventOder property.
         */
        fun eventOrder(eventOder: Int) = apply { this.eventOder = eventOder }

        /**
         * Writes userSegment, which the event stores under tp_iap_segment.
         */
        fun segmentUser(segmentUser: String?) = apply { userSegment = segmentUser }

        /**
         * AGE_NONE is ignored rather than stored. For example, ageUser(X).ageUser(AGE_NONE) keeps
         * X.
         */
        fun ageUser(ageUser: AgeUser) = apply {
            if (ageUser != AgeUser.AGE_NONE)
                this.ageUser = ageUser
        }

        fun cdpSessionId(cdpSessionId: Long) = apply { this.cdpSessionId = cdpSessionId }

        /**
         * validate() runs on the constructed event, not on the builder.
         */
        fun build() = WidgetEvent(this).apply { validate() }
    }
}

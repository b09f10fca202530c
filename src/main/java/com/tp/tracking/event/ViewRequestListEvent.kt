/*
 * Assembles a tracking event holding a source-screen string, three optional counts and the shared
 * order, age, segment and session fields. A Builder from builder() collects the values, the
 * private constructor's init block copies each one, and build() then calls validate() on the new
 * event. Only the event order and the session id carry Mandatory, so every other field may stay
 * null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ViewRequestListEvent private constructor(builder: Builder) : BaseEvent<ViewRequestListEvent.Builder>(builder) {

    /**
     * fromUI is a plain string rather than a UIType, so any text is accepted here, including null.
     */
    @Key(key = "tp_from_ui")
    private var fromUI: String? = null

    @Key(key = "tp_processing_count")
    private var processingCount: Int? = null

    @Key(key = "tp_finished_count")
    private var finishedCount: Int? = null

    @Key(key = "tp_cancel_count")
    private var cancelCount: Int? = null

    @Mandatory @Key(key = "tp_event_order") private var eventOder: Int = 0
    @Key(key = "tp_range_age") private var age: AgeUser? = null
    @Key(key = "tp_iap_segment") private var userSegment: String? = null
    /**
     * cdpSessionId stays 0 unless cdpSessionId() is called, since the builder defaults this
     * non-null Long to 0.
     */
    @Mandatory @Key(key = "tp_cdp_sessionId") private var cdpSessionId: Long = 0
    init {
        this.fromUI = builder.fromUI
        this.processingCount = builder.processingCount
        this.finishedCount = builder.finishedCount
        this.cancelCount = builder.cancelCount
        this.eventOder = builder.eventOder
        this.age = builder.ageUser
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var fromUI: String? = null
        var processingCount: Int? = null
        var finishedCount: Int? = null
        var cancelCount: Int? = null
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun fromUI(fromUI: String?): Builder {
            this.fromUI = fromUI
            return this
        }

        /**
         * The three counts are independent nullable Ints. Their setters accept null, so a count
         * can be cleared after being set, and nothing here checks that a count is non-negative or
         * relates to the other two.
         */
        fun processingCount(processingCount: Int?): Builder {
            this.processingCount = processingCount
            return this
        }

        fun finishedCount(finishedCount: Int?): Builder {
            this.finishedCount = finishedCount
            return this
        }

        fun cancelCount(cancelCount: Int?): Builder {
            this.cancelCount = cancelCount
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        /**
         * As in the other builders, AGE_NONE leaves ageUser untouched.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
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

        fun build(): ViewRequestListEvent {
            val event = ViewRequestListEvent(this)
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

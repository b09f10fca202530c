/*
 * Represents one more-apps tracking event: what was displayed, which app was clicked, the show
 * status, age range, segment, event order and CDP session id. Each is a private field tagged with
 * a @Key string. Callers start from builder(), chain setters, and finish with build(). build()
 * runs the private constructor's init to copy the builder's values and then calls validate() on
 * the result.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class MoreAppEvent private constructor(builder: Builder) : BaseEvent<MoreAppEvent.Builder>(builder) {
    @Key(key = "tp_display")
    private var display: String?
    @Key(key = "tp_click_app")
    private var clickApp: String?
    @Key(key = "tp_show_status")
    private var showStatus: StatusType?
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
        this.display = builder.display
        this.clickApp = builder.clickApp
        this.showStatus = builder.showStatus
        this.eventOder = builder.eventOder
        this.age = builder.ageUser
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<MoreAppEvent.Builder>() {
        var display: String? = null
        var clickApp: String? = null
        var showStatus: StatusType? = null
        var ageUser: AgeUser?=null
        var userSegment: String?=null
        /**
         * Event order and session id start at 0, so they are never null even when their setters
         * are skipped.
         */
        var eventOder: Int=0
        var cdpSessionId: Long = 0


        /**
         * display, clickApp and showStatus take non-null arguments, so these fields are null only
         * when their setters are never called.
         */
        fun display(display: String): Builder {
            this.display = display
            return this
        }
        fun clickApp(clickApp: String): Builder {
            this.clickApp = clickApp
            return this
        }
        fun showStatus(showStatus: StatusType): Builder {
            this.showStatus = showStatus
            return this
        }
        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is ignored, which keeps null or any range set earlier.
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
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

        fun build(): MoreAppEvent {
            // Construction and validate() happen together here, so callers never get an instance
            // on which validate() has not been called.
            val event = MoreAppEvent(
                this
            )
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

/*
 * Holds one email-login tracking event: login status, age range, segment, login source, banner
 * click, event order and CDP session id, each a private field tagged with a @Key string. The
 * Builder collects these through chained setters that each return the same builder. build() passes
 * the builder to the private constructor, which copies the values in init, and then calls
 * validate() on the event before returning it.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class LoginEmailEvent private constructor(builder: Builder) :
    BaseEvent<LoginEmailEvent.Builder>(builder) {
    @Key(key = "tp_login_status")
    private var loginStatus: StatusType?

    @Key(key = "tp_range_age")
    private var age: AgeUser?

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int

    @Key(key = "tp_iap_segment")
    private var iapSegment: String?

    @Key(key = "tp_login_from")
    private var loginFrom: String?

    @Key(key = "tp_click_banner")
    private var clickBanner: StatusType?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long

    /**
     * Runs once, during build(), so the event keeps the values the builder held at that moment.
     */
    init {
        this.loginStatus = builder.loginStatus
        this.age = builder.ageUser
        this.eventOder = builder.eventOder
        this.iapSegment = builder.iapSegment
        this.loginStatus = builder.loginStatus
        this.loginFrom = builder.loginFrom
        this.clickBanner = builder.clickBanner
        this.cdpSessionId = builder.cdpSessionId
    }

    companion object {

        fun builder(): Builder {
            return Builder()
        }
    }

    class Builder: BaseBuilder<Builder>() {

        /**
         * Session id and event order default to 0, so both hold a value even when the caller skips
         * their setters.
         */
        var cdpSessionId: Long = 0
        var ageUser: AgeUser?=null
        var eventOder: Int=0
        var iapSegment: String?=null
        var loginStatus: StatusType? = null
        var loginFrom: String? = null
        var clickBanner: StatusType? = null
        /**
         * These setters accept null, so a caller can clear a value set earlier.
         */
        fun loginStatus(loginStatus: StatusType?): Builder {
            this.loginStatus = loginStatus
            return this
        }
        fun loginFrom(loginFrom: String?): Builder {
            this.loginFrom = loginFrom
            return this
        }
        fun clickBanner(clickBanner: StatusType?): Builder {
            this.clickBanner = clickBanner
            return this
        }
        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is dropped, so a range set earlier survives a later AGE_NONE call.
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }
        /**
         * This event names its segment setter iapSegment, while the other events here use
         * segmentUser.
         */
        fun iapSegment(iapSegment: String?): Builder {
            this.iapSegment = iapSegment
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

        fun build(): LoginEmailEvent {
            val event = LoginEmailEvent(this)
            event.validate()
            return event
        }
    }


}

/*
 * Builds a tracking event describing how the homepage was shown, with first and second display
 * sources, retry type, age, first-open status, segment, event order and session id. Callers fill a
 * Builder through chained setters and call build(). build() runs the private constructor, whose
 * init copies the builder values into the annotated fields, then calls validate() before
 * returning.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class HomepageEvent private constructor(builder: Builder) :
    BaseEvent<HomepageEvent.Builder>(builder) {
    /**
     * The first three fields are vals with no initializer, each assigned exactly once in init. A
     * val stays null if the matching builder value was never set.
     */
    @Mandatory
    @Key(key = "tp_first_display")
    private val configStatus: HomepageDisplay?

    @Mandatory
    @Key(key = "tp_second_display")
    private val configFrom: HomepageDisplay?

    @Key(key = "tp_is_retry_default")
    private val retry: RetryHomepageType?

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder = 0

    @Key(key = "tp_first_open")
    private var firstOpen: StatusType? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId: Long = 0

    /**
     * Names differ from the builder's. configStatus takes fistDisplay, configFrom takes
     * secondDisplay, and retry comes from retryDefault().
     */
    init {
        configStatus = builder.fistDisplay
        configFrom = builder.secondDisplay
        retry = builder.retry
        age = builder.ageUser
        eventOder = builder.eventOder
        firstOpen = builder.firstOpen
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var fistDisplay: HomepageDisplay? = null
        var secondDisplay: HomepageDisplay? = null
        var retry: RetryHomepageType? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var firstOpen: StatusType? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun firstDisplay(fistDisplay: HomepageDisplay?): Builder {
            this.fistDisplay = fistDisplay
            return this
        }

        fun secondDisplay(secondDisplay: HomepageDisplay?): Builder {
            this.secondDisplay = secondDisplay
            return this
        }

        /**
         * Takes a non-null RetryHomepageType, so retry cannot be reset to null through this
         * method.
         */
        fun retryDefault(retryType: RetryHomepageType): Builder {
            retry = retryType
            return this
        }

        /**
         * AGE_NONE is dropped, leaving age null or at its earlier value.
         * ageUser(X).ageUser(AGE_NONE) keeps X.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) this.ageUser = ageUser
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun firstOpen(firstOpen: StatusType?): Builder {
            this.firstOpen = firstOpen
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

        /**
         * validate() runs on each event before it is returned.
         */
        fun build(): HomepageEvent {
            val homepageEvent = HomepageEvent(this)
            homepageEvent.validate()
            return homepageEvent
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

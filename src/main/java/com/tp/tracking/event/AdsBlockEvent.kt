/*
 * Builds an ads-block tracking event with a content type, an action name, an open time and a
 * recheck result, plus the common order, age range, segment and session fields. A Builder collects
 * the values through chained setters. The private constructor copies each one into a field tagged
 * with its report key, and several of those fields are marked @Mandatory. build() constructs the
 * event and calls BaseEvent's validate() on it before returning it.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class AdsBlockEvent private constructor(builder: Builder) : BaseEvent<AdsBlockEvent.Builder>(builder) {

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = builder.contentType

    @Key(key = "tp_action_name")
    private var actionName: String? = builder.actionName

    /**
     * openTime and recheckResult are nullable Ints that stay null unless openTime() or
     * recheckResult() is given a number.
     */
    @Key(key = "tp_open_time")
    private var openTime: Int? = builder.openTime

    @Key(key = "tp_recheck_result")
    private var recheckResult: Int? = builder.recheckResult

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    /**
     * The Builder default of 0 means this mandatory field always has a value.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder() : BaseBuilder<Builder>() {
        /**
         * DATA_SITE is the fallback content type when contentType() is not called.
         */
        var contentType: ContentType = ContentType.DATA_SITE
        var actionName: String? = null
        var openTime: Int? = null
        var recheckResult: Int? = null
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

        fun openTime(openTime: Int?): Builder {
            this.openTime = openTime
            return this
        }

        fun recheckResult(recheckResult: Int?): Builder {
            this.recheckResult = recheckResult
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is ignored, so ageUser(AGE_NONE) on a fresh Builder leaves the field null,
            // and it never replaces an earlier value.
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

        fun build(): AdsBlockEvent {
            val adsBlockEvent = AdsBlockEvent(this)
            // validate() runs on the new event before build() returns it.
            adsBlockEvent.validate()
            return adsBlockEvent
        }

    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

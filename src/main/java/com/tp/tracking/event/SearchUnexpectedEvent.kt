/*
 * Builds a search event through a nested Builder. Callers fill the builder with chained setters or
 * by assigning its public properties. build() then passes the builder to the private constructor,
 * which hands it to BaseEvent and copies each value into the event's @Key-tagged fields. build()
 * calls validate() on the new event before returning it, so that check runs once, at construction.
 * The event has no setters of its own, so this class offers no way to change it after build.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class SearchUnexpectedEvent private constructor(builder: Builder) :
    BaseEvent<SearchUnexpectedEvent.Builder>(builder) {

    @Key(key = "tp_search_type")
    @Mandatory
    private val searchType: String?

    @Key(key = "tp_keyword")
    @Mandatory
    private val keyword: String?

    @Key(key = "tp_range_age")
    private var age: AgeUser?

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int

    /**
     * This default runs first because initializers run in declaration order. The init block then
     * overwrites it with the builder's value, which is DATA_SITE unless set. The same holds for
     * cdpSessionId below.
     */
    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_iap_segment")
    private var userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    init {
        keyword = builder.keyword
        searchType = builder.searchType
        age = builder.ageUser
        eventOder = builder.eventOder
        contentType = builder.contentType
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var searchType: String? = null
        var keyword: String? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var contentType: ContentType = ContentType.DATA_SITE
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        // AGE_NONE leaves the age unset
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }


        fun build(): SearchUnexpectedEvent {
            val event = SearchUnexpectedEvent(this)
            event.validate()
            return event
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun contentType(contentType: ContentType): Builder {
            this.contentType = contentType
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun keyword(keyword: String): Builder {
            this.keyword = keyword
            return this
        }

        fun searchType(searchType: String): Builder {
            this.searchType = searchType
            return this
        }

        /**
         * Named segmentUser here, though it fills userSegment, and the setter on
         * SearchProcessEvent is called userSegment.
         */
        fun segmentUser(segmentUser: String?): Builder {
            userSegment = segmentUser
            return this
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

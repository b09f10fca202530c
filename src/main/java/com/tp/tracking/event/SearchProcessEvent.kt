/*
 * Holds the fields of one search tracking event as mutable state, and each field is tagged with a
 * @Key string. Instances come only from create(). Every setter assigns one field and returns the
 * same object, so calls chain in any order and the last call wins. Unset fields keep their
 * defaults: search type "keyword", source KEYWORD, content type DATA_SITE, and zero for counts,
 * event order, waiting time and session id. The remaining fields default to null.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class SearchProcessEvent private constructor() : ProcessEvent() {
    @Key(key = "tp_search_type")
    @Mandatory
    private var searchType = SearchType.KEYWORD.value

    @Key(key = "tp_item_position")
    private var itemPosition = 0

    @Key(key = "tp_total_items")
    private var totalItems = 0

    @Key(key = "tp_keyword")
    @Mandatory
    private var keyword: String? = null

    @Key(key = "tp_search_exactly")
    private var searchExactly: StatusType? = null

    /**
     * Declared nullable, but it starts at 0 and waitingTime() accepts only a non-null Int.
     */
    @Key(key = "tp_search_time")
    private var waitingTime: Int? = 0

    @Key(key = "tp_search_from")
    @Mandatory
    private var searchFrom: SearchFrom? = SearchFrom.KEYWORD

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    // AGE_NONE leaves the age unset
    fun ageUser(ageUser: AgeUser): SearchProcessEvent {
        // Passing AGE_NONE after a real age keeps the earlier age, because nothing here clears the
        // field.
        if (ageUser != AgeUser.AGE_NONE) {
            this.age = ageUser
        }
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): SearchProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun contentType(contentType: ContentType): SearchProcessEvent {
        this.contentType = contentType
        return this
    }

    fun eventOrder(eventOder: Int): SearchProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun itemPosition(itemPosition: Int): SearchProcessEvent {
        this.itemPosition = itemPosition
        return this
    }

    fun keyword(keyword: String): SearchProcessEvent {
        this.keyword = keyword
        return this
    }

    fun searchExactly(status: StatusType): SearchProcessEvent {
        searchExactly = status
        return this
    }

    fun searchFrom(searchFrom: SearchFrom): SearchProcessEvent {
        this.searchFrom = searchFrom
        return this
    }

    /**
     * Takes a raw string rather than a SearchType, so any text is accepted; for example,
     * SearchType.HASHTAG.value yields "hashtag".
     */
    fun searchType(searchType: String): SearchProcessEvent {
        this.searchType = searchType
        return this
    }

    fun totalItems(totalItems: Int): SearchProcessEvent {
        this.totalItems = totalItems
        return this
    }

    /**
     * Unlike most setters here it accepts null, so a segment set earlier can be cleared.
     */
    fun userSegment(userSegment: String?): SearchProcessEvent {
        this.userSegment = userSegment
        return this
    }

    fun waitingTime(waitTime: Int): SearchProcessEvent {
        waitingTime = waitTime
        return this
    }

    companion object {
        fun create() = SearchProcessEvent()
    }
}

/*
 * Builds a tracking event for a screen visit, with optional group, hashtag, age, segment and
 * abTest values plus an event order and session id. Callers chain Builder setters, then call
 * build(). build() runs the private constructor, whose init copies every builder field into the
 * annotated event fields, then calls validate() on the result. Most setters store their argument
 * as given. ageUser is the exception, filtering out AgeUser.AGE_NONE.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class GoToScreenEvent private constructor(builder: Builder) : BaseEvent<GoToScreenEvent.Builder>(builder) {

    /**
     * Nullable and initially null, it holds a value only if screenName() was called before
     * build(). validate() then runs on whatever was copied.
     */
    @Mandatory
    @Key(key = "tp_screen_name")
    private var screenName: String? = null

    @Key(key = "tp_group_category")
    private var groupCategory: String? = null

    @Key(key = "tp_group_collection")
    private var groupCollection: String? = null

    @Key(key = "tp_group_mood")
    private var groupMood: String? = null

    @Key(key = "tp_group_color")
    private var groupColor: String? = null

    @Key(key = "tp_group_hashtag")
    private var groupHashtag: String? = null

    @Key(key = "tp_group_artist")
    private var groupArtist: String? = null

    /**
     * Stays null unless ageUser() received something other than AgeUser.AGE_NONE.
     */
    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null


    /**
     * As a nullable Int, an unset abTest stays null instead of defaulting to 0 as eventOder and
     * cdpSessionId do.
     */
    @Key(key = "tp_ab_test")
    private var abTest: Int? = null

    @Key(key = "tp_hashtag_name")
    private var hashtagName: String? = null

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId: Long = 0

    /**
     * Copies each builder field once, at construction. Reassigning builder fields afterwards does
     * not change this event, and the same Builder can serve further build() calls.
     */
    init {
        screenName = builder.screenName
        groupCategory = builder.groupCategory
        groupCollection = builder.groupCollection
        groupMood = builder.groupMood
        groupColor = builder.groupColor
        groupHashtag = builder.groupHashtag
        groupArtist = builder.groupArtist
        age = builder.ageUser
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        abTest = builder.abTest
        hashtagName = builder.hashtagName
        cdpSessionId = builder.cdpSessionId
    }

    /**
     * @see GoToScreenEvent
     */
    class Builder : BaseBuilder<Builder>() {
        var screenName: String? = null
        var groupCategory: String? = null
        var groupCollection: String? = null
        var groupMood: String? = null
        var groupColor: String? = null
        var groupHashtag: String? = null
        var groupArtist: String? = null
        var ageUser: AgeUser? = null
        var eventOder = 0
        var userSegment: String? = null
        var abTest: Int? = null
        var hashtagName: String? = null
        var cdpSessionId: Long = 0

        /**
         * This is the only String setter here that takes a non-null argument. The group, segment
         * and hashtag setters accept null and store it unchanged.
         */
        fun screenName(screenName: String): Builder {
            this.screenName = screenName
            return this
        }

        fun groupMood(groupMood: String?): Builder {
            this.groupMood = groupMood
            return this
        }

        fun groupCategory(groupCategory: String?): Builder {
            this.groupCategory = groupCategory
            return this
        }

        fun groupCollection(groupCollection: String?): Builder {
            this.groupCollection = groupCollection
            return this
        }

        fun groupColor(groupColor: String?): Builder {
            this.groupColor = groupColor
            return this
        }

        fun groupHashtag(groupHashtag: String?): Builder {
            this.groupHashtag = groupHashtag
            return this
        }

        fun groupArtist(groupArtist: String?): Builder {
            this.groupArtist = groupArtist
            return this
        }

        /**
         * AGE_NONE is ignored rather than stored, so it never overwrites an earlier age.
         * ageUser(X).ageUser(AGE_NONE) keeps X, and with no other call the field stays null.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE)
                this.ageUser = ageUser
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

        fun hashtagName(hashtagName: String?): Builder {
            this.hashtagName = hashtagName
            return this
        }

        /**
         * Unlike ageUser, null is stored as given, so abTest(null) clears a value set earlier.
         */
        fun abTest(abTest: Int?): Builder {
            this.abTest = abTest
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * Creates the event through the private constructor and calls validate() before returning
         * it.
         */
        fun build(): GoToScreenEvent {
            val event = GoToScreenEvent(this)
            event.validate()
            return event
        }
    }

    /**
     * Returns a fresh, empty Builder on each call, so no state carries over between events unless
     * a caller reuses one builder.
     */
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

}

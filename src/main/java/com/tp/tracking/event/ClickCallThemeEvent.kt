/*
 * Models a theme-call click tracking event as private fields tagged with @Key report names, with
 * eventOder and cdpSessionId also marked @Mandatory. A Builder from builder() collects values
 * through chained setters or its public vars. build() passes the builder to the private
 * constructor, whose init copies each value across, and then calls validate() on the result.
 * build() does not reset the builder, so one builder can produce several events that carry the
 * same values.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ClickCallThemeEvent private constructor(builder: Builder) :
    BaseEvent<ClickCallThemeEvent.Builder>(builder) {

    @Key(key = "tp_content_id")
    private var contentId: Int? = null

    @Key(key = "tp_trigger_type")
    private var triggerType: String? = null

    @Key(key = "tp_from_ui")
    private var fromUI: String? = null


    @Key(key = "tp_group_collection")
    private var groupCollection: String? = null

    @Key(key = "tp_group_color")
    private var groupColor: String? = null

    @Key(key = "tp_group_hashtag")
    private var groupHashtag: String? = null

    @Key(key = "tp_wait_time")
    private var waitTime: Int? = null

    /**
     * Stays 0 unless eventOrder() is called, since the builder's copy also starts at 0; the same
     * holds for cdpSessionId below.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    /**
     * Runs after the property initializers and overwrites each default with the builder's value; a
     * builder field left out of this list never reaches the event.
     */
    init {
        this.contentId = builder.contentId
        this.triggerType = builder.triggerType
        this.fromUI = builder.fromUI
        this.groupCollection = builder.groupCollection
        this.groupColor = builder.groupColor
        this.groupHashtag = builder.groupHashtag
        this.waitTime = builder.waitTime
        this.eventOder = builder.eventOder
        this.age = builder.ageUser
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var contentId: Int? = null
        var triggerType: String? = null
        var fromUI: String? = null
        var groupCollection: String? = null
        var groupColor: String? = null
        var groupHashtag: String? = null
        var waitTime: Int? = null
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this

        }


        /**
         * Ignores AGE_NONE, so ageUser stays null unless some other value is passed, and a later
         * AGE_NONE call does not clear an earlier age.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun contentId(contentId: Int?): Builder {
            this.contentId = contentId
            return this
        }

        fun triggerType(triggerType: String?): Builder {
            this.triggerType = triggerType
            return this
        }

        fun fromUI(fromUI: String?): Builder {
            this.fromUI = fromUI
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

        fun waitTime(waitTime: Int?): Builder {
            this.waitTime = waitTime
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

        /**
         * Because the constructor is private, this is the only way to get an event, so
         * construction is always followed by validate().
         */
        fun build(): ClickCallThemeEvent = ClickCallThemeEvent(this).apply { validate() }
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}

/*
 * Records one application of a call theme as an immutable event whose private fields carry @Key
 * strings; the event order and the session id are marked @Mandatory. The Builder collects values
 * through chained setters. build() runs the private constructor, whose init block copies each
 * builder field, and then calls validate() on the new event. The builder's ageUser ends up in the
 * event's age field.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ApplyCallThemeEvent private constructor(builder: Builder) : BaseEvent<ApplyCallThemeEvent.Builder>(builder) {
    @Key(key = "tp_content_id")
    private val contentId: Int?

    @Key(key = "tp_from_ui")
    private val fromUI: String?

    @Key(key = "tp_group_collection")
    private val groupCollection: String?

    @Key(key = "tp_group_color")
    private val groupColor: String?

    @Key(key = "tp_group_hashtag")
    private val groupHashtag: String?

    @Key(key = "tp_apply_state")
    private val applyState: String?

    @Key(key = "tp_ad_state")
    private val adState: String?

    @Key(key = "tp_event_order")
    @Mandatory
    private val eventOder: Int

    @Key(key = "tp_range_age")
    private val age: AgeUser?

    @Key(key = "tp_iap_segment")
    private val userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private val cdpSessionId: Long

    class Builder : BaseBuilder<Builder>() {
        var adState: String? = null
        var applyState: String? = null
        /**
         * Defaults to 0, so a built event always carries a session id even if cdpSessionId() was
         * never called; eventOder below behaves the same.
         */
        var cdpSessionId: Long = 0
        var contentId: Int? = null
        var eventOder: Int = 0
        var fromUI: String? = null
        var groupCollection: String? = null
        var groupColor: String? = null
        var groupHashtag: String? = null
        var userSegment: String? = null

        /**
         * Stays null unless ageUser() receives something other than AGE_NONE, so an unknown age
         * leaves tp_range_age null.
         */
        var ageUser: AgeUser?  = null

        fun adState(adState: String?): Builder {
            this.adState = adState
            return this
        }
        /**
         * Ignores AGE_NONE instead of storing it, which keeps any earlier value: ageUser(AGE_18)
         * followed by ageUser(AGE_NONE) leaves AGE_18.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE){
                this.ageUser = ageUser
            }

            return this
        }
        fun applyState(applyState: String?): Builder {
            this.applyState = applyState
            return this
        }

        /**
         * validate() sees the event only after init has copied every builder field.
         */
        fun build(): ApplyCallThemeEvent {
            return ApplyCallThemeEvent(this).also { it.validate() }
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }
        /**
         * Nullable, so passing null clears a content id set earlier.
         */
        fun contentId(contentId: Int?): Builder {
            this.contentId = contentId
            return this
        }
        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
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

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }
    }
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * Every val must be assigned here for the class to compile; age is read from builder.ageUser,
     * whose name differs from the field's.
     */
    init {
        this.contentId = builder.contentId
        this.fromUI = builder.fromUI
        this.groupCollection = builder.groupCollection
        this.groupColor = builder.groupColor
        this.groupHashtag = builder.groupHashtag
        this.applyState = builder.applyState
        this.adState = builder.adState
        this.eventOder = builder.eventOder
        this.age = builder.ageUser
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }
}

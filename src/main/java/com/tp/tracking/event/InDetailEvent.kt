/*
 * Builds an in-detail event in two stages. A mutable Builder gathers values through chained
 * setters, and build() hands it to the private constructor, which copies each builder field into
 * an annotated property. build() then calls validate() on the event before returning it. Each
 * property is paired with a key string through @Key, and event order, CDP session id, swipe count
 * and detail duration are marked @Mandatory. All four default to zero in the builder.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class InDetailEvent private constructor(builder: Builder): BaseEvent<InDetailEvent.Builder>(builder)  {

    /**
     * Read from the builder once, at construction, so changing the builder after build() does not
     * alter this event.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    @Key(key = "tp_swipe_count")
    @Mandatory
    private var swipeCount: Int = builder.swipeCount

    @Key(key = "tp_duration_detail")
    @Mandatory
    private var durationDetail: Int = builder.durationDetail

    @Key(key = "tp_from_ui")
    private var fromUI: String? = builder.fromUI

    /**
     * Unlike the fields above, the four group properties are public and mutable, so they can still
     * be changed after build() has run validate().
     */
    @Key(key = "tp_group_category")
    var groupCategory: String? = builder.groupCategory

    @Key(key = "tp_group_collection")
    var groupCollection: String? = builder.groupCollection

    @Key(key = "tp_group_artist")
    var groupArtist: String? = builder.groupArtist

    @Key(key = "tp_group_mood")
    var groupMood: String? = builder.groupMood


    /**
     * Builder properties are public vars, so they can also be assigned directly. Assigning ageUser
     * that way skips the AGE_NONE filter in ageUser().
     */
    class Builder: BaseBuilder<Builder>() {
        var eventOder = 0
        var cdpSessionId = 0L
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var swipeCount: Int = 0
        var durationDetail: Int = 0
        var fromUI: String? = null
        var groupCategory: String? = null
        var groupCollection: String? = null
        var groupArtist: String? = null
        var groupMood: String? = null

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun swipeCount(swipeCount: Int): Builder {
            this.swipeCount = swipeCount
            return this
        }

        /**
         * Ignores AGE_NONE and leaves ageUser at its previous value, null by default.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        /**
         * Named segmentUser but fills userSegment, which the event copies into its tp_iap_segment
         * property.
         */
        fun segmentUser(segmentUser: String?): Builder {
            userSegment = segmentUser
            return this
        }

        fun durationDetail(durationDetail: Int): Builder {
            this.durationDetail = durationDetail
            return this
        }

        fun fromUI(fromUI: String?): Builder {
            this.fromUI = fromUI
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

        fun groupArtist(groupArtist: String?): Builder {
            this.groupArtist = groupArtist
            return this
        }

        fun groupMood(groupMood: String?): Builder {
            this.groupMood = groupMood
            return this
        }

        /**
         * Each call constructs a new event from the builder's current values and runs validate()
         * on it before returning it. The same builder can therefore produce several events.
         */
        fun build(): InDetailEvent {
            return InDetailEvent(this).also { it.validate() }
        }

    }

    companion object {
        fun builder() = Builder()
    }
}

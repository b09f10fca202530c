/*
 * Describes an auto-play event with age range, order, session, segment, play percent, play time
 * and group fields, each mapped to a tp_ key. Values are collected on the Builder through chained
 * setters or its public vars. build() passes the builder to the private constructor, whose init
 * copies every field, and then calls validate(). eventOder and cdpSessionId are marked @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class RecordAutoPlayAllEvent private constructor(builder: Builder) :
    BaseEvent<RecordAutoPlayAllEvent.Builder>(builder) {

    @Key("tp_range_age")
    private var age: AgeUser? = null

    @Key("tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key("tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    @Key("tp_iap_segment")
    private var userSegment: String? = null

    @Key("tp_play_percent")
    private var playPercent: Int = 0

    /**
     * groupCollection and groupCategory are public, so they can still be changed after build() has
     * validated the event.
     */
    @Key("tp_group_collection")
    var groupCollection: String? = null

    @Key("tp_group_category")
    var groupCategory: String? = null

    @Key("tp_play_time")
    private var playTime: Int = 0

    /**
     * Copies every builder value in one step. Fields the caller never set keep the builder's
     * defaults: 0 for numbers and null for the rest.
     */
    init {
        age = builder.ageUser
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
        playPercent = builder.playPercent
        groupCollection = builder.groupCollection
        groupCategory = builder.groupCategory
        playTime = builder.playTime
    }

    companion object {
        fun builder() = Builder()
    }

    class Builder : BaseBuilder<Builder>() {
        var userSegment: String? = null
        var eventOder: Int = 0
        var playPercent: Int = 0
        var ageUser: AgeUser? = null
        var cdpSessionId: Long = 0
        var groupCollection: String? = null
        var groupCategory: String? = null
        var playTime: Int = 0

        fun segmentUser(segmentUser: String?) = apply {
            this.userSegment = segmentUser
        }

        /**
         * Passing AGE_NONE leaves ageUser as it was, which is null unless it was set earlier.
         */
        fun ageUser(ageUser: AgeUser) = apply {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
        }

        fun cdpSessionId(cdpSessionId: Long) = apply {
            this.cdpSessionId = cdpSessionId
        }

        fun eventOrder(eventOder: Int) = apply {
            this.eventOder = eventOder
        }

        fun playPercent(playPercent: Int) = apply {
            this.playPercent = playPercent
        }

        /**
         * This setter takes a non-null String, although the builder field itself is nullable.
         */
        fun groupCollection(groupCollection: String) =
            apply { this.groupCollection = groupCollection }

        fun groupCategory(groupCate: String) = apply { this.groupCategory = groupCate }

        fun playTime(playTime: Int) = apply { this.playTime = playTime }

        /**
         * validate() runs on the finished object, so a failing check is thrown from build()
         * itself.
         */
        fun build(): RecordAutoPlayAllEvent = RecordAutoPlayAllEvent(this).apply { validate() }
    }
}

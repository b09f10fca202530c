/*
 * Builds a favorite tracking event in two steps: callers fill a Builder through chained setters,
 * then build() constructs the event, whose init block copies every builder value into the
 * annotated fields, and calls validate() before returning it. The constructor is private, so
 * Builder.build() is the only path to an instance, whether the builder came from builder() or
 * Builder(). Each field carries a @Key name, and ringId, favoriteStatus, fromUI, contentType,
 * eventOder and cdpSessionId are marked @Mandatory. The same builder is also handed to the
 * BaseEvent constructor.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class FavoriteEvent private constructor(builder: Builder) : BaseEvent<FavoriteEvent.Builder>(builder) {

    @Key(key = "tp_ring_id")
    @Mandatory
    private var ringId: Int? = null

    @Key(key = "tp_favorite_status")
    @Mandatory
    private var favoriteStatus: StatusType? = null

    @Key(key = "tp_from_ui")
    @Mandatory
    private var fromUI: String? = null

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_is_vip")
    private var isVip: StatusType? = null

    @Key(key = "tp_group_category")
    var groupCategory: String? = null

    @Key(key = "tp_group_collection")
    var groupCollection: String? = null

    @Key(key = "tp_group_artist")
    var groupArtist: String? = null

    @Key(key = "tp_entry_point")
    var entryPoint: String? = null

    @Key(key = "tp_in_app")
    var inApp: Int? = null

    @Key(key = "tp_hashtag_name")
    private var hashtagName: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the fields or their defaults would overwrite the copied values. Because each
     * field is assigned here, reassigning a builder property after build() does not change this
     * event.
     */
    init {
        ringId = builder.ringId
        favoriteStatus = builder.favoriteStatus
        fromUI = builder.fromUI
        contentType = builder.contentType
        age = builder.ageUser
        eventOder = builder.eventOder
        userSegment = builder.userSegment
        isVip = builder.isVip
        groupCategory = builder.groupCategory
        groupCollection = builder.groupCollection
        groupArtist = builder.groupArtist
        entryPoint = builder.entryPoint
        inApp = builder.inApp
        hashtagName = builder.hashtagName
        cdpSessionId = builder.cdpSessionId
    }

    /**
     * Holds pending values with the same defaults as the event: contentType is DATA_SITE,
     * eventOder and cdpSessionId are 0, and the rest are null. Its properties are public, so they
     * can also be set without the setters.
     */
    class Builder() : BaseBuilder<Builder>() {
        var ringId: Int? = null
        var favoriteStatus: StatusType? = null
        var fromUI: String? = null
        var ageUser: AgeUser? = null
        var contentType = ContentType.DATA_SITE
        var eventOder = 0
        var userSegment: String? = null
        var isVip: StatusType? = null
        var groupCategory: String? = null
        var groupCollection: String? = null
        var groupArtist: String? = null
        var entryPoint: String? = null
        var inApp: Int? = null
        var hashtagName: String? = null
        var cdpSessionId: Long = 0

        fun ringId(ringId: Int): Builder {
            this.ringId = ringId
            return this
        }

        fun favoriteStatus(favoriteStatus: StatusType): Builder {
            this.favoriteStatus = favoriteStatus
            return this
        }

        fun fromUI(fromUI: String?): Builder {
            this.fromUI = fromUI
            return this
        }

        /**
         * AGE_NONE is ignored, so ageUser keeps its earlier value, null by default, and a later
         * AGE_NONE cannot erase a real age.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }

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

        /**
         * Stores into userSegment even though the parameter is called segmentUser; the event's
         * init reads builder.userSegment.
         */
        fun segmentUser(segmentUser: String?): Builder {
            userSegment = segmentUser
            return this
        }

        fun isVip(isVip: StatusType?): Builder {
            this.isVip = isVip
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

        fun entryPoint(entryPoint: String?): Builder {
            this.entryPoint = entryPoint
            return this
        }

        fun inApp(inApp: Int?): Builder {
            this.inApp = inApp
            return this
        }

        fun hashtagName(hashtagName: String?): Builder {
            this.hashtagName = hashtagName
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * validate() comes from BaseEvent and runs only after init has copied every value; each
         * call creates a new event, so one builder can produce several.
         */
        fun build(): FavoriteEvent {
            val event = FavoriteEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        /**
         * Returns a fresh Builder with all defaults, the same as calling Builder() directly.
         */
        fun builder(): Builder {
            return Builder()
        }
    }
}

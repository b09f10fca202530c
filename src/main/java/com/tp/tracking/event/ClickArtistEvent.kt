/*
 * Models an artist-click tracking event as private fields, each tagged with the @Key name it is
 * reported under and, for some, @Mandatory. Callers get a Builder from builder(), chain its
 * setters and call build(). build() runs the private constructor, whose init copies every builder
 * field into the event, then calls validate() from BaseEvent on the finished object. The event
 * fields are written only by their initializers and init, so after build() they hold exactly what
 * the builder held at that moment.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ClickArtistEvent private constructor(builder: Builder) :
    BaseEvent<ClickArtistEvent.Builder>(builder) {

    @Key(key = "tp_artist_position")
    private var artistPosition: Int? = null

    @Key(key = "tp_artist_id")
    private var artistId: Int? = null

    @Key(key = "tp_artist_name")
    private var artistName: String? = null


    @Key(key = "tp_artist_count")
    private var artistCount: Int? = null

    @Key(key = "tp_keyword")
    private var keyword: String? = null

    /**
     * Defaults to DATA_SITE both here and in the Builder, so an event built without calling
     * contentType() still carries a value under tp_content_type.
     */
    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_select_from")
    private var selectFrom: String? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    /**
     * Stays 0 unless eventOrder() is called, because the builder's copy also starts at 0;
     * cdpSessionId below behaves the same way.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    /**
     * Runs after the property initializers above, so each assignment overrides a default; a field
     * added to Builder but not copied here keeps its default in the event.
     */
    init {
        this.artistId = builder.artistId
        this.artistName = builder.artistName
        this.artistPosition = builder.artistPosition
        this.artistCount = builder.artistCount
        this.keyword = builder.keyword
        this.contentType = builder.contentType
        this.selectFrom = builder.selectFrom
        this.age = builder.ageUser
        this.eventOder = builder.eventOder
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var artistId: Int? = null
        var artistName: String? = null
        var artistPosition: Int? = null
        var artistCount: Int? = null
        var keyword: String? = null
        var contentType: ContentType = ContentType.DATA_SITE
        var selectFrom: String? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this

        }


        /**
         * AGE_NONE is dropped rather than stored: ageUser(AGE_NONE) on a fresh builder leaves
         * null, and ageUser with some other age followed by ageUser(AGE_NONE) keeps the earlier
         * age.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }

            return this

        }

        fun artistId(artistId: Int?): Builder {
            this.artistId = artistId
            return this

        }

        fun artistName(artistName: String?): Builder {
            this.artistName = artistName
            return this
        }

        fun artistPosition(artistPosition: Int?): Builder {
            this.artistPosition = artistPosition
            return this
        }

        fun artistCount(artistCount: Int?): Builder {
            this.artistCount = artistCount
            return this
        }

        fun keyword(keyword: String?): Builder {
            this.keyword = keyword
            return this
        }

        fun contentType(contentType: ContentType): Builder {
            this.contentType = contentType
            return this
        }

        fun selectFrom(selectFrom: String?): Builder {
            this.selectFrom = selectFrom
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
         * validate() runs inside apply on the new event after init has copied every field, so it
         * sees the final values.
         */
        fun build(): ClickArtistEvent = ClickArtistEvent(this).apply { validate() }
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}

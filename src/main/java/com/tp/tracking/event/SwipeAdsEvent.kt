/*
 * Builds the tracking event for an ad swipe. Callers chain setters on a Builder obtained from
 * builder(). build() passes that builder to the private constructor, whose init block copies every
 * builder field into the annotated private fields, and then calls validate() before returning the
 * event. Each field pairs with a parameter name through Key, and four fields also carry Mandatory.
 * Because the constructor is private, build() is the only way to create an instance.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class SwipeAdsEvent private constructor(builder: Builder) : BaseEvent<SwipeAdsEvent.Builder>(builder) {

    /**
     * The init block comes after these property initializers, so these defaults are always
     * overwritten. A field left unset on the builder therefore ends up with the builder's own
     * default: DATA_SITE, null or 0.
     */
    @Mandatory
    @Key(key = "tp_content_type")
    private var contentType: ContentType = ContentType.DATA_SITE

    @Mandatory
    @Key(key = "tp_ads_position")
    private var adPosition: String? = null


    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder: Int = 0

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId: Long = 0

    init {
        this.adPosition = builder.adPosition
        this.age = builder.ageUser
        this.eventOder = builder.eventOder
        this.userSegment = builder.userSegment
        this.contentType = builder.contentType
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var adPosition: String? = null
        /**
         * The builder fields are public vars, so assigning them directly skips the AGE_NONE filter
         * in ageUser().
         */
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var contentType = ContentType.DATA_SITE
        var cdpSessionId: Long = 0

        fun adPosition(adPosition: String): Builder {
            this.adPosition = adPosition
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE is ignored rather than stored. Passing only AGE_NONE leaves ageUser null,
            // and a later AGE_NONE does not clear an age set earlier.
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

        fun contentType(contentType: ContentType): Builder {
            this.contentType = contentType
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun build(): SwipeAdsEvent {
            val event = SwipeAdsEvent(this)
            event.validate()
            return event
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

}

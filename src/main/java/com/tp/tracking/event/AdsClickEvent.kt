/*
 * Builds an ad-click tracking event from ad unit, ad type, platform, network and position, plus
 * the common order, age range, segment and session fields. The Builder setters store values and
 * return the Builder for chaining. The private constructor reads the builder fields into
 * properties tagged with report keys, and adsType and adPosition are marked @Mandatory. build()
 * creates the event, calls validate() from BaseEvent on it, and returns it.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class AdsClickEvent private constructor(builder: Builder) : BaseEvent<AdsClickEvent.Builder>(builder) {

    @Key(key = "tp_ad_unit_id")
    private var adUnitId: String? = builder.adUnit

    /**
     * Nullable even though it is mandatory. It holds null unless adType() was called, because the
     * Builder's adType starts as null.
     */
    @Key(key = "tp_ads_type")
    @Mandatory
    private var adsType: String? = builder.adType

    @Key(key = "tp_ads_platform")
    private var adsPlatform: String? = builder.adsPlatform

    @Key(key = "tp_ads_network")
    private var adsNetwork: String? = builder.adsNetwork

    /**
     * Like adsType, this mandatory field is null when adPosition() was never called.
     */
    @Key(key = "tp_ads_position")
    @Mandatory
    private var adPosition: String? = builder.adPosition

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder() : BaseBuilder<Builder>() {
        var contentType: ContentType = ContentType.DATA_SITE
        var adUnit: String? = null
        var adType: String? = null
        var adsPlatform: String? = null
        var adsNetwork: String? = null
        var adPosition: String? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        /**
         * adUnit(), adType() and adPosition() accept only non-null Strings, while adsPlatform()
         * and adsNetwork() also accept null.
         */
        fun adUnit(adUnit: String): Builder {
            this.adUnit = adUnit
            return this
        }

        fun adType(adType: String): Builder {
            this.adType = adType
            return this
        }

        fun adsPlatform(adsPlatform: String?): Builder {
            this.adsPlatform = adsPlatform
            return this
        }

        fun adsNetwork(adsNetwork: String?): Builder {
            this.adsNetwork = adsNetwork
            return this
        }

        fun adPosition(adPosition: String): Builder {
            this.adPosition = adPosition
            return this
        }

        fun ageUser(ageUser: AgeUser): Builder {
            // AGE_NONE does not overwrite ageUser, so the event gets either null or the last
            // non-AGE_NONE age passed.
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

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun build(): AdsClickEvent {
            val adsClickEvent = AdsClickEvent(this)
            // Every AdsClickEvent returned by build() has had validate() called on it first.
            adsClickEvent.validate()
            return adsClickEvent
        }

    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

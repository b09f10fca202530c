/*
 * Builds an ad-completion tracking event. Callers fill a Builder through chained setters, then
 * build() copies each builder value into a private field and calls validate() on the new event.
 * Each field carries a @Key string, and ad type, position, event order and session id are
 * @Mandatory. Builder values are read only once, at construction, so changing the builder later
 * leaves built events unchanged.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

/**
 * The constructor is private, so instances come only from Builder.build(), which is the path that
 * runs validate().
 */
class AdsCompleteEvent private constructor(builder: Builder) :
    BaseEvent<AdsCompleteEvent.Builder>(builder) {

    @Key(key = "tp_ad_unit_id")
    private var adUnitId = builder.adUnit

    @Mandatory
    @Key(key = "tp_ads_type")
    private var adsType = builder.adType

    @Key(key = "tp_end_type")
    private var endType = builder.endType

    @Key(key = "tp_duration_ads")
    private var durationAds = builder.durationAds

    @Key(key = "tp_ads_platform")
    private var adsPlatform = builder.adsPlatform

    @Key(key = "tp_ads_network")
    private var adsNetwork = builder.adsNetwork

    @Mandatory
    @Key(key = "tp_ads_position")
    private var adPosition = builder.adPosition

    @Key(key = "tp_range_age")
    private var age = builder.ageUser

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment = builder.userSegment

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId = builder.cdpSessionId

    /**
     * Properties are public vars, so they can also be assigned directly. eventOder and
     * cdpSessionId start at 0 rather than null, while the String, Int and age values start null
     * until their setters run.
     */
    class Builder : BaseBuilder<Builder>() {
        var adUnit: String? = null
        var adType: String? = null
        var endType: String? = null
        var durationAds: Int? = null
        var adsPlatform: String? = null
        var adsNetwork: String? = null
        var adPosition: String? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var contentType: ContentType = ContentType.DATA_SITE
        var cdpSessionId: Long = 0

        fun adUnit(adUnit: String) = apply { this.adUnit = adUnit }

        fun adType(adType: String) = apply { this.adType = adType }

        fun endType(endType: String?) = apply { this.endType = endType }

        fun durationAds(durationAds: Int?) = apply { this.durationAds = durationAds }

        fun adsPlatform(adsPlatform: String?) = apply { this.adsPlatform = adsPlatform }

        fun adsNetwork(adsNetwork: String?) = apply { this.adsNetwork = adsNetwork }

        fun adPosition(adPosition: String) = apply { this.adPosition = adPosition }

        /**
         * AGE_NONE is ignored rather than stored, so ageUser(X) followed by ageUser(AGE_NONE)
         * keeps X; assigning the property directly skips this check.
         */
        fun ageUser(ageUser: AgeUser) = apply {
            ageUser.takeIf { it != AgeUser.AGE_NONE }?.let {
                this.ageUser = ageUser
            }
        }

        fun eventOrder(eventOder: Int) = apply { this.eventOder = eventOder }

        fun segmentUser(segmentUser: String?) = apply { this.userSegment = segmentUser }

        fun cdpSessionId(cdpSessionId: Long) = apply { this.cdpSessionId = cdpSessionId }

        /**
         * validate() runs on the finished instance before it is returned.
         */
        fun build(): AdsCompleteEvent {
            return AdsCompleteEvent(this).apply {
                validate()
            }
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

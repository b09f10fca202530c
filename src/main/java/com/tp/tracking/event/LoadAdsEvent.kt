/*
 * Describes one ad-load tracking record. A Builder collects the ad unit, platform, network, load
 * status, timings and session data through chained setters. build() passes the Builder to the
 * private constructor, which copies each value into a field tagged with the key it is reported
 * under. The event is validated before build() hands it back. Unless set otherwise, the Builder
 * uses ADS for contentType, BANNER for adType, 0 for the counters and timings, and StatusType.NULL
 * for requestAd.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class LoadAdsEvent private constructor(builder: Builder) : BaseEvent<LoadAdsEvent.Builder>(builder) {

    /**
     * Each field is read from the builder once, during construction, so reassigning a builder
     * property after build() leaves an existing event unchanged.
     */
    @Key(key = "tp_ad_unit_id")
    @Mandatory
    private val adsUnit: String? = builder.adsUnit

    @Key(key = "tp_ads_platform")
    private var adsPlatform: String? = builder.adsPlatform

    @Key(key = "tp_ads_network")
    private var adsNetwork: String? = builder.adsNetwork

    @Key(key = "tp_content_type")
    @Mandatory
    private val contentType: ContentType? = builder.contentType

    @Key(key = "tp_ads_type")
    @Mandatory
    private val adType: AdsType? = builder.adType

    /**
     * Stays null unless status() is called, since the builder gives it no default.
     */
    @Key(key = "tp_isload")
    @Mandatory
    private var status : StatusType? = builder.status

    @Key(key = "tp_retry_count")
    private var retryCount: Int? = builder.retryCount

    @Key(key = "tp_ads_position")
    private var adsPosition: String? = builder.adsPosition

    @Key(key = "tp_wait_time")
    private var waiTime: Int? = builder.waiTime

    @Key(key = "tp_time_load_native")
    private var timeLoadNative: Int? = builder.timeLoadNative

    @Key(key = "tp_order_load_native")
    private var orderLoadNative: Int? = builder.orderLoadNative

    @Key(key = "tp_request_ads")
    private var requestAds: StatusType? = builder.requestAd

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    /**
     * This is a non-null Int, so a builder that never calls eventOrder() reports 0 here;
     * cdpSessionId below likewise falls back to 0.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder:Int = builder.eventOder

    @Key(key = "tp_iap_segment")
    private var userSegment : String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    /**
     * Properties are public vars, so they can be set directly as well as through the chained
     * setters; each setter returns this same builder.
     */
    class Builder : BaseBuilder<Builder>() {
        var adsUnit : String? = null
        var adsPlatform: String? = null
        var adsNetwork : String? = null
        var status : StatusType? = null
        var contentType : ContentType = ContentType.ADS
        var adType : AdsType = AdsType.BANNER
        var retryCount :Int? = 0
        var adsPosition : String? = null
        var waiTime : Int? = 0
        var timeLoadNative : Int? = 0
        var orderLoadNative : Int? = 0
        var requestAd : StatusType = StatusType.NULL
        var ageUser : AgeUser? = null
        var eventOder:Int = 0
        var userSegment : String? = null
        var cdpSessionId : Long = 0

        fun adsUnit(adsUnit: String): Builder {
            this.adsUnit = adsUnit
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

        fun contentType(contentType: ContentType): Builder {
            this.contentType = contentType
            return this
        }

        fun adsType(adsType: AdsType): Builder {
            this.adType = adsType
            return this
        }

        fun status(statusType: StatusType): Builder {
            this.status = statusType
            return this
        }

        fun retryCount(retryCount : Int?): Builder {
            this.retryCount = retryCount
            return this
        }

        fun adsPosition(adsPosition : String?): Builder {
            this.adsPosition = adsPosition
            return this
        }

        fun waiTime(waiTime : Int?): Builder {
            this.waiTime = waiTime
            return this
        }

        fun timeLoadNative(timeLoadNative : Int?): Builder {
            this.timeLoadNative  = timeLoadNative
            return this
        }

        fun orderLoadNative(orderLoadNative: Int?): Builder {
            this.orderLoadNative  = orderLoadNative
            return this
        }

        fun requestAd (requestAd: StatusType): Builder {
            this.requestAd = requestAd
            return this
        }

        /**
         * AGE_NONE is dropped rather than stored, which keeps whatever age was set before (null if
         * nothing was). Passing null itself does overwrite the value.
         */
        fun ageUser(ageUser: AgeUser?): Builder{
            if (ageUser == AgeUser.AGE_NONE) return this
            this.ageUser = ageUser
            return this
        }

        fun eventOrder (eventOder : Int) : Builder {
            this.eventOder = eventOder
            return this
        }

        fun segmentUser(segmentUser: String?) : Builder{
            userSegment = segmentUser
            return this
        }

        fun cdpSessionId(cdpSessionId: Long) : Builder{
            this.cdpSessionId = cdpSessionId
            return this
        }

        /**
         * validate() runs on the new event inside apply, before the event is returned. build() can
         * be called again to produce another event from the same builder state.
         */
        fun build(): LoadAdsEvent {
           return LoadAdsEvent(this).apply {
                validate()
            }
        }
    }

    /**
     * Shorthand for Builder(); the event constructor itself is private, so events come only from a
     * Builder's build().
     */
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}

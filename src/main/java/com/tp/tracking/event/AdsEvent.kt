/*
 * Builds an ad lifecycle tracking event holding load, request and show status, ad type, position,
 * timing and session data. A Builder collects values through chained setters that each return the
 * builder. build() passes the builder to the private constructor, whose field initializers copy
 * every value once, and then calls validate() on the result. Fields are tagged with @Key strings,
 * and seven of them are @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

/**
 * Only reachable through Builder.build(), so every instance goes through validate().
 */
class AdsEvent private constructor(builder: Builder) : BaseEvent<AdsEvent.Builder>(builder) {

    @Mandatory
    @Key(key = "tp_ad_unit_id")
    private val adsUnit = builder.adsUnit

    @Key(key = "tp_ads_platform")
    private var adsPlatform = builder.adsPlatform

    @Key(key = "tp_ads_network")
    private var adsNetwork = builder.adsNetwork

    /**
     * Declared nullable, but the builder's isLoadAds is non-null and defaults to StatusType.NULL,
     * so this holds an enum value even when loadAd() was never called.
     */
    @Mandatory
    @Key(key = "tp_isload")
    private val isLoadAd: StatusType? = builder.isLoadAds

    @Mandatory
    @Key(key = "tp_show")
    private val showStatus: StatusType? = builder.showAds

    @Mandatory
    @Key(key = "tp_ads_type")
    private val adType: AdsType? = builder.adType

    @Mandatory
    @Key(key = "tp_content_type")
    private val contentType: ContentType? = builder.contentType

    @Key(key = "tp_code_status")
    private var codeStatus = builder.codeStatus

    @Key(key = "tp_range_age")
    private var age = builder.ageUser

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder = builder.eventOder

    @Key(key = "tp_request_ads")
    private var requestAds: StatusType? = builder.requestAd

    @Key(key = "tp_ads_position")
    private var adPosition = builder.adPosition

    @Key(key = "tp_first_show")
    private var firstShow = builder.firstShow

    @Key(key = "tp_ad_index")
    private var adIndex = builder.adIndex

    @Key(key = "tp_time_show_inter")
    private var timeShowInter = builder.timeShowInter

    @Key(key = "tp_iap_segment")
    private var userSegment = builder.userSegment

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var adsUnit: String? = null
        var adsPlatform: String? = null
        var adsNetwork: String? = null
        var isLoadAds: StatusType = StatusType.NULL
        var showAds: StatusType = StatusType.NULL
        var requestAd: StatusType = StatusType.NULL
        var adType: AdsType = AdsType.BANNER
        var contentType: ContentType = ContentType.ADS
        var codeStatus: Int? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var adPosition: String? = null
        /**
         * Unlike the other status values, firstShow defaults to null rather than StatusType.NULL.
         */
        var firstShow: StatusType? = null
        var adIndex: Int? = null
        var timeShowInter: Int? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun adsUnit(adsUnit: String) = apply { this.adsUnit = adsUnit }

        fun adsPlatform(adsPlatform: String?) = apply { this.adsPlatform = adsPlatform }

        fun adsNetwork(adsNetwork: String?) = apply { this.adsNetwork = adsNetwork }

        fun loadAd(loadStatus: StatusType) = apply { this.isLoadAds = loadStatus }

        fun showAds(displayStatus: StatusType) = apply { this.showAds = displayStatus }

        fun requestAd(requestAd: StatusType) = apply { this.requestAd = requestAd }

        fun adsType(adsType: AdsType) = apply { this.adType = adsType }

        fun codeStatus(code: Int?) = apply { this.codeStatus = code }

        /**
         * Only AGE_NONE is skipped; null passes the check. So ageUser(X) then ageUser(null) clears
         * the age, while ageUser(X) then ageUser(AGE_NONE) keeps X.
         */
        fun ageUser(ageUser: AgeUser?) = apply {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
        }

        fun eventOrder(eventOder: Int) = apply { this.eventOder = eventOder }

        fun adPosition(position: String?) = apply { this.adPosition = position }

        fun firstShow(isFirst: StatusType?) = apply { this.firstShow = isFirst }

        fun adIndex(index: Int?) = apply { this.adIndex = index }

        fun timeShowInter(timeShowInter: Int?) = apply { this.timeShowInter = timeShowInter }

        fun segmentUser(segmentUser: String?) = apply { this.userSegment = segmentUser }

        fun cdpSessionId(cdpSessionId: Long) = apply { this.cdpSessionId = cdpSessionId }

        /**
         * validate() runs on the new event before it is returned to the caller.
         */
        fun build(): AdsEvent {
            return AdsEvent(this).apply {
                validate()
            }
        }
    }

    companion object {
        fun builder() = Builder()
    }
}

/*
 * Packs the details of one ad impression into an immutable event whose private fields each carry a
 * @Key string, and some also carry @Mandatory. Callers get a Builder from builder(), fill it
 * through chained setters, then call build(). build() runs the private constructor and calls
 * validate() on the new event before returning it. The init block copies each builder field once,
 * so reassigning a builder field afterwards does not change an event already built.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

/**
 * The constructor is private, so instances come only from Builder.build(), the path that runs
 * validate().
 */
class AdsImpressionInfoEvent private constructor(builder: Builder) : BaseEvent<AdsImpressionInfoEvent.Builder>(builder) {
    /**
     * Declared nullable, but the builder's adType is a non-null AdsType that starts as BANNER, so
     * an event built without adsType() reports a banner.
     */
    @Key(key = "tp_ads_type")
    @Mandatory
    private val adType: AdsType?

    @Key(key = "tp_impression_rev")
    private val impressionRevenue: Double?

    @Key(key = "tp_precision")
    private val precision: Double?

    @Key(key = "tp_ad_unit_id")
    private val adsUnitId: String?

    @Key(key = "tp_ads_position")
    private val adsPosition: String?

    @Key(key = "tp_ad_source_name")
    private val adSourceName: String?

    @Key(key = "tp_ad_source_instance_name")
    private val adSourceInstanceName: String?

    @Key(key = "tp_show_count")
    @Mandatory
    private val showCount: Int?

    @Key(key = "tp_event_order")
    @Mandatory
    private val eventOder: Int

    @Key(key = "tp_iap_segment")
    private val userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private val cdpSessionId: Long

    /**
     * Fields are public vars, so they can be set directly or through the setters; each setter
     * returns this for chaining, and the last assignment wins.
     */
    class Builder : BaseBuilder<Builder>() {
        var adSourceInstanceName: String? = null

        var adSourceName: String? = null

        var adsPosition: String? = null

        var adsUnitId: String? = null

        var cdpSessionId: Long = 0

        /**
         * Same default rule as cdpSessionId: an unset event order reaches the event as 0.
         */
        var eventOder: Int = 0

        var impressionRevenue: Double? = null

        var precision: Double? = null

        var showCount: Int? = null

        var userSegment: String? = null
        var adType = AdsType.BANNER

        fun adsPosition(adsPosition: String?): Builder {
            this.adsPosition = adsPosition
            return this
        }

        fun adsSourceInstanceName(adSourceInstanceName: String): Builder {
            this.adSourceInstanceName = adSourceInstanceName
            return this
        }

        fun adsSourceName(adSourceName: String): Builder {
            this.adSourceName = adSourceName
            return this
        }

        fun adsType(adsType: AdsType): Builder {
            this.adType = adsType
            return this
        }

        fun adsUnitId(adsUnitId: String): Builder {
            this.adsUnitId = adsUnitId
            return this
        }

        fun build(): AdsImpressionInfoEvent {
            return AdsImpressionInfoEvent(this).also { it.validate() }
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        /**
         * Accepts null, so a revenue set earlier can be cleared; precision() takes a non-null
         * Double and cannot clear its field.
         */
        fun impressionRevenue(impressionRevenue: Double?): Builder {
            this.impressionRevenue = impressionRevenue
            return this
        }

        fun precision(precision: Double): Builder {
            this.precision = precision
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        fun showCountAds(showCount: Int): Builder {
            this.showCount = showCount
            return this
        }
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * Runs after the field declarations, and each val is initialized only here, so a new field
     * must also be assigned here or the class will not compile.
     */
    init {
        this.adType = builder.adType
        this.impressionRevenue = builder.impressionRevenue
        this.precision = builder.precision
        this.adsUnitId = builder.adsUnitId
        this.adsPosition = builder.adsPosition
        this.adSourceName = builder.adSourceName
        this.adSourceInstanceName = builder.adSourceInstanceName
        this.showCount = builder.showCount
        this.eventOder = builder.eventOder
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }
}

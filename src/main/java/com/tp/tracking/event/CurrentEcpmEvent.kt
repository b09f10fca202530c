/*
 * Collects eCPM figures for ads into a tracking event using the same builder flow. builder() hands
 * out a Builder, the chained setters fill it, and build() constructs the event and calls
 * validate() on it. The properties copy the Builder's values once, at construction, and each is
 * tagged with the @Key it is reported under. Event order and session id are marked @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class CurrentEcpmEvent private constructor(builder: Builder) : BaseEvent<CurrentEcpmEvent.Builder>(builder) {
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    @Key(key = "tp_previous_ecpm")
    private var previousEcpm: Double? = builder.previousEcpm

    @Key(key = "tp_today_ecpm")
    private var todayEcpm: Double? = builder.todayEcpm

    @Key(key = "tp_current_ecpm")
    private var currentEcpm: Double? = builder.currentEcpm

    @Key(key = "tp_ads_type")
    private var adsType: String? = builder.adsType

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    /**
     * This is filled by the Builder's segmentUser() setter, which is not named after this
     * property.
     */
    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        /**
         * The three eCPM values stay null until their setters run. Those setters take a non-null
         * Double, so once a value is set it cannot be cleared through them.
         */
        var previousEcpm: Double? = null
        var todayEcpm: Double? = null
        var currentEcpm: Double? = null
        var adsType: String? = null
        /**
         * This is left at 0 if eventOrder() is never called, and cdpSessionId below behaves the
         * same way.
         */
        var eventOder: Int = 0
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun previousEcpm(previousEcpm: Double): Builder {
            this.previousEcpm = previousEcpm
            return this
        }

        fun todayEcpm(todayEcpm: Double): Builder {
            this.todayEcpm = todayEcpm
            return this
        }

        fun currentEcpm(currentEcpm: Double): Builder {
            this.currentEcpm = currentEcpm
            return this
        }

        fun adsType(adsType: String?): Builder {
            this.adsType = adsType
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            userSegment = segmentUser
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun build(): CurrentEcpmEvent {
            return CurrentEcpmEvent(this).apply { this.validate() }
        }
    }
}

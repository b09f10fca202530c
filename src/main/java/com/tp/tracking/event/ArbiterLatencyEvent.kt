/*
 * Packs a format, a duration, a winner and a status string, along with age, segment, event order
 * and session id, into an immutable event whose private fields carry @Key strings. builder()
 * returns a Builder, chained setters fill it, and build() constructs the event through the private
 * constructor and init block before calling validate().
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class ArbiterLatencyEvent private constructor(builder: Builder) : BaseEvent<ArbiterLatencyEvent.Builder>(builder) {
    @Key(key = "tp_format")
    private val format: String?

    @Key(key = "tp_duration_arbiter")
    private val durationArbiter: Long?

    @Key(key = "tp_ads_winner")
    private val adsWinner: String?

    @Key(key = "tp_status")
    private val status: String?

    @Key(key = "tp_range_age")
    private val age: AgeUser?

    @Key(key = "tp_event_order")
    @Mandatory
    private val eventOder: Int

    @Key(key = "tp_iap_segment")
    private val userSegment: String?

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private val cdpSessionId: Long

    class Builder : BaseBuilder<Builder>() {
        var adsWinner: String? = null

        var cdpSessionId: Long = 0

        /**
         * Has no default value, so tp_duration_arbiter stays null when durationArbiter() is not
         * called or is passed null.
         */
        var durationArbiter: Long? = null

        var eventOder: Int = 0

        var format: String? = null

        var status: String? = null

        var userSegment: String? = null

        var ageUser: AgeUser?  = null

        fun adsWinner(adsWinner: String?): Builder {
            this.adsWinner = adsWinner
            return this
        }
        /**
         * Drops AGE_NONE and keeps the current value, so ageUser stays null if AGE_NONE is the
         * only age ever passed.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE){
                this.ageUser = ageUser
            }

            return this
        }

        /**
         * The event exists before validate() runs, so validate() works on values already copied
         * from this builder.
         */
        fun build(): ArbiterLatencyEvent {
            return ArbiterLatencyEvent(this).also { it.validate() }
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun durationArbiter(durationArbiter: Long?): Builder {
            this.durationArbiter = durationArbiter
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }
        fun format(format: String?): Builder {
            this.format = format
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        fun status(status: String?): Builder {
            this.status = status
            return this
        }
    }
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * Copies builder state once at construction; later setter calls on the same builder affect
     * only events built after them.
     */
    init {
        this.format = builder.format
        this.durationArbiter = builder.durationArbiter
        this.adsWinner = builder.adsWinner
        this.status = builder.status
        this.eventOder = builder.eventOder
        this.age = builder.ageUser
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }
}

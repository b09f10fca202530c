/*
 * Builds a tracking event from values gathered on a Builder. Callers get a Builder from builder(),
 * chain its setters, then call build(). build() runs the private constructor and then calls
 * validate() on the new event. Each property initializer reads its Builder value once, and its
 * @Key annotation gives the key it is reported under.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class CreateRingEvent private constructor(builder: Builder) : BaseEvent<CreateRingEvent.Builder>(builder) {
    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * This stays null when the Builder got no age or only AGE_NONE.
     */
    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_create_from")
    private var createFrom: String? = builder.createFrom

    /**
     * This is never null here, because the Builder's isPlay is a non-null Int that defaults to 0,
     * so an unset flag is reported as 0.
     */
    @Key(key = "tp_is_play")
    private var isPlay: Int? = builder.isPlay

    @Key(key = "tp_reward_state")
    private var rewardState: String? = builder.rewardState

    @Key(key = "tp_save_status")
    private var saveStatus: Int? = builder.saveStatus

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    /**
     * The public vars can be assigned directly instead of through the setters, which also skips
     * the AGE_NONE filter in ageUser().
     */
    class Builder : BaseBuilder<Builder>() {
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var createFrom: String? = null
        var isPlay: Int = 0
        var rewardState: String? = null
        var saveStatus: Int? = null
        var cdpSessionId: Long = 0

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        /**
         * AGE_NONE is dropped, not stored, so ageUser(X) followed by ageUser(AGE_NONE) keeps X.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun cdpSessionId(cdpSessionId: Long): Builder {
            this.cdpSessionId = cdpSessionId
            return this
        }

        fun createFrom(createFrom: String): Builder {
            this.createFrom = createFrom
            return this
        }

        fun isPlay(isPlay: Int): Builder {
            this.isPlay = isPlay
            return this
        }

        fun rewardState(rewardState: String?): Builder {
            this.rewardState = rewardState
            return this
        }

        fun saveStatus(saveStatus: Int): Builder {
            this.saveStatus = saveStatus
            return this
        }

        /**
         * validate() runs on the finished event, after every property initializer has read this
         * Builder.
         */
        fun build(): CreateRingEvent {
            return CreateRingEvent(this).apply { this.validate() }
        }
    }
}

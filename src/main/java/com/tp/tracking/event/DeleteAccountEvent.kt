/*
 * Builds an account-deletion tracking event. Values set on the Builder are copied into @Key-tagged
 * properties when build() runs the private constructor, and validate() is then called on the new
 * event. Four properties carry @Mandatory, and two of them are nullable StatusType values.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class DeleteAccountEvent private constructor(builder: Builder) :
    BaseEvent<DeleteAccountEvent.Builder>(builder) {

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * This is null unless status() was called on the Builder. accountVip below depends on
     * accountVip() in the same way.
     */
    @Key(key = "tp_delete_status")
    @Mandatory
    private var status: StatusType? = builder.status

    @Key(key = "tp_account_vip")
    @Mandatory
    private var accountVip: StatusType? = builder.accountVip

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = builder.eventOder

    @Key(key = "tp_range_age")
    private var age: AgeUser? = builder.ageUser

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = builder.userSegment

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = builder.cdpSessionId

    class Builder : BaseBuilder<Builder>() {
        var eventOder: Int = 0
        var status: StatusType? = null
        var accountVip: StatusType? = null
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun segmentUser(segmentUser: String?): Builder {
            this.userSegment = segmentUser
            return this
        }

        /**
         * AGE_NONE leaves the current value untouched, so the age key stays null unless a real age
         * range was passed.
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

        fun status(statusType: StatusType): Builder {
            this.status = statusType
            return this
        }

        fun accountVip(accountVip: StatusType): Builder {
            this.accountVip = accountVip
            return this
        }

        /**
         * The returned event has already gone through validate(). Because the constructor is
         * private, instances are only created through this call.
         */
        fun build(): DeleteAccountEvent {
            return DeleteAccountEvent(this).apply { this.validate() }
        }
    }
}

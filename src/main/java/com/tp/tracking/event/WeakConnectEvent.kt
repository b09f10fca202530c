/*
 * Carries a tracking event that names an API and a server path, plus an optional reconnect status
 * and the shared order, age, segment and session fields. A Builder from builder() gathers the
 * values, the private constructor's init block copies them, and build() calls validate() before
 * returning.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class WeakConnectEvent private constructor(builder: Builder) : BaseEvent<WeakConnectEvent.Builder>(builder) {

    /**
     * apiName and serverPath are vals without initializers, so the init block below must assign
     * both exactly once. They stay null if their setters were never called, because the builder
     * fields start null even though the setters take non-null Strings.
     */
    @Mandatory
    @Key(key = "tp_api_name")
    private val apiName: String?

    @Mandatory
    @Key(key = "tp_server_path")
    private val serverPath: String?


    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Mandatory
    @Key(key = "tp_event_order")
    private var eventOder: Int = 0

    @Key(key = "tp_reconnect")
    private var reconnect: StatusType? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Mandatory
    @Key(key = "tp_cdp_sessionId")
    private var cdpSessionId: Long = 0

    init {
        this.apiName = builder.apiName
        this.serverPath = builder.serverPath
        this.age = builder.ageUser
        this.eventOder = builder.eventOder
        // The builder spells this reConnect while the event field is reconnect, and it stays null
        // unless reConnect() is called.
        this.reconnect = builder.reConnect
        this.userSegment = builder.userSegment
        this.cdpSessionId = builder.cdpSessionId
    }

    class Builder : BaseBuilder<Builder>() {
        var apiName: String? = null
        var serverPath: String? = null
        var ageUser: AgeUser? = null
        var eventOder: Int = 0
        var userSegment: String? = null
        var reConnect: StatusType? = null
        var cdpSessionId: Long = 0

        fun apiName(apiName: String): Builder {
            this.apiName = apiName
            return this
        }

        fun serverPath(path: String): Builder {
            this.serverPath = path
            return this
        }

        /**
         * AGE_NONE leaves the age unset or unchanged.
         */
        fun ageUser(ageUser: AgeUser): Builder {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
            return this
        }

        fun eventOrder(eventOder: Int): Builder {
            this.eventOder = eventOder
            return this
        }

        fun reConnect(reConnect: StatusType): Builder {
            this.reConnect = reConnect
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

        fun build(): WeakConnectEvent {
            val event = WeakConnectEvent(this)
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

/*
 * Holds a notify-permission process event as one mutable object. create() returns a fresh instance
 * with defaults, and each chained setter writes one field and returns that same instance. Unlike
 * the builder-based events, there is no build step, and nothing here calls validate(). Each field
 * carries a @Key string, and several are marked @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class NotifyPermissionProcessEvent private constructor() : ProcessEvent() {
    
    /**
     * Starts as CANCEL, while bySystem starts as OK and status as NOK; these defaults stand unless
     * the matching setter runs.
     */
    @Key(key = "tp_popup_explain")
    @Mandatory
    private var popup_explain: StatusType = StatusType.CANCEL
    
    @Key(key = "tp_by_system")
    @Mandatory
    private var bySystem: StatusType = StatusType.OK
    
    @Key(key = "tp_ab_test")
    @Mandatory
    private var abTest: Int? = null
    
    @Key(key = "tp_range_age")
    private var age: AgeUser? = null
    
    @Key(key = "tp_position")
    private var position: String? = null
    
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_status")
    @Mandatory
    private var status: StatusType = StatusType.NOK

    @Key(key = "tp_open_time")
    @Mandatory
    private var openTime: Int? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0L

    /**
     * The constructor is private, so create() is the only way to get an instance.
     */
    companion object {
        fun create() = NotifyPermissionProcessEvent()
    }

    fun abTest(abTest: Int?): NotifyPermissionProcessEvent {
        this.abTest = abTest
        return this
    }

    /**
     * AGE_NONE is ignored, so age keeps its current value, which is null if it was never set.
     */
    fun ageUser(ageUser: AgeUser): NotifyPermissionProcessEvent {
        if (ageUser != AgeUser.AGE_NONE) {
            this.age = ageUser
        }
        return this
    }

    fun popupExplain(popupExplain: StatusType): NotifyPermissionProcessEvent {
        this.popup_explain = popupExplain
        return this
    }

    fun bySystem(bySystem: StatusType): NotifyPermissionProcessEvent {
        this.bySystem = bySystem
        return this
    }

    fun position(position: String?): NotifyPermissionProcessEvent {
        this.position = position
        return this
    }

    fun eventOrder(eventOder: Int): NotifyPermissionProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun status(status: StatusType): NotifyPermissionProcessEvent {
        this.status = status
        return this
    }

    fun openTime(openTime: Int?): NotifyPermissionProcessEvent {
        this.openTime = openTime
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): NotifyPermissionProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun userSegment(userSegment: String?): NotifyPermissionProcessEvent {
        this.userSegment = userSegment
        return this
    }
}

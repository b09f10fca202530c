/*
 * Holds the fields of an IAP ad process event as a mutable object that callers fill through
 * chained setters. Each setter stores one value and returns the same instance. Each field is
 * paired with a key string through @Key, and @Mandatory marks the event order, CDP session id and
 * pack type. Instances come only from create(), because the constructor is private.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class IAPAdProcessEvent private constructor(): ProcessEvent() {
    companion object {
        /**
         * This is the only way to get an instance. Every field starts at its default, so the
         * caller must chain whichever setters it needs.
         */
        fun create() = IAPAdProcessEvent()
    }

    /**
     * Defaults to 0, so this mandatory field holds a number even if eventOrder() is never called.
     * cdpSessionId below starts at 0L for the same reason.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = 0L

    @Key(key = "tp_error_code")
    private var errorCode: Int? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_register_status")
    private var registerStatus: StatusType? = null

    @Key(key = "tp_buy_status")
    private var buyStatus: StatusType? = null

    /**
     * Mandatory, yet null until packType() is called. The setter takes a non-null String, so once
     * a pack type is set this class cannot clear it back to null.
     */
    @Key(key = "tp_pack_type")
    @Mandatory
    private var packType: String? = null

    @Key(key = "tp_screen_duration")
    private var screenDuration: Int? = null

    @Key(key = "tp_iap_screen")
    private var iapScreen: String? = null

    @Key(key = "tp_iap_position")
    private var iapPosition: String? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_user_tier")
    private var userTier: String? = null

    /**
     * Written by id(), not by a setter named after the field.
     */
    @Key(key = "tp_ring_id")
    private var ringId: Int? = null

    @Key(key = "tp_trial_state")
    private var trialState: Int? = null

    @Key(key = "tp_ab_test")
    private var abTest: Int? = null

    @Key(key = "tp_ab_test2")
    private var abTest2: Int? = null

    @Key(key = "tp_ab_test3")
    private var abTest3: Int? = null

    @Key(key = "tp_ab_test4")
    private var abTest4: Int? = null

    fun eventOrder(eventOder: Int): IAPAdProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): IAPAdProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    /**
     * Passing null clears a code set earlier, unlike ageUser(), which never resets the age.
     */
    fun errorCode(code: Int?): IAPAdProcessEvent {
        this.errorCode = code
        return this
    }

    fun screenDuration(screenDuration: Int?): IAPAdProcessEvent {
        this.screenDuration = screenDuration
        return this
    }

    /**
     * AGE_NONE is ignored rather than stored, so the field keeps what it held before, null by
     * default. For example, ageUser with any other value followed by ageUser(AGE_NONE) leaves that
     * first value in place.
     */
    fun ageUser(ageUser: AgeUser): IAPAdProcessEvent {
        if (ageUser != AgeUser.AGE_NONE) {
            age = ageUser
        }
        return this
    }

    fun registerStatus(regisStatus: StatusType?): IAPAdProcessEvent {
        registerStatus = regisStatus
        return this
    }

    fun buyStatus(buyStatus: StatusType?): IAPAdProcessEvent {
        this.buyStatus = buyStatus
        return this
    }

    fun packType(packType: String): IAPAdProcessEvent {
        this.packType = packType
        return this
    }

    fun iapScreen(iapScreen: String?): IAPAdProcessEvent {
        this.iapScreen = iapScreen
        return this
    }

    fun iapPosition(iapPosition: String?): IAPAdProcessEvent {
        this.iapPosition = iapPosition
        return this
    }

    fun userSegment(userSegment: String?): IAPAdProcessEvent {
        this.userSegment = userSegment
        return this
    }

    fun userTier(userTier: String?): IAPAdProcessEvent {
        this.userTier = userTier
        return this
    }

    fun id(id: Int?): IAPAdProcessEvent {
        ringId = id
        return this
    }

    fun trialState(trialState: Int?): IAPAdProcessEvent {
        this.trialState = trialState
        return this
    }

    fun abTest(abTest: Int?): IAPAdProcessEvent {
        this.abTest = abTest
        return this
    }

    fun abTest2(abTest2: Int?): IAPAdProcessEvent {
        this.abTest2 = abTest2
        return this
    }

    fun abTest3(abTest3: Int?): IAPAdProcessEvent {
        this.abTest3 = abTest3
        return this
    }

    fun abTest4(abTest4: Int?): IAPAdProcessEvent {
        this.abTest4 = abTest4
        return this
    }
}

/*
 * Holds one ringtone-maker tracking event as a flat set of optional fields, filled by chained
 * setters on an instance from create(); each setter stores its argument and returns the same
 * object. Only the session id and event order are marked @Mandatory, and they are the only
 * non-nullable fields, starting at 0 when their setters are never called. All other fields start
 * null. Every setter except eventOrder, cdpSessionId and ageUser accepts null, so a later call
 * with null erases an earlier value.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class RingMakerProcessEvent private constructor() : ProcessEvent() {

    @Key(key = "tp_ad_state")
    private var adState: String? = null

    /**
     * Stores an Int, and addName() accepts only Int?, so no text can be kept in this field.
     */
    @Key(key = "tp_add_name")
    private var addName: Int? = null

    @Key(key = "tp_api_call_time")
    private var apiCallTime: Int? = null

    @Key(key = "tp_api_code")
    private var apiCode: Int? = null

    @Key(key = "tp_api_message")
    private var apiMessage: String? = null

    /**
     * Like eventOder below, this mandatory field is non-null and starts at 0, so it has a value
     * even when its setter is never called; that default cannot be told apart from a session id
     * explicitly set to 0.
     */
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = 0L

    @Key(key = "tp_click_create")
    private var clickCreate: Int? = null

    @Key(key = "tp_create_status")
    private var createStatus: Int? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_fail_reason")
    private var failReason: String? = null

    @Key(key = "tp_from_ui")
    private var fromUI: String? = null

    @Key(key = "tp_generate_time")
    private var generateTime: Int? = null

    @Key(key = "tp_request_status")
    private var requestStatus: Int? = null

    @Key(key = "tp_request_time")
    private var requestTime: Int? = null

    @Key(key = "tp_retry_count")
    private var retryCount: Int? = null

    @Key(key = "tp_sent_request")
    private var sendRequest: Int? = null

    @Key(key = "tp_template_id")
    private var templateId: Int? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_wait_time")
    private var waitTime: Int? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null


    companion object {
        /**
         * The constructor is private, so this is the only way to obtain an instance; each call
         * returns a new event with every field at its default.
         */
        fun create(): RingMakerProcessEvent {
            return RingMakerProcessEvent()
        }
    }

    fun adState(adState: String?): RingMakerProcessEvent {
        this.adState = adState
        return this
    }

    fun addName(addName: Int?): RingMakerProcessEvent {
        this.addName = addName
        return this
    }

    fun apiCallTime(apiCallTime: Int?): RingMakerProcessEvent {
        this.apiCallTime = apiCallTime
        return this
    }

    fun apiCode(apiCode: Int?): RingMakerProcessEvent {
        this.apiCode = apiCode
        return this
    }

    fun apiMessage(apiMessage: String?): RingMakerProcessEvent {
        this.apiMessage = apiMessage
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): RingMakerProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun clickCreate(clickCreate: Int?): RingMakerProcessEvent {
        this.clickCreate = clickCreate
        return this
    }

    fun createStatus(createStatus: Int?): RingMakerProcessEvent {
        this.createStatus = createStatus
        return this
    }

    fun eventOrder(eventOder: Int): RingMakerProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun failReason(failReason: String?): RingMakerProcessEvent {
        this.failReason = failReason
        return this
    }

    fun fromUI(fromUI: String?): RingMakerProcessEvent {
        this.fromUI = fromUI
        return this
    }

    fun generateTime(generateTime: Int?): RingMakerProcessEvent {
        this.generateTime = generateTime
        return this
    }

    fun requestStatus(requestStatus: Int?): RingMakerProcessEvent {
        this.requestStatus = requestStatus
        return this
    }

    fun requestTime(requestTime: Int?): RingMakerProcessEvent {
        this.requestTime = requestTime
        return this
    }

    /**
     * Stored exactly as given with no range check, so a negative or zero count is kept as is; the
     * other Int? setters below work the same way.
     */
    fun retryCount(retryCount: Int?): RingMakerProcessEvent {
        this.retryCount = retryCount
        return this
    }

    fun sendRequest(sendRequest: Int?): RingMakerProcessEvent {
        this.sendRequest = sendRequest
        return this
    }

    fun templateId(templateId: Int?): RingMakerProcessEvent {
        this.templateId = templateId
        return this
    }

    fun userSegment(userSegment: String?): RingMakerProcessEvent {
        this.userSegment = userSegment
        return this
    }

    fun waitTime(waitTime: Int?): RingMakerProcessEvent {
        this.waitTime = waitTime
        return this
    }

    fun ageUser(ageUser: AgeUser): RingMakerProcessEvent {
        // AGE_NONE is dropped rather than stored, so it cannot clear an age set earlier; if
        // AGE_NONE is the only value ever passed, age stays null.
        if (ageUser != AgeUser.AGE_NONE){
            this.age = ageUser
        }
        return this
    }

}

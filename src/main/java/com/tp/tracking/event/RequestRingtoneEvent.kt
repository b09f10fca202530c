/*
 * Describes a ringtone request event that records the source UI, the send-request,
 * notification-popup, email-popup and request-status codes, the order, age range, segment and
 * session. Builder setters store values as given, the private constructor's init copies all nine
 * fields, and build() calls validate() on the result. Only eventOder and cdpSessionId are marked
 * @Mandatory.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class RequestRingtoneEvent private constructor(builder: Builder) :
    BaseEvent<RequestRingtoneEvent.Builder>(builder) {

    @Key("tp_from_ui")
    private var fromUI: String? = null

    /**
     * These four nullable codes stay null unless their setters are called, and the setters also
     * accept null, so a value set earlier can be cleared.
     */
    @Key("tp_send_request")
    private var sendRequest: Int? = null

    @Key("tp_notification_popup")
    private var notificationPopup: Int? = null

    @Key("tp_email_popup")
    private var emailPopup: Int? = null

    @Key("tp_request_status")
    private var requestStatus: Int? = null

    @Key("tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key("tp_range_age")
    private var age: AgeUser? = null

    @Key("tp_iap_segment")
    private var userSegment: String? = null

    @Key("tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    /**
     * Copies every builder value, including nulls.
     */
    init {
        fromUI = builder.fromUI
        sendRequest = builder.sendRequest
        notificationPopup = builder.notificationPopup
        emailPopup = builder.emailPopup
        requestStatus = builder.requestStatus
        eventOder = builder.eventOder
        age = builder.ageUser
        userSegment = builder.userSegment
        cdpSessionId = builder.cdpSessionId
    }

    companion object {
        fun builder() = Builder()
    }

    class Builder : BaseBuilder<Builder>() {
        var fromUI: String? = null
        var sendRequest: Int? = null
        var notificationPopup: Int? = null
        var emailPopup: Int? = null
        var requestStatus: Int? = null
        var eventOder: Int = 0
        var ageUser: AgeUser? = null
        var userSegment: String? = null
        var cdpSessionId: Long = 0

        fun fromUI(fromUI: String?) = apply {
            this.fromUI = fromUI
        }

        fun notificationPopup(notificationPopup: Int?) = apply {
            this.notificationPopup = notificationPopup
        }

        fun emailPopup(emailPopup: Int?) = apply {
            this.emailPopup = emailPopup
        }

        fun sendRequest(sendRequest: Int?) = apply {
            this.sendRequest = sendRequest
        }

        fun requestStatus(requestStatus: Int?) = apply {
            this.requestStatus = requestStatus
        }

        fun eventOrder(eventOder: Int) = apply {
            this.eventOder = eventOder
        }

        /**
         * AGE_NONE is ignored, so an earlier age choice survives a later AGE_NONE call.
         */
        fun ageUser(ageUser: AgeUser) = apply {
            if (ageUser != AgeUser.AGE_NONE) {
                this.ageUser = ageUser
            }
        }

        fun segmentUser(segmentUser: String?) = apply {
            this.userSegment = segmentUser
        }

        fun cdpSessionId(cdpSessionId: Long) = apply {
            this.cdpSessionId = cdpSessionId
        }

        /**
         * Validation happens inside build(), so a caller only ever gets an event that has passed
         * validate().
         */
        fun build(): RequestRingtoneEvent =
            RequestRingtoneEvent(this).apply { validate() }
    }
}

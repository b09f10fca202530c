/*
 * Holds the fields of one ring-setting tracking event as mutable state, and each field is tagged
 * with a @Key string. Only create() makes instances. Each setter assigns one field and returns
 * this, so calls chain and a later call overwrites an earlier one. Most setters take nullable
 * arguments and can clear their field, but setType, settingState, id and ageUser cannot reset
 * theirs to null. validateRing() can be called at any point, and it checks whatever ringId holds
 * at that moment.
 */
package com.tp.tracking.event

import tracking.validation.EventValidator

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class SettingProcessEvent private constructor() : ProcessEvent() {
    @Key(key = "tp_ring_id")
    @Mandatory
    private var ringId: Int? = null

    @Key(key = "tp_set_type")
    private var setType: SetRingType? = null

    @Key(key = "tp_set_state")
    private var setState: SettingStateType? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_ad_state")
    private var adState: String? = null

    /**
     * This field is public, like entryPoint and moodName, so all three can also be assigned
     * directly without the chained setters.
     */
    @Key(key = "tp_in_app")
    var inApp: Int? = null

    @Key(key = "tp_from_ui")
    private var fromUI: String? = null

    @Key(key = "tp_entry_point")
    var entryPoint: String? = null

    @Key(key = "tp_template")
    private var template: String? = null

    @Key(key = "tp_home_type")
    private var homeType: String? = null

    /**
     * StatusType? allows both a Kotlin null and StatusType.NULL, whose value is null, and the two
     * are distinct states of this field.
     */
    @Key(key = "tp_is_vip")
    private var isVip: StatusType? = null

    @Key(key = "tp_mood_name")
    var moodName: String? = null

    @Key(key = "tp_hashtag_name")
    private var hashtagName: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0
    fun adState(adState: String?): SettingProcessEvent {
        this.adState = adState
        return this
    }

    // AGE_NONE leaves the age unset
    fun ageUser(ageUser: AgeUser): SettingProcessEvent {
        // Passing AGE_NONE after a real age keeps the earlier one.
        if (ageUser != AgeUser.AGE_NONE) {
            this.age = ageUser
        }
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): SettingProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun contentType(contentType: ContentType): SettingProcessEvent {
        this.contentType = contentType
        return this
    }

    fun entryPoint(entryPoint: String?): SettingProcessEvent {
        this.entryPoint = entryPoint
        return this
    }

    fun eventOrder(eventOder: Int): SettingProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun fromUI(fromUI: String?): SettingProcessEvent {
        this.fromUI = fromUI
        return this
    }

    fun hashtagName(hashtagName: String?): SettingProcessEvent {
        this.hashtagName = hashtagName
        return this
    }

    fun homeType(homeType: String?): SettingProcessEvent {
        this.homeType = homeType
        return this
    }

    fun id(id: Int): SettingProcessEvent {
        ringId = id
        return this
    }

    fun inApp(inApp: Int?): SettingProcessEvent {
        this.inApp = inApp
        return this
    }

    fun isVip(isVip: StatusType?): SettingProcessEvent {
        this.isVip = isVip
        return this
    }

    fun moodName(moodName: String?): SettingProcessEvent {
        this.moodName = moodName
        return this
    }

    fun setType(setType: SetRingType): SettingProcessEvent {
        this.setType = setType
        return this
    }

    fun settingState(settingStateType: SettingStateType): SettingProcessEvent {
        setState = settingStateType
        return this
    }

    fun template(template: String?): SettingProcessEvent {
        this.template = template
        return this
    }

    fun userSegment(userSegment: String?): SettingProcessEvent {
        this.userSegment = userSegment
        return this
    }

    /**
     * Passes ringId as it stands to the shared ring id validator and returns its verdict without
     * changing the event. ringId is still null if id() was never called.
     */
    fun validateRing(): Boolean {
        return EventValidator.ringIdValidator.isValidRingId(ringId)
    }

    companion object {
        fun create() = SettingProcessEvent()
    }
}

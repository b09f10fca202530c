/*
 * Builds a download tracking event through chained calls: create() returns an empty instance,
 * since the constructor is private, and each setter writes at most one field and returns that same
 * instance so calls can be strung together. Every field carries a @Key naming its parameter, and
 * downloadStateType, ringId, contentType, eventOder and cdpSessionId are also marked @Mandatory.
 * Setters mutate the instance, so an event reused across downloads keeps earlier values unless
 * they are overwritten. Only storage and ageUser transform or filter their input, and validateRing
 * checks the current ring id through EventValidator without changing the event.
 */
package com.tp.tracking.event

import tracking.validation.EventValidator
import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class DownloadProcessEvent private constructor() : ProcessEvent() {
    @Key(key = "tp_download_state")
    @Mandatory
    private var downloadStateType: DownloadStateType? = null

    @Key(key = "tp_ab_test")
    private var abTest: Int? = null

    /**
     * The five group fields, entryPoint and inApp are public vars, so callers can assign them
     * directly as well as through their setters.
     */
    @Key(key = "tp_group_collection")
    var groupCollection: String? = null

    @Key(key = "tp_group_artist")
    var groupArtist: String? = null

    @Key(key = "tp_group_mood")
    var groupMood: String? = null

    @Key(key = "tp_group_hashtag")
    var groupHashtag: String? = null

    @Key(key = "tp_group_category")
    var groupCategory: String? = null

    @Key(key = "tp_from_ui")
    private var fromUI: String? = null

    @Key(key = "tp_template")
    private var template: String? = null

    @Key(key = "tp_storage")
    private var storage: String? = null

    @Key(key = "tp_home_type")
    private var homeType: String? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_is_vip")
    private var isVip: StatusType? = null

    @Key(key = "tp_ring_id")
    @Mandatory
    private var ringId: Int? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    /**
     * Defaults to DATA_SITE, so this mandatory field holds a value even if contentType() is never
     * called.
     */
    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_entry_point")
    var entryPoint: String? = null

    /**
     * Starts at 0 rather than null, so a wait time is present even when waitingTime() is not
     * called.
     */
    @Key(key = "tp_wait_time")
    private var waitingTime: Int? = 0

    @Key(key = "tp_in_app")
    var inApp: Int? = null

    /**
     * Like cdpSessionId below, this mandatory field defaults to 0 rather than null, so it always
     * has a numeric value.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder: Int = 0

    @Key(key = "tp_hashtag_name")
    private var hashtagName: String? = null

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId: Long = 0

    /**
     * Defaults to NOK; calling retryDown(null) clears it to null.
     */
    @Key(key = "tp_retry")
    private var retry: StatusType? = StatusType.NOK

    fun downloadState(downState: DownloadStateType): DownloadProcessEvent {
        downloadStateType = downState
        return this
    }

    fun abTest(abTest: Int?): DownloadProcessEvent {
        this.abTest = abTest
        return this
    }

    fun groupCollection(groupCollection: String): DownloadProcessEvent {
        this.groupCollection = groupCollection
        return this
    }

    fun groupArtist(groupArtist: String): DownloadProcessEvent {
        this.groupArtist = groupArtist
        return this
    }

    fun groupMood(groupMood: String): DownloadProcessEvent {
        this.groupMood = groupMood
        return this
    }

    fun groupHashtag(groupHashtag: String): DownloadProcessEvent {
        this.groupHashtag = groupHashtag
        return this
    }

    fun groupCategory(groupCate: String): DownloadProcessEvent {
        groupCategory = groupCate
        return this
    }

    fun fromUI(fromUI: String): DownloadProcessEvent {
        this.fromUI = fromUI
        return this
    }

    fun template(template: String?): DownloadProcessEvent {
        this.template = template
        return this
    }

    /**
     * The argument is passed through processStorage from ProcessEvent, and that result, not the
     * raw argument, is what gets stored.
     */
    fun storage(downStorage: String?): DownloadProcessEvent {
        storage = processStorage(downStorage)
        return this
    }

    fun homeType(homeType: String?): DownloadProcessEvent {
        this.homeType = homeType
        return this
    }

    fun userSegment(userSegment: String?): DownloadProcessEvent {
        this.userSegment = userSegment
        return this
    }

    fun isVip(isVip: StatusType?): DownloadProcessEvent {
        this.isVip = isVip
        return this
    }

    fun id(id: Int): DownloadProcessEvent {
        ringId = id
        return this
    }

    /**
     * Passes the current ringId to the shared ring-id validator and returns its answer; ringId is
     * still null here if id() was never called.
     */
    fun validateRing(): Boolean {
        return EventValidator.ringIdValidator.isValidRingId(ringId)
    }

    /**
     * AGE_NONE is ignored, so age keeps what it already held, which is null on a fresh event, and
     * a later AGE_NONE cannot erase a real age.
     */
    fun ageUser(ageUser: AgeUser): DownloadProcessEvent {
        if (ageUser != AgeUser.AGE_NONE) {
            age = ageUser
        }
        return this
    }

    fun contentType(contentType: ContentType): DownloadProcessEvent {
        this.contentType = contentType
        return this
    }

    fun entryPoint(entryPoint: String?): DownloadProcessEvent {
        this.entryPoint = entryPoint
        return this
    }

    fun waitingTime(waitTime: Int): DownloadProcessEvent {
        waitingTime = waitTime
        return this
    }

    fun inApp(inApp: Int?): DownloadProcessEvent {
        this.inApp = inApp
        return this
    }

    fun eventOrder(eventOder: Int): DownloadProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): DownloadProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun hashtagName(hashtagName: String?): DownloadProcessEvent {
        this.hashtagName = hashtagName
        return this
    }

    fun retryDown(retry: StatusType?): DownloadProcessEvent {
        this.retry = retry
        return this
    }

    companion object {
        /**
         * The only way to get an instance, since the constructor is private; each call returns a
         * new event with every field at its default.
         */
        fun create(): DownloadProcessEvent {
            return DownloadProcessEvent()
        }
    }
}

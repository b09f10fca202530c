/*
 * Collects the fields of one rewarded-ad tracking event through chained setters on an instance
 * from create(). Each setter stores its argument and returns the same object, so calls can come in
 * any order and a later call overwrites an earlier one. Every field carries a @Key name and some
 * carry @Mandatory. The fields are private with no getters, so code outside this class can read
 * them only through reflection. Fields never set keep their defaults: 0 for session id and event
 * order, and REWARDED, DATA_SITE and NOK for ad type, content type and unlock.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory
import com.tp.tracking.model.TrackingReward

class RewardAdProcessEvent private constructor() : ProcessEvent() {

    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = 0L

    @Key(key = "tp_rwd_time")
    private var rewardTime: Int? = null

    @Key(key = "tp_ads_position")
    private var adPosition: String? = null

    @Key(key = "tp_ad_unit_id")
    @Mandatory
    private var adsUnit: String? = null

    @Key(key = "tp_isload")
    @Mandatory
    private var isLoad: StatusType? = null

    @Key(key = "tp_show")
    @Mandatory
    private var showStatus: StatusType? = null

    @Key(key = "tp_status")
    @Mandatory
    private var status: StatusType? = null

    @Key(key = "tp_inpopup")
    @Mandatory
    private var inPopup: String? = null

    @Key(key = "tp_ads_type")
    @Mandatory
    private var adType: AdsType = AdsType.REWARDED

    /**
     * Starts as NOK rather than null, so the event holds a not-unlocked value unless unlockCol is
     * called; unlockCol(null) clears it.
     */
    @Key(key = "tp_unlock")
    private var unlockData: StatusType? = StatusType.NOK

    @Key(key = "tp_content_type")
    @Mandatory
    private var contentType: ContentType = ContentType.DATA_SITE

    @Key(key = "tp_approve")
    @Mandatory
    private var approve: StatusType? = null

    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null

    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0

    @Key(key = "tp_request_ads")
    private var requestAds: StatusType? = null

    @Key(key = "tp_code_status")
    private var codeStatus: Int? = null

    @Key(key = "tp_range_age")
    private var age: AgeUser? = null

    companion object {
        /**
         * The constructor is private, so this is the only way to get an instance, and each call
         * returns a new event with every field at its default.
         */
        fun create(): RewardAdProcessEvent {
            return RewardAdProcessEvent()
        }
    }

    fun codeStatus(code: Int?): RewardAdProcessEvent {
        codeStatus = code
        return this
    }

    fun rewardTime(rewardTime: Int?): RewardAdProcessEvent {
        this.rewardTime = rewardTime
        return this
    }

    fun adPosition(position: String?): RewardAdProcessEvent {
        this.adPosition = position
        return this
    }

    fun adUnitId(ad_id: String): RewardAdProcessEvent {
        adsUnit = ad_id
        return this
    }

    fun loadReward(isLoad: StatusType?): RewardAdProcessEvent {
        this.isLoad = isLoad
        return this
    }

    fun showReward(isShow: StatusType?): RewardAdProcessEvent {
        showStatus = isShow
        return this
    }

    fun status(status: StatusType): RewardAdProcessEvent {
        this.status = status
        return this
    }

    fun inPopup(popup: String): RewardAdProcessEvent {
        this.inPopup = popup
        return this
    }

    fun unlockCol(isUnlock: StatusType?): RewardAdProcessEvent {
        this.unlockData = isUnlock
        return this
    }

    fun adsType(adsType: AdsType): RewardAdProcessEvent {
        this.adType = adsType
        return this
    }

    fun ageUser(ageUser: AgeUser): RewardAdProcessEvent {
        // AGE_NONE is ignored instead of stored: after ageUser(X) and then ageUser(AGE_NONE), age
        // is still X, and an event given only AGE_NONE keeps age null.
        if (ageUser != AgeUser.AGE_NONE){
            this.age = ageUser
        }
        return this
    }

    fun approveReward(isApprove: StatusType): RewardAdProcessEvent {
        approve = isApprove
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): RewardAdProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    fun contentType(contentType: ContentType): RewardAdProcessEvent {
        this.contentType = contentType
        return this
    }


    fun requestAd(requestAd: StatusType?): RewardAdProcessEvent {
        this.requestAds = requestAd
        return this
    }


    fun eventOrder(eventOder: Int): RewardAdProcessEvent {
        this.eventOder = eventOder
        return this
    }


    fun userSegment(userSegment: String?): RewardAdProcessEvent {
        this.userSegment = userSegment
        return this
    }

    /**
     * True only for a non-null reward with a non-empty adUnit; a reward whose adUnit is null
     * returns false.
     */
    fun validateRewardTracking(reward: TrackingReward?): Boolean {
        // Reads only its argument and none of this event's fields; isNullOrEmpty rejects "" but
        // not a blank string, so an adUnit of " " gives true.
        return reward != null && !reward.adUnit.isNullOrEmpty()
    }
}

/*
 * Holds the fields of a process event as a mutable object that callers fill through chained
 * setters, each storing one value and returning the same instance. Instances come only from
 * create(), because the constructor is private. @Key pairs each field with a key string, and
 * @Mandatory marks the event order, CDP session id and popup.
 */
package com.tp.tracking.event

import com.tp.tracking.annotation.Key
import com.tp.tracking.annotation.Mandatory

class InviteRewardVipProcessEvent private constructor(): ProcessEvent() {
    /**
     * Event order and session id default to 0 and 0L, so these mandatory fields always hold a
     * number.
     */
    @Key(key = "tp_event_order")
    @Mandatory
    private var eventOder = 0
    @Key(key = "tp_cdp_sessionId")
    @Mandatory
    private var cdpSessionId = 0L
    @Key(key = "tp_range_age")
    private var age: AgeUser? = null
    @Key(key = "tp_goto_premium")
    private var gotoPremium: StatusType? = null
    @Key(key = "tp_request_ads")
    private var requestAds: StatusType? = null
    /**
     * Mandatory but null until inPopup() is called. Unlike the nullable setters, inPopup() takes a
     * non-null PopUpReward, so once set it cannot be cleared.
     */
    @Key(key = "tp_inpopup")
    @Mandatory
    private var inPopup: PopUpReward? = null
    @Key(key = "tp_watch_rw")
    private var watchReward: StatusType? = null
    @Key(key = "tp_continue_rw")
    private var continueReward: StatusType? = null
    @Key(key = "tp_purchase_vip")
    private var purchaseVip: StatusType? = null
    @Key(key = "tp_iap_segment")
    private var userSegment: String? = null


    fun eventOrder(eventOder: Int): InviteRewardVipProcessEvent {
        this.eventOder = eventOder
        return this
    }

    fun cdpSessionId(cdpSessionId: Long): InviteRewardVipProcessEvent {
        this.cdpSessionId = cdpSessionId
        return this
    }

    /**
     * A value of AGE_NONE is dropped, and the earlier age, or null, is kept.
     */
    fun ageUser(ageUser: AgeUser): InviteRewardVipProcessEvent {
        if (ageUser != AgeUser.AGE_NONE) {
            age = ageUser
        }
        return this
    }

    fun gotoPremium(gotoPremium: StatusType?): InviteRewardVipProcessEvent {
        this.gotoPremium = gotoPremium
        return this
    }

    /**
     * The setter name is singular but it stores into the plural field requestAds.
     */
    fun requestAd(requestAd: StatusType?): InviteRewardVipProcessEvent {
        requestAds = requestAd
        return this
    }

    fun inPopup(popup: PopUpReward): InviteRewardVipProcessEvent {
        inPopup = popup
        return this
    }

    fun watchReward(watchReward: StatusType?): InviteRewardVipProcessEvent {
        this.watchReward = watchReward
        return this
    }

    fun continueReward(continueReward: StatusType?): InviteRewardVipProcessEvent {
        this.continueReward = continueReward
        return this
    }

    fun purchaseVip(purchaseVip: StatusType?): InviteRewardVipProcessEvent {
        this.purchaseVip = purchaseVip
        return this
    }

    fun userSegment(userSegment: String?): InviteRewardVipProcessEvent {
        this.userSegment = userSegment
        return this
    }

    companion object {
        fun create() = InviteRewardVipProcessEvent()
    }
}

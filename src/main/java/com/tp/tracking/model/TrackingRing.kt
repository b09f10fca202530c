/*
 * Mutable holder of ring tracking values with no logic of its own; callers assign its properties
 * directly.
 */
package com.tp.tracking.model

import com.tp.tracking.event.ContentType
import com.tp.tracking.event.PlayStateType
import com.tp.tracking.event.SetRingType
import com.tp.tracking.event.StatusType

class TrackingRing{
    var template: String? =null
    var ringInGroup: String? =null
    var playType: StatusType? = null
    var isVip: StatusType? = null
    var pageindex: Int? =null
    /**
     * Nullable but starts true rather than null.
     */
    var isOnline: Boolean? = true
    var id: String? = null
    var name:String?=null
    var hashCode: Int?=null
    var duration: Int? = 0
    /**
     * Starts at -1 rather than null, so an unread position reads as -1 unless reassigned.
     */
    var currentPosition: Int? = -1
    /**
     * Like currentPosition, starts at -1 but may still be set to null.
     */
    var loadingTime: Long? = -1
    /**
     * Non-null, so -1 stays the value until assigned.
     */
    var waitingTimeDown: Int = -1
    var inApp: Int? = null
    var inDetail: StatusType = StatusType.NOK
    var setRingType: SetRingType = SetRingType.RINGTONE
    /**
     * Starts at the enum's NULL constant, not at Kotlin null.
     */
    var playState: PlayStateType? = PlayStateType.NULL
    var supportMp4: StatusType? = null
    var retryPlay: StatusType? = StatusType.NOK
    var retryDown: StatusType? = StatusType.NOK
    var autoReplay:Int =0
    var adState: String? = null
    var hashTagName: String? = null
    var abTest: Int? = null
    var hometype: String? = null
    var datatype: String? = null
    var storage: String? = null
    var entryPoint: String? = null
    var fromUI: String? = null
    var moodName: String? = null
    var contentType: ContentType? = null
    var ringindex: Int? = null
}

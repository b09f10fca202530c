/*
 * Mutable reward tracking holder. adPosition starts at the DETAIL value and its three StatusType
 * fields start at NOK.
 */
package com.tp.tracking.model

import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType

class TrackingReward{
    var adPosition: String? = UIType.DETAIL.value
    var status: StatusType = StatusType.NOK
    var approve: StatusType = StatusType.NOK
    var adUnit: String? = null
    var inPopup: String? = null
    var unlock: StatusType = StatusType.NOK
}

/*
 * Mutable holder of IAP tracking values with no logic of its own. fromUi starts at the TOP_BAR
 * value and packType at "none"; every other property starts null.
 */
package com.tp.tracking.model

import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.StatusType

class TrackingIAP{
    var fromUi: String =FromIAP.TOP_BAR.value
    var packType: String = "none"
    var buyStatus: StatusType? = null
    var cancelStatus: StatusType? = null
    var saleOff: StatusType? = null
    var registerStatus: StatusType? = null
    var errorCode: Int? = null
    var abTest: Int? = null
    var abTest2: Int? = null
    var abTest3: Int? = null
    var abTest4: Int? = null
    var trialState: Int? = null
    var iapScreen: String? = null
    var screenDuration: Int? = null
    var iapPosition: String? = null
    var userTier: String? = null
    var cancelType: String? = null
}

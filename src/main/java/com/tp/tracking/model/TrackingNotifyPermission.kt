package com.tp.tracking.model

import com.tp.tracking.event.StatusType

class TrackingNotifyPermission{
    var position: String? = null

    /** The earlier app version's name for [position]: the screen that asked for the permission. */
    var condition: String?
        get() = position
        set(value) {
            position = value
        }
    /**
     * Defaults assume a declined explanation popup, an accepted system prompt and an overall NOK
     * status.
     */
    var popup_explain: StatusType = StatusType.CANCEL
    var by_system: StatusType = StatusType.OK
    var abTest: Int? = null
    var open_time: Int? = null
    var status: StatusType = StatusType.NOK
}

package utils

import com.tp.tracking.event.StatusType

/**
 * The notification-permission dialog's recorded values as tracking statuses: -1 cancel, 0 not
 * ok, 1 ok; any other value is sent as no value.
 */
fun trackingStatus(value: Int): StatusType = when (value) {
    -1 -> StatusType.CANCEL
    // Only -1, 0 and 1 have a status. A value such as 2 falls through to NULL.
    0 -> StatusType.NOK
    1 -> StatusType.OK
    else -> StatusType.NULL
}

/** The screen that asked for the permission ("view_iap", "download", "rate", "none"), as tracking reports it. */
fun trackingCondition(requestPre: String): String = requestPre

/*
 * Maps statuses to Int? codes whose order differs from the ordinals; for example, NOK has ordinal
 * 3 but value 0.
 */
package com.tp.tracking.event

enum class StatusType(public val value: Int?) {
    NULL(null), CANCEL(-1), OK(1), NOK(0);
    companion object {
        fun getValue(statusType: StatusType): Int? {
            return statusType.value
        }
    }
}

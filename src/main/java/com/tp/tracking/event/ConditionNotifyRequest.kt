/*
 * Enumerates notify-request conditions with their string values; getValue returns the value of a
 * PlayStateType argument.
 */
package com.tp.tracking.event

enum class ConditionNotifyRequest(val value: String) {
    NONE("none"),
    DOWNLOAD("download"),
    FAVORITE("favorite"),
    RATE("rate"),
    VIEW_IAP("view_iap");

    companion object {
        fun getValue(playStateType: PlayStateType): String? {
            return playStateType.value
        }
    }
}

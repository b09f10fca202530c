/*
 * Maps four ring targets to lowercase strings, and getValue(setType) returns the same as
 * setType.value.
 */
package com.tp.tracking.event

enum class SetRingType(public val value: String) {
    RINGTONE("ringtone"),
    ALARM("alarm"),
    SMS("sms"),
    CONTACT("contact");
    companion object {
        fun getValue(setType: SetRingType): String {
            return setType.value
        }
    }
}

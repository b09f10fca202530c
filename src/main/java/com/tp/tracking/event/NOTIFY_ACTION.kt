/*
 * Maps each notification action to its string value; getValue(action) just returns action.value.
 */
package com.tp.tracking.event

enum class NOTIFY_ACTION(val value: String) {
    OPENNTF("opened"),
    SENDNTF("sended"),
    RECEIVENTF("received");
    companion object {
        fun getValue(action: NOTIFY_ACTION): String {
            return action.value
        }
    }
}

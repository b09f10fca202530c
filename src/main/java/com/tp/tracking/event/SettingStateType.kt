/*
 * Maps seven setting outcomes to lowercase strings, three of them prefixed reward_.
 * getValue(settingStateType) returns the same as its value property.
 */
package com.tp.tracking.event

enum class SettingStateType(public val value: String) {
    NOT_PERMISSION("not_permission"),
    CANCEL("cancel"),
    FAIL("fail"),
    SUCCESS("success"),
    REWARD_DECLINE("reward_decline"),
    REWARD_NO_EARN("reward_no_earn"),
    REWARD_SHOW_FAIL("reward_show_fail");
    companion object {
        fun getValue(settingStateType: SettingStateType): String {
            return settingStateType.value
        }
    }
}

/*
 * Pairs a ringtoneId string with an isDetail flag as one immutable value.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class UserProfileModel(
    val isDetail: Boolean,
    val ringtoneId: String
)

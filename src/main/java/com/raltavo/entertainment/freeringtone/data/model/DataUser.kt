/*
 * Plain pair of an FCM token and a country string.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class DataUser(
    val fcmToken: String,
    val country: String
)

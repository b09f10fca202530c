/*
 * Generic envelope that pairs a message and a numeric status with a list of T.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class BaseResponse<T>(
    val message: String? = "",
    val status: Int? = 0,
    val data: List<T>? = arrayListOf()
)

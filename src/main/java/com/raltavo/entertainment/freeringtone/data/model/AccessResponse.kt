/*
 * Reply holding a UserProfileBody plus the server's message and status code.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class AccessResponse(
    val data: UserProfileBody,
    val message: String,
    val status: Int
)

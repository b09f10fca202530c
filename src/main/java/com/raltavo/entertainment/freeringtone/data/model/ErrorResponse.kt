/*
 * Exception carrying a numeric code, an online flag that defaults to true, and an optional URL.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class ErrorResponse(
    val code: Int,
    override val cause: Throwable?,
    override val message: String?,
    val isOnline: Boolean = true,
    val url: String? = null
) : Exception()

/*
 * Holds a message, a status and a list of hashtag models; the list defaults to empty.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class ThemeHashtagModelResponse(
    val message: String? = "",
    val status: Int? = 0,
    val data: List<ThemeHashtagModel> = arrayListOf()
)

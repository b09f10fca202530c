/*
 * One impression entry; count is Any?, so Gson keeps whatever JSON type arrives, with a number
 * such as 3 read as the Double 3.0.
 */
package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName

data class ImpressionModelResponse(
    @SerializedName("name_event")
    var name_event: String? = "",
    @SerializedName("type")
    var type: String? = "",
    @SerializedName("count")
    var count: Any? = null,
)

/*
 * One taichi event; threshold is Any?, so a JSON number such as 5 arrives as the Double 5.0.
 */
package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName

data class TaichiModelResponse(
    @SerializedName("name_event")
    var name_event: String ="",
    @SerializedName("threshold")
    var threshold: Any? = null,
)

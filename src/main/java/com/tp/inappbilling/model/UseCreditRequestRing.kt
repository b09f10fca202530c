/*
 * Request body that asks to use requestCredits credits. Both Gson and Moshi annotations name the
 * same keys, so either serializer writes identical JSON, and only email may be null.
 */
package com.tp.inappbilling.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UseCreditRequestRing(
    @SerializedName("appId")
    @Json(name = "appId")
    val appId: String,

    @SerializedName("mobileId")
    @Json(name = "mobileId")
    val mobileId: String,

    @SerializedName("requestCredits")
    @Json(name = "requestCredits")
    val requestCredits: Int,

    @SerializedName("email")
    @Json(name = "email")
    val email: String?
)

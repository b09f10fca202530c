/*
 * Gson model of a generic server reply: message, status code, a payload of caller-chosen type T,
 * and optional error JSON.
 */
package app.account

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * dataError is nullable, so a reply without it still maps.
 */
data class BaseResponse<T>(
  @SerializedName("message")
  @Expose val message: String,
  @SerializedName("status")
  @Expose val status: Int,
  @SerializedName("data")
  @Expose val data: T,
  @SerializedName("dataError")
  @Expose val dataError: JsonObject?,
)

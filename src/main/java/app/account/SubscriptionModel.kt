/*
 * Gson model of a server reply whose payload is always a UserSubscription.
 */
package app.account

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * SubscriptionStatus.fromSubscriptionModel copies its status and message with the payload.
 */
data class SubscriptionModel(
  @SerializedName("message")
  @Expose val message: String,
  @SerializedName("status")
  @Expose val status: Int,
  @SerializedName("data")
  @Expose val data: UserSubscription,
  @SerializedName("dataError")
  @Expose val dataError: JsonObject?,
)

/*
 * Gson request body that pairs a purchase token, package name and sku with token, appId and
 * mobileId identifiers.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * email is the only nullable field.
 */
data class RegisterSubsRequest(
  @SerializedName("token")
  val token: String,
  @SerializedName("appId")
  val appId: String,
  @SerializedName("mobileId")
  val mobileId: String,
  @SerializedName("purchaseToken")
  val purchaseToken: String,
  @SerializedName("packageName")
  val packageName: String,
  @SerializedName("sku")
  val sku: String,
  @SerializedName("email")
  val email: String?,
)

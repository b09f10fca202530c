/*
 * Holds login request fields that Gson writes under the JSON keys given by the annotations, such
 * as "appId" for appid; only email may be null.
 */
package app.login

import com.google.gson.annotations.SerializedName

data class LoginPayload(
    @SerializedName("appId") var appid: String,
    @SerializedName("mobileId") var mobileId: String,
    @SerializedName("email") var email: String?,
    @SerializedName("packageName") var packageName: String,
    @SerializedName("purchaseToken") var purchaseToken: String,
    @SerializedName("sku") var sku: String,
)

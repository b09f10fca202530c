package account

import com.google.gson.annotations.SerializedName

/**
 * The body of the IAP server's signin and getsubcription calls: who asks, from which device and
 * app, with the session the server gave.
 */
data class AccountRequest(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("mobileId")
    val mobileId: String,
    @SerializedName("email")
    val email: String?,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("authToken")
    val authToken: String,
    @SerializedName("sessionId")
    val sessionId: String,
)

/*
 * Holds the user profile that Gson builds from the data key of ApiResponse. Every property is
 * nullable with a null default, so keys missing from the JSON stay null instead of failing the
 * parse.
 */
package app.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can call before setting each field by reflection.
 */
data class UserData(

    @SerializedName("userId")
    @Expose
     val userId: Long? = null,

    @SerializedName("name")
    @Expose
    val name: String? = null,

    @SerializedName("nickName")
    @Expose
    val nickName: String? = null,

    @SerializedName("mobileId")
    @Expose
    val mobileId: String? = null,

    @SerializedName("email")
    @Expose
    val email: String? = null,

    @SerializedName("sex")
    @Expose
    val sex: String? = null,

    @SerializedName("lang")
    @Expose
    val lang: String? = null,

    @SerializedName("appId")
    @Expose
    val appId: String? = null,

    @SerializedName("loginDate")
    @Expose
    val loginDate: String? = null,

    @SerializedName("lastOpenDate")
    @Expose
    val lastOpenDate: Long? = null,

    @SerializedName("createdDate")
    @Expose
    val createdDate: Long? = null,

    @SerializedName("lastTimeRewarded")
    @Expose
    val lastTimeRewarded: Long? = null,

    @SerializedName("aiGenerationCredits")
    @Expose
    val aiGenerationCredits: Int? = null,

    @SerializedName("requestCredits")
    @Expose
    val requestCredits: Int? = null,

)

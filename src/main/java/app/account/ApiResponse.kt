/*
 * Gson fills this reply holder by reflection, while private setters stop Kotlin callers from
 * changing message, status or data.
 */
package app.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse {

    @SerializedName("message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("status")
    @Expose
    var status: Int? = null
        private set

    @SerializedName("data")
    @Expose
    var data: UserData? = null
        private set

}

/*
 * Extends CategoryModel with icon and images strings read by Gson, and builds a full link by
 * joining the server base for an empty path with images.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig

class MoreAppModel : CategoryModel() {

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("images")
    var images: String? = null

    val toUrl: String
        get() =  ServerConfig.getInstance().getServerUrl("") + images
}
